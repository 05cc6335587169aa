/*
 * Robolectric tests of the main tab screen: the privacy dialog until agreed, the login gate on
 * tabs, opening on a given tab, deep links carrying an invite code and a promotion, and exiting on
 * a second back press. start builds a MainActivity, idles the looper so posted work runs, and
 * keeps the controller for tearDown. signIn agrees to privacy and logs in by phone through
 * LoginHelper, waiting until the login holds. shown returns the single visible fragment in the
 * content frame, and started returns the next activity the application started, or null if there
 * is none.
 */
package com.prirevex.jxs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.LoginRequestBean;
import com.prirevex.jxs.fragment.EarnFragment;
import com.prirevex.jxs.fragment.HomePageFragment;
import com.prirevex.jxs.fragment.MineFragment;
import com.prirevex.jxs.fragment.MomentsFragment;
import com.prirevex.jxs.fragment.StrategyFragment;
import com.prirevex.jxs.helper.LoginHelper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every MainActivity built by start, destroyed after each test.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.use("main-shell.json");
        UserInfoHelper.getInstance().reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.destroy();
        }
    }

    @Test
    public void privacyDialogUntilAgreedThenTabsBehindTheLoginGate() {
        // Privacy has not been agreed yet, so the dialog shows on creation.
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("我同意", confirm.getText().toString());
        confirm.performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog and stores privacy_policy_agree as true.
        assertTrue(SPUtil.getBoolean("privacy_policy_agree", false));

        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A second screen shows no new dialog, so the latest dialog is still the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Without a login, the moments tab starts the login type screen with bizType LOGIN, and
        // the checked tab and the shown fragment stay on home.
        main.findViewById(R.id.rb_moments).performClick();
        Intent login = started();
        assertEquals(LoginTypeSelectActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN", login.getStringExtra("bizType"));
        assertEquals(R.id.rb_home_page, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof HomePageFragment);
    }

    @Test
    public void eachTabOpensOnceSignedInWithPhoneAndInvite() {
        signIn();
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tabs and fragments pair by index; home comes last, which returns to the first tab shown.
        int[] tabs = {R.id.rb_moments, R.id.rb_earn, R.id.rb_strategy, R.id.rb_mine, R.id.rb_home_page};
        Class<?>[] fragments = {MomentsFragment.class, EarnFragment.class, StrategyFragment.class, MineFragment.class, HomePageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(fragments[i], shown(main).getClass());
        }
        // Once signed in, no tab starts the login screen or any other screen.
        assertNull(started());
    }

    @Test
    public void openedOnAnotherTabShowsThatTabOnce() {
        signIn();
        // Position 2 opens on the earn tab.
        MainActivity.open(2);
        MainActivity main = start(started());
        assertEquals(R.id.rb_earn, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof EarnFragment);
        // Exactly one EarnFragment exists, so opening on a tab does not add it a second time.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EarnFragment).count());

        main.findViewById(R.id.rb_home_page).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof HomePageFragment);
    }

    @Test
    public void promotionTabArrivingOnTab3GivesWayToTheNextTab() throws Exception {
        signIn();
        TestServer.use("main-promotion.json");
        // Position 3 is the strategy tab, which the promotion reply renames to Deals; after that,
        // clicking mine still shows MineFragment.
        MainActivity.open(3);
        MainActivity main = start(started());
        TextView strategy = main.findViewById(R.id.rb_strategy);
        TestServer.waitFor(() -> "Deals".equals(strategy.getText().toString()));
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(main) instanceof MineFragment);
    }

    @Test
    public void linkKeepsItsInviteCodeAndOpensItsPromotion() {
        // Stored as agreed so no privacy dialog is shown.
        SPUtil.putBoolean("privacy_policy_agree", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // c carries the invite code. custom is URL-encoded JSON whose relationType 9 and
        // relationAnUrl start the video player with that URL.
        intent.setData(Uri.parse("https://m.app.example/app?c=FRIEND1&custom=" + Uri.encode("{\"relationType\":9,\"relationAnUrl\":\"https://cdn.app.example/v.mp4\"}")));
        start(intent);
        assertEquals("FRIEND1", SPUtil.getString("inviteCode", null));
        Intent video = started();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://cdn.app.example/v.mp4", video.getStringExtra("url"));
    }

    @Test
    public void secondBackRightAfterTheFirstExits() {
        SPUtil.putBoolean("privacy_policy_agree", true);
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // System.exit throws here instead of ending the test JVM
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            // The first back press only shows the toast.
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            try {
                main.onBackPressed();
                fail("not exited");
            } catch (SecurityException e) {
                // A second press right after the first exits with status 0.
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Restored in finally, so the security manager is removed even if an assert fails.
            System.setSecurityManager(null);
        }
    }

    private MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        // Idles the looper so work posted during creation has run before the test looks at the
        // screen.
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static void signIn() {
        SPUtil.putBoolean("privacy_policy_agree", true);
        LoginRequestBean request = new LoginRequestBean();
        request.loginType = LoginHelper.LoginType.PHONE.code;
        request.phone = "13800000001";
        request.captcha = "1234";
        LoginHelper.doLogin(RuntimeEnvironment.getApplication(), request, null);
        // doLogin answers asynchronously, so the wait lasts until the user counts as logged in.
        TestServer.waitFor(() -> UserInfoHelper.getInstance().isLogin());
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.fl_content) {
                // A second visible fragment in fl_content fails the test.
                assertNull("one tab shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
