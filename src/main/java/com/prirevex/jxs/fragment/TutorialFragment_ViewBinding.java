/*
 * Connects TutorialFragment to its inflated layout: it fills the two view fields and gives each of
 * the six buttons a debouncing click listener. Every listener calls the fragment's single onClick,
 * which switches on the view id. The constructor keeps each button in a field, so unbind can
 * detach its listener and drop the reference. unbind may run only once; a second call throws.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class TutorialFragment_ViewBinding implements Unbinder {

    /**
     * Nulled first in unbind, which is what makes a repeated unbind call fail the guard.
     */
    private TutorialFragment target;

    private View copyMentorWechatView;

    private View getServiceCodeView;

    private View inviteFriendView;

    private View checkVideoView;

    private View getHotServiceCodeView;

    private View officialAccountsView;

    public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing from the layout, and the typed lookups also
        // throw if the view is not of the expected class.
        target.wechatNumTv = Utils.findRequiredViewAsType(source, R.id.tv_wechat_num_mentor, "field 'wechatNumTv'", TextView.class);
        target.guideHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_guide_header, "field 'guideHeaderIv'", ImageView.class);

        // The description names onClick, so a button missing from the layout fails with a message
        // that points at that method.
        copyMentorWechatView = Utils.findRequiredView(source, R.id.btn_copy_mentor_wechat, "method 'onClick'");
        // ButterKnife's debouncing listener drops rapid repeat clicks across the bound views
        // before doClick runs.
        copyMentorWechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // The clicked view is passed through unchanged, so onClick can choose its action
                // by view id.
                target.onClick(view);
            }
        });

        getServiceCodeView = Utils.findRequiredView(source, R.id.btn_get_service_code, "method 'onClick'");
        getServiceCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        inviteFriendView = Utils.findRequiredView(source, R.id.btn_invite_friend, "method 'onClick'");
        inviteFriendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        checkVideoView = Utils.findRequiredView(source, R.id.btn_check_video, "method 'onClick'");
        checkVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        getHotServiceCodeView = Utils.findRequiredView(source, R.id.btn_get_hot_service_code, "method 'onClick'");
        getHotServiceCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        officialAccountsView = Utils.findRequiredView(source, R.id.btn_official_accounts, "method 'onClick'");
        officialAccountsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        TutorialFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.wechatNumTv = null;
        target.guideHeaderIv = null;

        // Each listener is removed before its field is cleared, so the button no longer references
        // the fragment after unbinding.
        copyMentorWechatView.setOnClickListener(null);
        copyMentorWechatView = null;
        getServiceCodeView.setOnClickListener(null);
        getServiceCodeView = null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView = null;
        checkVideoView.setOnClickListener(null);
        checkVideoView = null;
        getHotServiceCodeView.setOnClickListener(null);
        getHotServiceCodeView = null;
        officialAccountsView.setOnClickListener(null);
        officialAccountsView = null;
    }
}
