/*
 * Hosts a single WebView that shows a remote H5 page and links it to native screens. The static
 * open methods build the launch intent: they can append common header params to the url, and they
 * send urls containing one fixed substring to TuanYouActivity instead. initParameters reads those
 * extras, initView sets up the WebView, its clients and the title bar, and initData then loads the
 * url. Navigations are intercepted in shouldOverrideUrlLoading. The page calls back through the
 * JsInterface registered as "android", whose h5_app_link parses a JSON event and passes it to
 * dispatchShareEvent on the UI thread. Login results, permission grants, returning from an ad and
 * back presses all act on the same WebView.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.bean.NativeJsLinkBean;
import com.prirevex.jxs.bean.SearchBean;
import com.prirevex.jxs.bean.event.Event;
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
import java.util.regex.Pattern;

/**
 * 展示H5页面
 *
 */
public class WebActivity extends BaseActivity {

    /**
     * The one WebView used throughout: initData loads the url into it, it carries the JS bridge,
     * and back presses and reloads walk its history.
     */
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Always made visible in initView, and it finishes the activity directly, skipping any WebView
     * history that the back key would otherwise walk.
     */
    @BindView(R.id.btn_page_close)
    ImageButton pageCloseBtn;
    /**
     * Title-bar right view, turned into an icon-only refresh button only when both showTitleBar
     * and showRefreshBtn are true; otherwise it is hidden or the whole bar is hidden.
     */
    @BindView(R.id.tv_title_bar_right)
    TextView refreshTv;

    /**
     * When non-empty it fixes the title bar text in initData; when empty, onPageFinished fills the
     * title from the loaded document instead.
     */
    protected String title;

    /**
     * Read from the "url" extra, which doOpen may already have extended with extra and common
     * params; initData loads it once.
     */
    protected String url;

    /**
     * 是否显示刷新按钮
     */
    protected boolean showRefreshBtn;

    /**
     * 默认显示原生的标题栏
     */
    protected boolean showTitleBar;

    /**
     * Created lazily by the shareInvite event and kept, so that onPermissionsGranted can call
     * share() again on the same instance.
     */
    private ShareHelper mShareHelper;
    /**
     * At most one ad helper is live: playAdVideo releases the previous one before replacing it,
     * and onDestroy releases the last one.
     */
    private AdHelper mAdHelper;

    /**
     * Set when an ad video starts; onResume uses it to reload the page once on return, then clears
     * it.
     */
    private boolean playingVideo;

