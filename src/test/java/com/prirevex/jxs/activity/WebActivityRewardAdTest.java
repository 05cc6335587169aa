/*
 * Checks that a playAdVideo event sent to the page's JavaScript bridge makes the app post to
 * /advertising/award/pre with the event's type, bizType and bizId as query parameters. The test
 * reaches into ApiServer for its HttpServer and adds a handler for that path, which writes the
 * method and query into awardPre. askForVideo clears that field, calls the bridge and waits for
 * the handler to fill it again. The same check runs on WebActivity, WebFragment and
 * TabWebFragment, and the handler is removed at the end.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.fragment.TabWebFragment;
import com.prirevex.jxs.fragment.WebFragment;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.stub.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityRewardAdTest {

    /**
     * Written by the HttpServer handler thread and polled by the test thread, hence volatile.
     */
    private volatile String awardPre;

    @Test
    public void pageAsksForARewardVideoAndTheAwardIsPrePosted() throws Exception {
        UserInfoHelper.getInstance().reset();
        // The stand-in keeps no log of requests: this path of its own server records what it gets.
        ApiServer api = TestServer.use("net-callback.json");
        // The HttpServer is a private field of ApiServer, so it is read by reflection to register
        // an extra context on it.
        Field field = ApiServer.class.getDeclaredField("server");
        field.setAccessible(true);
        HttpServer server = (HttpServer) field.get(api);
        server.createContext("/advertising/award/pre", exchange -> {
            awardPre = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery();
            // Status 200 with a length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            WebActivity.open(host, H5Page.ACTIVITY, null);
            Intent intent = shadowOf(host).getNextStartedActivity();
            ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
            WebView webView = controller.get().findViewById(R.id.web_view);

            WebActivity.JsInterface bridge = (WebActivity.JsInterface) shadowOf(webView).getJavascriptInterface("android");
            bridge.h5_app_link("{\"event\":\"playAdVideo\",\"param\":{\"type\":\"1\",\"bizType\":\"task\",\"bizId\":\"7\"}}");
            TestServer.waitFor(() -> awardPre != null);
            // The award parameters go in the query of a POST, not in a body.
            assertTrue(awardPre.startsWith("POST "));
            assertTrue(awardPre.contains("type=1") && awardPre.contains("bizType=task") && awardPre.contains("bizId=7"));
            // the progress shown while the ad loads is gone once no ad comes
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // The ad stand-in has no ad; the page stays and reloads when the user is back on it.
            controller.pause().resume();
            // Going through pause and resume reloads the page exactly once.
            assertEquals(1, shadowOf(webView).getReloadInvocations());
            assertFalse(controller.get().isFinishing());

            // a second video for another item goes with that item's values, here and on the tab pages
            askForVideo(webView, "sign", "8");
            for (Fragment page : new Fragment[]{WebFragment.newInstance(H5Page.ACTIVITY.url), TabWebFragment.newInstance(H5Page.ACTIVITY.url)}) {
                ActivityController<FragmentActivity> tabs = Robolectric.buildActivity(FragmentActivity.class).setup();
                // commitNow attaches the fragment at once, so its view and web view exist on the
                // next line.
                tabs.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
                askForVideo(page.getView().findViewById(R.id.web_view), "task", "7");
                askForVideo(page.getView().findViewById(R.id.web_view), "sign", "8");
                tabs.destroy();
            }
            controller.destroy();
        } finally {
            // Removed whatever the outcome, so the recording handler does not stay on the server.
            server.removeContext("/advertising/award/pre");
        }
    }

    private void askForVideo(WebView webView, String bizType, String bizId) throws Exception {
        // Cleared first so the wait below ends on this call's request and not an earlier one.
        awardPre = null;
        // The bridge class differs between the activity and the fragments, so it is typed as
        // Object and its h5_app_link method is found and called by reflection.
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        Method call = bridge.getClass().getMethod("h5_app_link", String.class);
        call.setAccessible(true);
        call.invoke(bridge,
                "{\"event\":\"playAdVideo\",\"param\":{\"type\":\"1\",\"bizType\":\"" + bizType + "\",\"bizId\":\"" + bizId + "\"}}");
        TestServer.waitFor(() -> awardPre != null);
        // The recorded request is the failure message.
        assertTrue(awardPre, awardPre.contains("type=1") && awardPre.contains("bizType=" + bizType) && awardPre.contains("bizId=" + bizId));
    }
}
