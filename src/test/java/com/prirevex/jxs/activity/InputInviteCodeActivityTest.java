/*
 * Robolectric tests for the invite-code screen. Each test signs in an uninvited user with a token
 * and opens the screen the way a gated page does. Typing a code looks up its inviter, save joins
 * the team only after a lookup that found one, and the title bar's right item signs out.
 * TestServer.use picks which replies the requests get, and waitFor polls until the screen shows
 * them. Every test must call open, because tearDown destroys the controller that open sets.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.prirevex.jxs.activity.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputInviteCodeActivityTest {

    /**
     * Set only by open and destroyed in tearDown, so a test that never opens the screen fails in
     * tearDown.
     */
    private ActivityController<InputInviteCodeActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.allowClicks();
        UserInfo user = new UserInfo();
        user.name = "New user";
        // The user starts uninvited, so the first test can see isInvited turn true after a save
        // and the second can see it stay false.
        user.invited = false;
        UserInfoHelper.getInstance().setToken("t-invite");
        UserInfoHelper.getInstance().setUserInfo(user);
        // Clears any stored code, so the field starts empty unless a test stores one before open,
        // as the second test does with INV9.
        SPUtil.remove("inviteCode");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Builds a plain activity, lets InputInviteCodeActivity.open start from it, then builds the
     * screen from the intent it recorded, so the screen gets exactly the extras that open puts in.
     */
    private InputInviteCodeActivity open() {
        // as PageAccessAuthHelper opens it from the page behind the gate
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        InputInviteCodeActivity.open(page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        controller = Robolectric.buildActivity(InputInviteCodeActivity.class, intent).setup();
        return controller.get();
    }

    private static String inviter(InputInviteCodeActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_inviter_code)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typedCodeShowsTheInviterAndSaveJoinsTheTeam() throws Exception {
        TestServer.use("account-invite.json");
        InputInviteCodeActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("INV9");
        // The lookup is driven by the typed text, and waitFor returns once the inviter's name
        // appears next to the visible label.
        TestServer.waitFor(() -> "Alice".equals(inviter(activity)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_inviter_code_left).getVisibility());

        click(activity, R.id.btn_save_invite_code);
        // A successful join finishes this screen and starts MainActivity with position 0.
        TestServer.waitFor(activity::isFinishing);
        assertTrue(UserInfoHelper.getInstance().isInvited());
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("position", -1));
    }

    @Test
    public void unknownBlankOrRefusedCodesJoinNothing() throws Exception {
        // a stored code is filled in and checked on opening; the server refuses the join
        TestServer.use("account-invite-refused.json");
        // Stored before open, so the screen fills in INV9 and looks it up with no typing.
        SPUtil.putString("inviteCode", "INV9");
        InputInviteCodeActivity activity = open();
        TestServer.waitFor(() -> "Alice".equals(inviter(activity)));
        click(activity, R.id.btn_save_invite_code);
        TestServer.waitFor(() -> "加入团队失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoHelper.getInstance().isInvited());

        // a code that does not exist is told, and save checks again instead of joining
        TestServer.use("account-invite-unknown.json");
        // Reset here so the later assertNull proves that the second save showed no toast at all.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("NOPE");
        TestServer.waitFor(() -> "邀请码不存在".equals(inviter(activity)));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_inviter_code_left).getVisibility());
        // With the found reply restored, save after an unknown code looks the code up again, shows
        // Alice and stays open instead of joining.
        TestServer.use("account-invite.json");
        click(activity, R.id.btn_save_invite_code);
        TestServer.waitFor(() -> "Alice".equals(inviter(activity)));
        assertFalse(activity.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // blanks are no code
        ((EditText) activity.findViewById(R.id.et_invite_code)).setText("  ");
        // Two spaces count as no code: the toast is checked right after the click, with no
        // waitFor, and the screen stays open.
        click(activity, R.id.btn_save_invite_code);
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void checkAnsweredAfterFurtherTypingIsDropped() throws Exception {
        TestServer.use("account-invite.json");
        InputInviteCodeActivity activity = open();
        EditText code = activity.findViewById(R.id.et_invite_code);
        // holdAnswers runs the typing but keeps its replies back, returning a Runnable that
        // delivers them later.
        Runnable first = TestServer.holdAnswers(() -> code.setText("INV9"));
        // typed on before INV9 was answered: INV99 does not exist, and is answered first
        TestServer.use("account-invite-unknown.json");
        // The INV99 reply is delivered first. first.run then delivers the older INV9 reply, which
        // would show Alice, but the field has moved on, so the not-found text must stay.
        TestServer.holdAnswers(() -> code.append("9")).run();
        first.run();
        assertEquals("邀请码不存在", inviter(activity));
    }

    @Test
    public void switchAccountSignsOutAndOpensLogin() throws Exception {
        TestServer.use("account-invite.json");
        InputInviteCodeActivity activity = open();
        // Signing out leaves an empty token, starts the login type screen and finishes this one.
        click(activity, R.id.tv_title_bar_right);
        assertEquals("", UserInfoHelper.getInstance().getToken());
        assertEquals(LoginTypeSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
