/*
 * Walks the app-update flow against the answers in net-version.json. MainActivity, with the
 * privacy agreement stored, is expected to offer the new version as it starts.
 * VersionHelper.checkNewVersion then offers it again over a plain activity. Clicking update closes
 * the dialog, runs the given callback and enqueues a DownloadManager request whose id is stored
 * under downloadId. DOWNLOAD_COMPLETE broadcasts then check that only the stored id leads to an
 * install intent.
 */
package com.prirevex.jxs.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionHelperTest {

    @Test
    public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
        TestServer.use("net-version.json");
        // the main screen checks as it starts
        SPUtil.putBoolean("privacy_policy_agree", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check answers asynchronously, so the test waits for its dialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog offered = ShadowDialog.getLatestDialog();
        assertEquals("Faster search", ((TextView) offered.findViewById(R.id.tv_version_desc)).getText().toString());
        offered.dismiss();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, since the lambda can only change an element of an effectively final local.
        boolean[] next = {false};
        new VersionHelper(activity).checkNewVersion(activity, () -> next[0] = true);
        // getLatestDialog keeps returning the dismissed first dialog, so the test waits for a
        // different one.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != offered);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster search", ((TextView) dialog.findViewById(R.id.tv_version_desc)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_skip_update).getVisibility());
        dialog.findViewById(R.id.btn_update_now).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(next[0]);

        Context context = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The helper stored this id when it enqueued the download; it finds that request in the
        // shadow DownloadManager.
        long id = SPUtil.getLong("downloadId", -1);
        assertEquals("https://cdn.app.example/jxs_2.0.0.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // The download manager reports the file done: only the stored download is installed.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The download folder may not exist yet.
        dir.mkdirs();
        // as on a phone, the public folders lie in the storage root (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        // Two bytes are enough, since only the install intent is checked, not the file's content.
        Files.write(new File(dir, "jxs_2.0.0.apk").toPath(), new byte[]{'P', 'K'});
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // An id other than the stored one must start nothing.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        // Runs the main looper so the receiver handles the broadcast before the check.
        shadowOf(getMainLooper()).idle();
        assertNull(application.getNextStartedActivity());
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
        Intent install = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/jxs_2.0.0.apk"));
    }
}
