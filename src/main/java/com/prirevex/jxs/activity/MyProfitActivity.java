/*
 * Shows the user's income summary. initData sends one GET request, and its success callback does
 * one of two things. When total income is zero it reveals the empty-state group. Otherwise it
 * fills the total, three two-line month figures and up to four per-period detail views from the
 * JSON reply. Button clicks open a bottom dialog explaining a figure, start an invite share, or
 * post a go-home event and close the screen. mShareHelper is created on the first invite click and
 * reused, and the permission callback needs it to exist before it can finish sharing.
 */
package com.prirevex.jxs.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.prirevex.jxs.view.ProfitDetailView;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyProfitActivity extends BaseActivity {

    @BindView(R.id.tv_current_month_estimate)
    protected TextView currentMonthEstimateTv;
    @BindView(R.id.tv_acc_profit_value)
    protected TextView accProfitValueTv;
    @BindView(R.id.tv_last_month_estimate)
    protected TextView lastMonthEstimateTv;
    @BindView(R.id.tv_last_month_settled)
    protected TextView lastMonthSettledTv;

    @BindView(R.id.ll_profit_detail)
    protected LinearLayout profitDetailLayout;

    @BindView(R.id.empty_group)
    protected Group emptyGroup;
    @BindView(R.id.content_group)
    protected Group contentGroup;

    @BindView(R.id.profit_detail_today)
    protected ProfitDetailView todayProfitDetail;
    @BindView(R.id.profit_detail_yesterday)
    protected ProfitDetailView yesterdayProfitDetail;
    @BindView(R.id.profit_detail_current_month)
    protected ProfitDetailView currentMonthProfitDetail;
    @BindView(R.id.profit_detail_last_month)
    protected ProfitDetailView lastMonthProfitDetail;
    /**
     * Created lazily in onClick and kept so onPermissionsGranted can reach the same helper; it
     * stays null until the invite button is first pressed.
     */
    private ShareHelper mShareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profit;
    }

    @Override
    protected String getPageTitle() {
        return "我的收益";
    }

    /**
     * Nothing is prepared here; every bound view is filled later by the reply handled in initData.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Sends no request parameters; views change only inside onSuccess, so until a reply
        // arrives they keep their layout defaults.
        HttpUtil.get(Url.USER_INCOME_DETAIL_V1, null, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject object) {
                // A null reply leaves both groups with the visibility the layout gives them.
                if (object != null) {
                    String totalIncome = object.getString("totalIncome");
                    // compareTo ignores scale, so "0", "0.0" and "0.00" all count as zero and show
                    // the empty state, while "12.50" shows content; equals would treat "0.00" as
                    // non-zero. totalIncome must be present and numeric, because new BigDecimal
                    // rejects null and non-numeric text with an exception.
                    if (new BigDecimal(totalIncome).compareTo(BigDecimal.ZERO) == 0) {

                        contentGroup.setVisibility(View.GONE);
                        emptyGroup.setVisibility(View.VISIBLE);
                    } else {

                        contentGroup.setVisibility(View.VISIBLE);
                        emptyGroup.setVisibility(View.GONE);

                        // The raw string from the reply is shown, not the parsed BigDecimal, so
                        // the server's own formatting is kept.
                        accProfitValueTv.setText(totalIncome); // 累计收益
                        currentMonthEstimateTv.setText(generateSpannableString("本月预估", object.getString("thisMonIncome"))); // 本月预估
                        lastMonthEstimateTv.setText(generateSpannableString("上月预估", object.getString("lastMonIncome"))); // 上月预估
                        lastMonthSettledTv.setText(generateSpannableString("上月结算", object.getString("lastMonSettleIncome"))); // 上月结算

                        // Each of the four period objects is optional: when one is absent its
                        // ProfitDetailView is not updated and keeps its earlier content. All four
                        // read the same five keys, with totalIncome mapped to the estimate,
                        // commissionIncome to team profit and rebateIncome to rebate profit.
                        JSONObject todayData = object.getJSONObject("todayData");
                        if (todayData != null) {
                            ProfitDetailView.ProfitDetailData profitDetailData = new ProfitDetailView.ProfitDetailData().setDateDesc("今日")
                                    .setEstimateProfit(todayData.getString("totalIncome")).setTotalOrder(todayData.getString("orderNum"))
                                    .setPromotionProfit(todayData.getString("promotionIncome")).setTeamProfit(todayData.getString("commissionIncome"))
                                    .setRebateProfit(todayData.getString("rebateIncome"));

                            todayProfitDetail.setProfitDetailData(profitDetailData);
                        }

                        JSONObject lastDayData = object.getJSONObject("lastDayData");
                        if (lastDayData != null) {
                            ProfitDetailView.ProfitDetailData profitDetailData = new ProfitDetailView.ProfitDetailData().setDateDesc("昨日")
                                    .setEstimateProfit(lastDayData.getString("totalIncome")).setTotalOrder(lastDayData.getString("orderNum"))
                                    .setPromotionProfit(lastDayData.getString("promotionIncome")).setTeamProfit(lastDayData.getString("commissionIncome"))
                                    .setRebateProfit(lastDayData.getString("rebateIncome"));

                            yesterdayProfitDetail.setProfitDetailData(profitDetailData);
                        }

                        JSONObject thisMonData = object.getJSONObject("thisMonData");
                        if (thisMonData != null) {
                            ProfitDetailView.ProfitDetailData profitDetailData = new ProfitDetailView.ProfitDetailData().setDateDesc("本月")
                                    .setEstimateProfit(thisMonData.getString("totalIncome")).setTotalOrder(thisMonData.getString("orderNum"))
                                    .setPromotionProfit(thisMonData.getString("promotionIncome")).setTeamProfit(thisMonData.getString("commissionIncome"))
                                    .setRebateProfit(thisMonData.getString("rebateIncome"));

                            currentMonthProfitDetail.setProfitDetailData(profitDetailData);
                        }

                        JSONObject lastMonData = object.getJSONObject("lastMonData");
                        if (lastMonData != null) {
                            ProfitDetailView.ProfitDetailData profitDetailData = new ProfitDetailView.ProfitDetailData().setDateDesc("上月")
                                    .setEstimateProfit(lastMonData.getString("totalIncome")).setTotalOrder(lastMonData.getString("orderNum"))
                                    .setPromotionProfit(lastMonData.getString("promotionIncome")).setTeamProfit(lastMonData.getString("commissionIncome"))
                                    .setRebateProfit(lastMonData.getString("rebateIncome"));

                            lastMonthProfitDetail.setProfitDetailData(profitDetailData);
                        }
                    }
                }
            }
        });
    }

    /**
     * 生成SpannableString
     */
    private SpannableString generateSpannableString(String labelText, String dynamicText) {
        // Joins label and value with a newline; for example, label 本月预估 and value 35.20 become two
        // lines, and only the first line is resized.
        SpannableString spannableString = new SpannableString(labelText + "\n" + dynamicText);
        // 24 / 2 is integer division giving 12, and the true flag makes the size 12 dip rather
        // than pixels, while the value keeps the TextView's own size.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24 / 2, true);

        // The span covers index 0 up to labelText.length() exclusive, for example 0 to 4 for a
        // four-character label, so the newline and the value stay unstyled; INCLUSIVE_EXCLUSIVE
        // means text inserted at the start would join the span but text added at its end would
        // not.
        spannableString.setSpan(sizeSpan, 0, labelText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    @OnClick({R.id.btn_current_month_estimate, R.id.btn_last_month_estimate, R.id.btn_last_month_settled, R.id.btn_invite_friend, R.id.btn_look_discount})
    public void onClick(View view) {
        // All five buttons reach this method through the binding; the three explain buttons differ
        // only in the title and text passed to the dialog.
        switch (view.getId()) {
            case R.id.btn_invite_friend:
                // The helper is built only once and then reused, so repeated invite taps share one
                // ShareHelper, which the permission callback also uses.
                if (mShareHelper == null) {
                    mShareHelper = new ShareHelper(mContext);
                }
                mShareHelper.inviteFriend(this);
                break;
            case R.id.btn_current_month_estimate:

                showAccountExplainDialog("本月预估收益",
                        "截止目前，本月的收益及奖励总和，\n若出现用户退款，可能会产生一定的收益差距。");

                break;
            case R.id.btn_last_month_estimate:

                showAccountExplainDialog("上月预估收益",
                        "上个月的佣金收益及奖励总和，\n若产生用户退款，可能会有一定收益差距。");
                break;
            case R.id.btn_last_month_settled:

                showAccountExplainDialog("上月结算收益",
                        "上月产生已经确认收货的订单收益及奖励总和。\n可在本月25号进行提现。\n若产生确认收货后维权订单，可能会产生一定的收益差距。");
                break;
            case R.id.btn_look_discount:
                // 跳转首页
                EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
                // The event is posted before finish; whichever subscriber handles GOTO_HOME_PAGE
                // does the navigation, and this screen only closes itself.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The base class handles the grant first. After that, only request code 264 resumes
        // sharing, and only when the invite button has already created a ShareHelper; any other
        // grant is ignored here.
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 264) {
            if (mShareHelper != null) {
                mShareHelper.share();
            }
        }
    }

    private void showAccountExplainDialog(String title, String content) {
        // Inflated with the application context and a null parent, so layout attributes on the
        // dialog layout's root are not applied; the BottomDialog itself is built with the activity
        // context.
        View dialogView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_account_explain, null);
        // Declared final so the button lambda below can capture it and dismiss this same dialog;
        // each call builds a fresh dialog and view, so nothing carries over between taps.
        final BottomDialog bottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(dialogView)
                .create();

        TextView titleTextView = dialogView.findViewById(R.id.tv_title);
        titleTextView.setText(title);

        TextView contentTv = dialogView.findViewById(R.id.tv_content);
        contentTv.setText(content);

        View knownBtn = dialogView.findViewById(R.id.btn_known);
        knownBtn.setOnClickListener(v -> bottomDialog.dismiss());

        // Title, text and the dismiss handler are all set before show, so the dialog first appears
        // with its final content.
        bottomDialog.show();
    }
}
