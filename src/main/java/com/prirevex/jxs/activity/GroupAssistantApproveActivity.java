package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.ClipboardUtil;

/**
 * After approval, tells the user to add the assistant robot's WeChat and invite it into the group,
 * with the robot's WeChat id to copy; for an expired group, says that its assistant has expired.
 */
public class GroupAssistantApproveActivity extends BaseActivity {

    private Status status;
    private String groupName;
    private String robotWxId;

    /**
     * wxGroupId is part of the form the callers use; this screen has no use for it.
     */
    public static void open(Context context, Status status, String groupName, String robotWxId, long wxGroupId) {
        Intent intent = new Intent(context, GroupAssistantApproveActivity.class);
        intent.putExtra("status", status.name());
        intent.putExtra("groupName", groupName);
        intent.putExtra("robotWxId", robotWxId);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        // The status travels by name. A missing extra or a name that is not in Status throws here
        // and the screen does not open.
        status = Status.valueOf(intent.getStringExtra("status"));
        groupName = intent.getStringExtra("groupName");
        robotWxId = intent.getStringExtra("robotWxId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assistant_approve;
    }

    @Override
    protected String getPageTitle() {
        return "微信群助手";
    }

    @Override
    protected void initView() {
        TextView hintTv = findViewById(R.id.tv_approve_hint);
        View robotLayout = findViewById(R.id.layout_robot);
        // Only APPROVE shows the robot's id and the copy button. Any other status hides the robot
        // layout.
        if (Status.APPROVE == status) {
            hintTv.setText(String.format("申请已通过，请添加小助手微信，并将其拉入群「%s」", groupName));
            ((TextView) findViewById(R.id.tv_robot_wx_id)).setText(robotWxId);
            findViewById(R.id.btn_copy_wx_id).setOnClickListener(v -> ClipboardUtil.copy(robotWxId, "复制成功"));
        } else {
            hintTv.setText(String.format("群「%s」的小助手已失效", groupName));
            robotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The constants are sent by name through the intent, so renaming one changes what open writes
     * and what initParameters reads.
     */
    public enum Status {
        APPROVE,
        EXPIRED
    }
}
