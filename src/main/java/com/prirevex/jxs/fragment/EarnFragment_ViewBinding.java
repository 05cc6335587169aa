/*
 * Connects EarnFragment's view fields and twelve click targets to a view tree passed in by the
 * caller, and takes them apart again in unbind. There is only the two-argument constructor, so the
 * caller supplies the root, and it must be fully inflated before the binding is built. Each id is
 * looked up under that root and cast to its field type. The twelve clickable views also get a
 * debouncing listener that passes the clicked view to target.onClick. They are kept in fields of
 * this object, because eight of them have no field on the fragment, and unbind detaches them after
 * nulling the view fields.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Butter Knife binding for EarnFragment: fills its view fields and routes clicks through a
 * debouncing listener to target.onClick.
 */
public class EarnFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind; the check there turns a second call into an IllegalStateException.
     */
    private EarnFragment target;

    /**
     * Click targets kept for unbind. todayProfitView, todayOrderView, concatMentorView and
     * inviteNow2View are the same objects as fragment fields; the other eight are bound for clicks
     * only.
     */
    private View checkTaskDetailView;

    private View inviteNowView;

    private View inviteFriendView;

    private View inviteNow2View;

    private View myTeamView;

    private View concatMentorView;

    private View todayProfitView;

    private View accProfitView;

    private View todayOrderView;

    private View teamNumberView;

    private View teamEnergyView;

    private View teamEnergyExplainView;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with a message
     * naming the field or method.
     */
    public EarnFragment_ViewBinding(final EarnFragment target, View source) {
        // Stored before any lookup. If a later lookup throws, the constructor fails and no
        // Unbinder is returned, but the fields assigned up to that point stay set on the fragment.
        this.target = target;

        View view;
        // The page root must be a ConstraintLayout; a layout that changes its class breaks the
        // cast, with a message naming parentLayout.
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'parentLayout'", ConstraintLayout.class);
        target.myProfitTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_my_profit, "field 'myProfitTitleTv'", TextView.class);
        target.accProfitValueTv = Utils.findRequiredViewAsType(source, R.id.tv_acc_profit_value, "field 'accProfitValueTv'", TextView.class);
        target.accProfitAddTv = Utils.findRequiredViewAsType(source, R.id.tv_acc_profit_add, "field 'accProfitAddTv'", TextView.class);
        target.myLeaderTv = Utils.findRequiredViewAsType(source, R.id.tv_my_team_leader, "field 'myLeaderTv'", TextView.class);
        // One lookup, two uses: the LinearLayout field and the click target are the same view, so
        // hiding todayProfitLayout also removes its click area.
        view = Utils.findRequiredView(source, R.id.ll_today_profit, "field 'todayProfitLayout' and method 'onClick'");
        target.todayProfitLayout = Utils.castView(view, R.id.ll_today_profit, "field 'todayProfitLayout'", LinearLayout.class);
        todayProfitView = view;
        // All twelve listeners forward to the same onClick, which receives the clicked view and
        // must tell the targets apart by it. The debouncing base drops a click that follows
        // another too quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.profitTodayTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_today, "field 'profitTodayTv'", TextView.class);
        target.profitYesterdayTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_yesterday, "field 'profitYesterdayTv'", TextView.class);
        target.profitCurrentMonthTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_current_month, "field 'profitCurrentMonthTv'", TextView.class);
        // Same field-and-click pattern as the today-profit row, here for the today-order row.
        view = Utils.findRequiredView(source, R.id.ll_today_order, "field 'todayOrderLayout' and method 'onClick'");
        target.todayOrderLayout = Utils.castView(view, R.id.ll_today_order, "field 'todayOrderLayout'", LinearLayout.class);
        todayOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.orderTodayAddedTv = Utils.findRequiredViewAsType(source, R.id.tv_order_today_added, "field 'orderTodayAddedTv'", TextView.class);
        target.orderYesterdayAddedTv = Utils.findRequiredViewAsType(source, R.id.tv_order_yesterday_added, "field 'orderYesterdayAddedTv'", TextView.class);
        target.orderCurrentMonthTv = Utils.findRequiredViewAsType(source, R.id.tv_order_current_month, "field 'orderCurrentMonthTv'", TextView.class);
        target.rebateOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_rebate_order, "field 'rebateOrderTv'", TextView.class);
        target.teamNumberValueTv = Utils.findRequiredViewAsType(source, R.id.tv_team_number_value, "field 'teamNumberValueTv'", TextView.class);
        target.teamNumberAddTv = Utils.findRequiredViewAsType(source, R.id.tv_team_number_value_add, "field 'teamNumberAddTv'", TextView.class);
        target.myMemberTv = Utils.findRequiredViewAsType(source, R.id.tv_my_member, "field 'myMemberTv'", TextView.class);
        target.totalNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'totalNumberTv'", TextView.class);
        // The field named view accepts any View, so the cast can never fail for this id; only a
        // missing id fails.
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", View.class);
        target.overviewLayout = Utils.findRequiredViewAsType(source, R.id.layout_overview, "field 'overviewLayout'", ConstraintLayout.class);
        target.teamEnergyValueTv = Utils.findRequiredViewAsType(source, R.id.tv_team_energy_value, "field 'teamEnergyValueTv'", TextView.class);
        target.teamEnergyTv = Utils.findRequiredViewAsType(source, R.id.tv_team_energy, "field 'teamEnergyTv'", TextView.class);
        target.teamEnergyAddTv = Utils.findRequiredViewAsType(source, R.id.tv_team_energy_add, "field 'teamEnergyAddTv'", TextView.class);
        // Declared as a plain View, like vipMemberBg below, so any widget under these ids is
        // accepted.
        target.regularMemberBg = Utils.findRequiredViewAsType(source, R.id.bg_regular_member, "field 'regularMemberBg'", View.class);
        // Typed as ConstraintLayout, so the view under this id must be one or a subclass.
        target.teamUpgradeProgressLayout = Utils.findRequiredViewAsType(source, R.id.ll_team_upgrade_progress, "field 'teamUpgradeProgressLayout'", ConstraintLayout.class);
        target.teamEnergyProgressValueTv = Utils.findRequiredViewAsType(source, R.id.tv_team_energy_progress_value, "field 'teamEnergyProgressValueTv'", TextView.class);
        // Only bound here; the binding sets no progress, maximum or text, so all of them come from
        // the fragment.
        target.teamEnergyPb = Utils.findRequiredViewAsType(source, R.id.pb_team_energy, "field 'teamEnergyPb'", ProgressBar.class);
        // Bound as a Button field and a click target at once; the message text names both uses, so
        // a missing id reports both.
        view = Utils.findRequiredView(source, R.id.btn_concat_mentor, "field 'concatMentorBtn' and method 'onClick'");
        target.concatMentorBtn = Utils.castView(view, R.id.btn_concat_mentor, "field 'concatMentorBtn'", Button.class);
        concatMentorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vipMemberBg = Utils.findRequiredViewAsType(source, R.id.bg_vip_member, "field 'vipMemberBg'", View.class);
        // A second invite button, separate from btn_invite_now below; both reach onClick, which
        // gets a different view for each.
        view = Utils.findRequiredView(source, R.id.btn_invite_now_2, "field 'inviteNowBtn2' and method 'onClick'");
        target.inviteNowBtn2 = Utils.castView(view, R.id.btn_invite_now_2, "field 'inviteNowBtn2'", Button.class);
        inviteNow2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.memberLevelIv = Utils.findRequiredViewAsType(source, R.id.iv_member_level, "field 'memberLevelIv'", ImageView.class);
        // The view under iv_promotion must be a RoundedImageView from the rounded image library,
        // or the cast fails.
        target.promotionIv = Utils.findRequiredViewAsType(source, R.id.iv_promotion, "field 'promotionIv'", RoundedImageView.class);
        // From here on the views are bound for clicks only. findRequiredView does no type check,
        // so any view class under these ids works, and these binding fields are their only
        // references for unbind.
        checkTaskDetailView = Utils.findRequiredView(source, R.id.tv_check_task_detail, "method 'onClick'");
        checkTaskDetailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        inviteNowView = Utils.findRequiredView(source, R.id.btn_invite_now, "method 'onClick'");
        inviteNowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        inviteFriendView = Utils.findRequiredView(source, R.id.btn_invite_friend, "method 'onClick'");
        inviteFriendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        myTeamView = Utils.findRequiredView(source, R.id.tv_my_team, "method 'onClick'");
        myTeamView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        accProfitView = Utils.findRequiredView(source, R.id.ll_acc_profit, "method 'onClick'");
        accProfitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        teamNumberView = Utils.findRequiredView(source, R.id.ll_team_number, "method 'onClick'");
        teamNumberView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        teamEnergyView = Utils.findRequiredView(source, R.id.ll_team_energy, "method 'onClick'");
        teamEnergyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The explain icon has its own listener apart from the team-energy row above, so a tap on
        // it reaches onClick with the icon's view.
        teamEnergyExplainView = Utils.findRequiredView(source, R.id.iv_team_energy_explain, "method 'onClick'");
        teamEnergyExplainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears this.target before anything else, so a repeat call throws IllegalStateException from
     * the check instead of a NullPointerException on the nulled listener fields.
     */
    @Override
    public void unbind() {
        EarnFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every fragment field set in the constructor is nulled, so the fragment must not read any
        // of them after unbind.
        target.parentLayout = null;
        target.myProfitTitleTv = null;
        target.accProfitValueTv = null;
        target.accProfitAddTv = null;
        target.myLeaderTv = null;
        target.todayProfitLayout = null;
        target.profitTodayTv = null;
        target.profitYesterdayTv = null;
        target.profitCurrentMonthTv = null;
        target.todayOrderLayout = null;
        target.orderTodayAddedTv = null;
        target.orderYesterdayAddedTv = null;
        target.orderCurrentMonthTv = null;
        target.rebateOrderTv = null;
        target.teamNumberValueTv = null;
        target.teamNumberAddTv = null;
        target.myMemberTv = null;
        target.totalNumberTv = null;
        target.view = null;
        target.overviewLayout = null;
        target.teamEnergyValueTv = null;
        target.teamEnergyTv = null;
        target.teamEnergyAddTv = null;
        target.regularMemberBg = null;
        target.teamUpgradeProgressLayout = null;
        target.teamEnergyProgressValueTv = null;
        target.teamEnergyPb = null;
        target.concatMentorBtn = null;
        target.vipMemberBg = null;
        target.inviteNowBtn2 = null;
        target.memberLevelIv = null;
        target.promotionIv = null;

        // Clears the click listeners so the views no longer hold a reference to the target.
        checkTaskDetailView.setOnClickListener(null);
        // The order across the twelve views does not matter; each pair depends only on its own
        // field still being set, which holds on the first unbind.
        checkTaskDetailView = null;
        inviteNowView.setOnClickListener(null);
        inviteNowView = null;
        inviteFriendView.setOnClickListener(null);
        inviteFriendView = null;
        inviteNow2View.setOnClickListener(null);
        inviteNow2View = null;
        myTeamView.setOnClickListener(null);
        myTeamView = null;
        concatMentorView.setOnClickListener(null);
        concatMentorView = null;
        todayProfitView.setOnClickListener(null);
        todayProfitView = null;
        accProfitView.setOnClickListener(null);
        accProfitView = null;
        todayOrderView.setOnClickListener(null);
        todayOrderView = null;
        teamNumberView.setOnClickListener(null);
        teamNumberView = null;
        teamEnergyView.setOnClickListener(null);
        teamEnergyView = null;
        teamEnergyExplainView.setOnClickListener(null);
        teamEnergyExplainView = null;
    }
}
