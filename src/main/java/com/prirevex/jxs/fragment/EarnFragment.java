/*
 * Shows an earnings page with a profit header, order and income counters, team size and energy
 * figures, and a promotion image, all filled from three HTTP requests. initData starts the
 * user-statistics and order-income requests. The user-statistics success stores its result in
 * mUserProfit, chooses the VIP or regular layout from the user level, and only then starts the
 * promotion request. The mentor and team-energy dialogs read mUserProfit, so they depend on that
 * first request having succeeded. Invite clicks go through a lazily created ShareHelper, and
 * sharing resumes on that helper when EasyPermissions reports a grant for request code 264.
 */
package com.prirevex.jxs.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.MyOrderActivity;
import com.prirevex.jxs.activity.MyProfitActivity;
import com.prirevex.jxs.activity.MyTeamActivity;
import com.prirevex.jxs.activity.WebActivity;
import com.prirevex.jxs.bean.OrderIncomeBean;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.bean.UserProfitBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions can route the results forwarded from
 * onRequestPermissionsResult back to this fragment.
 */
public class EarnFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.layout_parent)
    protected ConstraintLayout parentLayout;
    @BindView(R.id.tv_title_my_profit)
    TextView myProfitTitleTv;
    @BindView(R.id.tv_acc_profit_value)
    protected TextView accProfitValueTv;
    @BindView(R.id.tv_acc_profit_add)
    protected TextView accProfitAddTv;
    @BindView(R.id.tv_my_team_leader)
    protected TextView myLeaderTv;
    @BindView(R.id.ll_today_profit)
    protected LinearLayout todayProfitLayout;
    @BindView(R.id.tv_profit_today)
    protected TextView profitTodayTv;
    @BindView(R.id.tv_profit_yesterday)
    protected TextView profitYesterdayTv;
    @BindView(R.id.tv_profit_current_month)
    protected TextView profitCurrentMonthTv;
    @BindView(R.id.ll_today_order)
    protected LinearLayout todayOrderLayout;
    @BindView(R.id.tv_order_today_added)
    protected TextView orderTodayAddedTv;
    @BindView(R.id.tv_order_yesterday_added)
    protected TextView orderYesterdayAddedTv;
    @BindView(R.id.tv_order_current_month)
    protected TextView orderCurrentMonthTv;
    @BindView(R.id.tv_rebate_order)
    protected TextView rebateOrderTv;
    @BindView(R.id.tv_team_number_value)
    protected TextView teamNumberValueTv;
    @BindView(R.id.tv_team_number_value_add)
    protected TextView teamNumberAddTv;
    @BindView(R.id.tv_my_member)
    protected TextView myMemberTv;
    @BindView(R.id.tv_total_number)
    protected TextView totalNumberTv;
    @BindView(R.id.view)
    protected View view;
    @BindView(R.id.layout_overview)
    protected ConstraintLayout overviewLayout;
    @BindView(R.id.tv_team_energy_value)
    protected TextView teamEnergyValueTv;
    @BindView(R.id.tv_team_energy)
    protected TextView teamEnergyTv;
    @BindView(R.id.tv_team_energy_add)
    protected TextView teamEnergyAddTv;
    @BindView(R.id.bg_regular_member)
    protected View regularMemberBg;
    @BindView(R.id.ll_team_upgrade_progress)
    protected ConstraintLayout teamUpgradeProgressLayout;
    @BindView(R.id.tv_team_energy_progress_value)
    TextView teamEnergyProgressValueTv;
    @BindView(R.id.pb_team_energy)
    ProgressBar teamEnergyPb;
    @BindView(R.id.btn_concat_mentor)
    protected Button concatMentorBtn;
    @BindView(R.id.bg_vip_member)
    protected View vipMemberBg;
    @BindView(R.id.btn_invite_now_2)
    Button inviteNowBtn2;
    @BindView(R.id.iv_member_level)
    protected ImageView memberLevelIv;
    @BindView(R.id.iv_promotion)
    RoundedImageView promotionIv;

    private int selectedSharePoster;
    private boolean loadDataSuccess;
    /**
     * Stays null until an invite button is first clicked, then is kept, so onPermissionsGranted
     * calls share on the same instance that inviteFriend was called on.
     */
    private ShareHelper mShareHelper;
    /**
     * Null until the user-statistics request succeeds, and replaced on each reload; the mentor and
     * team-energy dialogs read it later.
     */
    private UserProfitBean mUserProfit;

    /**
     * Passes an empty argument Bundle, and nothing in this class reads arguments back.
     */
    public static EarnFragment newInstance() {
        Bundle args = new Bundle();
        EarnFragment fragment = new EarnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_earn;
    }

    @Override
    protected int getStatusBarTextColor() {
        return Color.WHITE;
    }

    @Override
    public void initView(View view) {
        // Indexes 4 to the end cover the bracketed unit after the four-character title, which is
        // drawn at 13dp in grey while the title keeps the view's own style.
        SpannableString spannableString = new SpannableString("我的收益（元）");
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C999999)), 4, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        myProfitTitleTv.setText(spannableString);
    }

    @Override
    public void initData() {
        // The two requests start independently and may finish in either order, and each success
        // callback writes only its own views.
        getUserData();
        getOrderIncomeData();
    }

    /**
     * Builds a two-line label with the title first and the number on the next line. The spans
     * start at title.length(), which is the newline, so only the number part is 18dp, dark and
     * bold. For a four-character title and the number "12", the span runs from 4 to 7.
     */
    private SpannableString getSpannableString(String title, String number) {
        SpannableString spannableString = new SpannableString(title + "\n" + number);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.C333333));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(sizeSpan, title.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan, title.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(boldSpan, title.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Every caller passes a number ending in " /". The styled range stops at number.length() - 1,
     * so for "3.5 /" followed by "20kg" the span covers indexes 0 to 4, which is "3.5 ", and the
     * slash and total keep the default style.
     */
    private SpannableString getProgressSpannableString(String number, String total) {
        SpannableString spannableString = new SpannableString(number + total);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(15, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.C7F694E));
        spannableString.setSpan(sizeSpan, 0, number.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(colorSpan, 0, number.length() - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    @OnClick({R.id.tv_check_task_detail,
            R.id.btn_invite_now, R.id.btn_invite_friend, R.id.btn_invite_now_2,
            R.id.tv_my_team, R.id.btn_concat_mentor,
            R.id.ll_today_profit, R.id.ll_acc_profit,
            R.id.ll_today_order,
            R.id.ll_team_number, R.id.ll_team_energy,
            R.id.iv_team_energy_explain})
    public void onClick(View view) {
        // Views that share one action are grouped into one case, and all three invite buttons open
        // the same share flow.
        switch (view.getId()) {
            case R.id.tv_check_task_detail:
                //查看任务详情
                Map<String, Object> params = new HashMap<>(1);
                // The task page receives the current login token as one of its web page
                // parameters.
                params.put("token", UserInfoHelper.getInstance().getToken());
                WebActivity.open(mContext, H5Page.PRIVILEGE, params);
                break;
            case R.id.btn_invite_now:
            case R.id.btn_invite_now_2:
            case R.id.btn_invite_friend:
                showSelectSharePlatformDialog();
                break;
            case R.id.btn_concat_mentor: //联系师傅
                showConcatMentorDialog();
                break;
            case R.id.ll_today_profit:
            case R.id.ll_acc_profit:
                startActivity(new Intent(mContext, MyProfitActivity.class));
                break;
            case R.id.ll_team_energy:
            case R.id.iv_team_energy_explain:
                showTeamEnergyExplainDialog();
                break;
            case R.id.ll_today_order:
                //我的订单
                MyOrderActivity.open(mContext, MyOrderActivity.OrderType.SELF_BUY);
                break;
            // This case has no break and falls through to tv_my_team, so the team-number block and
            // the team link both open the team screen.
            case R.id.ll_team_number:
                //我的团队
            case R.id.tv_my_team:
                startActivity(new Intent(mContext, MyTeamActivity.class));
                break;
            default:
                break;

        }
    }

    /**
     * The mentor button's visibility is set in getUserData's success callback from
     * supervisorWechat, the same field this dialog shows and copies.
     */
    private void showConcatMentorDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_concat_mentor, null);
        TextView wechatNumTv = view.findViewById(R.id.tv_wechat_num_mentor);
        wechatNumTv.setText(String.format("微信号：%s", mUserProfit.supervisorWechat));
        // The copy listener is attached to the inflated view after the dialog is built, and it
        // copies the same value that the label displays.
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(view).create();
        view.findViewById(R.id.btn_copy_wechat_num).setOnClickListener(v -> {
            ClipboardUtil.copy(mUserProfit.supervisorWechat);
            ToastUtil.showToast("复制成功");
        });
        dialog.show();
    }

    private void showSelectSharePlatformDialog() {
        if (mShareHelper == null) {
            mShareHelper = new ShareHelper(mContext);
        }
        // The fragment is passed to the helper, and onPermissionsGranted later calls share on this
        // same helper.
        mShareHelper.inviteFriend(this);
    }

    /**
     * Also reads mUserProfit, so it does nothing until getUserData has succeeded. These locals
     * shadow the fields of the same name and refer to views inside the dialog layout, not the
     * page.
     */
    private void showTeamEnergyExplainDialog() {
        if (mUserProfit == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_team_energy_explain, null);
        TextView teamEnergyValueTv = view.findViewById(R.id.tv_team_energy_value);
        ProgressBar teamEnergyPb = view.findViewById(R.id.pb_team_energy);
        TextView indirectInvitationNumberValueTv = view.findViewById(R.id.tv_indirect_invitation_number_value);
        ProgressBar indirectInvitationNumberPb = view.findViewById(R.id.pb_indirect_invitation_number);
        TextView promotionProfitTv = view.findViewById(R.id.tv_profit_today);
        ProgressBar promotionProfitPb = view.findViewById(R.id.pb_promotion_profit);
        // Each row follows the same pattern: the limit becomes the progress bar's max, and the
        // value is truncated to int for its progress.
        teamEnergyValueTv.setText(getProgressSpannableString(mUserProfit.directInvWeight + " /", mUserProfit.directInvLimit + "kg"));
        // For example, a weight of 12.8 with a limit of 20 draws a bar at 12 of 20, while the
        // label still reads "12.8 /20kg".
        teamEnergyPb.setMax(mUserProfit.directInvLimit);
        teamEnergyPb.setProgress((int) mUserProfit.directInvWeight);
        indirectInvitationNumberValueTv.setText(getProgressSpannableString(mUserProfit.indirectInvWeight + " /", mUserProfit.indirectInvLimit + "kg"));
        indirectInvitationNumberPb.setMax(mUserProfit.indirectInvLimit);
        indirectInvitationNumberPb.setProgress((int) mUserProfit.indirectInvWeight);
        promotionProfitTv.setText(getProgressSpannableString(mUserProfit.thirtyDayWeight + " /", mUserProfit.thirtyDayWeightLimit + "kg"));
        promotionProfitPb.setMax(mUserProfit.thirtyDayWeightLimit);
        promotionProfitPb.setProgress((int) mUserProfit.thirtyDayWeight);
        // All three rows are filled before the dialog is built, and this dialog is given three
        // quarters of the height ratio.
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(view).setHeightRatio(0.75f).create();
        dialog.show();
    }

    private void getUserData() {
        HttpUtil.get(Url.USER_STATISTIC_WHALE, new HashMap<>(), new BeanCallback<UserProfitBean>(mContext) {
            @Override
            public void onSuccess(UserProfitBean userProfitBean) {
                // mUserProfit is stored before any view work, so dialogs opened afterwards see the
                // newest data.
                loadDataSuccess = true;
                mUserProfit = userProfitBean;
                // Level 10 and level 3 both take the VIP layout and differ only in the badge
                // image. Every other level gets the regular layout with the upgrade progress bar.
                if (userProfitBean.userLevel == 10) {
                    switchUIForVip();
                    memberLevelIv.setImageResource(R.mipmap.ic_member_division_commander);
                } else if (userProfitBean.userLevel == 3) {
                    //团长
                    switchUIForVip();
                    memberLevelIv.setImageResource(R.mipmap.ic_member_regimental_commander);
                } else {
                    //普通用户
                    inviteNowBtn2.setVisibility(View.GONE);
                    memberLevelIv.setImageResource(R.mipmap.ic_member_regular);
                    // Only regular members see the regimental progress. The max is set first, so a
                    // value above 100 is not cut to the default max; the value is truncated to int
                    // for the bar, while the label keeps the full value.
                    teamEnergyPb.setMax(userProfitBean.regimentalWeightLimit);
                    teamEnergyPb.setProgress((int) userProfitBean.regimentalWeight);
                    teamEnergyProgressValueTv.setText(getProgressSpannableString(userProfitBean.regimentalWeight + " /", userProfitBean.regimentalWeightLimit + "kg"));
                }
                // The promotion request is chained here, so it runs only after user data has
                // loaded and after switchUIForVip may have re-anchored the promotion image.
                getPromotionPosition();
                // The mentor button is shown only when a supervisor WeChat ID is non-empty, which
                // matches what the mentor dialog displays.
                concatMentorBtn.setVisibility(TextUtils.isEmpty(userProfitBean.supervisorWechat) ? View.GONE : View.VISIBLE);
                accProfitValueTv.setText(userProfitBean.totalIncome);
                // The increment badge appears only for a positive todayIncome. A value of zero or
                // below hides it, so a value left visible by an earlier load is cleared.
                if (userProfitBean.todayIncome > 0) {
                    accProfitAddTv.setText("" + userProfitBean.todayIncome);
                    accProfitAddTv.setVisibility(View.VISIBLE);
                } else {
                    accProfitAddTv.setVisibility(View.GONE);
                }
                teamNumberValueTv.setText("" + userProfitBean.totalInvNum);
                // The invite badge follows the same rule as the income badge: it is shown with the
                // count only when todayInvNum is above zero.
                if (userProfitBean.todayInvNum > 0) {
                    teamNumberAddTv.setText("" + userProfitBean.todayInvNum);
                    teamNumberAddTv.setVisibility(View.VISIBLE);
                } else {
                    teamNumberAddTv.setVisibility(View.GONE);
                }
                teamEnergyValueTv.setText(userProfitBean.weight);
                teamEnergyTv.setText(String.format("能量值(%s)", userProfitBean.weightUnit));
                // The energy increment badge is hidden on every load, whatever the data says.
                teamEnergyAddTv.setVisibility(View.GONE);
            }
        });
    }

    /**
     * These changes are one-way, because the regular-member branch in getUserData sets none of
     * these views back.
     */
    private void switchUIForVip() {
        teamUpgradeProgressLayout.setVisibility(View.GONE);
        regularMemberBg.setVisibility(View.GONE);
        vipMemberBg.setVisibility(View.VISIBLE);
        overviewLayout.setBackgroundColor(Color.parseColor("#222222"));
        view.setBackgroundResource(R.drawable.bg_earn_page_overview_vip);
        inviteNowBtn2.setVisibility(View.VISIBLE);
        // The order block stays constrained below the upgrade progress block. Since
        // ConstraintLayout collapses a GONE view, the order block moves up into the space that
        // block left.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) todayOrderLayout.getLayoutParams();
        params.topToBottom = R.id.ll_team_upgrade_progress;
        // The params variable is reused for the promotion image, which is re-anchored below the
        // today-profit block with an 8dp top margin converted to pixels.
        params = (ConstraintLayout.LayoutParams) promotionIv.getLayoutParams();
        params.topToBottom = R.id.ll_today_profit;
        params.topMargin = (int) DensityUtil.dip2px(8);
    }

    private void getOrderIncomeData() {
        HttpUtil.get(Url.USER_STATISTIC_ORDER_INCOME, new HashMap<>(), new BeanCallback<OrderIncomeBean>(mContext) {
            @Override
            public void onSuccess(OrderIncomeBean orderIncomeBean) {
                // All six labels use the title-over-number style, and the bean's values are passed
                // through as given.
                orderTodayAddedTv.setText(getSpannableString("今日新增", orderIncomeBean.todayOrderNum));
                orderYesterdayAddedTv.setText(getSpannableString("昨日新增", orderIncomeBean.yestdayOrderNum));
                orderCurrentMonthTv.setText(getSpannableString("本月总订单", orderIncomeBean.thisMonOrderNum));
                profitTodayTv.setText(getSpannableString("今日收益", orderIncomeBean.todayOrderIncome));
                profitYesterdayTv.setText(getSpannableString("昨日收益", orderIncomeBean.yestdayOrderIncome));
                profitCurrentMonthTv.setText(getSpannableString("本月收益", orderIncomeBean.thisMonOrderIncome));
            }
        });
    }

    @Override
    public void onMessageEvent(Event event) {
        // A successful login reloads both data sets. A cancelled or failed login posts a
        // GOTO_HOME_PAGE event on the default EventBus instead.
        switch (event) {
            case LOGIN_SUCCESS:
                initData();
                break;
            case LOGIN_CANCEL:
            case LOGIN_FAILED:
                EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both requests are reloaded each time the fragment becomes visible again after being
        // hidden, so the figures refresh on return.
        if (isVisible()) {
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The raw result is forwarded to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // permission needed by the share flow
        if (requestCode == 264) {
            if (mShareHelper != null) {
                mShareHelper.share();
            }
        }
    }

    /**
     * A denial takes no action here, so the pending share does not start.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    private void getPromotionPosition() {
        Map<String, Object> params = new HashMap<>();
        // The category ID is sent as a request parameter, and only the first item of the returned
        // list is used.
        params.put("categoryId", 24);
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, params, new BeanListCallback<PromotionPositionBean>(mContext) {
            @Override
            public void onSuccess(List<PromotionPositionBean> promotionPositionBeans) {
                // When ListUtil reports the list empty, the image keeps its current visibility.
                // Otherwise the image is shown, the first item's picture is loaded with Glide, and
                // a click opens that item's detail.
                if (!ListUtil.isEmpty(promotionPositionBeans)) {
                    PromotionPositionBean promotionPositionBean = promotionPositionBeans.get(0);
                    promotionIv.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(promotionPositionBean.image).into(promotionIv);
                    promotionIv.setOnClickListener(v -> promotionPositionBean.checkDetail(mContext));
                }
            }
        });
    }
}
