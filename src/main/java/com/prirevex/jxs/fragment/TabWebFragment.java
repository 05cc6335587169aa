/*
 * Hosts one tab of the app as a WebView page and bridges that page to native screens.
 * initArguments stores the URL, initView configures the WebView, registers the JavaScript bridge
 * and loads the URL with the common headers plus the user token. The WebViewClient routes each
 * navigation: payment schemes and non-http links go to other apps, payment pages get a chosen
 * Referer, and URLs matching a stored regex open the native goods detail screen. Script calls
 * arrive in JsInterface.h5_app_link, move to the UI thread, and dispatchShareEvent turns each
 * event name into sharing, login, navigation, ads, clipboard or image saving. The page reloads
 * when the tab is shown again or after an ad video.
 */
package com.prirevex.jxs.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Reuses the fragment_web_tab layout, whose title bar stays hidden unless the page asks for it
 * through the showTitleBar event.
 */
public class TabWebFragment extends BaseFragment {
    @BindView(R.id.rl_title_bar)
    protected View titleBar;

    /**
     * Set only from the "url" argument in initArguments and read in initView; a missing argument
     * leaves it null.
     */
    protected String url;

    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Created on the first shareInvite event and then kept, so later invites reuse the same
     * helper.
     */
    private ShareHelper mShareHelper;

    /**
     * 播放激励视频后，返回页面时刷新
     */
    private boolean playingVideo;
    /**
     * Replaced on every playAdVideo event; the previous helper is released first so two ad helpers
     * are never live at once.
     */
    private AdHelper mAdHelper;

