package com.prirevex.jxs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.InetAddresses;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.fragment.MineFragment;
import com.prirevex.jxs.helper.OssHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.stub.ApiServer;
import com.prirevex.jxs.utils.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GroupAssistantApplyTest.NumericAddresses.class)
public class GroupAssistantApplyTest {

    /**
     * Robolectric takes every host name for a numeric address, which sends the OSS client down
     * its IP-endpoint path.
     */
    @Implements(InetAddresses.class)
    public static class NumericAddresses {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[\\d.]+") || address.contains(":");
        }
    }

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.use("group-apply.json");
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.authStatus = 1;
        user.authStatusWx = 1;
        UserInfoHelper.getInstance().setToken("t");
        UserInfoHelper.getInstance().setUserInfo(user);
        // MainActivity sets these from /oss/init at start.
        OssHelper.getInstance().setBucketName("jxs");
        OssHelper.getInstance().setPath("jxs/user");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void firstApplyFromMinePostsTagsAndUploadedScreenshots() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        host.get().findViewById(R.id.tv_system_msg).performClick();
        Intent guideIntent = waitForNext(host.get());
        host.destroy();

        ActivityController<GroupAssistantApplyGuideActivity> guide = Robolectric.buildActivity(GroupAssistantApplyGuideActivity.class, guideIntent).setup();
        TextView applyNow = guide.get().findViewById(R.id.btn_apply_now);
        assertEquals("立即申请", applyNow.getText().toString());
        applyNow.performClick();
        assertTrue(guide.get().isFinishing());
        Intent applyIntent = shadowOf(guide.get()).getNextStartedActivity();
        guide.destroy();

        ActivityController<GroupAssistantApplyActivity> controller = Robolectric.buildActivity(GroupAssistantApplyActivity.class, applyIntent).setup();
        GroupAssistantApplyActivity apply = controller.get();
        TextView groupName = apply.findViewById(R.id.tv_group_name);
        TestServer.waitFor(() -> groupName.getText().length() > 0);
        assertEquals("将群名修改为“JXS-0731”", groupName.getText().toString());

        // the add chip loads the tags, then the dialog: one type and two attributes
        RecyclerView tags = apply.findViewById(R.id.rv_group_tag);
        ((ViewGroup) tags.getChildAt(0)).getChildAt(0).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.layout_group_type)).getChildAt(1).performClick();
        ViewGroup attrs = dialog.findViewById(R.id.layout_group_attr);
        attrs.getChildAt(0).performClick();
        attrs.getChildAt(2).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());

        // three screenshots picked from the gallery and uploaded
        File dir = Files.createTempDirectory("shots").toFile();
        ViewGroup images = apply.findViewById(R.id.layout_group_img);
        for (int i = 1; i <= 3; i++) {
            File shot = new File(dir, "shot" + i + ".jpg");
            Files.write(shot.toPath(), new byte[]{(byte) i, 2, 3});
            apply.findViewById(R.id.iv_group_img_add).performClick();
            Intent pick = shadowOf(apply).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
            int count = i;
            TestServer.waitFor(() -> images.getChildCount() == count);
        }
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        try (InputStream in = new URL(server.url() + "/jxs/user/robotmsg/" + day + "/shot3.jpg").openStream()) {
            assertArrayEquals(new byte[]{3, 2, 3}, in.readAllBytes());
        }

        TextView applyBtn = apply.findViewById(R.id.btn_apply_now);
        assertTrue(applyBtn.isEnabled());
        List<HttpUrl> sent = recordRequests(() -> {
            applyBtn.performClick();
            TestServer.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        });
        HttpUrl request = sent.get(sent.size() - 1);
        assertEquals("/group/robot/request", request.encodedPath());
        assertEquals("JXS-0731", request.queryParameter("groupName"));
        assertEquals("2", request.queryParameter("type"));
        assertEquals("Daily,Food", request.queryParameter("tagList"));
        String oss = "https://cdn.example/jxs/user/robotmsg/" + day + "/shot";
        assertEquals(oss + "1.jpg," + oss + "2.jpg," + oss + "3.jpg", request.queryParameter("images"));
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(GroupAssistantAuditingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(apply.isFinishing());
        controller.destroy();
    }

    /**
     * The urls of the app's API requests while the action runs (HttpUtil's client, wrapped).
     */
    static List<HttpUrl> recordRequests(Runnable action) throws Exception {
        Method instance = HttpUtil.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Object httpUtil = instance.invoke(null);
        Field field = HttpUtil.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(httpUtil);
        List<HttpUrl> sent = new CopyOnWriteArrayList<>();
        field.set(httpUtil, client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        try {
            action.run();
        } finally {
            field.set(httpUtil, client);
        }
        return sent;
    }

    static Intent waitForNext(Activity activity) {
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
