/*
 * A compound view that inflates layout_profit_detail into itself and fills five labels from a
 * ProfitDetailData holder. Each label is a two-line SpannableString: a title, a newline, then a
 * value that spans mark out with a dp size, a dark colour and sometimes bold. Empty values fall
 * back to zero, and amounts without a decimal point get ".00" added. ButterKnife binding in init
 * must finish before setProfitDetailData, because that method writes to the bound TextViews.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirevex.jxs.R;

public class ProfitDetailView extends LinearLayout {
    @BindView(R.id.tv_estimate_profit)
    protected TextView estimateProfitTv;
    @BindView(R.id.tv_total_order)
    protected TextView totalOrderTv;
    /**
     * Bound to tv_profit_today but filled with the promotion profit in setProfitDetailData.
     */
    @BindView(R.id.tv_profit_today)
    protected TextView promotionProfitTv;
    /**
     * Bound to tv_profit_yesterday but filled with the team profit.
     */
    @BindView(R.id.tv_profit_yesterday)
    protected TextView teamProfitTv;
    @BindView(R.id.tv_rebate_profit)
    protected TextView rebateProfitTv;
    @BindView(R.id.profit_detail_group)
    protected Group profitDetailGroup;

    public ProfitDetailView(Context context) {
        this(context, null);
    }

    public ProfitDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfitDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * This four-argument LinearLayout constructor exists only from API level 21.
     */
    public ProfitDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Because this view is the root, the layout's views are attached as its children and the
        // returned view is this view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_profit_detail, this);
        ButterKnife.bind(this, view);
    }

    /**
     * data must be non-null; each value is formatted on its own by the generator methods below.
     */
    public void setProfitDetailData(ProfitDetailData data) {
        estimateProfitTv.setText(generateEstimateProfitText(data.getDateDesc(), data.getEstimateProfit()));
        totalOrderTv.setText(generateTotalOrderText(data.getDateDesc(), data.getTotalOrder()));

        promotionProfitTv.setText(generateProfitText("分享收益", data.getPromotionProfit()));
        teamProfitTv.setText(generateProfitText("粉丝收益", data.getTeamProfit()));
        rebateProfitTv.setText(generateProfitText("自购收益", data.getRebateProfit()));
    }

    private CharSequence generateProfitText(String title, String price) {
        // TextUtils.isEmpty is also true for null, so a missing value shows as 0.00.
        if (TextUtils.isEmpty(price)) {
            price = "0.00";
        }

        // Only the presence of a dot is checked: "12" becomes "12.00", but "12.5" stays "12.5".
        if (!price.contains(".")) {
            price += ".00";
        }

        String priceText = title + "\n" + price;
        SpannableString ss = new SpannableString(priceText);
        // The start index skips the title and newline, and true means dp; for "分享收益\n3.50" the
        // span runs from 5 to 9, covering just "3.50".
        ss.setSpan(new AbsoluteSizeSpan(18, true),
                priceText.length() - price.length(), priceText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C333333)),
                priceText.length() - price.length(), priceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    private CharSequence generateTotalOrderText(String dateDesc, String totalOrder) {
        if (TextUtils.isEmpty(totalOrder)) {
            totalOrder = "0";
        }

        String totalOrderText = dateDesc + "总订单" + "\n" + totalOrder + " 单";
        SpannableString ss = new SpannableString(totalOrderText);
        // Subtracting 2 leaves out the trailing space and unit character; with a two-character
        // dateDesc and totalOrder "15", the text has length 10 and the spans cover 6 to 8, just
        // "15".
        int startIdx = totalOrderText.length() - 2 - totalOrder.length();
        ss.setSpan(new AbsoluteSizeSpan(22, true), startIdx,
                totalOrderText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C333333)), startIdx,
                totalOrderText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), startIdx,
                totalOrderText.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    private CharSequence generateEstimateProfitText(String dateDesc, String estimateProfit) {
        if (TextUtils.isEmpty(estimateProfit)) {
            estimateProfit = "0.00";
        }

        if (!estimateProfit.contains(".")) {
            estimateProfit += ".00";
        }

        String estimateProfitText = dateDesc + "预估收益" + "\n" + estimateProfit;
        SpannableString ss = new SpannableString(estimateProfitText);
        // indexOf(".") searches the whole text, so it finds the amount's dot only if dateDesc
        // holds no dot; for "128.50", "128" gets 22dp bold and ".50" gets 15dp.
        int startIdx = estimateProfitText.length() - estimateProfit.length();
        ss.setSpan(new AbsoluteSizeSpan(22, true), startIdx,
                estimateProfitText.indexOf("."), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        ss.setSpan(new AbsoluteSizeSpan(15, true), estimateProfitText.indexOf("."),
                estimateProfitText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE );
        // The colour covers the whole amount, including the smaller decimal part.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C333333)), startIdx,
                estimateProfitText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), startIdx,
                estimateProfitText.indexOf("."), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * A mutable holder built by chaining setters, for example new
     * ProfitDetailData().setDateDesc(d).setTotalOrder(n); any amount left null is shown as zero.
     */
    public static class ProfitDetailData {
        private String dateDesc;
        private String estimateProfit;
        private String totalOrder;
        private String promotionProfit;
        private String teamProfit;
        private String rebateProfit;

        public ProfitDetailData setDateDesc(String dateDesc) {
            this.dateDesc = dateDesc;
            return this;
        }

        public ProfitDetailData setEstimateProfit(String estimateProfit) {
            this.estimateProfit = estimateProfit;
            return this;
        }

        public ProfitDetailData setTotalOrder(String totalOrder) {
            this.totalOrder = totalOrder;
            return this;
        }

        public ProfitDetailData setPromotionProfit(String promotionProfit) {
            this.promotionProfit = promotionProfit;
            return this;
        }

        public ProfitDetailData setTeamProfit(String teamProfit) {
            this.teamProfit = teamProfit;
            return this;
        }

        public ProfitDetailData setRebateProfit(String rebateProfit) {
            this.rebateProfit = rebateProfit;
            return this;
        }

        public String getDateDesc() {
            return dateDesc;
        }

        public String getEstimateProfit() {
            return estimateProfit;
        }

        public String getTotalOrder() {
            return totalOrder;
        }

        public String getPromotionProfit() {
            return promotionProfit;
        }

        public String getTeamProfit() {
            return teamProfit;
        }

        public String getRebateProfit() {
            return rebateProfit;
        }
    }
}
