/*
 * Robolectric tests that drive the group-assistant screens (detail, group list, group settings,
 * push-item editing, approval) against the server returned by TestServer.use. Screen changes are
 * followed by taking the Intent that the launching activity started and building the target with
 * build(), so each step runs the real intent extras. Server replies arrive asynchronously, so
 * every check on loaded data first polls with TestServer.waitFor until a view, toast or finishing
 * state changes. Request URLs captured by GroupAssistantApplyTest.recordRequests are checked for
 * paths and query parameters, and GroupAssistantApplyTest.load swaps the server's replies mid-test
 * to cover empty, failing and edge-case data.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.ViewFinder;
import com.prirevex.jxs.stub.ApiServer;
import com.contrarywind.view.WheelView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupAssistantManageTest {

    /**
     * Server set up before each test; tests pass it to GroupAssistantApplyTest.load to replace its
     * replies, and a blank reply set makes later calls fail with a "No data for <path>" toast.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the group-manage.json replies, so counts, names and ids asserted
        // below come from that fixture unless a test reloads the server.
        server = TestServer.use("group-manage.json");
        TestServer.allowClicks();
    }

    /**
     * Walks one assistant end to end: detail screen, push-item edit, group list, group settings,
     * then several setting edits whose posted parameters are checked.
     */
    @Test
    public void detailListsPushItemsAndGroupsWhoseSettingsAndPushItemsAreEdited() throws Exception {
        // MineFragment opens the detail for groupRobotPre 4
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GroupAssistantDetailActivity.open(mine, "Little helper", 2);
        // build asserts that the started intent targets the detail activity before creating it, so
        // a wrong navigation target fails here.
        ActivityController<GroupAssistantDetailActivity> detail = build(GroupAssistantDetailActivity.class,
                shadowOf(mine).getNextStartedActivity());
        assertEquals("Little helper", ((EditText) detail.get().findViewById(R.id.et_assist_name)).getText().toString());
        TextView groupCount = detail.get().findViewById(R.id.tv_group_count);
        assertEquals("我的微信群（2）", groupCount.getText().toString());
        // The push-item list fills only after its request returns, so the first row is read once
        // the RecyclerView has laid out a child.
        View row = waitForRow(detail.get());
        assertEquals("16.00", ((TextView) row.findViewById(R.id.tv_goods_price)).getText().toString());

        // push item edited: its text changed and posted
        row.findViewById(R.id.tv_update_info).performClick();
        ActivityController<UpdatePushItemActivity> update = build(UpdatePushItemActivity.class, shadowOf(detail.get()).getNextStartedActivity());
        TextView sales = update.get().findViewById(R.id.tv_goods_sales);
        // Sales text stays empty until the item's details load, so a non-empty text marks the
        // screen as ready.
        TestServer.waitFor(() -> sales.getText().length() > 0);
        assertEquals("1.23 万人", sales.getText().toString());
        android.view.ViewGroup texts = update.get().findViewById(R.id.layout_text);
        // Each entry in layout_text is a row container whose first child is the editable text;
        // later tests use its second child to remove the row.
        EditText text = (EditText) ((android.view.ViewGroup) texts.getChildAt(0)).getChildAt(0);
        assertEquals("Clear case, 3 off", text.getText().toString());
        text.setText("Clear case, now 5 off");
        update.get().findViewById(R.id.btn_confirm).performClick();
        // On a successful post the screen finishes, so isFinishing is the signal that the edited
        // text was accepted.
        TestServer.waitFor(() -> update.get().isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        update.destroy();

        // the group count opens the group list
        groupCount.performClick();
        // The intent is taken before the detail screen is destroyed; destroying it first would
        // leave nothing to follow.
        ActivityController<GroupAssistantListActivity> list = build(GroupAssistantListActivity.class, shadowOf(detail.get()).getNextStartedActivity());
        detail.destroy();
        View group = waitForRow(list.get());
        assertEquals("25人", ((TextView) group.findViewById(R.id.tv_user_count)).getText().toString());
        // The fixture's second group is rejected, so its row shows both the rejected status and
        // the reviewer's reason.
        View rejected = ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getChildAt(1);
        assertEquals("已拒绝", ((TextView) rejected.findViewById(R.id.tv_group_status)).getText().toString());
        assertEquals("Group name not changed", ((TextView) rejected.findViewById(R.id.tv_reject_reason)).getText().toString());
        // BaseQuickAdapter's own click dispatch needs recyclerview 1.2 (getBindingAdapterPosition)
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getAdapter();
        // Calling the adapter's listener with position 0 takes the same path a tap on the first
        // group would.
        adapter.getOnItemClickListener().onItemClick(adapter, group, 0);
        ActivityController<GroupAssistantSettingActivity> setting = build(GroupAssistantSettingActivity.class, shadowOf(list.get()).getNextStartedActivity());
        list.destroy();

        // the group's settings shown, its welcome text changed
        GroupAssistantSettingActivity activity = setting.get();
        TextView welcome = activity.findViewById(R.id.tv_welcome_text);
        // Settings are filled from a network reply, so the welcome text turning non-empty marks
        // them as loaded.
        TestServer.waitFor(() -> welcome.getText().length() > 0);
        assertEquals("Mums club", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("08:00-22:00", ((TextView) activity.findViewById(R.id.tv_push_time)).getText().toString());
        assertEquals("3件/小时", ((TextView) activity.findViewById(R.id.tv_push_frequency)).getText().toString());
        welcome.performClick();
        // The latest dialog is the welcome-text editor opened by the click just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Hello, mums");
        List<HttpUrl> sent = GroupAssistantApplyTest.recordRequests(() -> {
            dialog.findViewById(R.id.btn_confirm).performClick();
            TestServer.waitFor(() -> "Hello, mums".contentEquals(welcome.getText()));
        });
        // The edit is the last request in the recorded list, after any reloads the screen
        // triggered.
        HttpUrl edit = sent.get(sent.size() - 1);
        assertEquals("/group/robot/edit", edit.encodedPath());
        assertEquals("301", edit.queryParameter("groupId"));
        assertEquals("Hello, mums", edit.queryParameter("greetMsg"));
        // The edit resends the group's tags and push frequency alongside the new greeting, so the
        // settings screen posts its whole state rather than only the changed field.
        assertEquals("Daily,Food", edit.queryParameter("tags"));
        assertEquals("3", edit.queryParameter("pushFrequency"));

        // the group type changed to Students is kept by the next edit, the push switch
        activity.findViewById(R.id.tv_group_tag_select).performClick();
        // The tag dialog opens only after its data loads, so the wait ends when a dialog other
        // than the welcome editor becomes the latest.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog tags = ShadowDialog.getLatestDialog();
        ((ViewGroup) tags.findViewById(R.id.layout_group_type)).getChildAt(1).performClick();
        // Clearing toasts makes the wait below end only on the success toast from this confirm,
        // not on the earlier one from the welcome edit.
        ShadowToast.reset();
        tags.findViewById(R.id.btn_confirm).performClick();
        TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        sent = GroupAssistantApplyTest.recordRequests(() -> {
            // Setting the switch directly fires its change listener, which posts the push switch
            // like a user toggle would.
            activity.pushSettingSb.setChecked(false);
            TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals("0", sent.get(0).queryParameter("pushSwitch"));
        // Type 2 from the group type picked in the tag dialog is carried in the switch post,
        // showing the switch edit sends the current type too.
        assertEquals("2", sent.get(0).queryParameter("type"));
        setting.destroy();
    }

    /**
     * Checks the status label and the screen each of the fixture's five groups opens, then the
     * approval screen, the apply entry and a failing refresh.
     */
    @Test
    public void groupListShowsAndOpensEachGroupState() throws Exception {
        ActivityController<GroupAssistantListActivity> controller = Robolectric.buildActivity(GroupAssistantListActivity.class).setup();
        GroupAssistantListActivity list = controller.get();
        RecyclerView groups = list.findViewById(R.id.recyclerView);
        waitForRow(list);
        // A null entry means the status view is hidden for that row, matching the isShown check
        // below.
        String[] states = {null, "已拒绝", "审核中", "待操作", "已失效，请添加新助手"};
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) groups.getAdapter();
        String[] opened = new String[5];
        Intent[] intents = new Intent[5];
        for (int i = 0; i < 5; i++) {
            // Only rows near the visible area have view holders, so each position is scrolled to
            // and the main looper idled for layout before it is looked up.
            groups.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View row = groups.findViewHolderForAdapterPosition(i).itemView;
            TextView state = row.findViewById(R.id.tv_group_status);
            assertEquals(states[i], state.isShown() ? state.getText().toString() : null);
            adapter.getOnItemClickListener().onItemClick(adapter, row, i);
            // getNextStartedActivity removes the intent from the queue, so each iteration reads
            // the one started by its own click.
            Intent next = shadowOf(list).getNextStartedActivity();
            intents[i] = next;
            // The short class name is relative to the app package, and a missing status extra
            // prints as null.
            opened[i] = next.getComponent().getShortClassName() + " " + next.getStringExtra("status");
        }
        assertEquals(".activity.GroupAssistantSettingActivity null", opened[0]);
        assertEquals(".activity.GroupAssistantApplyGuideActivity REAPPLY", opened[1]);
        assertEquals(".activity.GroupAssistantAuditingActivity null", opened[2]);
        assertEquals(".activity.GroupAssistantApproveActivity APPROVE", opened[3]);
        assertEquals(".activity.GroupAssistantApproveActivity EXPIRED", opened[4]);

        // an approved group: the robot's WeChat id is shown and copied; an expired one hides it
        GroupAssistantApproveActivity approve = Robolectric.buildActivity(GroupAssistantApproveActivity.class, intents[3]).setup().get();
        approve.findViewById(R.id.btn_copy_wx_id).performClick();
        assertEquals("helper01", ViewFinder.clipboard());
        GroupAssistantApproveActivity expired = Robolectric.buildActivity(GroupAssistantApproveActivity.class, intents[4]).setup().get();
        // For the EXPIRED intent the whole robot block is hidden, not just the copy button.
        assertEquals(View.GONE, expired.findViewById(R.id.layout_robot).getVisibility());

        // a new group is applied for from the title bar
        list.findViewById(R.id.tv_title_bar_right).performClick();
        Intent apply = shadowOf(list).getNextStartedActivity();
        assertEquals(GroupAssistantApplyActivity.class.getName(), apply.getComponent().getClassName());
        // Applying from the title bar starts a fresh application, so no requestId extra is passed.
        assertEquals(null, apply.getStringExtra("requestId"));

        // a refresh that fails ends its spinner
        GroupAssistantApplyTest.load(server, "");
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        TestServer.waitFor(() -> "No data for /group/robot/list".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper clock two seconds lets any delayed end of the refresh run
        // before its state is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, refresh.getState());
        controller.destroy();
    }

    /**
     * Pushes, re-pushes and cancels records, renames the assistant, and checks the exact posts,
     * then refreshes into a record without goods.
     */
    @Test
    public void pushRecordsArePushedOnceThenAgainOrCancelledAndTheAssistantRenamed() throws Exception {
        ActivityController<GroupAssistantDetailActivity> controller = Robolectric.buildActivity(GroupAssistantDetailActivity.class).setup();
        GroupAssistantDetailActivity detail = controller.get();
        RecyclerView records = detail.findViewById(R.id.recyclerView);
        // The fixture returns two push records; rows are tapped only after both are laid out.
        TestServer.waitFor(() -> records.getChildCount() == 2);
        List<HttpUrl> sent = GroupAssistantApplyTest.recordRequests(() -> {
            // Each pair is a row index and the view to tap: push row 0, push row 1, cancel row 0;
            // row 1's push goes to /recommend/push/again for record 8 in the assertion below.
            for (int[] tap : new int[][]{{0, R.id.tv_push_now}, {1, R.id.tv_push_now}, {0, R.id.tv_cancel_push}}) {
                // Toasts are counted instead of matched by text because several taps can show the
                // same message, so each wait ends on a new toast.
                int toasts = ShadowToast.shownToastCount();
                records.getChildAt(tap[0]).findViewById(tap[1]).performClick();
                TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            }
            EditText name = detail.findViewById(R.id.et_assist_name);
            // A name of only a space is refused with a toast and no post; the single assist edit
            // in the asserted list is the later valid name.
            name.setText(" ");
            detail.findViewById(R.id.btn_save_name).performClick();
            assertEquals("请输入助手名称", ShadowToast.getTextOfLatestToast());
            name.setText("Big helper");
            detail.findViewById(R.id.btn_save_name).performClick();
            TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        });
        StringBuilder posted = new StringBuilder();
        for (HttpUrl url : sent) {
            // List reloads follow each action, so they are left out to keep only the posts in
            // order.
            if (!url.encodedPath().equals("/recommend/info/list")) {
                posted.append(url.encodedPath()).append(' ').append(url.queryParameter("recommendInfoId")).append(' ')
                        .append(url.queryParameter("assistName")).append('\n');
            }
        }
        assertEquals("/recommend/push 7 null\n/recommend/push/again 8 null\n/recommend/cancel 7 null\n"
                + "/group/robot/assist/edit null Big helper\n", posted.toString());

        // a record without goods refreshed into a row that showed one shows nothing of it
        GroupAssistantApplyTest.load(server, "'/recommend/info/list': [{id: 9, status: 1}], '/recommend/push': '1'");
        records.getChildAt(0).findViewById(R.id.tv_push_now).performClick();
        TestServer.waitFor(() -> records.getChildCount() == 1);
        // The reused row that had shown goods must be hidden rather than keep the old goods'
        // content.
        assertFalse(records.getChildAt(0).isShown());
        controller.destroy();
    }

    /**
     * Checks that the push-time dialog and the push-item editor refuse invalid input before
     * anything is posted.
     */
    @Test
    public void pushTimeAndPushItemEditsAreCheckedBeforePosting() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        GroupAssistantSettingActivity.open(list, 301);
        ActivityController<GroupAssistantSettingActivity> setting = build(GroupAssistantSettingActivity.class, shadowOf(list).getNextStartedActivity());
        TextView pushTime = setting.get().findViewById(R.id.tv_push_time);
        TestServer.waitFor(() -> pushTime.getText().length() > 0);
        pushTime.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView start = dialog.findViewById(R.id.wheel_view_start);
        WheelView end = dialog.findViewById(R.id.wheel_view_end);
        // End item 13 matches the 22:00 end of the loaded 08:00-22:00 window; moving start to item
        // 14 makes the start not earlier than the end, so confirm only toasts.
        assertEquals(13, end.getCurrentItem());
        start.setCurrentItem(14);
        dialog.findViewById(R.id.btn_confirm_update).performClick();
        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());
        // Items 2 and 11 give the 10:00-20:00 window asserted next, which the label shows once the
        // edit is accepted.
        start.setCurrentItem(2);
        end.setCurrentItem(11);
        dialog.findViewById(R.id.btn_confirm_update).performClick();
        TestServer.waitFor(() -> "10:00-20:00".contentEquals(pushTime.getText()));
        setting.destroy();

        UpdatePushItemActivity.open(list, 7);
        ActivityController<UpdatePushItemActivity> controller = build(UpdatePushItemActivity.class, shadowOf(list).getNextStartedActivity());
        UpdatePushItemActivity update = controller.get();
        ViewGroup texts = update.findViewById(R.id.layout_text);
        // The editor starts with one text row from the loaded item.
        TestServer.waitFor(() -> texts.getChildCount() == 1);
        // at most three texts are offered
        View addText = update.findViewById(R.id.btn_add_text);
        // Two adds from one row reach three rows, which hides the add button; each add is followed
        // by an idle so the view changes apply.
        addText.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        addText.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, addText.getVisibility());
        ((ViewGroup) texts.getChildAt(2)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, addText.getVisibility());
        ((EditText) ((ViewGroup) texts.getChildAt(0)).getChildAt(0)).setText("  ");
        update.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请至少选择一条推送文案", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView images = update.findViewById(R.id.rv_img);
        // With the only image removed, confirm is refused for missing images even though text
        // checks passed before.
        images.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        update.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请至少选择一张推送图片", ShadowToast.getTextOfLatestToast());
        // Neither refused confirm posted, so the screen stays open.
        assertFalse(update.isFinishing());
        controller.destroy();
    }

    /**
     * Covers a group with no tags, an empty tag dictionary, and a failed info load on the settings
     * screen.
     */
    @Test
    public void settingsOfAGroupWithoutTagsWithAnEmptyTagDictionaryOrWithoutItsInfo() throws Exception {
        // a group with no tags yet: the tag dialog opens with none checked
        String info = "'/group/robot/info': {groupName: 'New group', type: 1}, ";
        GroupAssistantApplyTest.load(server, info + "'/group/robot/tags': {types: [{code: 1, desc: 'Mums'}], tags: [{code: 11, desc: 'Daily'}]}");
        ActivityController<GroupAssistantSettingActivity> setting = Robolectric.buildActivity(GroupAssistantSettingActivity.class).setup();
        TextView name = setting.get().findViewById(R.id.tv_group_name);
        TestServer.waitFor(() -> name.getText().length() > 0);
        setting.get().findViewById(R.id.tv_group_tag_select).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ViewGroup attrs = ShadowDialog.getLatestDialog().findViewById(R.id.layout_group_attr);
        // With no tags in the group's info, the first tag checkbox starts unchecked.
        assertFalse(((CheckBox) attrs.getChildAt(0)).isChecked());
        setting.destroy();

        // an empty tag dictionary is asked for once a tap
        GroupAssistantApplyTest.load(server, info + "'/group/robot/tags': {types: [], tags: []}");
        ActivityController<GroupAssistantSettingActivity> empty = Robolectric.buildActivity(GroupAssistantSettingActivity.class).setup();
        TextView emptyName = empty.get().findViewById(R.id.tv_group_name);
        TestServer.waitFor(() -> emptyName.getText().length() > 0);
        List<HttpUrl> sent = GroupAssistantApplyTest.recordRequests(() -> {
            empty.get().findViewById(R.id.tv_group_tag_select).performClick();
            TestServer.waitFor(() -> "查询标签配置失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Only tags requests are counted; one request during the tap shows the dictionary is
        // fetched on tap and not retried after the empty result.
        assertEquals(1, sent.stream().filter(url -> url.encodedPath().equals("/group/robot/tags")).count());
        empty.destroy();

        // without the group's info nothing is changed or sent
        GroupAssistantApplyTest.load(server, "");
        ActivityController<GroupAssistantSettingActivity> failed = Robolectric.buildActivity(GroupAssistantSettingActivity.class).setup();
        // With no replies the info load fails, leaving the screen without group data.
        TestServer.waitFor(() -> "No data for /group/robot/info".equals(ShadowToast.getTextOfLatestToast()));
        sent = GroupAssistantApplyTest.recordRequests(() -> {
            failed.get().findViewById(R.id.tv_welcome_text).performClick();
            failed.get().findViewById(R.id.tv_push_time).performClick();
            failed.get().pushSettingSb.setChecked(true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        });
        // None of the three actions made a request because the group's info never loaded.
        assertEquals(0, sent.size());
        failed.destroy();
    }

    /**
     * Checks that the intent targets the expected activity, then creates it through setup so it is
     * created, started and resumed before use.
     */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Waits until the screen's RecyclerView has laid out a row and returns child 0, the first
     * laid-out row, which matches adapter position 0 only while the list is unscrolled.
     */
    private static View waitForRow(Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> recyclerView.getChildCount() > 0);
        return recyclerView.getChildAt(0);
    }
}
