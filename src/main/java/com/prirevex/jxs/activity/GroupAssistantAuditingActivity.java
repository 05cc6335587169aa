package com.prirevex.jxs.activity;

import com.prirevex.jxs.R;

/**
 * Tells the user that the group assistant request is under review; it has no logic of its own.
 */
public class GroupAssistantAuditingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        // A static screen with the same title as the other group assistant pages.
        return R.layout.activity_group_assistant_auditing;
    }

    @Override
    protected String getPageTitle() {
        return "微信群助手";
    }
}
