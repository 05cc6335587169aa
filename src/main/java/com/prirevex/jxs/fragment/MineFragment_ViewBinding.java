/*
 * Connects MineFragment to its inflated layout. The constructor finds each view by id, stores the
 * ones MineFragment keeps as fields, and gives each of the 23 clickable views a
 * DebouncingOnClickListener that forwards to target.onClick, so one fragment method handles every
 * tap and tells them apart by the view it receives. The clickable views are also kept in this
 * binding's own fields, because 11 of them have no fragment field and unbind needs all 23 to
 * detach their listeners. unbind undoes the constructor and may run only once.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Butter Knife binding for MineFragment: fills its view fields and routes clicks through a
 * debouncing listener to target.onClick.
 */
public class MineFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; a null value here is how unbind recognises a
     * second call.
     */
    private MineFragment target;

    /**
     * Each View field from here on holds one click target found in the constructor, named after
     * its role, e.g. aboutView for R.id.rl_about; they exist so unbind can remove the listeners.
     */
    private View aboutView;

    private View concatMentorView;

    private View myTeamView;

    private View copyInviteCodeView;

    private View currentMonthEstimateHintView;

    private View todayEstimateHintView;

    private View shareCodeView;

    private View settingLeftView;

    private View myOrderView;

    private View customerServiceView;

    private View faqLeftView;

    private View selectedServiceView;

    private View openNoticeView;

    private View closeHintView;

    private View lastMonthSettledView;

    private View lastMonthEstimateView;

    private View withdrawNowView;

    private View applyInviteCodeView;

    private View upgradeLevelView;

    private View promotion1View;

    private View promotion2View;

    private View profitLayoutView;

    private View systemMsgView;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with a message
     * naming the field or method.
     */
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        // The listeners below capture the final target parameter, not this field, so nulling the
        // field in unbind alone would leave the fragment reachable from the views; that is why
        // unbind also removes each listener.
        this.target = target;

        // Reused for each view that is both a fragment field and a click target.
        View view;
        // Views that only need a field use findRequiredViewAsType, which does the lookup and the
        // type cast in one call.
        target.accountBalanceLayout = Utils.findRequiredViewAsType(source, R.id.layout_account_blance, "field 'accountBalanceLayout'", ConstraintLayout.class);
        // Views that serve as both field and click target are fetched once as View and then cast,
        // so the fragment field and the binding field point at the same instance; the description
        // names both uses so a failure message covers either one.
        view = Utils.findRequiredView(source, R.id.btn_apply_invite_code, "field 'applyInviteCodeBtn' and method 'onClick'");
        target.applyInviteCodeBtn = Utils.castView(view, R.id.btn_apply_invite_code, "field 'applyInviteCodeBtn'", Button.class);
        applyInviteCodeView = view;
        // DebouncingOnClickListener suppresses a click that follows too closely on an earlier one
        // before calling doClick, so rapid double taps do not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view itself, the only argument onClick has to tell the 23
                // targets apart.
                target.onClick(p0);
            }
        });
        // The field is typed RoundedImageView, so iv_avatar in the layout has to be one; any other
        // view type fails the cast with an error naming avatarIv.
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", RoundedImageView.class);
        target.balanceValueTv = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'balanceValueTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_concat_mentor, "field 'concatMentorBtn' and method 'onClick'");
        target.concatMentorBtn = Utils.castView(view, R.id.btn_concat_mentor, "field 'concatMentorBtn'", Button.class);
        concatMentorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.currentMonthEstimateValueTv = Utils.findRequiredViewAsType(source, R.id.tv_current_month_estimate_value, "field 'currentMonthEstimateValueTv'", TextView.class);
        target.inviteCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'inviteCodeTv'", TextView.class);
        // A TextView can also be a click target; it follows the same find, cast and listen steps
        // as the buttons.
        view = Utils.findRequiredView(source, R.id.tv_last_month_estimate, "field 'lastMonthEstimateTv' and method 'onClick'");
        target.lastMonthEstimateTv = Utils.castView(view, R.id.tv_last_month_estimate, "field 'lastMonthEstimateTv'", TextView.class);
        lastMonthEstimateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_last_month_settled, "field 'lastMonthSettledTv' and method 'onClick'");
        target.lastMonthSettledTv = Utils.castView(view, R.id.tv_last_month_settled, "field 'lastMonthSettledTv'", TextView.class);
        lastMonthSettledView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // levelIv only needs an ImageView, so a RoundedImageView at iv_member_level would pass as
        // well.
        target.levelIv = Utils.findRequiredViewAsType(source, R.id.iv_member_level, "field 'levelIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_my_order, "field 'myOrderTv' and method 'onClick'");
        target.myOrderTv = Utils.castView(view, R.id.tv_my_order, "field 'myOrderTv'", TextView.class);
        myOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_team, "field 'myTeamTv' and method 'onClick'");
        target.myTeamTv = Utils.castView(view, R.id.tv_my_team, "field 'myTeamTv'", TextView.class);
        myTeamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        // openNoticeLayout is bound only as a field; taps on the notice are taken by the separate
        // tv_open_notice view bound further down.
        target.openNoticeLayout = Utils.findRequiredViewAsType(source, R.id.rl_open_notice, "field 'openNoticeLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_promotion_1, "field 'promotion1Iv' and method 'onClick'");
        target.promotion1Iv = Utils.castView(view, R.id.iv_promotion_1, "field 'promotion1Iv'", RoundedImageView.class);
        promotion1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_promotion_2, "field 'promotion2Iv' and method 'onClick'");
        target.promotion2Iv = Utils.castView(view, R.id.iv_promotion_2, "field 'promotion2Iv'", RoundedImageView.class);
        promotion2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_selected_service, "field 'selectedServiceLayout' and method 'onClick'");
        // Cast to plain View, so any view type at rl_selected_service passes the check.
        target.selectedServiceLayout = Utils.castView(view, R.id.rl_selected_service, "field 'selectedServiceLayout'", View.class);
        selectedServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.selectedServiceRightTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_service_right, "field 'selectedServiceRightTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_share_code, "field 'shareCodeTv' and method 'onClick'");
        target.shareCodeTv = Utils.castView(view, R.id.tv_share_code, "field 'shareCodeTv'", TextView.class);
        shareCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_system_msg, "field 'systemMsgTv' and method 'onClick'");
        target.systemMsgTv = Utils.castView(view, R.id.tv_system_msg, "field 'systemMsgTv'", TextView.class);
        systemMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.todayEstimateValueTv = Utils.findRequiredViewAsType(source, R.id.tv_today_estimate_value, "field 'todayEstimateValueTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_upgrade_level, "field 'upgradeLevelBtn' and method 'onClick'");
        target.upgradeLevelBtn = Utils.castView(view, R.id.btn_upgrade_level, "field 'upgradeLevelBtn'", Button.class);
        upgradeLevelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.versionTv = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionTv'", TextView.class);
        target.withdrawAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'withdrawAmountTv'", TextView.class);
        // Field name and id differ here: withdrawDateTv comes from tv_withdraw_tip_1, so a search
        // by field name will not find the layout id.
        target.withdrawDateTv = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_tip_1, "field 'withdrawDateTv'", TextView.class);
        // From here on each view is bound only for its click; MineFragment gets no field for it,
        // so only this binding keeps it.
        aboutView = Utils.findRequiredView(source, R.id.rl_about, "method 'onClick'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // inviteCodeTv has no listener; only tv_copy_invite_code, a separate view, takes the tap.
        copyInviteCodeView = Utils.findRequiredView(source, R.id.tv_copy_invite_code, "method 'onClick'");
        copyInviteCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two estimate hint views are clickable, while their value views,
        // currentMonthEstimateValueTv and todayEstimateValueTv, are bound as fields only.
        currentMonthEstimateHintView = Utils.findRequiredView(source, R.id.tv_current_month_estimate_hint, "method 'onClick'");
        currentMonthEstimateHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        todayEstimateHintView = Utils.findRequiredView(source, R.id.tv_today_estimate_hint, "method 'onClick'");
        todayEstimateHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        settingLeftView = Utils.findRequiredView(source, R.id.tv_setting_left, "method 'onClick'");
        settingLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        customerServiceView = Utils.findRequiredView(source, R.id.rl_customer_service, "method 'onClick'");
        customerServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        faqLeftView = Utils.findRequiredView(source, R.id.tv_faq_left, "method 'onClick'");
        faqLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        openNoticeView = Utils.findRequiredView(source, R.id.tv_open_notice, "method 'onClick'");
        openNoticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        closeHintView = Utils.findRequiredView(source, R.id.tv_close_hint, "method 'onClick'");
        closeHintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        withdrawNowView = Utils.findRequiredView(source, R.id.btn_withdraw_now, "method 'onClick'");
        withdrawNowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A whole layout can be a click target: profit_layout gets the same forwarding listener as
        // the single buttons.
        profitLayoutView = Utils.findRequiredView(source, R.id.profit_layout, "method 'onClick'");
        profitLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local first so the fragment stays reachable for the clearing below after
        // this.target is nulled.
        MineFragment target = this.target;
        // Calling unbind twice throws rather than clearing again; the owner must call it exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest of the work, so a second call is rejected even if a later step
        // had thrown.
        this.target = null;

        // All 25 view fields set in the constructor are nulled, so the fragment no longer refers
        // to the old views; MineFragment code that runs after unbind finds them null.
        target.accountBalanceLayout = null;
        target.applyInviteCodeBtn = null;
        target.avatarIv = null;
        target.balanceValueTv = null;
        target.concatMentorBtn = null;
        target.currentMonthEstimateValueTv = null;
        target.inviteCodeTv = null;
        target.lastMonthEstimateTv = null;
        target.lastMonthSettledTv = null;
        target.levelIv = null;
        target.myOrderTv = null;
        target.myTeamTv = null;
        target.nameTv = null;
        target.openNoticeLayout = null;
        target.promotion1Iv = null;
        target.promotion2Iv = null;
        target.selectedServiceLayout = null;
        target.selectedServiceRightTv = null;
        target.shareCodeTv = null;
        target.systemMsgTv = null;
        target.todayEstimateValueTv = null;
        target.upgradeLevelBtn = null;
        target.versionTv = null;
        target.withdrawAmountTv = null;
        target.withdrawDateTv = null;

        // Clears the click listeners so the views no longer hold a reference to the target.
        aboutView.setOnClickListener(null);
        aboutView = null;
        // Each listener is removed before its field is nulled, since nulling first would lose the
        // reference needed to remove it; the order among views does not matter because every pair
        // touches only its own view.
        concatMentorView.setOnClickListener(null);
        concatMentorView = null;
        myTeamView.setOnClickListener(null);
        myTeamView = null;
        copyInviteCodeView.setOnClickListener(null);
        copyInviteCodeView = null;
        currentMonthEstimateHintView.setOnClickListener(null);
        currentMonthEstimateHintView = null;
        todayEstimateHintView.setOnClickListener(null);
        todayEstimateHintView = null;
        shareCodeView.setOnClickListener(null);
        shareCodeView = null;
        settingLeftView.setOnClickListener(null);
        settingLeftView = null;
        myOrderView.setOnClickListener(null);
        myOrderView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
        faqLeftView.setOnClickListener(null);
        faqLeftView = null;
        selectedServiceView.setOnClickListener(null);
        selectedServiceView = null;
        openNoticeView.setOnClickListener(null);
        openNoticeView = null;
        closeHintView.setOnClickListener(null);
        closeHintView = null;
        lastMonthSettledView.setOnClickListener(null);
        lastMonthSettledView = null;
        lastMonthEstimateView.setOnClickListener(null);
        lastMonthEstimateView = null;
        withdrawNowView.setOnClickListener(null);
        withdrawNowView = null;
        applyInviteCodeView.setOnClickListener(null);
        applyInviteCodeView = null;
        upgradeLevelView.setOnClickListener(null);
        upgradeLevelView = null;
        promotion1View.setOnClickListener(null);
        promotion1View = null;
        promotion2View.setOnClickListener(null);
        promotion2View = null;
        profitLayoutView.setOnClickListener(null);
        profitLayoutView = null;
        // After this last pair the binding holds no target and no views, and the null check on
        // target rejects any further unbind.
        systemMsgView.setOnClickListener(null);
        systemMsgView = null;
    }
}
