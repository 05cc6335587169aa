package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

/**
 * Butter Knife binding for GroupAssistantApplyGuideActivity: fills its view fields and routes
 * clicks through a debouncing listener to target.onClick.
 */
public class GroupAssistantApplyGuideActivity_ViewBinding implements Unbinder {

    /**
     * A null target means unbind has already run.
     */
    private GroupAssistantApplyGuideActivity target;

    private View applyNowView;

    private View checkSampleImageView;

    /**
     * Binds against the decor view, so the content view must already be set.
     */
    public GroupAssistantApplyGuideActivity_ViewBinding(GroupAssistantApplyGuideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with a message
     * naming the field or method.
     */
    public GroupAssistantApplyGuideActivity_ViewBinding(final GroupAssistantApplyGuideActivity target, View source) {
        this.target = target;

        View view;
        target.reapplyGroup = Utils.findRequiredViewAsType(source, R.id.group_reapply, "field 'reapplyGroup'", Group.class);
        target.firstApplyGroup = Utils.findRequiredViewAsType(source, R.id.group_first_apply, "field 'firstApplyGroup'", Group.class);
        target.rejectReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'rejectReasonTv'", TextView.class);
        // One lookup serves both the field and the click handler, so the message names both.
        view = Utils.findRequiredView(source, R.id.btn_apply_now, "field 'applyBtn' and method 'onClick'");
        target.applyBtn = Utils.castView(view, R.id.btn_apply_now, "field 'applyBtn'", Button.class);
        applyNowView = view;
        // Butter Knife's debouncing listener drops a repeat click that arrives before the main
        // thread has moved on, so a double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets a click handler only; no field of the target is set to it.
        checkSampleImageView = Utils.findRequiredView(source, R.id.tv_check_sample_image, "method 'onClick'");
        checkSampleImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Calling unbind a second time throws IllegalStateException.
     */
    @Override
    public void unbind() {
        GroupAssistantApplyGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second call always fails at the check
        // above.
        this.target = null;

        target.reapplyGroup = null;
        target.firstApplyGroup = null;
        target.rejectReasonTv = null;
        target.applyBtn = null;

        // Clears the click listeners so the views no longer hold a reference to the target.
        applyNowView.setOnClickListener(null);
        applyNowView = null;
        checkSampleImageView.setOnClickListener(null);
        checkSampleImageView = null;
    }
}
