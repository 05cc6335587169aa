/*
 * Covers the account settings screen for a signed-in user: profile fields, nickname change, the
 * notice switch, logout, avatar upload from gallery and camera, and cache clearing. setUp seeds a
 * token and a user, registers an EventBus listener and waits for the first load. tearDown
 * unregisters, destroys the screen and empties FileProvider's root cache. Changes are checked both
 * in UserInfoHelper and in the result intent handed back to the caller.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.suke.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static com.prirevex.jxs.activity.LoginActivityTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;
    /**
     * Collects EventBus posts so the logout step can check that LOGOUT was sent.
     */
    private final LoginActivityTest.Events events = new LoginActivityTest.Events();

    @Before
    public void setUp() throws Exception {
        TestServer.allowClicks();
        TestServer.use("account-setting.json");
        UserInfo user = new UserInfo();
        user.name = "Tester";
        // noticeStatus 1 is the value the notice switch is expected to start checked from.
        user.noticeStatus = 1;
        UserInfoHelper.getInstance().setToken("t-setting");
        UserInfoHelper.getInstance().setUserInfo(user);
        EventBus.getDefault().register(events);
        // MineFragment opens it for a result
        controller = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup();
        activity = controller.get();
        // The nickname comes from the profile request, so each test starts after the first load
        // has finished.
        TestServer.waitFor(() -> "Tester".equals(text(R.id.tv_nick_name_right)));
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        controller.destroy();
        // Runs after destroy so the next test's FileProvider resolves roots against that test's
        // own storage.
        forgetFileProviderRoots();
    }

    /**
     * FileProvider keeps the storage roots that it first reads for the whole run, while each test
     * has storage of its own.
     */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, so it is reached by reflection and cleared in place.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownAndNicknameNoticeAndLogOutWork() {
        // The phone number shows masked, with its middle four digits hidden.
        assertEquals("138****5678", text(R.id.tv_phone_number_right));
        assertEquals("未授权", text(R.id.tv_wechat_right));
        assertEquals("已绑定", text(R.id.tv_taobao_right));
        assertFalse(activity.findViewById(R.id.tv_taobao_right).isEnabled());
        SwitchButton notice = activity.findViewById(R.id.sb_notice);
        assertTrue(notice.isChecked());

        click(activity, R.id.tv_nick_name_right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_update_name).performClick();
        // An empty name is refused with a toast.
        assertEquals("请输入新昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_update_name)).setText("Neo");
        dialog.findViewById(R.id.btn_update_name).performClick();
        // The update is asynchronous, and UserInfoHelper changes once it succeeds.
        TestServer.waitFor(() -> "Neo".equals(UserInfoHelper.getInstance().getName()));
        assertEquals("Neo", text(R.id.tv_nick_name_right));
        ShadowActivity shadow = shadowOf(activity);
        // The new name also goes into the result intent for the screen that opened this one.
        assertEquals("Neo", shadow.getResultIntent().getStringExtra("name"));

        // a tap toggles it with a short animation
        notice.toggle();
        // Advancing the looper one second lets the switch animation finish before its state is
        // read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(notice.isChecked());
        // Switching notices off sends the change, and the stored status becomes 0.
        TestServer.waitFor(() -> UserInfoHelper.getInstance().getNoticeStatus() == 0);

        click(activity, R.id.tv_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the looper so the logout work has run before its effects are checked.
        shadowOf(getMainLooper()).idle();
        // Logout leaves an empty token, not null.
        assertEquals("", UserInfoHelper.getInstance().getToken());
        assertTrue(events.has(Event.LOGOUT));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginTypeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarFromTheGalleryIsUploadedAndCacheCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read permission is granted before the gallery option is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getFilesDir(), "face.jpg");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(picture.toPath(), bytes);

        click(activity, R.id.iv_avatar_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the picture as the pick result, which starts the upload.
        shadowOf(activity).receiveResult(pick.intent, SettingActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestServer.waitFor(() -> UserInfoHelper.getInstance().getAvatar() != null);
        String url = UserInfoHelper.getInstance().getAvatar();
        assertEquals(url, shadowOf(activity).getResultIntent().getStringExtra("avatarUrl"));
        // The uploaded url is fetched back and must hold exactly the five bytes written.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // Uploading leaves the source picture in place.
        assertTrue(picture.exists());

        // a camera photo, taken while the system destroyed this screen, is uploaded on return
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as on a phone, the public folders lie in the storage root (FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Cleared again after the public folder moves, since FileProvider would otherwise keep the
        // roots it read before the change.
        forgetFileProviderRoots();
        click(activity, R.id.iv_avatar_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_pic).performClick();
        // The camera intent carries the uri the photo goes to; only its last segment is used to
        // place the file.
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written where that uri points, under the public DCIM folder, so the screen
        // can read it after the return.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), bytes);
        // recreate() destroys and rebuilds the screen, so the upload must rest on what the old
        // instance saved, not on its fields.
        activity = controller.recreate().get();
        // Delivers the camera result straight to the new instance, with null data as a camera that
        // writes to EXTRA_OUTPUT returns.
        activity.onActivityResult(260, SettingActivity.RESULT_OK, null);
        // An avatar url that differs from the gallery one shows the photo was uploaded.
        TestServer.waitFor(() -> !url.equals(UserInfoHelper.getInstance().getAvatar()));

        File cached = new File(app.getCacheDir(), "old.tmp");
        Files.write(cached.toPath(), bytes);
        click(activity, R.id.tv_clear_cache_right);
        // Clearing deletes files in the app's cache dir and confirms with a toast.
        assertFalse(cached.exists());
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
    }
}
