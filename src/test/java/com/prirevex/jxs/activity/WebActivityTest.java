/*
 * Robolectric tests of the in-app web pages opened through WebActivity.open: the address and
 * parameters they load, the bridge events they act on, and the login round trip. setUp signs a
 * user in with token1 and builds a MessageActivity as host, and each test opens a page from that
 * host. started takes the host's next intent, checks its class and builds that activity.
 * callBridge delivers JSON to the bridge from a background thread and then runs the main looper,
 * so work the bridge posts has run before the asserts.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static com.prirevex.jxs.ViewFinder.inDialog;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Created anew in setUp and destroyed in tearDown, so no host outlives its test.
     */
    private ActivityController<MessageActivity> host;

    @Before
    public void setUp() throws Exception {
        TestServer.use("message-list.json");
        UserInfoHelper.getInstance().reset();
        UserInfoHelper.getInstance().setToken("token1");
        UserInfoHelper.getInstance().setUserInfo(new UserInfo());
        // any screen of the app can open a page
        host = Robolectric.buildActivity(MessageActivity.class).setup();
    }

    @After
    public void tearDown() {
        host.destroy();
    }

    /**
     * Starts the activity that the host was last asked to start.
     */
    private <T extends android.app.Activity> ActivityController<T> started(Class<T> type) {
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is taken off the host's queue, so each call sees only the next start.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Calls the page's bridge the way the WebView does, from another thread, then runs the main looper.
     */
    private static void callBridge(WebActivity activity, String json) throws InterruptedException {
        WebActivity.JsInterface bridge = (WebActivity.JsInterface) shadowOf(activity.webView).getJavascriptInterface("android");
        Thread thread = new Thread(() -> bridge.h5_app_link(json));
        thread.start();
        // Joining before idling makes sure the bridge call has posted its work before the looper
        // runs it.
        thread.join();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pagesLoadWithTheirParamsAndFuelPagesOpenTheirOwnScreen() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", 7);
        params.put("token", UserInfoHelper.getInstance().getToken());
        WebActivity.open(host.get(), H5Page.ARTICLE_DETAIL, params);
        ActivityController<WebActivity> web = started(WebActivity.class);
        String url = shadowOf(web.get().webView).getLastLoadedUrl();
        // The parameters are appended as a query to the page's address, so id 7 and the signed-in
        // token both appear after the question mark.
        assertTrue(url, url.startsWith(H5Page.ARTICLE_DETAIL.url + "?") && url.contains("id=7") && url.contains("token=token1"));
        assertEquals("文章详情", ((TextView) web.get().findViewById(R.id.tv_page_title)).getText().toString());
        // Mixed content is never allowed, on this page kind or the next.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.get().webView.getSettings().getMixedContentMode());
        web.destroy();

        WebActivity.open(host.get(), "加油", "https://open.czb365.com/redirection/todo", params);
        // With this title and address the open goes to TuanYouActivity rather than WebActivity,
        // and the same parameters are still appended.
        ActivityController<TuanYouActivity> fuel = started(TuanYouActivity.class);
        url = shadowOf(fuel.get().webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://open.czb365.com/redirection/todo?") && url.contains("id=7"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, fuel.get().webView.getSettings().getMixedContentMode());

        // a header the page sets goes with its next link, which is then loaded once, not twice
        ((TuanYouActivity.JsInterface) shadowOf(fuel.get().webView).getJavascriptInterface("czb")).setExtraInfoHead("x-czb-token", "t1");
        // True means the client loads the link itself instead of the web view doing it; the next
        // assert shows the bare link was the last load.
        assertTrue(shadowOf(fuel.get().webView).getWebViewClient().shouldOverrideUrlLoading(fuel.get().webView, "https://open.czb365.com/next"));
        assertEquals("https://open.czb365.com/next", shadowOf(fuel.get().webView).getLastLoadedUrl());
        fuel.destroy();
    }

    @Test
    public void bridgeEventsDoTheirActions() throws Exception {
        WebActivity.open(host.get(), "活动", "https://m.app.example/event", null);
        ActivityController<WebActivity> web = started(WebActivity.class);
        WebActivity activity = web.get();

        // a main tab
        callBridge(activity, "{\"event\":\"navStrategy\"}");
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 means a missing position extra fails the check.
        assertEquals(3, main.getIntExtra("position", 0));

        // a screen of the app with the page's parameters
        callBridge(activity, "{\"event\":\"openGoodsInfo\",\"param\":{\"itemId\":\"501\",\"itemSource\":2,\"module\":0}}");
        // Taken from the activity's own queue.
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());

        // a share with the page's content
        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, true);
        callBridge(activity, "{\"event\":\"share\",\"param\":{\"type\":\"text\",\"content\":\"来看看\"}}");
        inDialog("微信好友").performClick();
        // The installed flag is set back so other tests see no installed app.
        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, false);
        // The shared text is the content from the event's param.
        assertEquals("来看看", ShareAction.getLastShared().getText());

        // an unknown event, bad JSON, an event without its parameters or a colour that does not parse
        // does nothing; closePage closes
        callBridge(activity, "{\"event\":\"noSuchEvent\"}");
        // Each of these calls must end without starting anything or closing the page.
        callBridge(activity, "not json");
        callBridge(activity, "{\"event\":\"playAdVideo\"}");
        callBridge(activity, "{\"event\":\"updateStyle\"}");
        callBridge(activity, "{\"event\":\"updateStyle\",\"param\":{\"statusBarTextColor\":\"grey-ish\"}}");
        callBridge(activity, "{\"event\":\"showTitleBar\"}");
        // showTitleBar with no param still makes the title bar visible.
        assertEquals(View.VISIBLE, activity.titleBar.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a page of another host that the user went on to still shows, but gets no bridge
        activity.webView.loadUrl("https://news.example/story");
        // Once the web view is on another host, the same event starts nothing.
        callBridge(activity, "{\"event\":\"navStrategy\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Back on the page's own host, closePage finishes the activity.
        activity.webView.loadUrl("https://m.app.example/event");
        callBridge(activity, "{\"event\":\"closePage\"}");
        assertTrue(activity.isFinishing());
        web.destroy();
    }

    @Test
    public void aPageThatAsksForLoginReloadsItsBackUrlWithTheNewTokenOrClosesOnCancel() throws Exception {
        WebActivity.open(host.get(), "活动", "https://m.app.example/event", null);
        ActivityController<WebActivity> web = started(WebActivity.class);
        // The login event carries a backUrl for the page to load once signed in.
        callBridge(web.get(), "{\"event\":\"login\",\"param\":{\"backUrl\":\"https://m.app.example/after\"}}");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginTypeSelectActivity.class.getName(), login.getComponent().getClassName());

        // what the login posts once signed in: the page data it was opened with
        UserInfoHelper.getInstance().setToken("token2");
        // LOGIN_SUCCESS is posted with the bundle from the login intent's extra, and the page
        // reloads its backUrl with the current token.
        EventBus.getDefault().post(new MessageEvent(Event.LOGIN_SUCCESS, login.getBundleExtra("extra")));
        // Idling lets the event's work on the main thread run before the address is read.
        shadowOf(getMainLooper()).idle();
        String url = shadowOf(web.get().webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://m.app.example/after?") && url.contains("token=token2"));
        // A successful login keeps the page open.
        assertFalse(web.get().isFinishing());

        // a back address on another host is not sent the token
        callBridge(web.get(), "{\"event\":\"login\",\"param\":{\"backUrl\":\"https://news.example/after\"}}");
        login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EventBus.getDefault().post(new MessageEvent(Event.LOGIN_SUCCESS, login.getBundleExtra("extra")));
        shadowOf(getMainLooper()).idle();
        // The last loaded address is still the earlier one, so the back address on another host
        // was not loaded.
        assertEquals(url, shadowOf(web.get().webView).getLastLoadedUrl());

        // A cancelled login, by contrast, finishes the page.
        EventBus.getDefault().post(new MessageEvent(Event.LOGIN_CANCEL));
        shadowOf(getMainLooper()).idle();
        assertTrue(web.get().isFinishing());
        web.destroy();
    }
}
