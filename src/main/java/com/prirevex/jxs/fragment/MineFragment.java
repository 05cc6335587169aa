/*
 * Drives the "mine" tab of the app: it loads the user-center summary and two promotion slots from
 * the server, fills the profile, invite code, balance, income and badge views, and routes each tap
 * to a screen, web page or bottom dialog. initData fires three independent requests whose
 * callbacks write straight into the bound views, so their results can land in any order. Fields
 * such as inviteCode, balance and supervisorWechat are filled by getMineData and read later by the
 * click handlers and dialogs. Data is refetched when the tab is shown again or a login succeeds.
 * The notification banner is rechecked on resume and after the notice switch is turned on.
 */
package com.prirevex.jxs.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.GroupAssistantApplyGuideActivity;
import com.prirevex.jxs.activity.GroupAssistantApproveActivity;
import com.prirevex.jxs.activity.GroupAssistantAuditingActivity;
import com.prirevex.jxs.activity.GroupAssistantDetailActivity;
import com.prirevex.jxs.activity.InviteFriendActivity;
import com.prirevex.jxs.activity.MyOrderActivity;
import com.prirevex.jxs.activity.MyProfitActivity;
import com.prirevex.jxs.activity.MyTeamActivity;
import com.prirevex.jxs.activity.MyWalletActivity;
import com.prirevex.jxs.activity.SelectedServiceActivity;
import com.prirevex.jxs.activity.ServiceActivity;
import com.prirevex.jxs.activity.SettingActivity;
import com.prirevex.jxs.activity.WebActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.MineDataBean;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.AppInfoUtil;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.prirevex.jxs.view.CommonDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.QBadgeView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Fragment behind the fragment_mine layout; views are injected through the BindView fields and
 * taps through the OnClick method.
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.layout_account_blance)
    protected ConstraintLayout accountBalanceLayout;
    @BindView(R.id.btn_apply_invite_code)
    protected Button applyInviteCodeBtn;
    @BindView(R.id.iv_avatar)
    protected RoundedImageView avatarIv;
    /**
     * Balance text from the last getMineData response; passed unchanged to MyWalletActivity when
     * the withdraw button is tapped.
     */
    private String balance;
    @BindView(R.id.tv_balance_value)
    protected TextView balanceValueTv;
    @BindView(R.id.btn_concat_mentor)
    protected Button concatMentorBtn;
    @BindView(R.id.tv_current_month_estimate_value)
    protected TextView currentMonthEstimateValueTv;
    /**
     * Badge on the my-team entry; created on the first successful data load and reused afterwards
     * so reloads only change its number.
     */
    private QBadgeView teamBadgeView;
    /**
     * Code shown in the invite code view and copied to the clipboard: the alias when one exists,
     * else the plain invite code, and replaced by a newly applied alias.
     */
    String inviteCode;
    @BindView(R.id.tv_invite_code)
    protected TextView inviteCodeTv;
    @BindView(R.id.tv_last_month_estimate)
    protected TextView lastMonthEstimateTv;
    @BindView(R.id.tv_last_month_settled)
    protected TextView lastMonthSettledTv;
    @BindView(R.id.iv_member_level)
    protected ImageView levelIv;
    private boolean loadDataSuccess;
    @BindView(R.id.tv_my_order)
    protected TextView myOrderTv;
    @BindView(R.id.tv_my_team)
    protected TextView myTeamTv;
    @BindView(R.id.tv_name)
    protected TextView nameTv;
    @BindView(R.id.rl_open_notice)
    protected LinearLayout openNoticeLayout;
    /**
     * Badge on the my-order entry; created lazily like teamBadgeView so each refresh updates one
     * badge instead of stacking new ones.
     */
    private QBadgeView orderBadgeView;
    @BindView(R.id.iv_promotion_1)
    RoundedImageView promotion1Iv;
    @BindView(R.id.iv_promotion_2)
    RoundedImageView promotion2Iv;
    // 精选服务布局
    @BindView(R.id.rl_selected_service)
    View selectedServiceLayout;
    @BindView(R.id.tv_selected_service_right)
    TextView selectedServiceRightTv;
    @BindView(R.id.tv_share_code)
    protected TextView shareCodeTv;
    /**
     * Mentor WeChat ID from the last data load; shown and copied by the mentor dialog.
     */
    private String supervisorWechat;
    @BindView(R.id.tv_system_msg)
    protected TextView systemMsgTv;
    @BindView(R.id.tv_today_estimate_value)
    protected TextView todayEstimateValueTv;
    @BindView(R.id.btn_upgrade_level)
    protected Button upgradeLevelBtn;
    @BindView(R.id.tv_version)
    protected TextView versionTv;
    @BindView(R.id.tv_withdraw_amount)
    TextView withdrawAmountTv;
    @BindView(R.id.tv_withdraw_tip_1)
    protected TextView withdrawDateTv;
    private String wxacodeUrl;

    /**
     * Builds the fragment with an empty argument bundle; nothing is read from it here.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only sets the version label; all server-driven content is filled later by initData.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initView(View view) {
        // Renders the app version name after a fixed prefix, e.g. "版本 1.2.0" for version name
        // 1.2.0.
        versionTv.setText(String.format("版本 %s", AppInfoUtil.getVersionName()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Starts three unrelated requests: the user-center data and promotion slots 1 and 2. Each
     * callback updates its own views, so a failed slot request leaves the others unaffected. Also
     * called again on login success and when the tab becomes visible.
     */
    @Override
    public void initData() {
        super.initData();
        getMineData();
        getPromotionInfo(1);
        getPromotionInfo(2);
    }

    /**
     * Hides the open-notice banner only when both conditions hold: system notifications for the
     * app are enabled and the stored notice status equals 1. Any other combination, such as system
     * enabled but status 0, shows the banner.
     */
    private void checkNotificationStatus() {
        boolean isAppSet = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        if (isAppSet && UserInfoHelper.getInstance().getNoticeStatus() == 1) { // app通知打开 && 业务通知打开
            openNoticeLayout.setVisibility(View.GONE);
        } else {
            openNoticeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single handler for every tappable item listed in the annotation; the switch picks the action
     * by view id, and ids without a case do nothing.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.rl_about, R.id.btn_concat_mentor, R.id.tv_my_team, R.id.tv_copy_invite_code,
            R.id.tv_current_month_estimate_hint, R.id.tv_today_estimate_hint, R.id.tv_share_code,
            R.id.tv_setting_left, R.id.tv_my_order, R.id.rl_customer_service, R.id.tv_faq_left,
            R.id.rl_selected_service, R.id.tv_open_notice, R.id.tv_close_hint,
            R.id.tv_last_month_settled, R.id.tv_last_month_estimate, R.id.btn_withdraw_now,
            R.id.btn_apply_invite_code, R.id.btn_upgrade_level, R.id.iv_promotion_1,
            R.id.iv_promotion_2, R.id.profit_layout, R.id.tv_system_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            // 顶部功能菜单
            case R.id.tv_share_code: // 邀请好友
                Intent intent = new Intent(mContext, InviteFriendActivity.class);
                startActivity(intent);
                break;
            // Group-assistant entry runs a gate chain: WeChat authorization first, then Tb
            // authorization, and only after both the status query. Each missing step returns early
            // so the query never runs on an unauthorized account.
            case R.id.tv_system_msg: // 群助手申请
                if (!UserInfoHelper.getInstance().isWxAuthored()) {
                    showWechatAuthDialog();
                    return;
                }

                if (!UserInfoHelper.getInstance().isTbAuthored()) {
                    // When Tb authorization is missing, the query is deferred to the success
                    // callback; on failure the helper's message is shown and nothing else happens.
                    PlatformAuthHelper.checkTbAuth(getActivity(), new PlatformAuthHelper.AuthCallback() {
                        @Override
                        public void onSuccess() {
                            queryWechatGroupAssistantStatus();
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });

                    return;
                }

                queryWechatGroupAssistantStatus();
                break;
            case R.id.tv_my_order: // 我的订单
                MyOrderActivity.open(mContext, MyOrderActivity.OrderType.SELF_BUY);
                break;
            // 钱包与账户
            case R.id.tv_current_month_estimate_hint: // 本月预估
                // The four income hints reuse one explain dialog and differ only in the title and
                // text passed in.
                showAccountExplainDialog("本月预估收益", "截止目前，本月的收益及奖励总和，\n若出现用户退款，可能会产生一定的收益差距。");
                break;
            case R.id.tv_today_estimate_hint: // 今日预估
                showAccountExplainDialog("今日预估收益", "当天的佣金收益及奖励总和，\n若产生用户退款，可能会有一定收益差距。");
                break;
            case R.id.tv_last_month_settled: // 上月结算
                showAccountExplainDialog("上月结算收益", "上月产生已经确认收货的订单收益及奖励总和。\n可在本月25号进行提现。\n若产生确认收货后维权订单，可能会产生一定的收益差距。");
                break;
            case R.id.tv_last_month_estimate: // 上月预估
                showAccountExplainDialog("上月预估收益", "上个月的佣金收益及奖励总和，\n若产生用户退款，可能会有一定收益差距。");
                break;
            case R.id.btn_apply_invite_code: // 申请专属邀请码
                showApplyInviteCodeDialog();
                break;
            case R.id.btn_upgrade_level: // 权益升级
                // The privilege page receives just the login token as its parameter.
                Map<String, Object> params = new HashMap<>(1);
                params.put("token", UserInfoHelper.getInstance().getToken());
                WebActivity.open(mContext, H5Page.PRIVILEGE, params);
                break;
            case R.id.btn_withdraw_now: // 立即提现
                // Passes the cached balance string, which is null until getMineData has succeeded
                // once.
                MyWalletActivity.open(mContext, balance, 0);
                break;
            // 我的团队
            case R.id.btn_concat_mentor: // 我的导师
                showConcatMentorDialog();
                break;
            case R.id.tv_my_team: // 我的团队
                startActivity(new Intent(mContext, MyTeamActivity.class));
                break;
            case R.id.tv_copy_invite_code: // 复制邀请码
                // Copies whichever code is currently displayed, alias or plain invite code, as set
                // by getMineData or the apply dialog.
                ClipboardUtil.copy(inviteCode, "邀请码复制成功");
                break;
            case R.id.profit_layout: // 我的收益
                startActivity(new Intent(this.mContext, MyProfitActivity.class));

            // 首页广告位
            case R.id.iv_promotion_1:
            case R.id.iv_promotion_2:
                Object tag = view.getTag();
                if (tag instanceof PromotionPositionBean) {
                    ((PromotionPositionBean) tag).checkDetail(mContext);
                }
                break;
            // 设置与更多
            case R.id.rl_customer_service: // 客服中心
                startActivity(new Intent(mContext, ServiceActivity.class));
                break;
            case R.id.rl_selected_service: // 精选服务
                startActivity(new Intent(mContext, SelectedServiceActivity.class));
                break;
            case R.id.rl_about: // 关于我们
                // The about page receives the app version as "v" together with the login token.
                Map<String, Object> aboutParams = new HashMap<>(2);
                aboutParams.put("v", AppInfoUtil.getVersionName());
                aboutParams.put("token", UserInfoHelper.getInstance().getToken());
                WebActivity.open(mContext, H5Page.ABOUT, aboutParams);
                break;
            case R.id.tv_setting_left: // 设置
                // Opened for a result; onActivityResult matches the same request code 262 to apply
                // a changed avatar or name.
                startActivityForResult(new Intent(mContext, SettingActivity.class), 262);
                break;
            case R.id.tv_faq_left: // 常见问题
                Map<String, Object> faqParams = new HashMap<>(1);
                faqParams.put("token", UserInfoHelper.getInstance().getToken());
                WebActivity.open(mContext, H5Page.FAQ, faqParams);
                break;
            case R.id.tv_open_notice: // 开启消息通知
                // If the system already allows notifications, only the server-side notice flag is
                // missing, so it is switched on directly; otherwise the user is sent to system
                // settings and onResume rechecks the banner on return.
                boolean areNotificationsEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
                if (areNotificationsEnabled) {
                    openNotice();
                } else {
                    AppUtil.openNotificationSetting(mContext);
                }
                break;
            case R.id.tv_close_hint:
                // Hides the banner only until the next checkNotificationStatus call, which shows
                // it again while the conditions still fail.
                openNoticeLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for the group-assistant state and opens the screen matching the returned
     * code. No query parameters are sent, and the callback is created with false as its second
     * argument, unlike the notice and invite-code posts.
     */
    private void queryWechatGroupAssistantStatus() {
        HttpUtil.get(Url.GROUP_ROBOT_PRE, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(@Nullable JSONObject data) {
                if (data == null) {
                    ToastUtil.showToast("查询群助手状态失败");
                    return;
                }
                // Fastjson's getIntValue returns 0 for a missing key, so a response without this
                // field is treated like code 0.
                int status = data.getIntValue("groupRobotPre");
                // Codes handled: 0 first application guide, 1 auditing screen, 2 reapply guide
                // with the previous comment, request id and group name, 3 approve screen, 4 detail
                // screen with group count, 5 approve screen in expired state. Any other value
                // opens nothing.
                switch (status) {
                    case 0:
                        GroupAssistantApplyGuideActivity.open(mContext, GroupAssistantApplyGuideActivity.Status.FIRST_APPLY, null, null, null);
                        break;
                    case 1:
                        startActivity(new Intent(mContext, GroupAssistantAuditingActivity.class));
                        break;
                    case 2:
                        String comment = data.getString("comment");
                        String requestId = data.getString("requestId");
                        String groupName = data.getString("groupName");
                        GroupAssistantApplyGuideActivity.open(mContext,
                                GroupAssistantApplyGuideActivity.Status.REAPPLY, comment, requestId, groupName);
                        break;
                    case 3:
                        GroupAssistantApproveActivity.open(mContext,
                                GroupAssistantApproveActivity.Status.APPROVE,
                                data.getString("groupName"), data.getString("robotWxId"),
                                data.getLong("groupId"));
                        break;
                    case 4:
                        int count = data.getInteger("groupCount");
                        String assistName = data.getString("assistName");
                        GroupAssistantDetailActivity.open(mContext, assistName, count);
                        break;
                    case 5:
                        GroupAssistantApproveActivity.open(mContext,
                                GroupAssistantApproveActivity.Status.EXPIRED,
                                data.getString("groupName"), data.getString("robotWxId"),
                                data.getLong("groupId"));
                        break;
                }
            }
        });
    }

    /**
     * Turns the server-side notice switch on by posting status=1, the token and the app's common
     * parameters, all encoded into the URL by concatParams with a null body. On success the local
     * status is set to 1 before rechecking, which is what lets the banner hide.
     */
    private void openNotice() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", 1);
        params.put("token", UserInfoHelper.getInstance().getToken());
        params.putAll(AppContext.getCommonParams());
        String url = HttpUtil.concatParams(Url.USER_NOTICE_UPDATE, params);
        HttpUtil.post(url, null, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(@Nullable JSONObject data) {
                UserInfoHelper.getInstance().setNoticeStatus(1);
                checkNotificationStatus();
            }
        });
    }

    /**
     * Rechecks the banner every time the fragment resumes, which covers returning from the system
     * notification settings opened by the click handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkNotificationStatus();
    }

    /**
     * 显示我的导师dialog
     */
    private void showConcatMentorDialog() {
        // The dialog shows supervisorWechat as loaded by getMineData; the entry button is hidden
        // when that value is empty, so the dialog is reached only after a load that returned a
        // mentor ID.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_concat_mentor, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(view).create();
        TextView wechatNumTv = view.findViewById(R.id.tv_wechat_num_mentor);
        wechatNumTv.setText(String.format("微信号：%s", supervisorWechat));
        view.findViewById(R.id.btn_copy_wechat_num).setOnClickListener(v -> {
            ClipboardUtil.copy(supervisorWechat);
            ToastUtil.showToast("复制成功");
        });
        dialog.show();
    }

    /**
     * 显示申请专属邀请码dialog
     */
    private void showApplyInviteCodeDialog() {
        // Bottom dialog for applying a custom invite code, with a rule line whose highlighted
        // words open an explanation popup.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_apply_invite_code, null);
        BottomDialog bottomDialog = new BottomDialog.Builder(mContext).setContentView(view).create();
        TextView inviteCodeRuleTv = view.findViewById(R.id.tv_invite_code_rule);
        EditText inviteCodeEt = view.findViewById(R.id.et_invite_code);
        view.findViewById(R.id.btn_confirm_apply).setOnClickListener(v -> {
            String code = inviteCodeEt.getText().toString();
            // Accepts 3 to 8 characters inclusive: "ab" and a 9-character code are rejected with a
            // toast, while "abc" or an 8-character code is sent as the alias parameter alongside
            // the common parameters.
            if (!TextUtils.isEmpty(code) && code.length() >= 3 && code.length() <= 8) {
                Map<String, Object> params = new HashMap<>(AppContext.getCommonParams());
                params.put("alias", code);
                String url = HttpUtil.concatParams(Url.USER_INVITECODE_APPLY, params);
                HttpUtil.post(url, null, new JSONCallback(mContext, true) {
                    @Override
                    public void onSuccess(@Nullable JSONObject data) {
                        // 保存到缓存
                        UserInfoHelper.getInstance().setInviteCodeAlias(code);

                        // On success the new alias becomes the value the copy action uses, the
                        // apply button disappears, the same way getMineData hides it when an alias
                        // exists, and the dialog closes.
                        inviteCode = code;
                        // 刷新页面
                        inviteCodeTv.setText(code);
                        applyInviteCodeBtn.setVisibility(View.GONE);
                        bottomDialog.dismiss();
                    }
                });
            } else {
                ToastUtil.showToast("邀请码长度为3-8个字符");
            }
        });

        // LinkMovementMethod is required for the ClickableSpan below to receive taps; without it
        // the text would render but not respond.
        inviteCodeRuleTv.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = new SpannableString("不可申请带有 违规词汇 的邀请码");
        // The span runs from index 7 to 11, covering exactly the four characters between the two
        // spaces of the rule text; tapping them shows the explanation popup anchored to this
        // TextView.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                showPopupWindow(bottomDialog, inviteCodeRuleTv);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去除下划线
                ds.setColor(getResources().getColor(R.color.CE44A59));
            }
        }, 7, 11, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        inviteCodeRuleTv.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
        inviteCodeRuleTv.setText(spannableString);
        bottomDialog.show();
    }

    /**
     * Builds a popup holding the banned-word explanation and shows it centered horizontally at the
     * top of the anchor view. The dialog is passed as the popup's owner so it can sit over the
     * bottom dialog.
     */
    private void showPopupWindow(Dialog dialog, View anchor) {
        TextView textView = new TextView(mContext);
        textView.setText("违规词汇包括但不限于涉及政治、暴力、情色、赌博等不健康色彩的词或不文明语");
        textView.setTextColor(getResources().getColor(R.color.C333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        textView.setBackgroundColor(Color.RED);
        // The instance initializer sets the content view while the popup is being constructed,
        // before gravity and width are configured below.
        BasePopupWindow popupWindow = new BasePopupWindow(dialog) {
            {
                setContentView(textView);
            }
        };
        popupWindow.setPopupGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        // Caps the popup width at 234dp converted to pixels so the long explanation wraps instead
        // of spanning the screen.
        popupWindow.setMaxWidth(DensityUtil.dip2px(AppContext.getContext(), 234));
        // This drawable replaces the red background set a few steps earlier, and the popup's own
        // background is made transparent so only the drawable shows.
        textView.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_goods_detail_rebate_desc, null));
        popupWindow.setBackgroundColor(Color.TRANSPARENT);
        popupWindow.showPopupWindow(anchor);
    }

    /**
     * Shared bottom dialog for the income explanations; the known button closes it, and a new
     * dialog is inflated on every call.
     */
    private void showAccountExplainDialog(String title, String content) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_account_explain, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(view).create();
        TextView titleTv = view.findViewById(R.id.tv_title);
        titleTv.setText(title);
        TextView contentTv = view.findViewById(R.id.tv_content);
        contentTv.setText(content);
        view.findViewById(R.id.btn_known).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 获取成员数据
     */
    @SuppressLint("SetTextI18n")
    private void getMineData() {
        // On success the response fills every profile and account view. Fields that can be missing
        // are guarded: the avatar loads only when its URL is non-empty, and the mentor button and
        // alias button depend on empty checks.
        HttpUtil.get(Url.USER_CENTER, null, new BeanCallback<MineDataBean>(mContext) {
            @Override
            public void onSuccess(@NonNull MineDataBean bean) {
                loadDataSuccess = true;
                if (!TextUtils.isEmpty(bean.avatar)) {
                    Glide.with(AppContext.getContext()).load(bean.avatar).into(avatarIv);
                }
                levelIv.setImageResource(getIconByUserLevel(bean.userLevel));
                nameTv.setText(bean.name);
                // Prefers the custom alias: with alias "abc" and code "X1" the view shows "abc"
                // and the apply button is hidden; with an empty alias it shows "X1" and the button
                // stays visible.
                inviteCode = TextUtils.isEmpty(bean.inviteCodeAlias) ? bean.inviteCode : bean.inviteCodeAlias;
                inviteCodeTv.setText(inviteCode);

                applyInviteCodeBtn.setVisibility(TextUtils.isEmpty(bean.inviteCodeAlias) ? View.VISIBLE : View.GONE);

                supervisorWechat = bean.supervisorWechat;
                concatMentorBtn.setVisibility(TextUtils.isEmpty(bean.supervisorWechat) ?
                        View.GONE : View.VISIBLE); // 与导师微信号一致
                // Levels 3 and 10 get no upgrade entry. The balance block is pushed down to 155dp
                // to take the freed space. These are the same two levels that have their own icons
                // in getIconByUserLevel. Other levels get the entry and the layout's 140dp back,
                // as a reload can follow another user's login.
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) accountBalanceLayout.getLayoutParams();
                if (bean.userLevel == 3 || bean.userLevel == 10) {
                    // 隐藏权益升级
                    upgradeLevelBtn.setVisibility(View.GONE);
                    // 增加顶部间距
                    lp.topMargin = DensityUtil.dip2px(AppContext.getContext(), 155);
                } else {
                    upgradeLevelBtn.setVisibility(View.VISIBLE);
                    lp.topMargin = DensityUtil.dip2px(AppContext.getContext(), 140);
                }
                accountBalanceLayout.setLayoutParams(lp);

                if (!TextUtils.isEmpty(bean.avatar)) {
                    Glide.with(AppContext.getContext()).load(bean.avatar).into(avatarIv);
                }
                // The same balance string is displayed and cached for the withdraw action.
                balanceValueTv.setText(bean.balance);
                balance = bean.balance;
                todayEstimateValueTv.setText(bean.todayIncome);
                currentMonthEstimateValueTv.setText(bean.thisMonIncome);
                // The two last-month lines carry a label plus two spaces before the amount, while
                // the withdraw amount shows the bare last-month settled value.
                lastMonthSettledTv.setText("上月结算  " + bean.lastMonSettleIncome);
                lastMonthEstimateTv.setText("上月预估  " + bean.lastMonIncome);
                withdrawAmountTv.setText(bean.lastMonSettleIncome);
                if (orderBadgeView == null) {
                    orderBadgeView = new QBadgeView(mContext);
                    orderBadgeView.bindTarget(myOrderTv);
                }
                orderBadgeView.setBadgeNumber(bean.todayOrderNum);

                if (teamBadgeView == null) {
                    teamBadgeView = new QBadgeView(mContext);
                    teamBadgeView.bindTarget(myTeamTv);
                }
                teamBadgeView.setBadgeNumber(bean.todayInvNum);

                // Selected services are shown only for userType 4, together with the
                // server-supplied tip text; the comparison is false when userType is null.
                if (Integer.valueOf(4).equals(bean.userType)) { // 正式代理显示精选服务
                    selectedServiceLayout.setVisibility(View.VISIBLE);
                    selectedServiceRightTv.setText(bean.agentServiceTips);
                } else {
                    selectedServiceLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 登陆成功与取消 刷新页面与跳转首页
     *
     * @param event 事件
     */
    @Override
    public void onMessageEvent(Event event) {
        // LOGIN_SUCCESS reloads all data for the new user; LOGIN_CANCEL asks the host, through
        // EventBus, to switch to the home page, since this tab's content needs a logged-in user.
        switch (event) {
            case LOGIN_SUCCESS:
                initData();
                break;
            case LOGIN_CANCEL:
                // 未完成登陆跳转至首页
                EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
                break;
            default:
        }
    }

    /**
     * Dark status bar text for this tab's light header.
     */
    @Override
    protected int getStatusBarTextColor() {
        return Color.BLACK;
    }

    /**
     * Reloads data and rechecks the banner each time the tab is shown; the isVisible check skips
     * the reload when the fragment is being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isVisible()) {
            initData();
            checkNotificationStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from settings with request code 262 is handled; each extra is
        // applied only when non-empty, so an unchanged avatar or name keeps the current view.
        if (resultCode == Activity.RESULT_OK && requestCode == 262) {
            if (data == null) {
                return;
            }
            String avatarUrl = data.getStringExtra("avatarUrl");
            if (!TextUtils.isEmpty(avatarUrl)) {
                Glide.with(AppContext.getContext()).load(avatarUrl).into(avatarIv);
            }
            String newName = data.getStringExtra("name");
            if (!TextUtils.isEmpty(newName)) {
                nameTv.setText(newName);
            }
        }
    }

    /**
     * Forwards permission results to EasyPermissions so it can dispatch them to the permission
     * callbacks of this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 显示授权微信弹框
     */
    private void showWechatAuthDialog() {
        // Transparent-background dialog asking for WeChat authorization; the auth button starts
        // the authorization but leaves the dialog open, while the close icon dismisses it.
        CommonDialog dialog = new CommonDialog.Builder(mContext)
                .setBackground(new ColorDrawable(Color.TRANSPARENT))
                .create();
        dialog.setContentView(R.layout.dialog_wechat_auth);
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_auth_wechat).setOnClickListener(v -> {
            PlatformAuthHelper.weixinAuth(mContext);
        });
        dialog.show();
    }

    /**
     * Loads one promotion slot: type 1 requests category 19 and any other type category 20. Only
     * the first item of the list is used; an empty list hides that slot's image.
     */
    private void getPromotionInfo(int type) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("categoryId", type == 1 ? 19 : 20);
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, params, new BeanListCallback<PromotionPositionBean>(mContext) {
            @Override
            public void onSuccess(@NonNull List<PromotionPositionBean> list) {
                if (type == 1) {
                    if (ListUtil.isEmpty(list)) {
                        promotion1Iv.setVisibility(View.GONE);
                    } else {
                        PromotionPositionBean bean = list.get(0);
                        promotion1Iv.setVisibility(View.VISIBLE);
                        // The bean is stored as the view tag so the shared promotion click case
                        // can open its detail later.
                        promotion1Iv.setTag(bean);
                        Glide.with(mContext).load(bean.image).into(promotion1Iv);
                    }
                } else {
                    if (ListUtil.isEmpty(list)) {
                        promotion2Iv.setVisibility(View.GONE);
                    } else {
                        PromotionPositionBean bean = list.get(0);
                        promotion2Iv.setVisibility(View.VISIBLE);
                        promotion2Iv.setTag(bean);
                        Glide.with(mContext).load(bean.image).into(promotion2Iv);
                    }
                }
            }
        });
    }

    /**
     * Levels 10 and 3 have their own member icons; every other level, including unknown values,
     * falls back to the default member icon.
     */
    private int getIconByUserLevel(int userLevel) {
        switch (userLevel) {
            case 10:
                return R.mipmap.ic_member_division_commander_2;
            case 3:
                return R.mipmap.ic_member_regimental_commander_2;
            default:
                return R.mipmap.ic_jxs_member;
        }
    }
}