    /**
     * Reads the extras written by doOpen; the refresh button defaults to hidden and the native
     * title bar to shown when an extra is absent.
     */
    @Override
    protected void initParameters(Intent intent) {
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        showRefreshBtn = intent.getBooleanExtra("showRefreshBtn", false);
        showTitleBar = intent.getBooleanExtra("showTitleBar", true);

        // The result is set up front, so the caller that used startActivityForResult receives
        // RESULT_OK however this page is closed (close button, back, finish from JS).
        setResult(RESULT_OK);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // Configures the WebView before initData loads anything; the settings are skipped entirely
        // if getSettings returns null.
        WebSettings webSettings = webView.getSettings();
        if(webSettings != null) {
            // https 页面不加载 http 内容
            // Android Lollipop有了一个安全机制，默认情况下，禁止了Mixed Content这种形式，这里保持禁止：
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

            webSettings.setJavaScriptEnabled(true);
            // The marker appended to the stock user agent lets the H5 side detect the app, and
            // "NoTitleBar" tells it that it must draw its own header because the native bar is
            // hidden.
            String userAgent = webSettings.getUserAgentString();
            webSettings.setUserAgentString(userAgent + (showTitleBar ? "Jxs(jxsapp; jxsAndroid)" : " Jxs(jxsapp; jxsAndroid; NoTitleBar)"));
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAllowFileAccess(true);
            //支持缩放
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            //将图片调整到适合WebView的大小
            webSettings.setUseWideViewPort(true);
            //支持多窗口
            webSettings.setSupportMultipleWindows(true);
            //设置WebView的默认编码
            webSettings.setDefaultTextEncodingName("utf-8");
            //允许DOM存储
            webSettings.setDomStorageEnabled(true);
            //设置缓存
            webSettings.setAppCachePath(mContext.getCacheDir().getAbsolutePath());
            //允许应用缓存
            webSettings.setAppCacheEnabled(true);
            //不使用缓存
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Cookies, including third-party ones for this WebView, are accepted so that login and
        // payment pages from other origins keep their sessions.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().setAcceptCookie(true);
        // 供H5调用原生功能的JS接口
        webView.addJavascriptInterface(new JsInterface(this), "android");

        webView.setWebChromeClient(new WebChromeClient() {
            // Bridges the page's location request to the runtime permission dialog; the callback
            // answers true only when the grant callback fires, and retain is false, so the WebView
            // asks again on the next request.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                LogUtil.d(TAG, "request location permission: " + origin);

                XXPermissions.with(WebActivity.this)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                callback.invoke(origin, true, false);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                callback.invoke(origin, false, false);
                            }
                        });

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Progress is only logged; there is no progress indicator.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.d(TAG, newProgress + "");
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Checked in order: app payment schemes, then the payment host with a Referer, then
            // the goods-url regex, then any other non-http scheme. Plain http(s) urls fall through
            // to false and load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The two listed app schemes go to the system as ACTION_VIEW. If no app
                    // handles them, startActivity throws and the catch returns false, which lets
                    // the WebView try the url itself.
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

                //判断是否是微信支付的请求
                if (url.contains("https://wx.tenpay.com")) {

                    // The Referer is chosen by url-decoding the link and checking, first match
                    // wins, for nine "redirect_url=" prefixes; each match sends the origin of that
                    // prefix. A link matching none of them falls back to the same Referer as the
                    // eighth prefix.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    if (HttpUtil.urlDecode(url).contains("redirect_url=https://tq.pay-partner.example")) {
                        extraHeaders.put("Referer", "https://tq.pay-partner.example");
                    } else if(HttpUtil.urlDecode(url).contains("redirect_url=https://open.czb365.com")) {
                        extraHeaders.put("Referer", "https://open.czb365.com");
                    } else if(HttpUtil.urlDecode(url).contains("redirect_url=https://test-open.czb365.com")) {
                        extraHeaders.put("Referer", "https://test-open.czb365.com");
                    } else if(HttpUtil.urlDecode(url).contains("redirect_url=https://m.qianzhu8.com")) {
                        extraHeaders.put("Referer", "https://m.qianzhu8.com");
                    } else if(HttpUtil.urlDecode(url).contains("redirect_url=https://m-test.qianzhu8.com")) {
                        extraHeaders.put("Referer", "https://m-test.qianzhu8.com");
                    } else if(HttpUtil.urlDecode(url).contains("redirect_url=http://h5web.odeapp.cn")) {
                        extraHeaders.put("Referer", "http://h5web.odeapp.cn");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=http://h5web.sandbox.odeapp.cn")) {
                        extraHeaders.put("Referer", "http://h5web.sandbox.odeapp.cn");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m.shop-app.example")) {
                        extraHeaders.put("Referer", "https://m.shop-app.example");
                    } else if (HttpUtil.urlDecode(url).contains("redirect_url=https://m.sandbox.shop-app.example")) {
                        extraHeaders.put("Referer", "https://m.sandbox.shop-app.example");
                    } else {
                        extraHeaders.put("Referer", "https://m.shop-app.example");
                    }
                    // The url is reloaded here with the header, and true is returned, so the
                    // WebView does not also load it a second time without the Referer.
                    view.loadUrl(url, extraHeaders);
                    return true;
                }

                // The goods-url pattern comes from shared preferences; when it is null or empty
                // this step is skipped. find() matches anywhere in the url, so a pattern for a
                // path fragment is enough.
                String webRegexUrl = SPUtil.getString("webRegexUrl", null);
                if (!TextUtils.isEmpty(webRegexUrl)) {
                    Pattern pattern = Pattern.compile(webRegexUrl);
                    if (pattern.matcher(url).find()) {
                        // A matching url is never loaded directly; getGoodsDetail decides between
                        // a native detail screen and loading it after all.
                        getGoodsDetail(url);
                        return true;
                    }
                }

