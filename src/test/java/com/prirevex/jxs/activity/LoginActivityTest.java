/*
 * Robolectric tests of the login flow. LoginHelper starts the login type screen, which starts
 * LoginActivity, where a phone number requests a code and the code then signs in or binds the
 * phone. Events records each MessageEvent posted on the default EventBus between setUp and
 * tearDown, and the tests wait on it for success or failure. start builds every screen from the
 * intent that was really started and keeps its controller so tearDown can destroy it. click idles
 * the main looper after each click and is shared with the other screen tests.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;


import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.UserInfoHelper;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Keeps the app's events that the screens post.
     */
    public static class Events {
        /**
         * Kept in posting order, so the last entry is the latest event and tests read its data.
         */
        public final List<MessageEvent> got = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            got.add(event);
        }

        /**
         * A linear scan comparing with ==; true as soon as any recorded event matches, false on an
         * empty list.
         */
        public boolean has(Event event) {
            for (MessageEvent e : got) {
                if (e.getEvent() == event) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Events events = new Events();
    /**
     * Every screen built by start, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.use("account-login.json");
        // Signs out any user an earlier test left signed in.
        UserInfoHelper.getInstance().reset();
        TestServer.allowClicks();
        // Registered before any screen exists so no post is missed; tearDown unregisters it before
        // destroying the screens.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails at once if the recorded intent is for a different screen than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(text);
    }


    /**
     * Butter Knife takes one click per main looper turn: the looper runs after each click.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Asks for the code for the phone and waits until the field takes the code.
     */
    private static void requestCode(Activity login, String phone) {
        type(login, phone);
        click(login, R.id.tv_get_code);
        // The hint text names the phone once the code request has succeeded; the same
        // et_phone_number field then takes the code, which its changed hint shows.
        TestServer.waitFor(() -> ((TextView) login.findViewById(R.id.tv_hint)).getText().toString().contains(phone));
        assertEquals("请输入验证码", ((EditText) login.findViewById(R.id.et_phone_number)).getHint().toString());
    }

    @Test
    public void phoneLoginRefusesAWrongCodeAndSignsInWithTheRightOne() {
        Bundle extras = new Bundle();
        extras.putString("from", "mine");
        // from=mine travels through the flow and comes back in the success event's data.
        LoginHelper.getInstance().gotoLogin(extras);
        LoginTypeSelectActivity select = start(LoginTypeSelectActivity.class, nextStarted());
        click(select, R.id.btn_login_onekey);
        LoginActivity login = start(LoginActivity.class, shadowOf(select).getNextStartedActivity());
        assertEquals("欢迎登录", ((TextView) login.findViewById(R.id.tv_welcome_text)).getText().toString());

        requestCode(login, "13800000001");
        // The reply refuses 1111 with a toast and a LOGIN_FAILED event; 2468 below is accepted.
        type(login, "1111");
        click(login, R.id.btn_action);
        TestServer.waitFor(() -> events.has(Event.LOGIN_FAILED));
        assertEquals("Wrong phone number or code", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoHelper.getInstance().isLogin());

        type(login, "2468");
        click(login, R.id.btn_action);
        TestServer.waitFor(() -> events.has(Event.LOGIN_SUCCESS));
        assertTrue(UserInfoHelper.getInstance().isLogin());
        assertEquals("Tester", UserInfoHelper.getInstance().getName());
        // The success event is the latest one recorded, and it is read for its from extra.
        MessageEvent success = events.got.get(events.got.size() - 1);
        assertEquals("mine", success.getData().getString("from"));
        // Success finishes both the login screen and the login type screen behind it.
        assertTrue(login.isFinishing());
        assertTrue(select.isFinishing());
    }

    @Test
    public void bindPhoneOpensTheCodeFormByItselfAndBackCancels() {
        // For binding, the login type screen starts LoginActivity by itself, with no click.
        LoginHelper.getInstance().bindPhone(null);
        LoginTypeSelectActivity select = start(LoginTypeSelectActivity.class, nextStarted());
        LoginActivity bind = start(LoginActivity.class, shadowOf(select).getNextStartedActivity());
        assertEquals("绑定手机号", ((TextView) bind.findViewById(R.id.tv_welcome_text)).getText().toString());

        requestCode(bind, "13800000001");
        type(bind, "2468");
        click(bind, R.id.btn_action);
        TestServer.waitFor(() -> events.has(Event.LOGIN_SUCCESS));
        assertEquals("13800000001", UserInfoHelper.getInstance().getPhone());
        assertTrue(bind.isFinishing());
        assertTrue(select.isFinishing());

        LoginHelper.getInstance().bindPhone(null);
        LoginTypeSelectActivity again = start(LoginTypeSelectActivity.class, nextStarted());
        // Backing out of a bind posts BIND_PHONE_CANCEL and not LOGIN_CANCEL.
        again.onBackPressed();
        assertTrue(events.has(Event.BIND_PHONE_CANCEL));
        assertFalse(events.has(Event.LOGIN_CANCEL));
        assertTrue(again.isFinishing());
    }

    @Test
    public void badInputIsToldAndSendsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, intent);

        // An empty phone number is refused with a toast and no request.
        type(login, "");
        click(login, R.id.tv_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, "2380000000");
        click(login, R.id.tv_get_code);
        // Ten digits starting with 2 are refused too; the count of 2 covers this toast and the one
        // for the empty number.
        assertEquals(2, ShadowToast.shownToastCount());
        type(login, "13800000001");
        click(login, R.id.btn_action);
        // Pressing the action before any code request is refused.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // each request shows a progress dialog before it is sent
        assertNull(ShadowDialog.getLatestDialog());

        requestCode(login, "13800000001");
        // Cleared after the real code request, so any dialog seen next would come from the blank
        // code.
        ShadowDialog.reset();
        type(login, " ");
        click(login, R.id.btn_action);
        // A blank code is refused with a toast and no progress dialog.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // None of the refused inputs and not the code request posted any event.
        assertTrue(events.got.isEmpty());
    }
}