    /**
     * Stores the URL under "url", the same key initArguments reads back, so both must change
     * together.
     */
    public static TabWebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        TabWebFragment fragment = new TabWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_tab;
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        url = bundle.getString("url");
    }

    @Override
    public void initView(View view) {
        // Hidden by default; the page can show it again through the showTitleBar event.
        titleBar.setVisibility(View.GONE);
        setStatusBarTextColor(Color.BLACK);

        WebSettings settings = webView.getSettings();
        if (settings != null) {
            // With mixed content never allowed, an https page cannot load http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setJavaScriptEnabled(true);
            // Keeps the stock user agent and appends an app marker, so pages can tell they run
            // inside this app.
            settings.setUserAgentString(settings.getUserAgentString() + " Jxs(jxsapp; jxsAndroid)");
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            // support multiple window
            settings.setSupportMultipleWindows(true);
            settings.setDefaultTextEncodingName("utf-8");
            // 开启 DOM storage API 功能
            settings.setDomStorageEnabled(true);
            // 开启 Application Caches 功能
            String cacheDirPath = mContext.getCacheDir().getAbsolutePath();
            settings.setAppCachePath(cacheDirPath);
            settings.setAppCacheEnabled(true);
            // LOAD_NO_CACHE makes the WebView fetch from the network rather than its cache, even
            // though a cache path is set above.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().setAcceptCookie(true);

        // Exposes JsInterface to page scripts as the global object "android", so a page calls
        // android.h5_app_link(jsonString).
        webView.addJavascriptInterface(new JsInterface(mContext), "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Turns the page's location request into a runtime permission request; the page
                // learns the result only when the library calls back.
                LogUtil.d(TAG, "request location permission: " + origin);
                /**
                 * 请求权限
                 */
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The last argument false means the grant is not remembered, so
                                // the page prompts again next time.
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
                // If no activity handles the scheme, startActivity throws; the catch returns false
                // and the WebView tries the URL itself.
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

                // The payment page is reloaded with a Referer chosen from the redirect_url in the
                // decoded URL, and the first matching branch wins. Each test includes the full
                // "redirect_url=" prefix, so a test host never matches its production sibling. Any
                // unlisted redirect falls back to the production shop host.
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
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m.shop.example")) {
                        // jxs生产环境
                        extraHeaders.put("Referer", "https://m.shop.example");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m.sandbox.shop.example")) {
                        // jxs测试环境
                        extraHeaders.put("Referer", "https://m.sandbox.shop.example");
                    } else {
                        extraHeaders.put("Referer", "https://m.shop.example");
                    }
                    // Loading the URL here with the extra header and returning true replaces the
                    // default navigation, which would not carry the Referer.
                    view.loadUrl(url, extraHeaders);
                    return true;
                }

                // The pattern comes from preferences under "webRegexUrl"; when it is null or
                // empty, goods detection is skipped.
                String webRegexUrl = SPUtil.getString("webRegexUrl", null);

                // find() succeeds if the pattern matches anywhere in the URL, not only the whole
                // string.
                if (!TextUtils.isEmpty(webRegexUrl) && Pattern.compile(webRegexUrl).matcher(url).find()) {
                    // 匹配到商品链接，打开商品详情
                    getGoodsDetail(url);
                    return true;
                }

                // Any scheme other than http or https is treated as a link into another app. The
                // method returns true even when that fails, so the WebView never tries to load the
                // scheme as a page.
                if (!url.startsWith("http")) {
                    // 检测到目标url不是http协议，尝试调起其它app，如：京东、淘宝等
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Adding the BROWSABLE category and clearing component and selector limits
                        // the intent to activities that accept browser links, not a component the
                        // URL names.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        ResolveInfo resolveInfo = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
                        if (resolveInfo != null) {
                            AppContext.getContext().startActivity(intent);
                        } else {
                            // When no installed activity resolves the intent, the raw URL is
                            // handed to the deep-link helper instead.
                            OpenThirdAppHelper.getInstance().openByDeepLink(url, null);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                    return true;
                }
                // Plain http and https URLs not caught above load normally in this WebView.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts any load whose certificate fails, and no override is offered
                // to the user.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // The common headers are copied so adding the token does not change the shared map. The
        // same entries are appended to the URL as query parameters and sent as HTTP headers, and
        // concatParams gets its own copy.
        Map<String, String> headers = new HashMap<>(AppContext.getCommonHeaders());
        headers.put("token", UserInfoHelper.getInstance().getToken());

        webView.loadUrl(HttpUtil.concatParams(url, new HashMap<>(headers)), headers);
    }

    /**
     * Asks the server to resolve an intercepted goods URL. A null response loads the original URL
     * in the WebView, because the navigation was already cancelled. Any other response opens the
     * native goods detail screen with the returned ids.
     */
    private void getGoodsDetail(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemUrl", url);

        HttpUtil.get(Url.ITEM_INFO_V2, params,
                new BeanCallback<GoodsDetailBean>(mContext, true) {
                    @Override
                    public void onSuccess(GoodsDetailBean response) {
                        if (response == null) {
                            webView.loadUrl(url);
                        } else {
                            GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.COMMON, response.itemId,
                                    response.itemSource, response.sellerId);
                        }
                    }
                });
    }

    @Override
    public void initData() {
        super.initData();

        // Only logs; the page itself is loaded at the end of initView.
        LogUtil.d(TAG, "Web view load url: " + url);
    }

    /**
     * Runs on the UI thread, posted from JsInterface. An event is handled only when the current
     * page is one H5Page recognises as an app page, so other sites in this WebView cannot trigger
     * native actions. Each case reads its own keys from param, and most do nothing when param is
     * null.
     */
    private void dispatchShareEvent(NativeJsLinkBean.ShareEvent event, JSONObject param) {
        // 只处理应用自己页面的调用
        if (event == null || !H5Page.isAppPage(webView.getUrl())) {
            return;
        }

        switch (event) {
            case share:
                if (param != null) {
                    ShareHelper shareHelper = new ShareHelper(mContext);
                    String type = param.getString("type");
                    // The type decides which fields are filled: "text" uses content, "link" uses
                    // title and content, "image" uses imageUrl. For an unknown type the URL is
                    // still set and the dialog still opens.
                    if ("text".equals(type)) {
                        shareHelper.shareType = ShareHelper.ShareType.TEXT;
                        shareHelper.content = param.getString("content");

                        String imageUrl = param.getString("imageUrl");
                        shareHelper.imgUrls = Collections.singletonList(imageUrl);
                    } else if ("link".equals(type)) {
                        shareHelper.shareType = ShareHelper.ShareType.LINK;
                        shareHelper.title = param.getString("title");
                        shareHelper.description = param.getString("content");

                        String imageUrl = param.getString("imageUrl");
                        shareHelper.imgUrls = Collections.singletonList(imageUrl);
                    } else if ("image".equals(type)) {
                        shareHelper.shareType = ShareHelper.ShareType.IMAGE;

                        String imageUrl = param.getString("imageUrl");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // A data: URI is decoded into a bitmap and marked with imgType 3; any
                            // other value is passed on as an image URL.
                            if (imageUrl.startsWith("data:")) {
                                shareHelper.shareBitmap = BitmapUtil.base64ToBitmap(imageUrl);
                                shareHelper.imgType = 3;
                            } else {
                                shareHelper.imgUrls = Collections.singletonList(imageUrl);
                            }
                        }
                    }
                    shareHelper.url = param.getString("url");

                    // The dialog offers three platforms; the chosen one is stored on the helper
                    // before share() runs.
                    shareHelper.showSelectSharePlatformDialog(
                            null,
                            new ShareHelper.SharePlatform[]{
                                    ShareHelper.SharePlatform.WEIXIN,
                                    ShareHelper.SharePlatform.WEIXIN_CIRCLE,
                                    ShareHelper.SharePlatform.MORE}, sharePlatform -> {
                                shareHelper.sharePlatform = sharePlatform;
                                shareHelper.share();
                            }).show();
                }
                break;
            case shareInvite:
                if (mShareHelper == null) {
                    mShareHelper = new ShareHelper(mContext);
                }
                mShareHelper.inviteFriend(TabWebFragment.this);
                break;
            case login:
                Bundle bundle = new Bundle();

                if (param != null) {
                    // backUrl is passed to the login flow as is and is null when the page sends
                    // none.
                    String backUrl = param.getString("backUrl");
                    bundle.putString("backUrl", backUrl);
                }

                LoginHelper.getInstance().gotoLogin(bundle);
                break;
            case jumpTB:
                if (param != null) {
                    String url = param.getString("url");

                    if (!TextUtils.isEmpty(url)) {
                        // The clipboard is cleared before opening the trade page by URL.
                        ClipboardUtil.clear();

                        AlibcShowParams alibcShowParams = new AlibcShowParams();
                        // The link is opened with empty tracking parameters and empty callbacks,
                        // so the trade result is not acted on here.
                        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
                        Map<String, String> extParams = new HashMap<>();

                        AlibcTrade.openByUrl(getActivity(), "", url, null,
                                new WebViewClient(), new WebChromeClient(), alibcShowParams, alibcTaokeParams,
                                extParams,
                                new AlibcTradeCallback() {
                                    @Override
                                    public void onTradeSuccess(AlibcTradeResult result) {
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                    }
                                });
                    }
                }
                break;
            case jumpJD:
                if (param != null) {
                    String url = param.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        OpenThirdAppHelper.getInstance().openJdApp(getActivity(), url);
                    }
                }
                break;
            case openTbAuth:
                // 淘宝授权
                authTb(param);
                break;
            case openSearch:
                SearchBean searchBean = new SearchBean();

                if (param != null) {
                    // 检测到搜索框传入了特定的类型，覆盖默认搜索框的类型
                    searchBean.itemSource = param.getIntValue("itemSource");
                }
                SearchActivity.open(mContext, searchBean);
                break;
            case openGoodsInfo:
                if (param != null) {
                    int itemSource = param.getIntValue("itemSource");
                    String itemId = param.getString("itemId");
                    // getLongValue returns 0 for a missing sellerId; module is mapped to a detail
                    // source through valOf.
                    Long sellerId = param.getLongValue("sellerId");
                    int source = param.getIntValue("module");
                    GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.valOf(source), itemId, itemSource, sellerId);
                }
                break;
            case openApp:
                if (param != null) {
                    String url = param.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        // The deep link is tried first and the method returns if it opens.
                        // Otherwise, or when url is empty, webUrl is opened in a WebActivity.
                        if (OpenThirdAppHelper.getInstance().openByDeepLink(url)) {
                            return;
                        }
                    }

                    String h5Url = param.getString("webUrl");
                    if (!TextUtils.isEmpty(h5Url)) {
                        WebActivity.open(mContext, "", h5Url, null);
                    }
                }
                break;
            case openWebview:
                if (param != null) {
                    String url = param.getString("url");
                    // joinDefaultParams defaults to true when the page omits it; openFullWebview
                    // below passes an extra false to WebActivity.open.
                    Boolean joinDefaultParams = param.getBoolean("joinDefaultParams");
                    if (joinDefaultParams == null) {
                        joinDefaultParams = true;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.open(mContext, "", url, null, joinDefaultParams);
                    }
                }
                break;
            case openFullWebview:
                if (param != null) {
                    String url = param.getString("url");
                    Boolean joinDefaultParams = param.getBoolean("joinDefaultParams");
                    if (joinDefaultParams == null) {
                        joinDefaultParams = true;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        WebActivity.open(mContext, "", url, null, joinDefaultParams, false);
                    }
                }
                break;
            case updateStyle:
                if (param == null) {
                    return;
                }
                // Color.parseColor throws on a format it does not know. Because both colors share
                // one try, a bad background color also skips the text color. For example "#FF0000"
                // parses, while "red-ish" throws and is only logged.
                try {
                    String statusBarBgColor = param.getString("statusBarBgColor");
                    if (!TextUtils.isEmpty(statusBarBgColor)) {
                        setStatusBarColor(Color.parseColor(statusBarBgColor));
                    }

                    String statusBarTextColor = param.getString("statusBarTextColor");
                    if (!TextUtils.isEmpty(statusBarTextColor)) {
                        setStatusBarTextColor(Color.parseColor(statusBarTextColor));
                    }
                } catch (IllegalArgumentException e) {
                    LogUtil.e(TAG, e);
                }
                break;
            case showTitleBar:
                // Only an explicit false hides the bar; a missing param or key shows it.
                Boolean show = param != null ? param.getBoolean("showTitleBar") : null;
                if (show == null || show) {
                    showTitleBar();
                } else {
                    hideTitleBar();
                }
                break;
            case cacheCopy:
                if (param == null) {
                    return;
                }

                // The content is trimmed and compared on a later UI pass with the trimmed
                // clipboard text. On a match the clipboard is cleared and the untrimmed clip
                // written back. For example, content " abc " and clipboard "abc\n" match, so
                // "abc\n" is copied again.
                String content = param.getString("content");
                if (content == null) {
                    return;
                }

                final String trimmedContent = content.trim();
                if (TextUtils.isEmpty(trimmedContent)) {
                    return;
                }

                webView.post(() -> {
                    String clip = ClipboardUtil.read();
                    if (clip != null && clip.trim().equals(trimmedContent)) {
                        ClipboardUtil.clear();
                        ClipboardUtil.copy(clip);
                    }
                });
                break;
            case openActivity:
                // A missing id becomes 0 and is passed on as the string "0".
                long activityId = 0;
                if (param != null) {
                    activityId = param.getLongValue("id");
                }

                ActivityActivity.open(mContext, String.valueOf(activityId));
                break;
            case navIndex:
            case navEarn:
            case navStrategy:
            case navMoments:
            case navMine:
                gotoMainActivity(event, param);
                break;
            case navOrder:
                MyOrderActivity.open(mContext, MyOrderActivity.OrderType.SELF_BUY);
                break;
            case navSetting:
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            case navTeam:
                // Defaults to ALL when no param is sent; otherwise the tab number is mapped by
                // getByPositon.
                MyTeamActivity.InvitionType type = MyTeamActivity.InvitionType.ALL;
                if (param != null) {
                    int tab = param.getIntValue("tab");
                    type = MyTeamActivity.InvitionType.getByPositon(tab);
                }

                MyTeamActivity.open(mContext, type);
                break;
            case navWallet:
                // Defaults to tab 0 when the page sends no tab.
                int walletTab = 0;
                if (param != null) {
                    walletTab = param.getIntValue("tab");
                }

                MyWalletActivity.open(mContext, null, walletTab);
                break;
            case shareMiniapp:
                if (param != null) {
                    String appId = param.getString("appId");
                    String path = param.getString("path");
                    String image = param.getString("image");
                    String title = param.getString("title");
                    String description = param.getString("description");
                    // Nothing is shared without a path. The link is the user's invite link, and an
                    // empty image falls back to a fixed share picture.
                    if (!TextUtils.isEmpty(path)) {
                        ShareHelper shareHelper = new ShareHelper(mContext);
                        shareHelper.sharePlatform = ShareHelper.SharePlatform.WEIXIN_MP;
                        shareHelper.appId = appId;
                        shareHelper.path = path;
                        shareHelper.url = UserInfoHelper.getInstance().getInviteLink();
                        shareHelper.imgUrls = Collections.singletonList(StringUtil.isEmpty(image) ? "https://cdn.shop.example/share/sharepic.png" : image);
                        shareHelper.title = title;
                        shareHelper.description = description;

                        shareHelper.share();
                    }
                }
                break;
            case contactUs:
                Intent serviceIntent = new Intent(mContext, ServiceActivity.class);
                startActivity(serviceIntent);
                break;
            case playAdVideo:
                if (param == null) {
                    return;
                }
                String adType = param.getString("type");
                String bizType = param.getString("bizType");
                String bizId = param.getString("bizId");

                // Type "0" picks "1" or "2" with equal odds. After that, "1" plays playTTAwardAD
                // and any other value plays playQqAd.
                if ("0".equals(adType)) {
                    // 随机切换广告渠道
                    if (new Random().nextBoolean()) {
                        adType = "1";
                    } else {
                        adType = "2";
                    }
                }

                if (mAdHelper != null) {
                    mAdHelper.release();
                }
                mAdHelper = new AdHelper(adType, bizType, bizId);

                if ("1".equals(adType)) {
                    mAdHelper.playTTAwardAD(getActivity());
                } else {
                    mAdHelper.playQqAd(mContext);
                }

                // Set after starting the ad so onResume reloads the page once when the user comes
                // back from the video.
                playingVideo = true;
                break;
            case openFreeActivity:
                // A missing id is passed on as null.
                String freeId = null;
                if (param != null) {
                    freeId = param.getString("id");
                }

                NoviceFreeActivity.open(mContext, freeId);
                break;
            case saveImage:
                saveImage(param);
                break;
        }
    }

    /**
     * The target URL ends up as the backUrl value, or null without param. If already authorized,
     * the page loads that URL, or reloads when it is empty. Otherwise the same happens after a
     * successful auth check, and a failed check only shows its message.
     */
    private void authTb(JSONObject param) {
        String origin = null;
        if (param != null) {
            origin = param.getString("authUrl");
            origin = param.getString("backUrl");
        }

        if (PlatformAuthHelper.isTbAuthored()) {
            if (TextUtils.isEmpty(origin)) {
                webView.reload();
            } else {
                webView.loadUrl(origin);
            }
        } else {
            final String reloadUrl = origin;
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
                public void onFail(String errMsg) {
                    ToastUtil.showToast(errMsg);
                }
            });
        }
    }

    /**
     * Saves an image given in code, which holds a URL for type "url" or base64 data for type
     * "base64", compared without case. Other types and an empty code do nothing. Base64 is decoded
     * before asking for storage permission, so undecodable data returns silently.
     */
    private void saveImage(JSONObject param) {
        if (param == null) {
            return;
        }

        String type = param.getString("type");
        String code = param.getString("code");
        if (TextUtils.isEmpty(code)) {
            return;
        }

        if ("url".equalsIgnoreCase(type)) {
            XXPermissions.with(getActivity()).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // The save runs only if every requested permission was granted.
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
                    // A toast appears only for the denial the library reports as quick; other
                    // denials pass silently.
                    if (quick) {
                        ToastUtil.showToast("请授予图片保存的权限");
                    }
                }
            });
        } else if ("base64".equalsIgnoreCase(type)) {
            Bitmap bitmap = BitmapUtil.base64ToBitmap(code);
            if (bitmap == null) {
                return;
            }

            XXPermissions.with(getActivity()).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    if (isAll) {
                        // A random UUID without hyphens, 32 hex characters, names the file so
                        // repeated saves do not collide.
                        String imgName = UUID.randomUUID().toString().replaceAll("-", "");
                        String savePath = ImageUtil.saveBitmap2Gallery(AppContext.getContext(), bitmap, imgName);

                        // 如果savePath为空则代表保存失败
                        ToastUtil.showToast(TextUtils.isEmpty(savePath) ? "图片保存失败" : "图片保存成功");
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
     * Maps each nav event to a main screen tab: navIndex 0, navMoments 1, navEarn 2, navStrategy
     * 3, navMine 4. Any other event falls through to 0.
     */
    private void gotoMainActivity(NativeJsLinkBean.ShareEvent event, JSONObject param) {
        int index = 0;
        switch (event) {
            case navIndex:
                index = 0;
                break;
            case navEarn:
                index = 2;
                break;
            case navStrategy:
                index = 3;
                break;
            case navMoments:
                index = 1;
                break;
            case navMine:
                index = 4;
                break;
        }

        MainActivity.open(index);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads once after an ad video started by playAdVideo, then clears the flag so later
        // resumes do not reload.
        if (playingVideo) {
            webView.reload();
            playingVideo = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads every time the tab becomes visible again, so the page reflects state changed
        // elsewhere in the app.
        if (!hidden) {
            webView.reload();
        }
    }

    class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * Called by page script, not on the UI thread. The JSON is parsed into NativeJsLinkBean
         * and its event name must equal a ShareEvent constant exactly. Empty input, bad JSON or a
         * missing event is dropped. An unknown name makes valueOf throw, and that is logged. For
         * example {"event":"navMine"} reaches gotoMainActivity with index 4.
         */
        @JavascriptInterface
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
                NativeJsLinkBean.ShareEvent event = NativeJsLinkBean.ShareEvent.valueOf(bean.event);
                final NativeJsLinkBean linkBean = bean;
                // dispatchShareEvent touches views, so it is posted to the UI thread. A detached
                // fragment has no activity, and the resulting exception is caught and logged.
                getActivity()
                        .runOnUiThread(() -> dispatchShareEvent(event, linkBean.param));
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }
}
