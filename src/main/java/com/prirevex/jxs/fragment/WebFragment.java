/*
 * Hosts a WebView that loads a URL taken from the fragment arguments, sends the app's common
 * headers plus the user token with it, and lets page scripts drive native screens. Navigation is
 * filtered in shouldOverrideUrlLoading, which applies these checks in order: two app schemes are
 * handed to external apps, one payment host is reloaded with an explicit Referer, URLs matching a
 * regex kept in preferences become native goods-detail lookups, and any other non-http scheme is
 * launched as an intent. Pages call the bridge method h5_app_link with a JSON string. The bridge
 * parses it into an event and its params, moves to the UI thread and routes it through
 * dispatchShareEvent, which acts only while the current page is an app page. The state shared
 * across these calls is the url field, the bound WebView and two helpers that are created on
 * demand and kept between events.
 */
package com.prirevex.jxs.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.ActivityActivity;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.activity.MyOrderActivity;
import com.prirevex.jxs.activity.MyTeamActivity;
import com.prirevex.jxs.activity.MyWalletActivity;
import com.prirevex.jxs.activity.NoviceFreeActivity;
import com.prirevex.jxs.activity.SearchActivity;
import com.prirevex.jxs.activity.ServiceActivity;
import com.prirevex.jxs.activity.SettingActivity;
import com.prirevex.jxs.activity.WebActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.bean.NativeJsLinkBean;
import com.prirevex.jxs.bean.SearchBean;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.AdHelper;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.OpenThirdAppHelper;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebFragment extends BaseFragment {

    /**
     * Filled from the "url" argument in initArguments and used once, in initView, for the first
     * load.
     */
    protected String url;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.rl_title_bar)
    protected View titleBar;

    /**
     * Keeps the helper for the most recent ad so it can be released before a new ad replaces it.
     */
    private AdHelper mAdHelper;

    /**
     * Created on the first shareInvite event and reused after that; the other share events build
     * their own ShareHelper.
     */
    private ShareHelper mShareHelper;

    public WebFragment() {
    }

    public static WebFragment newInstance(String url) {

        Bundle args = new Bundle();

        // The "url" key must match the one initArguments reads back.
        args.putString("url", url);

        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void initArguments(Bundle arguments) {
        super.initArguments(arguments);
        url = arguments.getString("url");
    }

    /**
     * The WebView is configured in this order: settings, cookies, the JS bridge, the chrome client
     * and the navigation client, and only then the page load. Everything is in place before
     * loadUrl, so the first page already sees the bridge and has its navigation intercepted.
     */
    @Override
    public void initView(View rootView) {
        //1、设置WebSetting选项
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSettings.setJavaScriptEnabled(true);
            // Appends an app marker to the default user agent, so pages can tell that they are
            // running inside this app.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " Jxs(jxsapp; jxsAndroid)");
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持打开新窗口
            webSettings.setAllowFileAccess(true);   //设置可以访问文件
            webSettings.setSupportZoom(true);   //支持缩放
            webSettings.setBuiltInZoomControls(true);   //设置内置的缩放控件
            webSettings.setUseWideViewPort(true);   //扩大比例的缩放
            webSettings.setSupportMultipleWindows(true); //支持多窗口
            webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式

            webSettings.setDomStorageEnabled(true);
            // DOM storage and the app cache path are enabled, but the cache mode set below makes
            // page loads skip the cache and go to the network.
            webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存:
        }

        // 设置cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().setAcceptCookie(true);

        // 添加js接口
        webView.addJavascriptInterface(new JsInterface(mContext), "android");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                LogUtil.d(TAG, "request location permission: " + origin);
                XXPermissions.with(WebFragment.this.getActivity())
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The third argument, false, means the decision is not remembered
                                // for this origin, so the next request asks again.
                                callback.invoke(origin, true, false);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                callback.invoke(origin, false, false);
                            }
                        });

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.d(TAG, "" + newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(TAG, "shouldOverrideUrlLoading: " + url);

                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    // If no activity can take the intent, startActivity throws; returning false
                    // then leaves the URL to the WebView.
                    return false;
                }

                if (url.contains("https://wx.tenpay.com")) {
                    Map<String, String> extraHeaders = new HashMap<>();

                    if (HttpUtil.urlDecode(url).contains("redirect_url=https://tq.jfshou.cn")) {
                        extraHeaders.put("Referer", "https://tq.jfshou.cn");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://open.czb365.com")) {
                        extraHeaders.put("Referer", "https://open.czb365.com");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://test-open.czb365.com")) {
                        extraHeaders.put("Referer", "https://test-open.czb365.com");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m.qianzhu8.com")) {
                        extraHeaders.put("Referer", "https://m.qianzhu8.com");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m-test.qianzhu8.com")) {
                        extraHeaders.put("Referer", "https://m-test.qianzhu8.com");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=http://h5web.odeapp.cn")) {
                        extraHeaders.put("Referer", "http://h5web.odeapp.cn");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=http://h5web.sandbox.odeapp.cn")) {
                        extraHeaders.put("Referer", "http://h5web.sandbox.odeapp.cn");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m.shop-mall.example")) {
                        extraHeaders.put("Referer", "https://m.shop-mall.example");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m.sandbox.shop-mall.example")) {
                        extraHeaders.put("Referer", "https://m.sandbox.shop-mall.example");
                    } else {
                        extraHeaders.put("Referer", "https://m.shop-mall.example");
                    }
                    view.loadUrl(url, extraHeaders);
                    return true;
                }

                // The pattern is read from preferences on every navigation, and find() accepts a
                // match anywhere in the URL. An empty or absent pattern skips this branch.
                String webRegex = SPUtil.getString("webRegexUrl", null);
                if (!TextUtils.isEmpty(webRegex)) {
                    Pattern pattern = Pattern.compile(webRegex);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        getGoodsDetail(url);
                        return true;
                    }
                }

                // Handles every scheme other than http and https, since "https" also starts with
                // "http". The URL is parsed as an intent URI. Adding the BROWSABLE category and
                // clearing the component and selector means only browsable activities can receive
                // it, never a component named inside the URI. NEW_TASK is required because the
                // activity is started from the application context.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        if (AppContext.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                            AppContext.getContext().startActivity(intent);
                        } else {
                            // When no installed activity resolves the intent, the raw URL is
                            // passed to the deep-link helper instead.
                            OpenThirdAppHelper.getInstance().openByDeepLink(url, null);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }

                    // Returns true even after a failure, so the WebView never tries to load a
                    // scheme it cannot render.
                    return true;
                }

                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load; there is no way to proceed past it.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });

        // Works on a copy, so putting the token does not change the shared common-header map. The
        // same entries are sent twice: once appended as query parameters (through a second copy)
        // and once as request headers.
        Map<String, String> commonHeaders = new HashMap<>(AppContext.getCommonHeaders());
        commonHeaders.put("token", UserInfoHelper.getInstance().getToken());
        webView.loadUrl(HttpUtil.concatParams(url, new HashMap<>(commonHeaders)), commonHeaders);
    }

    /**
     * JS调用android的方法
     */
    class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from page JavaScript, off the UI thread. It expects a JSON string such as
         * {"event":"openSearch","param":{"itemSource":1}}. An empty string, unparsable JSON or a
         * missing event returns silently after logging.
         */
        @JavascriptInterface //仍然必不可少
        public void h5_app_link(String str) {
            LogUtil.d(TAG, "h5_app_link, str: " + str);
            if (TextUtils.isEmpty(str)) {
                return;
            }
            NativeJsLinkBean bean = null;
            try {
                bean = JSONObject.parseObject(str, NativeJsLinkBean.class);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
            if (bean == null) {
                return;
            }
            if (bean.event == null) {
                return;
            }

            try {
                // valueOf throws IllegalArgumentException for an event name that is not in the
                // enum. The catch below logs it, so unknown events are simply ignored.
                NativeJsLinkBean.ShareEvent shareEvent = NativeJsLinkBean.ShareEvent.valueOf(bean.event);
                // The lambda needs an effectively final reference, and bean is assigned twice
                // above.
                NativeJsLinkBean finalBean = bean;
                // Event handling touches views and starts activities, so it is posted to the UI
                // thread. If the fragment is detached, getActivity() is null and the resulting
                // exception is caught below.
                getActivity().runOnUiThread(() -> dispatchShareEvent(shareEvent, finalBean.param));
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * Asks the server about an intercepted item URL. A null result loads the original URL in the
     * WebView; otherwise the native detail screen opens with the item id, source and seller from
     * the response.
     */
    private void getGoodsDetail(String itemUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemUrl", itemUrl);
        HttpUtil.get(Url.ITEM_INFO_V2, params, new BeanCallback<GoodsDetailBean>(mContext, true) {
            @Override
            public void onSuccess(GoodsDetailBean response) {
                if (response == null) {
                    webView.loadUrl(itemUrl);
                } else {
                    GoodsDetailActivity.open(mContext
                            , GoodsDetailActivity.Source.COMMON
                            , response.itemId
                            , response.itemSource
                            , response.sellerId);
                }
            }
        });
    }

    /**
     * Only logs the URL here; the actual load already happened in initView.
     */
    @Override
    public void initData() {
        super.initData();
        LogUtil.d(TAG, "Web view load url: " + url);
    }

    /**
     * 调用分享事件
     * @param shareEvent 分享事件
     * @param data 分享事件参数
     */
    private void dispatchShareEvent(NativeJsLinkBean.ShareEvent shareEvent, final JSONObject data){
        // 只处理应用自己页面的调用
        if (shareEvent == null || !H5Page.isAppPage(webView.getUrl())) {
            return;
        }

        // Each event name maps to one native action. Most cases check data for null before reading
        // params, because a page may send an event without any. The cases that return instead of
        // break also just end the method.
        switch (shareEvent) {
            case openGoodsInfo:
                if (data != null) {
                    // fastjson's getIntValue and getLongValue return 0 when a key is missing, so
                    // absent fields arrive as 0 rather than null.
                    int itemSource = data.getIntValue("itemSource");
                    String itemId = data.getString("itemId");
                    Long sellerId = data.getLongValue("sellerId");
                    int module = data.getIntValue("module");
                    GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.valOf(module), itemId, itemSource, sellerId);
                }
                break;
            case login:
                Bundle bundle = new Bundle();
                if (data != null) {
                    // The backUrl value may be null when the page does not supply it; it is passed
                    // on unchanged to the login flow.
                    bundle.putString("backUrl", data.getString("backUrl"));
                }
                LoginHelper.getInstance().gotoLogin(bundle);
                break;
            case shareInvite:
                if (mShareHelper == null) {
                    mShareHelper = new ShareHelper(mContext);
                }
                mShareHelper.inviteFriend(this);
                break;
            case openSearch:
                SearchBean searchBean = new SearchBean();
                if (data != null) {
                    // Without params, the search screen opens with SearchBean's default
                    // itemSource.
                    searchBean.itemSource = data.getIntValue("itemSource");
                }
                SearchActivity.open(mContext, searchBean);
                break;
            case jumpJD:
                if (data != null) {
                    String jdLink = data.getString("url");
                    if (!TextUtils.isEmpty(jdLink)) {
                        OpenThirdAppHelper.getInstance().openJdApp(getActivity(), jdLink);
                    }
                }
                break;
            case openTbAuth:
                authTb(data);
                break;
            case share:
                if (data != null) {
                    ShareHelper shareHelper = new ShareHelper(mContext);
                    // The type field picks text, link or image content. Any other type leaves the
                    // content unset but still sets the url and shows the platform dialog.
                    String type = data.getString("type");

                    if ("text".equals(type)) {
                        shareHelper.shareType = ShareHelper.ShareType.TEXT;
                        shareHelper.content = data.getString("content");
                        shareHelper.imgUrls = Collections.singletonList(data.getString("imageUrl"));
                    } else if ("link".equals(type)) {
                        shareHelper.shareType = ShareHelper.ShareType.LINK;
                        shareHelper.title = data.getString("title");
                        shareHelper.description = data.getString("content");
                        shareHelper.imgUrls = Collections.singletonList(data.getString("imageUrl"));
                    } else if ("image".equals(type)) {
                        shareHelper.shareType = ShareHelper.ShareType.IMAGE;

                        String imageUrl = data.getString("imageUrl");

                        if (!TextUtils.isEmpty(imageUrl)) {
                            // An image given as a data URI is decoded into a bitmap instead of
                            // being passed along as an image URL.
                            if (imageUrl.startsWith("data:")) {
                                shareHelper.shareBitmap = BitmapUtil.base64ToBitmap(imageUrl);
                                shareHelper.imgType = 3;
                            } else {
                                shareHelper.imgUrls = Collections.singletonList(imageUrl);
                            }
                        }
                    }

                    shareHelper.url = data.getString("url");

                    // Offers three platforms. Only after the user picks one is it stored on the
                    // helper and the share sent.
                    shareHelper.showSelectSharePlatformDialog(
                            null,
                            new ShareHelper.SharePlatform[]{
                                    ShareHelper.SharePlatform.WEIXIN,
                                    ShareHelper.SharePlatform.WEIXIN_CIRCLE,
                                    ShareHelper.SharePlatform.MORE
                            }
                            , sharePlatform -> {
                        shareHelper.sharePlatform = sharePlatform;
                        shareHelper.share();
                    })
                            .show();
                }
                break;
            case openApp:
                if (data != null) {
                    String deepLink = data.getString("url");
                    if (!TextUtils.isEmpty(deepLink)) {
                        // A deep link that opens successfully ends handling here. Otherwise,
                        // including when no deep link is given, the webUrl fallback opens in
                        // WebActivity.
                        if (OpenThirdAppHelper.getInstance().openByDeepLink(deepLink)) {
                            return;
                        }
                    }

                    String webLink = data.getString("webUrl");
                    if (!TextUtils.isEmpty(webLink)) {
                        WebActivity.open(mContext, "", webLink, null);
                    }
                }
                break;
            case openWebview:
                if (data != null) {
                    String webLink = data.getString("url");
                    // joinDefaultParams defaults to true when the page omits it; openFullWebview
                    // below differs only by an extra false argument.
                    Boolean joinDefaultParams = data.getBoolean("joinDefaultParams");
                    if (!TextUtils.isEmpty(webLink)) {
                        WebActivity.open(mContext, "", webLink, null
                                , joinDefaultParams == null ? true : joinDefaultParams);
                    }
                }
                break;
            case openFullWebview:
                if (data != null) {
                    String webLink = data.getString("url");
                    Boolean joinDefaultParams = data.getBoolean("joinDefaultParams");
                    if (!TextUtils.isEmpty(webLink)) {
                        WebActivity.open(mContext, "", webLink, null
                                , joinDefaultParams == null ? true : joinDefaultParams, false);
                    }
                }
                break;
            case jumpTB:
                if (data != null) {
                    String url = data.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        // Clears the clipboard first, then opens the URL through the AlibcTrade
                        // SDK with empty taoke params and callbacks that do nothing.
                        ClipboardUtil.clear();

                        AlibcShowParams showParams = new AlibcShowParams();
                        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
                        Map<String, String> extraParam = new HashMap<>();

                        AlibcTrade.openByUrl(getActivity(), "", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, extraParam, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                            }
                        });
                    }
                }
                break;
            case openActivity:
                // Without params, the id stays 0, so the activity screen opens with "0".
                long id = 0;
                if (data != null) {
                    id = data.getLongValue("id");
                }
                ActivityActivity.open(mContext, String.valueOf(id));
                break;
            case cacheCopy:
                // Trims the content and ignores it if it is missing or blank. Later, on the UI
                // thread, the clipboard is cleared and its own text copied back, but only if its
                // trimmed text equals that content. Example: content " abc " becomes "abc"; a
                // clipboard holding "abc\n" matches and is rewritten as "abc\n".
                if (data == null) {
                    return;
                }
                String clipContent = data.getString("content");
                if (clipContent == null) {
                    return;
                }
                clipContent = clipContent.trim();
                if (TextUtils.isEmpty(clipContent)) {
                    return;
                }
                String finalClipContent = clipContent;
                webView.post(() -> {
                    String readContent = ClipboardUtil.read();
                    if (readContent != null && readContent.trim().equals(finalClipContent)) {
                        ClipboardUtil.clear();
                        ClipboardUtil.copy(readContent);
                    }
                });

                break;
            case saveImage:
                saveImage(data);
                break;
            // These five navigation events share one handler that picks the main tab.
            case navIndex:
            case navMine:
            case navMoments:
            case navStrategy:
            case navEarn:
                gotoMainActivity(shareEvent, data);
                break;
            case navOrder:
                MyOrderActivity.open(mContext, MyOrderActivity.OrderType.SELF_BUY);
                break;
            case navSetting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case navTeam:
                // Starts from ALL and, when params are present, takes the tab position from "tab"
                // instead, which reads as 0 when the key is missing.
                MyTeamActivity.InvitionType type = MyTeamActivity.InvitionType.ALL;

                if (data != null) {
                    type = MyTeamActivity.InvitionType.getByPositon(data.getIntValue("tab"));
                }
                MyTeamActivity.open(mContext, type);
                break;
            case navWallet:
                // The wallet opens on tab 0 unless the page gives a "tab" value.
                int tab = 0;
                if (data != null) {
                    tab = data.getIntValue("tab");
                }
                MyWalletActivity.open(mContext, null, tab);
                break;
            case shareMiniapp:
                if (data != null) {
                    String appId = data.getString("appId");
                    String dataPath = data.getString("path");
                    String image = data.getString("image");
                    String title = data.getString("title");
                    String description = data.getString("description");

                    // A missing path aborts the mini-program share. A missing image falls back to
                    // a fixed default picture, and the share link is always the user's invite
                    // link.
                    if (TextUtils.isEmpty(dataPath)) {
                        return;
                    }

                    ShareHelper shareHelper = new ShareHelper(mContext);
                    shareHelper.sharePlatform = ShareHelper.SharePlatform.WEIXIN_MP;
                    shareHelper.appId = appId;
                    shareHelper.path = dataPath;
                    shareHelper.url = UserInfoHelper.getInstance().getInviteLink();
                    shareHelper.imgUrls = Collections.singletonList(StringUtil.isEmpty(image) ?
                            "https://cdn.media-store.example/shop-mall/sharepic.png"
                            : image);
                    shareHelper.title = title;
                    shareHelper.description = description;

                    shareHelper.share();
                }
                break;
            case contactUs:
                startActivity(new Intent(mContext, ServiceActivity.class));
                break;
            case playAdVideo:
                if (data == null) {
                    return;
                }
                String adType = data.getString("type");
                String bizType = data.getString("bizType");
                String bizId = data.getString("bizId");

                // Type "0" is replaced by "1" or "2", chosen at random with equal chance. After
                // that only "1" takes the first branch below; every other value, including null,
                // plays the other ad.
                if ("0".equals(adType)) {
                    // 随机广告平台
                    Random random = new Random();
                    if (random.nextBoolean()) {
                        adType = "1";
                    } else {
                        adType = "2";
                    }
                }

                // The previous ad helper is released before it is replaced, so only one is held at
                // a time.
                if (mAdHelper != null) {
                    mAdHelper.release();
                }
                mAdHelper = new AdHelper(adType, bizType, bizId);

                if ("1".equals(adType)) {
                    mAdHelper.playTTAwardAD(getActivity());
                } else {
                    mAdHelper.playQqAd(mContext);
                }
                break;
            case openFreeActivity:
                String freeId = null;
                if (data != null) {
                    freeId = data.getString("id");
                }
                NoviceFreeActivity.open(mContext, freeId);
                break;
            case updateStyle:
                if (data == null) {
                    return;
                }
                // Only IllegalArgumentException is caught. If the background colour call throws,
                // the text colour call is skipped.
                try {
                    setStatusBarBgColor(data.getString("statusBarBgColor"));
                    setStatusBarTextColor(data.getString("statusBarTextColor"));
                } catch (IllegalArgumentException e) {
                    LogUtil.e(TAG, e);
                }
                break;
            case showTitleBar:
                // The title bar is hidden only when the page explicitly sends false; missing
                // params, a missing key or true all show it.
                Boolean showTitleBar = data != null ? data.getBoolean("showTitleBar") : null;
                if (showTitleBar != null && !showTitleBar) {
                    hideTitleBar();
                } else {
                    showTitleBar();
                }
                break;
        }
    }

    /**
     * Reads backUrl as the page to return to after Taobao authorization. If already authorized, it
     * either reloads the current page (no backUrl) or loads backUrl. Otherwise it first runs the
     * authorization flow, does the same on success and shows the failure message as a toast.
     * reloadUrl is final so the anonymous callback can read it.
     */
    private void authTb(JSONObject data) {
        final String reloadUrl;
        if (data != null) {
            data.getString("authUrl");
            reloadUrl = data.getString("backUrl");
        } else {
            reloadUrl = null;
        }

        if (PlatformAuthHelper.isTbAuthored()) {
            if (TextUtils.isEmpty(reloadUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(reloadUrl);
            }
        } else {
            PlatformAuthHelper.checkTbAuth(getActivity(), new PlatformAuthHelper.AuthCallback() {
                @Override
                public void onSuccess() {
                    if (TextUtils.isEmpty(reloadUrl)) {
                        webView.reload();
                    } else {
                        webView.loadUrl(reloadUrl);
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.showToast(msg);
                }
            });
        }
    }

    /**
     * type selects how code is read: as an image URL ("url") or as base64 image data ("base64"),
     * compared case-insensitively. Any other type, or an empty code, does nothing. Storage
     * permission is requested first, and the image is saved only when every requested permission
     * is granted.
     */
    private void saveImage(JSONObject data) {
        if (data == null) {
            return;
        }

        String type = data.getString("type");
        String code = data.getString("code");

        if (TextUtils.isEmpty(code)) {
            return;
        }

        if ("url".equalsIgnoreCase(type)) {
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                ImageUtil.downloadImageToGallery(mContext, code, new ImageUtil.OnImageDownloadListener() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtil.showToast("图片保存成功");
                                    }

                                    @Override
                                    public void onFail() {
                                        ToastUtil.showToast("图片保存失败");
                                    }
                                });
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // The hint toast appears only when the permission library reports
                            // quick for the denial; other denials stay silent.
                            if (quick) {
                                ToastUtil.showToast("请授予图片保存的权限");
                            }
                        }
                    });

        } else if ("base64".equalsIgnoreCase(type)) {
            // Decoding before the permission request means invalid base64 exits without ever
            // prompting the user.
            Bitmap bitmap = BitmapUtil.base64ToBitmap(code);
            if (bitmap == null) {
                return;
            }
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                // The file name is a random UUID with its hyphens removed, i.e. 32
                                // hex characters. An empty returned path counts as failure.
                                String savePath = ImageUtil.saveBitmap2Gallery(AppContext.getContext(), bitmap, UUID.randomUUID().toString().replaceAll("-", ""));
                                ToastUtil.showToast(TextUtils.isEmpty(savePath)?"图片保存失败":"图片保存成功");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                ToastUtil.showToast("请授予图片保存的权限");
                            }
                        }
                    });

        }
    }

    /**
     * Maps each navigation event to a main-screen tab index: navIndex 0, navMoments 1, navEarn 2,
     * navStrategy 3, navMine 4. Any other event keeps the initial 0.
     */
    private void gotoMainActivity(NativeJsLinkBean.ShareEvent shareEvent, JSONObject data) {
        int index = 0;

        switch (shareEvent) {
            case navIndex:
                index = 0;
                break;
            case navMine:
                index = 4;
                break;
            case navMoments:
                index = 1;
                break;
            case navStrategy:
                index = 3;
                break;
            case navEarn:
                index = 2;
                break;
        }
        MainActivity.open(index);
    }
}
