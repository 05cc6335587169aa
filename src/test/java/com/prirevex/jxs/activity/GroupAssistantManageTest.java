package com.prirevex.jxs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupAssistantManageTest {

    @Before
    public void setUp() throws Exception {
        TestServer.use("group-manage.json");
    }

    @Test
    public void detailListsPushItemsAndGroupsWhoseSettingsAndPushItemsAreEdited() throws Exception {
        // MineFragment opens the detail for groupRobotPre 4
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GroupAssistantDetailActivity.open(mine, "Little helper", 2);
        ActivityController<GroupAssistantDetailActivity> detail = build(GroupAssistantDetailActivity.class,
                shadowOf(mine).getNextStartedActivity());
        assertEquals("Little helper", ((EditText) detail.get().findViewById(R.id.et_assist_name)).getText().toString());
        TextView groupCount = detail.get().findViewById(R.id.tv_group_count);
        assertEquals("我的微信群（2）", groupCount.getText().toString());
        View row = waitForRow(detail.get());
        assertEquals("16.00", ((TextView) row.findViewById(R.id.tv_goods_price)).getText().toString());

        // push item edited: its text changed and posted
        row.findViewById(R.id.tv_update_info).performClick();
        ActivityController<UpdatePushItemActivity> update = build(UpdatePushItemActivity.class, shadowOf(detail.get()).getNextStartedActivity());
        TextView sales = update.get().findViewById(R.id.tv_goods_sales);
        TestServer.waitFor(() -> sales.getText().length() > 0);
        assertEquals("1.23 万人", sales.getText().toString());
        android.view.ViewGroup texts = update.get().findViewById(R.id.layout_text);
        EditText text = (EditText) ((android.view.ViewGroup) texts.getChildAt(0)).getChildAt(0);
        assertEquals("Clear case, 3 off", text.getText().toString());
        text.setText("Clear case, now 5 off");
        update.get().findViewById(R.id.btn_confirm).performClick();
        TestServer.waitFor(() -> update.get().isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        update.destroy();

        // the group count opens the group list
        groupCount.performClick();
        ActivityController<GroupAssistantListActivity> list = build(GroupAssistantListActivity.class, shadowOf(detail.get()).getNextStartedActivity());
        detail.destroy();
        View group = waitForRow(list.get());
        assertEquals("25人", ((TextView) group.findViewById(R.id.tv_user_count)).getText().toString());
        View rejected = ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getChildAt(1);
        assertEquals("已拒绝", ((TextView) rejected.findViewById(R.id.tv_group_status)).getText().toString());
        assertEquals("Group name not changed", ((TextView) rejected.findViewById(R.id.tv_reject_reason)).getText().toString());
        // BaseQuickAdapter's own click dispatch needs recyclerview 1.2 (getBindingAdapterPosition)
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, group, 0);
        ActivityController<GroupAssistantSettingActivity> setting = build(GroupAssistantSettingActivity.class, shadowOf(list.get()).getNextStartedActivity());
        list.destroy();

        // the group's settings shown, its welcome text changed
        GroupAssistantSettingActivity activity = setting.get();
        TextView welcome = activity.findViewById(R.id.tv_welcome_text);
        TestServer.waitFor(() -> welcome.getText().length() > 0);
        assertEquals("Mums club", ((TextView) activity.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("08:00-22:00", ((TextView) activity.findViewById(R.id.tv_push_time)).getText().toString());
        assertEquals("3件/小时", ((TextView) activity.findViewById(R.id.tv_push_frequency)).getText().toString());
        welcome.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("Hello, mums");
        List<HttpUrl> sent = GroupAssistantApplyTest.recordRequests(() -> {
            dialog.findViewById(R.id.btn_confirm).performClick();
            TestServer.waitFor(() -> "Hello, mums".contentEquals(welcome.getText()));
        });
        HttpUrl edit = sent.get(sent.size() - 1);
        assertEquals("/group/robot/edit", edit.encodedPath());
        assertEquals("301", edit.queryParameter("groupId"));
        assertEquals("Hello, mums", edit.queryParameter("greetMsg"));
        assertEquals("Daily,Food", edit.queryParameter("tags"));
        assertEquals("3", edit.queryParameter("pushFrequency"));
        setting.destroy();
    }

    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static View waitForRow(Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> recyclerView.getChildCount() > 0);
        return recyclerView.getChildAt(0);
    }
}
