/*
 * Robolectric tests of how SplashActivity chooses between going straight to MainActivity and
 * showing a promotion from a PromotionPositionBean. Each test after the first passes a bean
 * through SplashActivity.open from a plain host activity and builds the splash from the captured
 * intent. It then checks the views, the intents the splash starts and whether it finishes. Time is
 * driven by idle, which moves the paused main looper's clock so the countdown runs on demand.
 * started pops the next intent from the application's queue, so an intent already taken by
 * assertMain is not seen again.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.PromotionPositionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.use("home.json");
    }

    @Test
    public void launcherWithNoSplashImageGoesOnToTheMainScreen() throws Exception {
        // Built with no intent extras, so there is no bean; the splash has already started the
        // main screen and finished by the end of setup.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ownImageCountsDownAndSkipGoesOnOnce() {
        SplashActivity splash = open(ownImage(new File("src/main/res/mipmap-xxhdpi/ic_launcher.png")));
        ViewGroup ad = splash.findViewById(R.id.rl_splash_ad);
        // The image is added to the ad container asynchronously, so the checks below wait until
        // the container has a child view.
        TestServer.waitFor(() -> ad.getChildCount() > 0);
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertEquals(View.GONE, splash.findViewById(R.id.iv_splash_logo).getVisibility());
        // The skip label ends in the seconds left, one digit from 1 to 6, and nothing has been
        // started yet.
        assertTrue(skip.getText().toString().matches("跳过 [1-6]"));
        assertNull(started());

        skip.performClick();
        assertMain(splash);
        // the countdown does not run on to start the main screen a second time
        idle(6);
        // Six seconds covers the whole countdown; a null here means the skip was the only start.
        assertNull(started());
    }

    @Test
    public void ownImageRunsOutOrFailsToLoadThenGoesOn() {
        SplashActivity splash = open(ownImage(new File("src/main/res/mipmap-xxhdpi/ic_launcher.png")));
        ViewGroup ad = splash.findViewById(R.id.rl_splash_ad);
        TestServer.waitFor(() -> ad.getChildCount() > 0);
        assertNull(started());
        // Six idle seconds let the countdown run out by itself, which starts the main screen.
        idle(6);
        assertMain(splash);

        SplashActivity broken = open(ownImage(new File("src/test/resources/data/none.png")));
        // With this path the splash finishes with no looper time passed, so the test polls
        // isFinishing instead of idling.
        TestServer.waitFor(broken::isFinishing);
        assertMain(broken);
    }

    @Test
    public void tappingOwnImageOpensItsPromotionAndHoldsTheMainScreenUntilBack() {
        PromotionPositionBean bean = ownImage(new File("src/main/res/mipmap-xxhdpi/ic_launcher.png"));
        bean.relationType = 3;
        // relationType 3 with a percent-encoded relationUrl; the url extra checked below must hold
        // it decoded and followed by a query string.
        bean.relationUrl = "https%3A%2F%2Fm.app.example%2Fsale";
        SplashActivity splash = open(bean);
        ViewGroup ad = splash.findViewById(R.id.rl_splash_ad);
        TestServer.waitFor(() -> ad.getChildCount() > 0);

        ad.performClick();
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("https://m.app.example/sale?"));
        // Seven seconds is past any countdown value the label can show, yet while the promotion is
        // open the splash starts nothing and stays alive.
        idle(7);
        assertNull(started());
        assertFalse(splash.isFinishing());

        // Returning the promotion's result to the splash is what lets it go on to the main screen.
        shadowOf(splash).receiveResult(web, Activity.RESULT_OK, null);
        assertMain(splash);
    }

    @Test
    public void sdkSplashThatReportsNoAdGoesOn() {
        // Each relationId runs the same checks on a fresh splash: the logo is shown, skip is
        // hidden, the ad container stays empty and the main screen is started.
        for (String sdk : new String[]{"1", "2"}) {
            PromotionPositionBean bean = new PromotionPositionBean();
            bean.relationType = 10;
            bean.relationId = sdk;
            bean.image = "https://cdn.app.example/splash.png";
            SplashActivity splash = open(bean);
            assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash_logo).getVisibility());
            assertEquals(View.GONE, splash.findViewById(R.id.tv_skip).getVisibility());
            assertEquals(0, ((ViewGroup) splash.findViewById(R.id.rl_splash_ad)).getChildCount());
            assertMain(splash);
        }
        // an ad SDK that this build does not know shows nothing and goes on
        PromotionPositionBean unknown = new PromotionPositionBean();
        unknown.relationType = 10;
        unknown.relationId = "3";
        unknown.image = "https://cdn.app.example/splash.png";
        assertMain(open(unknown));
    }

    @Test
    public void backDuringTheOwnImageCountdownOpensNothingLater() {
        ActivityController<SplashActivity> controller = build(ownImage(new File("src/main/res/mipmap-xxhdpi/ic_launcher.png")));
        ViewGroup ad = controller.get().findViewById(R.id.rl_splash_ad);
        TestServer.waitFor(() -> ad.getChildCount() > 0);
        // Back is pressed while the image is up and the activity is then taken through to destroy;
        // six idle seconds afterwards show that no countdown start survives it.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idle(6);
        assertNull(started());
    }

    /**
     * relationType 1 with an absolute local path as the image; callers may set other fields before
     * opening.
     */
    private static PromotionPositionBean ownImage(File image) {
        PromotionPositionBean bean = new PromotionPositionBean();
        bean.relationType = 1;
        bean.image = image.getAbsolutePath();
        return bean;
    }

    private static SplashActivity open(PromotionPositionBean bean) {
        return build(bean).get();
    }

    private static ActivityController<SplashActivity> build(PromotionPositionBean bean) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through SplashActivity.open puts the bean into the intent the way the app does,
        // and that intent is what the splash is built with.
        SplashActivity.open(caller, bean);
        return Robolectric.buildActivity(SplashActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    private static void idle(int seconds) {
        // Runs every main-looper task due within the given seconds, advancing the looper's clock
        // by that amount.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Intent started() {
        // Taking the intent removes it from the queue; null means nothing has been started since
        // the last call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertMain(SplashActivity splash) {
        // Consumes the main-screen intent, so a later started call only sees what comes after it.
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
