package com.prirevex.jxs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevex.jxs.activity.SplashActivity;
import com.prirevex.jxs.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;

/**
 * The host's part of a start: runs the stand-in API server on this machine with the sample data,
 * points the app at it, lets Robolectric create AppContext from the manifest and start the launcher
 * activity, then follows each started screen and prints the texts it shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Follows the screens for up to 30 turns of about 100 ms each. A screen that starts another is
     * printed before the next one is built, so each screen of the chain is printed once before the
     * final one.
     */
    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so the run has to start from the project
        // root.
        ApiServer server = ApiServer.start(new File("stubs/api-data.json"));
        // Set before the launcher activity is built, so the app's first request already goes to
        // this server.
        System.setProperty("jxs.server", server.url());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 0; step < 30; step++) {
            // Idling runs the work that OkHttp's threads posted to the main looper during the
            // sleep. The sleep gives those threads time to answer.
            Shadows.shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
            // getNextStartedActivity consumes the intent, so each started screen is followed only
            // once.
            Intent next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            if (next != null) {
                show(activity);
                // The started intent is passed on, so the next screen gets the extras its
                // predecessor put in.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        show(activity);
        // Only the latest dialog is looked at. A privacy dialog shown by the last screen is the
        // one expected here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // the user agrees to the privacy policy
            dialog.findViewById(R.id.tv_confirm).performClick();
            Shadows.shadowOf(getMainLooper()).idle();
            show(activity);
        }
        server.stop();
    }

    /**
     * Prints the visible texts of the activity, then those of the latest dialog if it still shows.
     * A dialog from an earlier screen that still shows is printed again.
     */
    private static void show(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            collect(dialog.getWindow().getDecorView(), texts);
            System.out.println("== dialog: " + texts);
        }
    }

    /**
     * Walks depth first in child order. An invisible or gone view hides its whole subtree, and
     * empty texts are left out.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
