/*
 * Tests PlatformAuthHelper and LoginHelper.loginByWechat against three server data files. The
 * cases are the WeChat login posting EventBus events with or without the caller's extras, the
 * dialogs shown when tb or pdd auth is missing, and the outcome when tb is authorised but the pdd
 * auth url is missing. Callback outcomes collect in results, as "success" or the failure message.
 * Events are recorded by LoginActivityTest.Events, which is registered in setUp and unregistered
 * in tearDown. tearDown also resets the WEIXIN install flag and platform info that the first test
 * sets in UMShareAPI.
 */
package com.prirevex.jxs.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.LoginActivityTest;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.bean.event.Event;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlatformAuthHelperTest {

    /**
     * Records the events posted on the default EventBus during a test; tests read them through has
     * and got.
     */
    private final LoginActivityTest.Events events = new LoginActivityTest.Events();
    /**
     * One entry per callback, in arrival order: "success" or the failure message.
     */
    private final List<String> results = new ArrayList<>();
    private final PlatformAuthHelper.AuthCallback callback = new PlatformAuthHelper.AuthCallback() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFail(String errorMessage) {
            results.add(errorMessage);
        }
    };
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() {
        // Every test starts with the token t-auth and an empty UserInfo.
        UserInfoHelper.getInstance().setToken("t-auth");
        UserInfoHelper.getInstance().setUserInfo(new UserInfo());
        // Registered before any call that can post, so no event of the test is missed.
        EventBus.getDefault().register(events);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        UMShareAPI.get(activity).setInstalled(SHARE_MEDIA.WEIXIN, false);
        UMShareAPI.get(activity).setPlatformInfo(SHARE_MEDIA.WEIXIN, null);
        controller.destroy();
    }

    @Test
    public void wechatLoginPostsWhatTheAuthReturns() throws Exception {
        TestServer.use("account-login.json");
        Bundle extras = new Bundle();
        extras.putString("from", "detail");
        LoginHelper.getInstance().loginByWechat(activity, extras);
        // With WEIXIN not installed, the login ends at this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        UMShareAPI.get(activity).setInstalled(SHARE_MEDIA.WEIXIN, true);
        Map<String, String> info = new HashMap<>();
        info.put("openid", "wx-open-1");
        info.put("uid", "wx-union-1");
        info.put("name", "Wei");
        // This map is the platform info the WEIXIN auth returns; the same map is changed below for
        // the second login.
        UMShareAPI.get(activity).setPlatformInfo(SHARE_MEDIA.WEIXIN, info);
        LoginHelper.getInstance().loginByWechat(activity, extras);
        TestServer.waitFor(() -> events.has(Event.LOGIN_SUCCESS));
        // The LOGIN_SUCCESS event carries the extras given to loginByWechat, here "from" set to
        // "detail".
        assertEquals("detail", events.got.get(0).getData().getString("from"));
        assertEquals("Tester", UserInfoHelper.getInstance().getName());

        // a later login of another page does not carry this attempt's extras
        info.put("uid", "wx-union-9");
        // With uid changed, the data file answers with a failure, which shows the server's message
        // as a toast and posts LOGIN_FAILED.
        PlatformAuthHelper.weixinAuth(activity);
        TestServer.waitFor(() -> events.has(Event.LOGIN_FAILED));
        assertEquals("Unknown WeChat user", ShadowToast.getTextOfLatestToast());
        // The second event has no data, since weixinAuth takes no extras.
        assertNull(events.got.get(1).getData());
    }

    @Test
    public void unauthorisedTaobaoAndPddShowTheirDialogAndGoOnToAuthorise() throws Exception {
        TestServer.use("account-auth.json");
        // account-auth.json reports tb as not authorised, so a dialog appears after the status
        // request.
        PlatformAuthHelper.checkTbAuth(activity, callback);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tb = ShadowDialog.getLatestDialog();
        // The tb dialog's confirm button also has the id btn_auth_pdd.
        tb.findViewById(R.id.btn_auth_pdd).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming dismisses the dialog, and the auth attempt reports its failure as the first
        // result.
        assertFalse(tb.isShowing());
        // the Baichuan stand-in has no Taobao to log in with
        assertEquals("打开淘宝登录页面失败", results.get(0));

        PlatformAuthHelper.checkPddAuth(activity, callback);
        // Waits for a dialog newer than tb, the one the pdd check opens.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != tb);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth_pdd).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Confirming opens the url from the server with ACTION_VIEW, and no callback fires, so
        // results still holds one entry.
        assertEquals("https://auth.example/pdd", browser.getDataString());
        assertEquals(1, results.size());
    }

    @Test
    public void authorisedStatusIsKeptAndAMissingAuthUrlFails() throws Exception {
        TestServer.use("account-auth-done.json");
        PlatformAuthHelper.checkTbAuth(activity, callback);
        PlatformAuthHelper.checkPddAuth(activity, callback);
        // Both checks are started before the wait, so their results may come in either order,
        // which is why contains is used.
        TestServer.waitFor(() -> results.size() == 2);
        assertTrue(results.contains("success"));
        assertTrue(results.contains("查询拼多多授权状态失败"));
        // The authorised tb status is stored in UserInfoHelper, while pdd stays unauthorised.
        assertTrue(UserInfoHelper.getInstance().isTbAuthored());
        assertFalse(UserInfoHelper.getInstance().isPddAuthored());
        // Neither check opened a dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
