package com.prirevex.jxs.constant;

import android.net.Uri;

/**
 * 应用内H5页面：标题和地址
 */
public enum H5Page {
    ABOUT("关于我们", "https://m.app.example/about"),
    ACTIVITY("活动", "https://m.app.example/activity"),
    AGREEMENT_PRIVACY("隐私政策", Url.AGREEMENT_PRIVACY),
    AGREEMENT_REGISTER("服务协议", Url.AGREEMENT_REGISTER),
    AGREEMENT_WRITE_OFF("注销须知", Url.AGREEMENT_WRITE_OFF),
    ARTICLE_DETAIL("文章详情", "https://m.app.example/article"),
    FAQ("常见问题", "https://m.app.example/faq"),
    PRIVILEGE("权益升级", "https://m.app.example/privilege"),
    SHARE_GUIDE("发文教程", "https://m.app.example/shareGuide");

    public final String title;
    public final String url;

    H5Page(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Whether the url is one of the app's own pages (the scheme and host of the pages above): only
     * these may use the native JS bridge or be given the user's token.
     */
    public static boolean isAppPage(String url) {
        if (url == null) return false;
        Uri appPage = Uri.parse(ABOUT.url);
        Uri page = Uri.parse(url);
        return appPage.getScheme().equals(page.getScheme()) && appPage.getHost().equals(page.getHost());
    }
}
