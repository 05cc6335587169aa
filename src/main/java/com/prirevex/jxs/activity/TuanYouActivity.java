package com.prirevex.jxs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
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

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuanYouActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.btn_page_close)
    ImageButton pageCloseBtn;

    @BindView(R.id.tv_title_bar_right)
    TextView refreshTv;

    /**
     * web的加载url
     */
    protected String url;

    /**
     * 展示的标题
     */
    protected String title;

    /**
     * Created lazily by the JavaScript bridge and holds at most one header;
     * shouldOverrideUrlLoading sends it once and then empties it.
     */
    private Map<String, String> extraHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initParameters(Intent intent) {
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        // The result is set before the page loads, so the caller receives RESULT_OK even when the
        // user leaves at once.
        setResult(Activity.RESULT_OK);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        WebSettings webSettings = webView.getSettings();

        if (null != webSettings) {
            // HTTP resources on an HTTPS page are blocked rather than loaded.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSettings.setJavaScriptEnabled(true);
            // Appends the app marker to the default user agent so that the server and the page
            // scripts can tell they are inside the app.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "Jxs(jxsapp; jxsAndroid)");
            webSettings.setAppCacheEnabled(true);
            webSettings.setDomStorageEnabled(true);
            // Each load goes to the network rather than the HTTP cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // Third-party cookies are accepted for this WebView as well as first-party ones.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Exposes JsInterface to page scripts as the global object czb, so a script can call
        // czb.setExtraInfoHead(key, value).
        webView.addJavascriptInterface(new JsInterface(this), "czb");

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                LogUtil.d(TAG, "request location permission: " + origin);
                XXPermissions.with(TuanYouActivity.this)
                        .permission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The third argument, false, means the grant is not remembered, so
                                // the page is asked again on its next request.
                                callback.invoke(origin, true, false);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                callback.invoke(origin, false, false);
                            }
                        });
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @SuppressLint("DefaultLocale")
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // startActivity throws ActivityNotFoundException when no installed app handles the
                // scheme; returning false then lets the WebView try the URL itself.
                try {
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://")) { //支付宝
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    //无法打开时不拦截
                    return false;
                }
                // The header set from JS is sent once with the next navigation and then cleared,
                // so it does not repeat on later loads; that load replaces the WebView's own.
                if (extraHeader != null && extraHeader.size() > 0) {
                    webView.loadUrl(url, extraHeader);
                    extraHeader.clear();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            /**
             * 接收ssl错误
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //证书无效时中断连接
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A title passed to open() takes precedence; the page's own title is used only
                // when none was given.
                if (TextUtils.isEmpty(title)) {
                    // 在不设置标题的情况下，会自动获取页面的<title>
                    setPageTitle(webView.getTitle());
                }
            }
        });

        pageCloseBtn.setVisibility(View.VISIBLE);
        pageCloseBtn.setOnClickListener(v -> finish());

        refreshTv.setVisibility(View.VISIBLE);
        // Clearing the text leaves only the refresh icon, which is drawn on the left.
        refreshTv.setText(null);
        refreshTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_refresh, 0, 0, 0);
        refreshTv.setOnClickListener(v -> {
            if (webView != null) {
                webView.reload();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(title)) {
            setPageTitle(title);
        }
        webView.loadUrl(url);
        LogUtil.d(TAG, "Web view load url: " + url);
    }

    /**
     * 需要跳转到WebView页面
     *
     * @param context 上下文，用于跳转
     * @param title   需要显示的标题
     * @param url     需要显示的网址
     * @param params  携带在网址中的参数，可传null
     */
    public static void open(Context context, String title, String url, Map<String, Object> params) {
        // A blank URL only logs and returns, so no page opens.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("WebActivity", "The url is blank !!!");
            return;
        }
        // concatParams always receives a map, even if it is empty, when the caller passes null.
        if (params == null) {
            params = new HashMap<>();
        }
        Intent intent = new Intent(context, TuanYouActivity.class);
        // The intent carries the URL with the params already applied, and initData loads that URL
        // unchanged.
        intent.putExtra("url", HttpUtil.concatParams(url, params));
        intent.putExtra("title", title);
        ((Activity) context).startActivityForResult(intent, 272);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and closes the screen only when no earlier page is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    class JsInterface {
        Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setExtraInfoHead(String key, String value) {
            if (extraHeader == null) {
                extraHeader = new HashMap<>();
            }
            // Clearing first keeps only the most recent key, so calling this twice with different
            // keys sends just the second header.
            extraHeader.clear();
            extraHeader.put(key, value);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
