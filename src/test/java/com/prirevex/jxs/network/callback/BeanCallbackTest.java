/*
 * Tests how BeanCallback turns HttpUtil.get answers into onSuccess, onFailed or onError. Answers
 * come from TestServer with net-callback.json, or from a one-off HttpServer made by serve. The
 * Version callback records which method ran and sets done. The answer arrives on another thread,
 * so tests block on done, on a started activity or on an EventBus event. setUp resets
 * UserInfoHelper and registers for MessageEvent; tearDown unregisters and stops the one-off
 * server.
 */
package com.prirevex.jxs.network.callback;

import android.content.Context;
import android.content.Intent;

import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.LoginTypeSelectActivity;
import com.prirevex.jxs.activity.WritedOffActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.AppVersionBean;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.LoginRequestBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeanCallbackTest {

    /**
     * There is at most one at a time: serve stops the previous server before making another, and
     * tearDown stops the last one.
     */
    private HttpServer ownServer;
    private final List<Event> events = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        TestServer.use("net-callback.json");
        // The sign-in test sets a stale token, and this reset keeps that token from reaching the
        // other tests.
        UserInfoHelper.getInstance().reset();
        // Without registering, onEvent gets nothing. tearDown unregisters, so a finished test
        // instance no longer receives events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        tearDownOwnServer();
    }

    private void tearDownOwnServer() {
        if (ownServer != null) {
            ownServer.stop(0);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getEvent());
    }

    @Test
    public void successConvertsTheDataAndEmptyDataStillSucceeds() {
        Version version = call(Url.APP_VERSION);
        assertTrue(version.succeeded);
        assertEquals("2.0.0", version.value.version);

        // This answer carries no data, and the call is still expected to end in onSuccess with
        // null.
        Version empty = call(Url.INIT_SEARCH);
        assertTrue(empty.succeeded);
        assertNull(empty.value);
    }

    @Test
    public void failuresToastTheServerMessageOrAParseError() throws IOException {
        call(Url.OSS_INIT);
        assertEquals("No data for /oss/init", ShadowToast.getTextOfLatestToast());

        // data that does not convert into the callback's type
        call(Url.INIT_THEME);
        assertEquals("数据解析错误", ShadowToast.getTextOfLatestToast());

        // Reset first: the next case expects the same text and would otherwise pass on the old
        // toast.
        ShadowToast.reset();
        call(serve(500, "{}"));
        assertEquals("数据解析错误", ShadowToast.getTextOfLatestToast());

        // a body that is no JSON fails with the empty envelope, which has no message to show
        ShadowToast.reset();
        call(serve(200, "<html>bad gateway</html>"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInCodesSignOutOrOpenTheirScreen() throws IOException {
        // A stale token sent to USER_INFO is expected to sign out. The login screen opens with
        // bizType LOGIN, and the stored token becomes empty.
        UserInfoHelper.getInstance().setToken("stale");
        HttpUtil.get(Url.USER_INFO, null, new Version(AppContext.getContext()));
        Intent login = nextStarted();
        assertEquals(LoginTypeSelectActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN", login.getStringExtra("bizType"));
        assertEquals("", UserInfoHelper.getInstance().getToken());

        // login's own callback does not open the login screen again: it fails, with its event
        LoginHelper.doLogin(AppContext.getContext(), new LoginRequestBean(), null);
        TestServer.waitFor(() -> events.contains(Event.LOGIN_FAILED));
        assertEquals("Please sign in", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        HttpUtil.get(serve(200, "{\"code\":\"USER_INVALID\",\"message\":\"gone\"}"), null,
                new Version(AppContext.getContext()));
        Intent writtenOff = nextStarted();
        assertEquals(WritedOffActivity.class.getName(), writtenOff.getComponent().getClassName());
        assertTrue((writtenOff.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aTransportErrorClearsTheProgressDialogSilently() throws IOException {
        // A running activity to build the callback on; with it, the callback is expected to show a
        // progress dialog while the call runs.
        ActivityController<WritedOffActivity> controller = Robolectric.buildActivity(WritedOffActivity.class).setup();
        int port;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there.
        // The request is then refused and ends in onError.
        try (ServerSocket unused = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = unused.getLocalPort();
        }
        Version callback = new Version(controller.get());
        HttpUtil.get("http://127.0.0.1:" + port + "/app/version", null, callback);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestServer.waitFor(() -> callback.done);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }

    /**
     * Waits with peek, which leaves the intent in place, then takes it, so the caller gets the
     * first activity started.
     */
    private Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        TestServer.waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    private Version call(String url) {
        Version callback = new Version(AppContext.getContext());
        HttpUtil.get(url, null, callback);
        TestServer.waitFor(() -> callback.done);
        return callback;
    }

    /**
     * Replaces any earlier one-off server with one on a free local port that answers every path
     * with the given status and body. The context "/" takes all requests, so the returned path
     * does not matter.
     */
    private String serve(int status, String body) throws IOException {
        tearDownOwnServer();
        ownServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ownServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, for example 2 for "{}". In HttpServer a length
            // of 0 would mean chunked, and -1 would mean no body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        ownServer.start();
        return "http://127.0.0.1:" + ownServer.getAddress().getPort() + "/app/version";
    }

    static class Version extends BeanCallback<AppVersionBean> {
        boolean done;
        boolean succeeded;
        AppVersionBean value;

        Version(Context context) {
            // With true, the callback is expected to show a progress dialog while the call runs,
            // as the transport error test checks.
            super(context, true);
        }

        @Override
        public void onSuccess(AppVersionBean data) {
            value = data;
            succeeded = done = true;
        }

        @Override
        public void onFailed(BaseResponseBean bean) {
            // super runs first, so its toast, sign-out or screen is in place before done releases
            // the waiting test.
            super.onFailed(bean);
            done = true;
        }

        @Override
        public void onError(Call call, IOException e) {
            // Same order as in onFailed, so the dialog is expected to be closed by the time the
            // test sees done.
            super.onError(call, e);
            done = true;
        }
    }
}