                // Any non-http scheme, including intent: links, is parsed as an intent. Component
                // and selector are cleared and BROWSABLE is added, so the link can only reach
                // activities that accept browsable intents and cannot name a specific component.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no activity resolves, the deep-link helper gets the raw url. Either
                        // way, and even after an exception, true is returned so the WebView never
                        // tries to render the custom scheme.
                        if (AppContext.getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                            AppContext.getContext().startActivity(intent);
                        } else {
                            OpenThirdAppHelper.getInstance().openByDeepLink(url, null);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }

                    return true;
                }

                // Ordinary web urls: returning false lets the WebView navigate itself.
                return false;
            }

            /**
             * SSL证书校验失败时按默认方式处理，取消加载。
             *
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Fills the title only when the native bar is shown and no title was forced. If the
            // title is empty or still starts with "http" (the WebView can report the url before
            // the document title is known), it is read again 1500 ms later and used as is.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // 如果没有强制指定页面标题，则使用页面内获取的标题
                if(titleBar.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(WebActivity.this.title)) {

                    String pageTitle = webView.getTitle();
                    if(TextUtils.isEmpty(pageTitle) || pageTitle.startsWith("http")) {
                        // 页面标题可能需要异步获取
                        webView.postDelayed(
                                () -> setPageTitle(webView.getTitle()),
                                1500);
                    } else {
                        setPageTitle(webView.getTitle());
                    }
                }
            }
        });

        // webview关闭按钮
        pageCloseBtn.setVisibility(View.VISIBLE);
        // The close button finishes immediately, unlike onBackPressed, which first goes back
        // through history.
        pageCloseBtn.setOnClickListener(v -> finish());

        // showTitleBar comes from the intent extra; the bar visibility set here is what
        // onPageFinished and initData later check before touching the title.
        if(showTitleBar) {
            titleBar.setVisibility(View.VISIBLE);
            if(showRefreshBtn) {
                refreshTv.setVisibility(View.VISIBLE);
                // The text is cleared so that only the refresh drawable shows on the left of the
                // view.
                refreshTv.setText(null);
                refreshTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_refresh, 0, 0, 0);
                refreshTv.setOnClickListener(v -> {
                    if(webView != null) {
                        webView.reload();
                    }
                });
            } else {
                refreshTv.setVisibility(View.GONE);
            }
        } else {
            hideTitleBar();
        }
    }

    /**
     * Asks the server to resolve a goods url (matched by the pattern in shouldOverrideUrlLoading).
     * A null response falls back to loading the original url in the WebView; otherwise the native
     * goods detail screen opens with the returned id, source and seller.
     */
    private void getGoodsDetail(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemUrl", url);
        HttpUtil.get(Url.ITEM_INFO_V2, params, new BeanCallback<GoodsDetailBean>(mContext, true) {
            @Override
            public void onSuccess(GoodsDetailBean response) {
                if (response == null) {
                    webView.loadUrl(url);
                } else {
                    GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.COMMON, response.itemId, response.itemSource, response.sellerId);
                }
            }
        });
    }

    /**
     * Depends on initView having already set titleBar visibility; a forced title is applied only
     * when the bar is visible.
     */
    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(title) && titleBar.getVisibility() == View.VISIBLE) {
            setPageTitle(title);
        }
        // The single initial load; later navigation happens through links, reload, loadUrl from
        // events or goBack.
        webView.loadUrl(url);
        LogUtil.d(TAG, "Web view load url: " + url);
    }

    /**
     * 内部方法
     */
    private static void doOpen(Context context,
                               final String pageTitle,
                               final String pageUrl,
                               Map<String, Object> extraParams,
                               boolean joinDefaultParams,
                               boolean showTitleBar) {
        // A blank url is logged and no screen is opened.
        if(TextUtils.isEmpty(pageUrl)) {
            LogUtil.e("WebActivity", "The url is blank !!!");
            return;
        }

        // A null map is replaced. A map passed in by the caller is used as is, so with
        // joinDefaultParams the common headers are added into the caller's own map.
        if(extraParams == null) {
            extraParams = new HashMap<>();
        }

        Intent intent = new Intent(context, WebActivity.class);

        // With joinDefaultParams the url is rebuilt by HttpUtil.concatParams from the page url
        // plus the extra params and the common headers; otherwise it is passed through untouched.
        if(joinDefaultParams) {
            extraParams.putAll(AppContext.getCommonHeaders());
            intent.putExtra("url", HttpUtil.concatParams(pageUrl, extraParams));
        } else {
            intent.putExtra("url", pageUrl);
        }

        intent.putExtra("title", pageTitle);
        // The context is cast to Activity to start for a result, so callers must pass an Activity;
        // another Context type fails at that cast.
        intent.putExtra("showTitleBar", showTitleBar);

        ((Activity)context).startActivityForResult(intent, 272);
    }

    /**
     * Shortcut that always joins the default params and shows the native title bar.
     */
    public static void open(Context context, final String pageTitle, final String pageUrl, Map<String, Object> extraParams) {
        open(context, pageTitle, pageUrl, extraParams, true, true);
    }

    /**
     * A url containing the fixed substring goes to TuanYouActivity with only title, url and
     * extraParams, so joinDefaultParams is not applied on that path.
     */
    public static void open(Context context, final String pageTitle, final String pageUrl, Map<String, Object> extraParams, boolean joinDefaultParams) {
        if(!TextUtils.isEmpty(pageUrl) && pageUrl.contains("czb365.com")) {
            TuanYouActivity.open(context, pageTitle, pageUrl, extraParams);
        } else {
            doOpen(context, pageTitle, pageUrl, extraParams, joinDefaultParams, true);
        }
    }

    /**
     * Same routing as the five-argument form, but checked with StringUtil.contains; on the
     * TuanYouActivity path both joinDefaultParams and showTitleBar are dropped.
     */
    public static void open(Context context, final String pageTitle, final String pageUrl, Map<String, Object> extraParams, boolean joinDefaultParams, boolean showTitleBar) {

        // 团油网页先走特殊处理
        if(StringUtil.contains(pageUrl, "czb365.com")) {
            TuanYouActivity.open(context, pageTitle, pageUrl, extraParams);
        } else {
            doOpen(context, pageTitle, pageUrl, extraParams, joinDefaultParams, showTitleBar);
        }
    }

    /**
     * Opens a predefined page by its title and url, always joining the default params, showing the
     * title bar and skipping the TuanYouActivity check.
     */
    public static void open(Context context, H5Page h5Page, Map<String, Object> extraParams) {
        doOpen(context, h5Page.title, h5Page.url, extraParams, true, true);
    }

    // 分享事件分发
    private void dispatchShareEvent(NativeJsLinkBean.ShareEvent shareEvent, JSONObject param) {
        // 只处理应用自己页面的调用
        if(shareEvent == null || !H5Page.isAppPage(webView.getUrl())) return;

        // Runs on the UI thread, posted by h5_app_link. Events are dropped unless the page
        // currently shown passes H5Page.isAppPage. Cases that return when param is null end the
        // method just as break would.
        switch (shareEvent) {
            case login:
                // The backUrl travels in the login bundle and comes back in onMessageEvent on
                // LOGIN_SUCCESS, where it is loaded with the token attached.
                Bundle bundle = new Bundle();
                if(param != null) bundle.putString("backUrl", param.getString("backUrl"));
                LoginHelper.getInstance().gotoLogin(bundle);
                break;
            case closePage:
                finish();
                break;
            // "type" chooses text, link or image content. Any other value leaves shareType unset,
            // but the url is still set and the platform dialog still opens. For images, a "data:"
            // value is decoded to a bitmap and other values are used as an image url.
            case share:
                if(param != null) {
                    ShareHelper shareHelper = new ShareHelper(mContext);
                    String shareType = param.getString("type");
                    if("text".equals(shareType)) {
                        shareHelper.shareType = ShareHelper.ShareType.TEXT;
                        shareHelper.content = param.getString("content");
                        shareHelper.imgUrls = Collections.singletonList(param.getString("imageUrl"));
                    } else if("link".equals(shareType)) {
                        shareHelper.shareType = ShareHelper.ShareType.LINK;
                        shareHelper.title = param.getString("title");
                        shareHelper.description = param.getString("content");
                        shareHelper.imgUrls = Collections.singletonList(param.getString("imageUrl"));
                    } else if("image".equals(shareType)) {
                        shareHelper.shareType = ShareHelper.ShareType.IMAGE;
                        String imgUrl = param.getString("imageUrl");
                        if(!TextUtils.isEmpty(imgUrl)) {
                            if(imgUrl.startsWith("data:")) {
                                shareHelper.shareBitmap = BitmapUtil.base64ToBitmap(imgUrl);
                                shareHelper.imgType = 3;
                            } else {
                                shareHelper.imgUrls = Collections.singletonList(imgUrl);
                            }
                        }
                    }
                    shareHelper.url = param.getString("url");
                    // Only the three listed platforms are offered; the chosen one is stored on the
                    // helper before share() runs.
                    shareHelper.showSelectSharePlatformDialog(null,
                            new ShareHelper.SharePlatform[]{
                                    ShareHelper.SharePlatform.WEIXIN,
                                    ShareHelper.SharePlatform.WEIXIN_CIRCLE,
                                    ShareHelper.SharePlatform.MORE
                            },
                            sharePlatform -> {
                                shareHelper.sharePlatform = sharePlatform;
                                shareHelper.share();
                            })
                            .show();
                }
                break;
            case shareInvite:
                // This helper is kept in the field rather than made locally, so
                // onPermissionsGranted with request code 264 can finish the share on the same
                // instance after the user grants access.
                if(mShareHelper == null) {
                    mShareHelper = new ShareHelper(mContext);
                }
                mShareHelper.inviteFriend(this);
                break;
            case shareMiniapp:
                // A mini-program share happens only with a non-empty path. A missing image falls
                // back to the fixed default picture, and the url is always the user's invite link
                // rather than anything from param.
                if(param != null) {
                    String appId = param.getString("appId");
                    String path = param.getString("path");
                    String image = param.getString("image");
                    String title = param.getString("title");
                    String description = param.getString("description");
                    if(!TextUtils.isEmpty(path)) {
                        ShareHelper shareHelper = new ShareHelper(mContext);
                        shareHelper.sharePlatform = ShareHelper.SharePlatform.WEIXIN_MP;
                        shareHelper.appId = appId;
                        shareHelper.path = path;
                        shareHelper.url = UserInfoHelper.getInstance().getInviteLink();
                        shareHelper.imgUrls = Collections.singletonList(
                                StringUtil.isEmpty(image) ? "https://cdn.shop-app.example/share/sharepic.png" : image);
                        shareHelper.title = title;
                        shareHelper.description = description;

                        shareHelper.share();
                    }
                }
                break;
            // These five events all open the main screen; gotoMainActivity maps each one to a tab
            // index.
            case navIndex:
            case navMine:
            case navMoments:
            case navStrategy:
            case navEarn:
                gotoMainActivity(shareEvent, param);
                break;
            case navWallet:
                // fastjson's getIntValue yields 0 for a missing key, so the wallet opens on tab 0
                // both without param and without "tab".
                int tab = param != null ? param.getIntValue("tab") : 0;
                MyWalletActivity.open(mContext, null, tab);
                break;
            case navTeam:
                // Defaults to ALL; when param exists, its "tab" number (0 if missing) is mapped
                // through getByPositon.
                MyTeamActivity.InvitionType type = MyTeamActivity.InvitionType.ALL;
                if(param != null) {
                    type = MyTeamActivity.InvitionType.getByPositon(param.getIntValue("tab"));
                }
                MyTeamActivity.open(mContext, type);
                break;
            case navOrder:
                MyOrderActivity.open(mContext, MyOrderActivity.OrderType.SELF_BUY);
                break;
            case navSetting:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case contactUs:
                startActivity(new Intent(mContext, ServiceActivity.class));
                break;
            // Tries the deep link first. Only if it is empty or fails does "webUrl" open in a new
            // WebActivity, and this page then finishes. With neither, nothing happens.
            case openApp:
                if(param == null) return;
                String appUrl = param.getString("url");
                if(!TextUtils.isEmpty(appUrl) && OpenThirdAppHelper.getInstance().openByDeepLink(appUrl)) {
                    break;
                }
                String backupUrl = param.getString("webUrl");
                if(!TextUtils.isEmpty(backupUrl)) {
                    WebActivity.open(mContext, "", backupUrl, null);
                    finish();
                }
                break;
            // "joinDefaultParams" defaults to true when absent. The empty title lets the new page
            // take its title from the document.
            case openWebview:
                if(param == null) return;
                String url = param.getString("url");
                Boolean joinParams = param.getBoolean("joinDefaultParams");
                if(joinParams == null) joinParams = true;

                if(!TextUtils.isEmpty(url)) {
                    WebActivity.open(mContext, "", url, null, joinParams);
                }
                break;
            // Same as openWebview, but the new page hides the native title bar, so the H5 draws
            // its own header.
            case openFullWebview:
                if(param == null) return;
                url = param.getString("url");
                joinParams = param.getBoolean("joinDefaultParams");
                if(joinParams == null) joinParams = true;

                if(!TextUtils.isEmpty(url)) {
                    WebActivity.open(mContext, "", url, null, joinParams, false);
                }
                break;
            // The url is opened through AlibcTrade with empty taoke ids, default show params and
            // no extra params; the clipboard is cleared first. The trade callbacks do nothing, so
            // the outcome does not reach this page.
            case jumpTB:
                if(param != null) {
                    String pid = "";
                    String isvCode = "";
                    String openIid = "";
                    AlibcTaokeParams taokeParams = new AlibcTaokeParams(pid, isvCode, openIid);

                    url = param.getString("url");

                    HashMap<String, String> exParams = new HashMap<>();

                    if(TextUtils.isEmpty(url)) return;

                    ClipboardUtil.clear();

                    // 初始化参数
                    AlibcShowParams showParams = new AlibcShowParams();

                    AlibcTrade.openByUrl(this, "", url,
                            null,
                            new WebViewClient(),
                            new WebChromeClient(),
                            showParams,
                            taokeParams,
                            exParams,
                            new AlibcTradeCallback() {
                                @Override
                                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }

                            });
                }
                break;
            // The url is passed to the helper only when present; a missing param or url does
            // nothing.
            case jumpJD:
                if(param != null) {
                    String jdUrl = param.getString("url");
                    if(!TextUtils.isEmpty(jdUrl)) {
                        OpenThirdAppHelper.getInstance().openJdApp(this, jdUrl);
                    }
                }
                break;
            case openTbAuth:
                authTb(param);
                break;
            case openSearch:
                // itemSource is 0 when absent, and the search screen opens even with no param.
                SearchBean searchBean = new SearchBean();
                if(param != null) {
                    searchBean.itemSource = param.getIntValue("itemSource");
                }
                SearchActivity.open(mContext, searchBean);
                break;
            case openGoodsInfo:
                // Missing keys fall back to fastjson's 0 or null values: "module" selects the
                // Source through valOf and "sellerId" becomes 0.
                if(param != null) {
                    int itemSource = param.getIntValue("itemSource");
                    String itemId = param.getString("itemId");
                    Long sellerId = param.getLongValue("sellerId");
                    int module = param.getIntValue("module");
                    GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.valOf(module), itemId, itemSource, sellerId);
                }
                break;
            // The trimmed content is compared with the trimmed clipboard; on a match the clipboard
            // is cleared and the same text copied back. For example, content "  abc " and
            // clipboard "abc\n" both trim to "abc", so the clipboard is rewritten with "abc\n".
            case cacheCopy:
                if(param == null) return;

                String content = param.getString("content");
                if(content == null) return;

                String cache = content.trim();
                if(TextUtils.isEmpty(cache)) return;

                // Posted to the WebView, so the clipboard is read in a later UI-thread turn rather
                // than inside this dispatch.
                webView.post(() -> {
                    String copyText = ClipboardUtil.read();
                    if(copyText != null) {
                        if(copyText.trim().equals(cache)) {
                            ClipboardUtil.clear();
                            ClipboardUtil.copy(copyText);
                        }
                    }
                });

                break;
            case saveImage:
                saveImage(param);
                break;
            case openActivity:

                // A missing param or id becomes 0 and is passed on as the string "0".
                long activityId = param != null ? param.getLongValue("id") : 0;
                ActivityActivity.open(mContext, String.valueOf(activityId));

                break;
            // Type "0" is resolved by a coin flip to "1" or "2". "1" plays through playTTAwardAD;
            // every other value, including "2" and null, goes to playQqAd.
            case playAdVideo:
                if(param == null) return;
                String adType = param.getString("type");
                String bizType = param.getString("bizType");
                String bizId = param.getString("bizId");
                // 类型为0时随机选择广告平台
                if("0".equals(adType)) {
                    if(new Random().nextBoolean()) {
                        adType = "1";
                    } else {
                        adType = "2";
                    }
                }
                // Only one ad helper is kept; the previous one is released before it is replaced.
                if(mAdHelper != null) {
                    mAdHelper.release();
                }
                mAdHelper = new AdHelper(adType, bizType, bizId);
                if("1".equals(adType)) {
                    mAdHelper.playTTAwardAD(this);
                } else {
                    mAdHelper.playQqAd(mContext);
                }
                // onResume reloads the page once when the user comes back from the ad.
                playingVideo = true;
                break;
            case openFreeActivity:
                // A null id is passed through when there is no param.
                String freeActivityId = param != null ? param.getString("id") : null;
                NoviceFreeActivity.open(mContext, freeActivityId);
                break;
            case updateStyle:
                if(param == null) return;
                // If the background color throws, the text color is not applied either; the
                // exception is only logged.
                try {
                    setStatusBarBgColor(param.getString("statusBarBgColor"));
                    setStatusBarTextColor(param.getString("statusBarTextColor"));
                } catch (IllegalArgumentException e) {
                    LogUtil.e(TAG, e);
                }
                break;
            case showTitleBar:
                // Only an explicit false hides the bar; a missing param, a missing key or true all
                // show it.
                Boolean show = param != null ? param.getBoolean("showTitleBar") : null;
                if(show != null && !show) {
                    hideTitleBar();
                    break;
                }
                showTitleBar();
                break;
            default:
                break;
        }
    }

    /**
     * If already authorized, reloads the page or loads "backUrl" when one is given. Otherwise it
     * runs the authorization check, does the same on success, and shows the failure reason as a
     * toast.
     */
    private void authTb(JSONObject param) {
        String backUrl = null;
        if(param != null) {
            param.getString("authUrl");
            backUrl = param.getString("backUrl");
        }

        if(UserInfoHelper.getInstance().isTbAuthored()) {
            if(TextUtils.isEmpty(backUrl)) {
                webView.reload();
            } else {
                webView.loadUrl(backUrl);
            }
        } else {
            // backUrl is reassigned above, so it cannot be captured by the anonymous callback;
            // this effectively final copy is what onSuccess reads.
            String reloadUrl = backUrl;
            PlatformAuthHelper.checkTbAuth(
                    WebActivity.this,
                    new PlatformAuthHelper.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            if(TextUtils.isEmpty(reloadUrl)) {
                                webView.reload();
                            } else {
                                webView.loadUrl(reloadUrl);
                            }
                        }

                        @Override
                        public void onFail(String reason) {
                            ToastUtil.showToast(reason);
                        }
                    });
        }
    }

    /**
     * "type" selects how "code" is read: "url" downloads the image, "base64" decodes it. Any other
     * type, or an empty code, does nothing.
     */
    private void saveImage(JSONObject param) {
        if(param == null) return;
        String type = param.getString("type");
        String source = param.getString("code");
        if(TextUtils.isEmpty(source)) return;
        if("url".equalsIgnoreCase(type)) {
            // The download starts only when every requested permission is granted; a denial shows
            // the hint only when the library reports quick.
            XXPermissions.with(WebActivity.this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if(isAll) {
                                ImageUtil.downloadImageToGallery(mContext, source, new ImageUtil.OnImageDownloadListener() {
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
                            if(quick) {
                                ToastUtil.showToast("请授予图片保存的权限");
                            }
                        }
                    });
        } else if("base64".equalsIgnoreCase(type)) {
            // The base64 data is decoded before asking for permission, so undecodable data stops
            // here without any prompt.
            Bitmap bitmap = BitmapUtil.base64ToBitmap(source);
            if(bitmap == null) return;

            XXPermissions.with(WebActivity.this)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if(isAll) {
                                // The file name is a random UUID with dashes removed, e.g.
                                // 8-4-4-4-12 hex groups become 32 hex characters. An empty
                                // returned path is reported as a failed save.
                                UUID imgName = UUID.randomUUID();
                                String imgUrl = ImageUtil.saveBitmap2Gallery(AppContext.getContext(), bitmap, imgName.toString().replaceAll("-", ""));
                                ToastUtil.showToast(TextUtils.isEmpty(imgUrl) ? "图片保存失败" : "图片保存成功");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if(quick) {
                                ToastUtil.showToast("请授予图片保存的权限");
                            }
                        }
                    });

        }
    }

    /**
     * Maps events to main-screen tab indexes: navIndex 0, navMoments 1, navEarn 2, navStrategy 3,
     * navMine 4; any other event stays at 0.
     */
    private void gotoMainActivity(NativeJsLinkBean.ShareEvent shareEvent, JSONObject param) {
        int tab = 0;
        switch (shareEvent) {
            case navIndex:
                tab = 0;
                break;
            case navMine:
                tab = 4;
                break;
            case navMoments:
                tab = 1;
                break;
            case navStrategy:
                tab = 3;
                break;
            case navEarn:
                tab = 2;
                break;
            default:
                break;
        }
        MainActivity.open(tab);
    }

    /**
     * Login results come from LoginHelper, started by the login JS event. Success reloads the page
     * only when backUrl is an app page; otherwise the page stays as it is.
     */
    @Override
    protected void onMessageEvent(Event event, Bundle data) {
        switch (event) {
            case LOGIN_SUCCESS:

                if(data != null) {
                    String backUrl = data.getString("backUrl");

                    // token只带给应用自己的页面
                    if(!TextUtils.isEmpty(backUrl) && H5Page.isAppPage(backUrl)) {
                        // Token and common headers are appended to backUrl, and return skips the
                        // break; H5Page.isAppPage keeps the token off other sites.
                        Map<String, Object> configData = new HashMap(1);
                        configData.put("token", UserInfoHelper.getInstance().getToken());
                        configData.putAll(AppContext.getCommonHeaders());

                        webView.loadUrl(HttpUtil.concatParams(backUrl, configData));
                        return;
                    }
                }

                break;
            // A failed or cancelled login closes this page.
            case LOGIN_FAILED:
            case LOGIN_CANCEL:
                // 关闭当前页面
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 264 re-runs share on the kept invite helper, if one exists; other codes only
     * reach the base class.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 264:
                if(mShareHelper != null) {
                    mShareHelper.share();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The back key walks the WebView history first and closes the activity only when there is
     * nothing left to go back to.
     */
    @Override
    public void onBackPressed() {
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Releases the ad helper created by playAdVideo, if any.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdHelper != null) {
            mAdHelper.release();
        }
    }

    /**
     * After an ad video the page is reloaded once, and the flag is cleared so later resumes do not
     * reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(playingVideo) {
            webView.reload();
            playingVideo = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }


    // JS接口
    class JsInterface {

        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * Called by page script as android.h5_app_link(json) on a WebView background thread, which
         * is why dispatch is posted to the UI thread. For example, {"event":"closePage"} parses,
         * valueOf yields closePage, and the dispatch finishes the activity.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void h5_app_link(String str) {

            LogUtil.d(TAG, "h5_app_link, str: " + str);

            if(TextUtils.isEmpty(str)) return;

            NativeJsLinkBean nativeJsLinkBean = null;
            try {
                // Malformed JSON is logged and then ignored through the null check below.
                nativeJsLinkBean = JSONObject.parseObject(str, NativeJsLinkBean.class);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }

            if(nativeJsLinkBean == null) return;

            if(nativeJsLinkBean.event == null) return;
            // 处理事件
            try {
                // An event name that is not an enum constant makes valueOf throw
                // IllegalArgumentException, which is logged and ignored.
                NativeJsLinkBean.ShareEvent shareEvent = NativeJsLinkBean.ShareEvent.valueOf(nativeJsLinkBean.event);
                // The local is reassigned above, so this final copy is needed for the lambda to
                // capture it.
                NativeJsLinkBean finalNativeJsLinkBean = nativeJsLinkBean;
                runOnUiThread(() -> dispatchShareEvent(shareEvent, finalNativeJsLinkBean.param));
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }
}
