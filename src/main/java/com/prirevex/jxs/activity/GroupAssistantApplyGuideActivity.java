/*
 * Shows the intro screen of a group-assistant application in one of two modes, first apply or
 * reapply, taken from the status extra. initParameters parses the mode and, only for a reapply,
 * reads the reject reason, request id and group name. initView then shows the matching view group
 * and sets the button text. The apply button forwards requestId and groupName to
 * GroupAssistantApplyActivity and closes this screen.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.LogUtil;

public class GroupAssistantApplyGuideActivity extends BaseActivity {

    @BindView(R.id.group_reapply)
    Group reapplyGroup;
    @BindView(R.id.group_first_apply)
    Group firstApplyGroup;
    @BindView(R.id.tv_reject_reason)
    TextView rejectReasonTv;
    @BindView(R.id.btn_apply_now)
    Button applyBtn;
    private Status status;
    private String rejectReason;
    private String groupName;
    private String requestId;

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        String statusName = intent.getStringExtra("status");
        // An unknown status name is logged, and status then falls back to FIRST_APPLY below.
        try {
            status = Status.valueOf(statusName);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e);
        }
        if (status == null) {
            status = Status.FIRST_APPLY;
        }
        // A first apply leaves requestId and groupName null, so the apply form fetches the group
        // name itself.
        if (status == Status.REAPPLY) {
            rejectReason = intent.getStringExtra("rejectReason");
            requestId = intent.getStringExtra("requestId");
            groupName = intent.getStringExtra("groupName");
        }
    }

    @Override
    protected void initView() {
        setPageTitle("微信群助手");
        firstApplyGroup.setVisibility(Status.FIRST_APPLY == status ? View.VISIBLE : View.GONE);
        reapplyGroup.setVisibility(Status.REAPPLY == status ? View.VISIBLE : View.GONE);
        applyBtn.setText(Status.FIRST_APPLY == status ? "立即申请" : "立即重新申请");
        // With an empty reason the text view is left unchanged.
        if (Status.REAPPLY == status && !TextUtils.isEmpty(rejectReason)) {
            //如果是重新申请 显示驳回原因
            rejectReasonTv.setText(rejectReason);
        }
    }

    public enum Status {
        FIRST_APPLY,
        REAPPLY
    }


    /**
     * The status is sent by name and turned back with valueOf. The other extras are always put but
     * are read only for REAPPLY.
     */
    public static void open(Context context, Status status, String rejectReason, String requestId, String groupName) {
        Intent intent = new Intent(context, GroupAssistantApplyGuideActivity.class);
        intent.putExtra("status", status.name());
        intent.putExtra("rejectReason", rejectReason);
        intent.putExtra("requestId", requestId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assistant_apply_guide;
    }

    @Override
    protected boolean isFollowSystemFontSize() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @OnClick({R.id.btn_apply_now, R.id.tv_check_sample_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_now:
                // Finishing after the launch takes this screen off the back stack, so leaving the
                // form does not return here.
                GroupAssistantApplyActivity.open(mContext, requestId, groupName);
                finish();
                break;
            case R.id.tv_check_sample_image:
                startActivity(new Intent(mContext, GroupAssistantSampleActivity.class));
                break;
        }
    }
}
