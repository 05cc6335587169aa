/*
 * Tests the group assistant application flow. Mine's entry picks a screen by the server's
 * /group/robot/pre state, the guide leads on to the apply form, and the form applies only with a
 * group type, at least two attribute tags and three uploaded screenshots. The final request
 * carries these as query parameters. Uploads land on the API server, so a test can read the stored
 * bytes back. Helpers swap HttpUtil's OkHttp client to record request URLs, load ad hoc server
 * data, and give every click its own main-looper turn. setUp installs a token and user before
 * every test.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.InetAddresses;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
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
import com.prirevex.jxs.utils.AppUtil;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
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

    /**
     * Kept so tests can reload paths mid-test and read uploaded objects back by key.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // group-apply.json is the default data; single tests replace it through load.
        server = TestServer.use("group-apply.json");
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.authStatus = 1;
        // Both auth statuses are 1 so Mine's entry passes its gates; the last Mine test drops
        // authStatusWx to reach the authorisation dialog.
        user.authStatusWx = 1;
        UserInfoHelper.getInstance().setToken("t");
        UserInfoHelper.getInstance().setUserInfo(user);
        // MainActivity sets these from /oss/init at start.
        OssHelper.getInstance().setBucketName("jxs");
        // Uploaded keys begin with this path, as the key check in the first test expects.
        OssHelper.getInstance().setPath("jxs/user");
        // Granted up front so the gallery pick is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Clears ButterKnife's debounce flag, which an earlier test in the JVM may have left off.
        TestServer.allowClicks();
    }


    @Test
    public void firstApplyFromMinePostsTagsAndUploadedScreenshots() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment's views at once, so the entry can be clicked on the next
        // line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        host.get().findViewById(R.id.tv_system_msg).performClick();
        // The routing waits on the /group/robot/pre answer, so the started activity is polled for.
        Intent guideIntent = waitForNext(host.get());
        host.destroy();

        ActivityController<GroupAssistantApplyGuideActivity> guide = Robolectric.buildActivity(GroupAssistantApplyGuideActivity.class, guideIntent).setup();
        TextView applyNow = guide.get().findViewById(R.id.btn_apply_now);
        assertEquals("立即申请", applyNow.getText().toString());
        applyNow.performClick();
        // The guide finishes itself as it starts the form.
        assertTrue(guide.get().isFinishing());
        Intent applyIntent = shadowOf(guide.get()).getNextStartedActivity();
        guide.destroy();

        ActivityController<GroupAssistantApplyActivity> controller = Robolectric.buildActivity(GroupAssistantApplyActivity.class, applyIntent).setup();
        GroupAssistantApplyActivity apply = controller.get();
        TextView groupName = apply.findViewById(R.id.tv_group_name);
        // The group name comes from the server and is empty until it arrives.
        TestServer.waitFor(() -> groupName.getText().length() > 0);
        assertEquals("将群名修改为“JXS-0731”", groupName.getText().toString());

        // the add chip loads the tags, then the dialog: one type and two attributes
        Dialog dialog = tagDialog(apply);
        // In these tests the type sent is the chosen child index plus one: index 1 sends "2" here,
        // and index 0 sends "1" in the reapply test.
        click(dialog, R.id.layout_group_type, 1);
        // Attribute indexes 0 and 2 come back as tagList "Daily,Food"; in the reapply test, 1 and
        // 2 give "Beauty,Food".
        click(dialog, R.id.layout_group_attr, 0, 2);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());

        // three screenshots picked from the gallery and uploaded
        for (int i = 1; i <= 3; i++) {
            // The first byte of each file is its number, so the three stored objects can be told
            // apart later.
            addShot(apply, "shot" + i + ".jpg", i);
        }
        TextView applyBtn = apply.findViewById(R.id.btn_apply_now);
        assertTrue(applyBtn.isEnabled());
        // Only the apply click is recorded; the apply itself is taken as the last URL, after any
        // others the click sends.
        List<HttpUrl> sent = recordRequests(() -> {
            applyBtn.performClick();
            TestServer.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        });
        HttpUrl request = sent.get(sent.size() - 1);
        assertEquals("/group/robot/request", request.encodedPath());
        assertEquals("JXS-0731", request.queryParameter("groupName"));
        assertEquals("2", request.queryParameter("type"));
        assertEquals("Daily,Food", request.queryParameter("tagList"));
        String[] images = request.queryParameter("images").split(",");
        assertEquals(3, images.length);
        for (int i = 0; i < 3; i++) {
            // the url of the CDN in front of the bucket; the stand-in keeps the object under its key
            String key = images[i].replace("https://cdn.example", "");
            // The key is the OSS path, robotmsg, an eight-digit folder and the picked file's own
            // name.
            assertTrue(key, key.matches("/jxs/user/robotmsg/\\d{8}/shot" + (i + 1) + ".jpg"));
            // Fetches the object from the server under its key and compares it with the bytes
            // addShot wrote: {1,2,3}, {2,2,3}, {3,2,3}.
            try (InputStream in = new URL(server.url() + key).openStream()) {
                assertArrayEquals(new byte[]{(byte) (i + 1), 2, 3}, in.readAllBytes());
            }
        }
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(GroupAssistantAuditingActivity.class.getName(), next.getComponent().getClassName());
        // The form finishes itself after starting the auditing screen.
        assertTrue(apply.isFinishing());
        controller.destroy();
    }

    @Test
    public void reapplyKeepsItsRequestAndAppliesOnlyWithTwoAttributesAndThreeScreenshots() throws Exception {
        // A bare Activity is enough to call open and record the intent it starts.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GroupAssistantApplyGuideActivity.open(list, GroupAssistantApplyGuideActivity.Status.REAPPLY, "Group name not changed", "22", "Students");
        ActivityController<GroupAssistantApplyGuideActivity> guide = GroupAssistantManageTest.build(GroupAssistantApplyGuideActivity.class, shadowOf(list).getNextStartedActivity());
        TextView reason = guide.get().findViewById(R.id.tv_reject_reason);
        assertEquals("Group name not changed", reason.getText().toString());
        // isShown also checks the parents, so the reason really is on screen for REAPPLY.
        assertTrue(reason.isShown());
        TextView applyNow = guide.get().findViewById(R.id.btn_apply_now);
        assertEquals("立即重新申请", applyNow.getText().toString());
        applyNow.performClick();
        ActivityController<GroupAssistantApplyActivity> controller = GroupAssistantManageTest.build(GroupAssistantApplyActivity.class, shadowOf(guide.get()).getNextStartedActivity());
        guide.destroy();
        GroupAssistantApplyActivity apply = controller.get();
        assertEquals("将群名修改为“Students”", ((TextView) apply.findViewById(R.id.tv_group_name)).getText().toString());

        TextView applyBtn = apply.findViewById(R.id.btn_apply_now);
        applyBtn.performClick();
        // With no type chosen the apply stops at a toast.
        assertEquals("请选择群类型", ShadowToast.getTextOfLatestToast());
        Dialog dialog = tagDialog(apply);
        click(dialog, R.id.layout_group_type, 0);
        click(dialog, R.id.layout_group_attr, 1);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请至少选择两个群属性标签", ShadowToast.getTextOfLatestToast());
        // With one attribute, confirm is refused and the dialog stays open for another pick.
        assertTrue(dialog.isShowing());
        click(dialog, R.id.layout_group_attr, 2);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());

        addShot(apply, "a.jpg", 1);
        addShot(apply, "b.jpg", 2);
        applyBtn.performClick();
        assertEquals("请按要求上传群截图", ShadowToast.getTextOfLatestToast());
        // Two screenshots leave the button not enabled.
        assertFalse(applyBtn.isEnabled());
        addShot(apply, "c.jpg", 3);
        View add = apply.findViewById(R.id.iv_group_img_add);
        // The third screenshot hides the add tile, so three is the most the form takes.
        assertEquals(View.GONE, add.getVisibility());
        assertTrue(applyBtn.isEnabled());
        // a screenshot deleted takes the apply back
        ViewGroup images = apply.findViewById(R.id.layout_group_img);
        ((ViewGroup) images.getChildAt(0)).getChildAt(1).performClick();
        // Tapping the first tile's second child removes that shot; add shows again and apply is
        // off.
        assertEquals(View.VISIBLE, add.getVisibility());
        assertFalse(applyBtn.isEnabled());
        // The count is 3 again because the form is back to two shots.
        addShot(apply, "d.jpg", 3);

        List<HttpUrl> sent = recordRequests(() -> {
            applyBtn.performClick();
            TestServer.waitFor(() -> apply.isFinishing());
        });
        HttpUrl request = sent.get(sent.size() - 1);
        // requestId is the rejected request's id that the guide passed on.
        assertEquals("22", request.queryParameter("requestId"));
        assertEquals("1", request.queryParameter("type"));
        assertEquals("Beauty,Food", request.queryParameter("tagList"));
        // "a.jpg" was removed, so the remaining shots go in order b, c, d.
        assertTrue(request.queryParameter("images").matches("[^,]+/b.jpg,[^,]+/c.jpg,[^,]+/d.jpg"));
        controller.destroy();
    }

    @Test
    public void mineOpensTheScreenOfTheAssistantStateBehindTheWechatGate() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        // Each state is one /group/robot/pre answer, and the route is read off the started intent.
        Intent next = mineEntry(host.get(), "{groupRobotPre: 1}");
        assertEquals(GroupAssistantAuditingActivity.class.getName(), next.getComponent().getClassName());
        next = mineEntry(host.get(), "{groupRobotPre: 2, comment: 'Too few members', requestId: '22', groupName: 'Students'}");
        assertEquals(GroupAssistantApplyGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("REAPPLY", next.getStringExtra("status"));
        assertEquals("Too few members", next.getStringExtra("rejectReason"));
        assertEquals("22", next.getStringExtra("requestId"));
        assertEquals("Students", next.getStringExtra("groupName"));
        next = mineEntry(host.get(), "{groupRobotPre: 3, groupName: 'Mums club', robotWxId: 'helper01', groupId: 301}");
        assertEquals(GroupAssistantApproveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("APPROVE", next.getStringExtra("status"));
        assertEquals("helper01", next.getStringExtra("robotWxId"));
        next = mineEntry(host.get(), "{groupRobotPre: 4, groupCount: 2, assistName: 'Little helper'}");
        assertEquals(GroupAssistantDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Little helper", next.getStringExtra("assistName"));
        assertEquals(2, next.getIntExtra("groupCount", 0));
        next = mineEntry(host.get(), "{groupRobotPre: 5, groupName: 'Mums club', robotWxId: 'helper01', groupId: 301}");
        assertEquals("EXPIRED", next.getStringExtra("status"));

        // without WeChat authorisation only the authorisation dialog shows
        UserInfo noWechat = new UserInfo();
        noWechat.authStatus = 1;
        // authStatusWx is left unset, which the entry treats as not authorised.
        UserInfoHelper.getInstance().setUserInfo(noWechat);
        host.get().findViewById(R.id.tv_system_msg).performClick();
        // Nothing waits on the server here, so one idle is enough for the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth_wechat).isShown());
        assertEquals(null, shadowOf(host.get()).getNextStartedActivity());
        host.destroy();
    }

    @Test
    public void anEmptyTagDictionaryIsAskedForOnceAndABigScreenshotIsUploadedNotAnotherOfItsName() throws Exception {
        // Empty types and tags, so opening the chip gets an answer with nothing to choose.
        load(server, "'/group/robot/request/pre': {groupName: 'JXS-0731'}, '/group/robot/tags': {types: [], tags: []}");
        ActivityController<GroupAssistantApplyActivity> controller = Robolectric.buildActivity(GroupAssistantApplyActivity.class).setup();
        GroupAssistantApplyActivity apply = controller.get();
        RecyclerView tags = apply.findViewById(R.id.rv_group_tag);
        // Waits until the chip list has laid out its children.
        TestServer.waitFor(() -> tags.getChildCount() > 0);
        List<HttpUrl> sent = recordRequests(() -> {
            ((ViewGroup) tags.getChildAt(0)).getChildAt(0).performClick();
            TestServer.waitFor(() -> "查询标签配置失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The empty answer is reported once and not asked for again.
        assertEquals(1, sent.stream().filter(url -> url.encodedPath().equals("/group/robot/tags")).count());

        // a screenshot over 3 MB named like one from another folder compressed earlier
        Files.write(new File(AppUtil.getDiskCacheDir(apply), "big.jpg").toPath(), new byte[]{9, 9, 9});
        // Same name "big.jpg" as the cached file, but in another folder.
        File big = new File(apply.getCacheDir(), "pick/big.jpg");
        big.getParentFile().mkdirs();
        // One byte over 3 MB, so the screenshot is above that size.
        Files.write(big.toPath(), new byte[3 * 1024 * 1024 + 1]);
        pick(apply, big, 1);
        // Each image tile's tag holds the URL it was uploaded under.
        String url = (String) ((ViewGroup) apply.findViewById(R.id.layout_group_img)).getChildAt(0).getTag();
        try (InputStream in = new URL(server.url() + url.replace("https://cdn.example", "")).openStream()) {
            // The stored bytes must not be the cached {9,9,9}, so the earlier file of the same
            // name was not sent instead.
            assertFalse(Arrays.equals(new byte[]{9, 9, 9}, in.readAllBytes()));
        }
        controller.destroy();
    }

    /**
     * Taps Mine's group assistant entry with the server answering the given state.
     */
    private Intent mineEntry(Activity mine, String state) throws Exception {
        // Replaces all paths with this one, so only the state path has an answer.
        load(server, "'/group/robot/pre': " + state);
        mine.findViewById(R.id.tv_system_msg).performClick();
        return waitForNext(mine);
    }

    /**
     * Loads the server with these paths' answers alone.
     */
    static void load(ApiServer server, String paths) throws Exception {
        File data = File.createTempFile("group-state", ".json");
        // paths is pasted in as-is, so callers write entries in the same lenient form, with
        // unquoted or single-quoted keys.
        Files.write(data.toPath(), ("{users: [], needUser: [], paths: {" + paths + "}}").getBytes());
        server.load(data);
    }

    private static Dialog tagDialog(Activity apply) {
        RecyclerView tags = apply.findViewById(R.id.rv_group_tag);
        ((ViewGroup) tags.getChildAt(tags.getChildCount() - 1)).getChildAt(0).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int layoutId, int... children) {
        // Clicks each index in order, so the selections add up within one call.
        for (int child : children) {
            ((ViewGroup) dialog.findViewById(layoutId)).getChildAt(child).performClick();
        }
    }

    private static void addShot(Activity apply, String name, int count) throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The first byte is count, so the shot that ends up at position count can be recognised by
        // its content.
        Files.write(shot.toPath(), new byte[]{(byte) count, 2, 3});
        pick(apply, shot, count);
    }

    /**
     * Picks the screenshot from the gallery and waits until it is uploaded and shown as the
     * count-th.
     */
    private static void pick(Activity apply, File shot, int count) {
        // a tap of its own: ButterKnife takes one click per main looper turn
        shadowOf(Looper.getMainLooper()).idle();
        apply.findViewById(R.id.iv_group_img_add).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands back the file's URI as the gallery would, and the upload then runs
        // off the main thread.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        ViewGroup images = apply.findViewById(R.id.layout_group_img);
        // Waiting on the tile count means the upload finished and the shot was shown.
        TestServer.waitFor(() -> images.getChildCount() == count);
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
        // The original client is kept so that it can be put back.
        OkHttpClient client = (OkHttpClient) field.get(httpUtil);
        // Copy-on-write because the interceptor adds URLs on OkHttp's threads while the test
        // thread reads.
        List<HttpUrl> sent = new CopyOnWriteArrayList<>();
        // The copy keeps the original's settings and adds an interceptor that records every URL
        // before passing the request on.
        field.set(httpUtil, client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build());
        try {
            action.run();
        } finally {
            // Restored in finally so a failed action cannot leave the recording client in place
            // for later tests.
            field.set(httpUtil, client);
        }
        return sent;
    }

    static Intent waitForNext(Activity activity) {
        // peek leaves the intent in place so that the next line can take it.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
