/*
 * Shows a paged list of account trade records in one of two modes, picked by an intent extra:
 * withdraw mode or settle mode. Withdraw mode has a header with the withdrawable balance, tabs for
 * withdraw and recharge records, and a month picker that sets the query date. Settle mode has
 * settle records under a header whose text, colours and button action follow the sign of the
 * account balance. Every list request shares one backing list and one page counter, and each
 * refresh replaces the list while each load-more appends to it. Statistics and records are fetched
 * again after a payment, a withdrawal or an OK result from a launched screen.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.AccountTradeRecordBean;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.RechargeRecordBean;
import com.prirevex.jxs.bean.SettleRecordBean;
import com.prirevex.jxs.bean.WithdrawRecordBean;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PaymentHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DateUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 账户交易记录页面，包含提现记录和结算记录
 */
public class AccountTradeRecordActivity extends BaseActivity {

    @BindView(R.id.layout_root)
    ConstraintLayout rootLayout;
    @BindView(R.id.tv_account_amount_type)
    TextView accountAmountTypeTv;
    @BindView(R.id.tv_account_amount_value)
    TextView accountAmountValueTv;
    @BindView(R.id.tv_recharge_now)
    TextView rechargeNowTv;
    @BindView(R.id.layout_record_type)
    RadioGroup recordTypeLayout;
    @BindView(R.id.tv_total_amount)
    TextView totalAmountTv;
    @BindView(R.id.layout_date_select)
    RelativeLayout dateSelectLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Pull-to-refresh is turned off in initView, so this layout drives only load-more paging.
     * Refreshes are started in code.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_account_recharge_hint)
    TextView accountRechargeHintTv;
    @BindView(R.id.iv_gold_coin)
    ImageView goldCoinIv;
    /**
     * A CheckBox used as the month header. Checking it opens the month popup, and the popup's
     * dismiss listener unchecks it again.
     */
    @BindView(R.id.tv_date)
    CheckBox dateTv;

    /**
     * Parsed from the "tradeType" extra in initParameters and never null after that, because
     * WITHDRAW is the fallback. Each mode-dependent branch in this class reads it.
     */
    private AccountTradeType tradeType;
    private BaseQuickAdapter<AccountTradeRecordBean, BaseViewHolder> adapter;
    /**
     * The adapter is built over this same list object, so every fetch mutates it in place and then
     * calls notifyDataSetChanged. Withdraw, recharge and settle records all share it, and a
     * refresh of any type clears out what was there.
     */
    private List<AccountTradeRecordBean> dataList = new ArrayList<>();
    /**
     * The first day of the chosen month in yyyy-MM-dd form, sent with the withdraw and recharge
     * list requests. It stays null in settle mode.
     */
    private String queryTime;
    /**
     * Page number last returned by the server for whichever list loaded last. Load-more asks for
     * page + 1.
     */
    private int page;
    /**
     * 0 while the withdraw-record tab is checked and 1 for any other tab. It chooses both the list
     * endpoint and the total-amount label.
     */
    private int selectedTab;
    private PopupWindow dateSelectDialog;
    /**
     * Months offered in the popup. The popup's click listener looks them up by the index stored as
     * each entry's view tag.
     */
    private List<DateUtil.Date> latestMonths = new ArrayList<>();
    /**
     * Cached from the withdraw statistic response so that a tab switch can redraw the total label
     * without a new request.
     */
    private String totalWithdrawAmount;
    private String totalRechargeAmount;

    /**
     * Reads the mode from the intent. It must run before initView, which branches on tradeType.
     */
    @Override
    protected void initParameters(Intent intent) {
        String typeStr = intent.getStringExtra("tradeType");
        // valueOf throws for a null or unknown name. The empty catch leaves tradeType null, and
        // the check below then turns that into WITHDRAW.
        try {
            tradeType = AccountTradeType.valueOf(typeStr);
        } catch (Exception e) {
        }
        if (tradeType == null) {
            tradeType = AccountTradeType.WITHDRAW;
        }
    }

    /**
     * Sets up the mode-specific header and month data, the row adapter and the load-more routing.
     * The requests themselves start later in initData.
     */
    @Override
    protected void initView() {
        // isImmersion returns true, so the layout draws under the status bar. Padding the root by
        // the status bar height keeps the content below it.
        rootLayout.setPadding(0, ImmersionBar.getStatusBarHeight(this), 0, 0);
        setTitleBarBackgroundColor(Color.TRANSPARENT);
        if (AccountTradeType.WITHDRAW.equals(tradeType)) {
            setPageTitle("用户提现记录");
            rootLayout.setBackgroundResource(R.drawable.bg_layout_fee_normal);
            recordTypeLayout.setVisibility(View.VISIBLE);
            dateSelectLayout.setVisibility(View.VISIBLE);
            goldCoinIv.setImageResource(R.mipmap.ic_gold_coin_y);
            // A tab change only reloads the record list and relabels the total, using the totals
            // already cached. The account statistic is not requested again.
            recordTypeLayout.setOnCheckedChangeListener((group, checkedId) -> {
                // Any checked id other than the withdraw-record button counts as the recharge tab.
                selectedTab = checkedId == R.id.rb_withdraw_record ? 0 : 1;
                setTotalAmountHint();
                refreshWithdrawData(false);
            });

            //初始化时间
            latestMonths = DateUtil.getMonthsSince(2020, 3);
            // The first entry is taken as the default month, so this assumes getMonthsSince
            // returns at least one entry with the wanted default first. queryTime is always the
            // first day of the chosen month in yyyy-MM-dd form. For example, year 2020 and month 3
            // give "2020-03-01".
            DateUtil.Date lastMonth = latestMonths.get(0);
            queryTime = String.format(Locale.CHINESE, "%s-%02d-01", lastMonth.year,
                lastMonth.month);
            dateTv.setText(String.format(Locale.CHINESE, "%s年%02d月", lastMonth.year,
                lastMonth.month));
        } else {
            setPageTitle("结算记录");
            rootLayout.setBackgroundResource(R.drawable.bg_layout_settle_record);
            recordTypeLayout.setVisibility(View.GONE);
            dateSelectLayout.setVisibility(View.GONE);
            setStatusBarTextColor(Color.BLACK);
        }
        // Registered in both modes. In settle mode the date header is GONE, so in practice this
        // only fires in withdraw mode.
        dateTv.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                dateSelectLayout.setBackgroundResource(R.drawable.bg_popup_window_date_select_header);
                showDateSelectDialog();
            }
        });
        // Each record has been converted into a four-corner row model. An optional top-left badge
        // is shown only when its text is non-empty.
        adapter = new BaseQuickAdapter<AccountTradeRecordBean, BaseViewHolder>(R.layout.item_account_trade_record,
            dataList) {
            @Override
            protected void convert(BaseViewHolder helper, AccountTradeRecordBean item) {
                helper.setText(R.id.top_left, item.topLeft);
                helper.setText(R.id.top_right, item.topRight);
                helper.setText(R.id.bottom_left, item.bottomLeft);
                helper.setText(R.id.bottom_right, item.bottomRight);
                // Colours are applied only when the model carries one. A null colour leaves
                // whatever colour the recycled view already had.
                if (item.bottomRightTextColor != null) {
                    helper.setTextColor(R.id.bottom_right, item.bottomRightTextColor);
                }
                if (item.topRightTextColor != null) {
                    helper.setTextColor(R.id.top_right, item.topRightTextColor);
                }

                TextView topLeft2Tv = helper.findView(R.id.top_left_2);
                // An empty or null badge text hides the view, so rows without a badge take up no
                // space for it.
                if (TextUtils.isEmpty(item.topLeft2)) {
                    topLeft2Tv.setVisibility(View.GONE);
                } else {
                    topLeft2Tv.setVisibility(View.VISIBLE);
                    topLeft2Tv.setText(item.topLeft2);

                    if (item.topLeft2TextColor != null) {
                        topLeft2Tv.setTextColor(item.topLeft2TextColor);
                    }

                    // With no background resource the badge becomes transparent, which clears a
                    // background left over from an earlier bound row.
                    if (item.topLeft2Bg != null) {
                        topLeft2Tv.setBackgroundResource(item.topLeft2Bg);
                    } else {
                        topLeft2Tv.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,
            false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        // Load-more goes to the same endpoint that produced the current list: the withdraw or
        // recharge list by tab in withdraw mode, and the settle list otherwise.
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (AccountTradeType.WITHDRAW.equals(tradeType)) {
                if (selectedTab == 0) {
                    getWithdrawRecords(LoadType.LOAD_MORE);
                } else {
                    getRechargeRecords(LoadType.LOAD_MORE);
                }
            } else {
                getSettleRecords(LoadType.LOAD_MORE);
            }
        });
    }

    /**
     * In withdraw mode the statistic request and the first record page are issued together, and in
     * settle mode the settle statistic and first settle page are. Each updates its own views when
     * it returns.
     */
    @Override
    protected void initData() {
        super.initData();
        if (AccountTradeType.WITHDRAW.equals(tradeType)) {
            refreshWithdrawData(true);
        } else {
            getSettleStatistic();
            getSettleRecords(LoadType.REFRESH);
        }
    }

    /**
     * Reloads page 1 of the list for the current tab. Passing true also fetches the header
     * statistic and totals, as initData and onActivityResult do. A tab change or a month pick
     * passes false.
     */
    void refreshWithdrawData(boolean refreshStatistic) {
        if (refreshStatistic) {
            getWithdrawStatistic();
        }
        if (selectedTab == 0) {
            getWithdrawRecords(LoadType.REFRESH);
        } else {
            getRechargeRecords(LoadType.REFRESH);
        }
    }

    /**
     * Settle records are paged with 10 per page and take no date filter. The callback either
     * replaces or extends dataList depending on loadType.
     */
    private void getSettleRecords(LoadType loadType) {
        JSONObject param = new JSONObject(2);
        // A refresh always asks for page 1. A load-more asks for one past the page last stored, so
        // after a refresh that returned pageNo 1 the next load-more requests page 2.
        param.put("page", LoadType.REFRESH.equals(loadType) ? 1 : (1 + page));
        param.put("pageSize", 10);
        HttpUtil.post(Url.USER_AGENT_SETTLE_LIST, param,
            new PageableListCallback<SettleRecordBean>(mContext, false) {
            @Override
            public void onSuccess(Pageable<SettleRecordBean> result) {
                // This stores the server's page number even on a refresh, so a following load-more
                // continues from the page actually delivered.
                page = result.pageNo;
                if (LoadType.REFRESH.equals(loadType)) {
                    dataList.clear();
                    if (!ListUtil.isEmpty(result.data)) {
                        dataList.addAll(AccountTradeRecordBean.convertSettleRecords(result.data));
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    // An empty page on load-more marks the end of the list, and the footer stops
                    // offering more. An empty page on refresh just shows an empty list.
                    if (ListUtil.isEmpty(result.data)) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        dataList.addAll(AccountTradeRecordBean.convertSettleRecords(result.data));
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore(true);
                    }
                }
            }

            // Lets the shared callback handle the failure first, then ends the pending refresh or
            // load-more state that matches loadType.
            @Override
            public void onFailed(BaseResponseBean response) {
                super.onFailed(response);
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }

    /**
     * Fetches the settle-mode balance and restyles the header into one of three states by its
     * sign. The data is parsed as BigDecimal, so a string such as "0.00" compares equal to zero.
     */
    private void getSettleStatistic() {
        HttpUtil.get(Url.USER_AGENT_CENTER, null, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    ToastUtil.showToast("查询数据失败，请重试");
                    return;
                }
                // An empty or missing balance skips restyling, so the header keeps its layout
                // defaults.
                String sysBalance = data.getString("sysBalance");
                if (!TextUtils.isEmpty(sysBalance)) {
                    // A positive balance can be withdrawn. The button is relabelled and bound to
                    // doWithdraw, and that listener replaces the click handler bound through
                    // @OnClick, so the button no longer opens the recharge screen.
                    if (new BigDecimal(sysBalance).compareTo(BigDecimal.ZERO) > 0) {
                        rootLayout.setBackgroundResource(R.drawable.bg_layout_settle_record);
                        accountAmountTypeTv.setText("账户余额 (元)");
                        int textColor = getResources().getColor(R.color.C333333);
                        accountAmountTypeTv.setTextColor(textColor);
                        accountAmountValueTv.setText(sysBalance);
                        accountAmountValueTv.setTextColor(textColor);
                        accountRechargeHintTv.setVisibility(View.GONE);
                        rechargeNowTv.setVisibility(View.VISIBLE);
                        rechargeNowTv.setText("立即提现");
                        rechargeNowTv.setTextColor(Color.parseColor("#507496"));
                        rechargeNowTv.setOnClickListener(v -> doWithdraw());
                        setPageTitleTextColor(textColor);
                        setPageBackDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_back));
                        goldCoinIv.setVisibility(View.GONE);
                    } else if (new BigDecimal(sysBalance).compareTo(BigDecimal.ZERO) == 0) {
                        rootLayout.setBackgroundResource(R.drawable.bg_layout_settle_record);
                        int textColor = getResources().getColor(R.color.C333333);
                        accountAmountTypeTv.setText("需支付服务费 (元)");
                        accountAmountTypeTv.setTextColor(textColor);
                        accountAmountValueTv.setText("已结清");
                        accountAmountValueTv.setTextColor(textColor);
                        accountRechargeHintTv.setVisibility(View.VISIBLE);
                        accountRechargeHintTv.setTextColor(textColor);
                        accountRechargeHintTv.setText("账户余额 " + sysBalance);
                        rechargeNowTv.setVisibility(View.GONE);
                        setPageTitleTextColor(textColor);
                        setPageBackDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_back));
                        goldCoinIv.setVisibility(View.GONE);
                    } else {
                        // A negative balance is shown as a fee due, in a warning style with white
                        // text and the red coin.
                        rootLayout.setBackgroundResource(R.drawable.bg_layout_fee_wraning);
                        accountAmountTypeTv.setText("需支付服务费 (元)");
                        accountAmountTypeTv.setTextColor(Color.WHITE);
                        accountAmountValueTv.setTextColor(Color.WHITE);
                        // The amount due is the absolute value of the balance. For example
                        // "-12.50" becomes "12.50", which is shown and passed to the payment
                        // request.
                        BigDecimal amountPay = new BigDecimal(sysBalance).abs();
                        accountAmountValueTv.setText(amountPay.toString());
                        accountRechargeHintTv.setVisibility(View.GONE);
                        rechargeNowTv.setVisibility(View.VISIBLE);
                        rechargeNowTv.setText("立即支付");
                        rechargeNowTv.setTextColor(getResources().getColor(R.color.CE44A59));
                        // Payment goes through PaymentHelper with the fee-pay endpoint. Success
                        // fetches the statistic and the first settle page again, so the header can
                        // move to the settled or positive state.
                        rechargeNowTv.setOnClickListener(v -> {
                            PaymentHelper.paymentByAlipay(AccountTradeRecordActivity.this,
                                Url.USER_AGENT_SERVICE_FEE_PAY, amountPay.toString(),
                                new PaymentHelper.PaymentCallback() {
                                    @Override
                                    public void onSuccess() {
                                        getSettleStatistic();
                                        getSettleRecords(LoadType.REFRESH);
                                    }

                                    @Override
                                    public void onFail() {
                                        ToastUtil.showToast("支付发起失败，请重试");
                                    }
                                });
                        });
                        setPageBackDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_arrow_left_white));
                        setPageTitleTextColor(Color.WHITE);
                        goldCoinIv.setVisibility(View.VISIBLE);
                        goldCoinIv.setImageResource(R.mipmap.ic_gold_coin_r);
                    }
                }
            }
        });
    }

    /**
     * Same paging as the settle list, with queryTime added. It needs the month set in initView or
     * the popup, so it is only reached in withdraw mode.
     */
    private void getRechargeRecords(LoadType loadType) {
        JSONObject param = new JSONObject(2);
        param.put("page", LoadType.REFRESH.equals(loadType) ? 1 : (1 + page));
        param.put("pageSize", 10);
        param.put("queryTime", queryTime);
        HttpUtil.post(Url.USER_AGENT_RECHARGE_LIST, param,
            new PageableListCallback<RechargeRecordBean>(mContext, false) {
            @Override
            public void onSuccess(Pageable<RechargeRecordBean> result) {
                page = result.pageNo;
                if (LoadType.REFRESH.equals(loadType)) {
                    dataList.clear();
                    if (!ListUtil.isEmpty(result.data)) {
                        dataList.addAll(AccountTradeRecordBean.convertRechargeRecords(result.data));
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    if (ListUtil.isEmpty(result.data)) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        dataList.addAll(AccountTradeRecordBean.convertRechargeRecords(result.data));
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore(true);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponseBean response) {
                super.onFailed(response);
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }

    /**
     * Same paging as the recharge list, against the withdraw endpoint, and it is used while
     * selectedTab is 0.
     */
    private void getWithdrawRecords(LoadType loadType) {
        JSONObject param = new JSONObject(2);
        param.put("page", LoadType.REFRESH.equals(loadType) ? 1 : (1 + page));
        param.put("pageSize", 10);
        param.put("queryTime", queryTime);
        HttpUtil.post(Url.USER_AGENT_WITHDRAW_LIST, param,
            new PageableListCallback<WithdrawRecordBean>(mContext, false) {
            @Override
            public void onSuccess(Pageable<WithdrawRecordBean> result) {
                page = result.pageNo;
                if (LoadType.REFRESH.equals(loadType)) {
                    dataList.clear();
                    if (!ListUtil.isEmpty(result.data)) {
                        dataList.addAll(AccountTradeRecordBean.convertWithdrawRecords(result.data));
                    }
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    if (ListUtil.isEmpty(result.data)) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        dataList.addAll(AccountTradeRecordBean.convertWithdrawRecords(result.data));
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore(true);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponseBean response) {
                super.onFailed(response);
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }

    /**
     * Loads the withdraw-mode header: withdrawable balance, audit amount and both totals. The
     * totals are cached for later tab switches.
     */
    private void getWithdrawStatistic() {
        HttpUtil.post(Url.USER_AGENT_ACCOUNT_STATISTIC, null,
            new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    ToastUtil.showToast("查询账户信息失败，请稍后重试");
                    return;
                }
                String wdBalance = data.getString("wdBalance");
                String auditAmount = data.getString("auditAmount");
                totalWithdrawAmount = data.getString("withdrawTotalAmount");
                totalRechargeAmount = data.getString("rechargeTotalAmount");
                accountAmountValueTv.setText(wdBalance);
                // compareTo < 1 means the balance is at most the audit amount. For example
                // wdBalance "50" with auditAmount "80" gives the white-on-warning style and shows
                // the recharge hint.
                if (new BigDecimal(wdBalance).compareTo(new BigDecimal(auditAmount)) < 1) {
                    accountAmountTypeTv.setTextColor(Color.WHITE);
                    accountAmountValueTv.setTextColor(Color.WHITE);
                    accountRechargeHintTv.setVisibility(View.VISIBLE);
                    rechargeNowTv.setTextColor(getResources().getColor(R.color.CE44A59));
                    rootLayout.setBackgroundResource(R.drawable.bg_layout_fee_wraning);
                    setPageTitleTextColor(Color.WHITE);
                    setPageBackDrawable(ContextCompat.getDrawable(AppContext.getContext(),
                        R.mipmap.ic_arrow_left_white));
                    goldCoinIv.setVisibility(View.VISIBLE);
                    goldCoinIv.setImageResource(R.mipmap.ic_gold_coin_r);
                } else {
                    // Balance above the audit amount: normal dark text, the normal background and
                    // the yellow coin, with the recharge hint hidden.
                    accountAmountTypeTv.setTextColor(getResources().getColor(R.color.C333333));
                    accountAmountValueTv.setTextColor(getResources().getColor(R.color.C333333));
                    rechargeNowTv.setTextColor(getResources().getColor(R.color.C7F694E));
                    accountRechargeHintTv.setVisibility(View.GONE);
                    rootLayout.setBackgroundResource(R.drawable.bg_layout_fee_normal);
                    setPageTitleTextColor(getResources().getColor(R.color.C333333));
                    setPageBackDrawable(ContextCompat.getDrawable(AppContext.getContext(), R.mipmap.ic_back));
                    goldCoinIv.setVisibility(View.VISIBLE);
                    goldCoinIv.setImageResource(R.mipmap.ic_gold_coin_y);
                }
                // Run after the totals are cached, so the label shows the values just received for
                // the current tab.
                setTotalAmountHint();
            }
        });
    }

    /**
     * Asks the server to withdraw with no request body. On success it refetches the settle
     * statistic and the first settle page, because this is only wired up in settle mode.
     */
    void doWithdraw() {
        HttpUtil.post(Url.USER_AGENT_WITHDRAW, null, new NonJsonCallback(mContext, true) {
            @Override
            public void onSuccess(String result) {
                getSettleStatistic();
                getSettleRecords(LoadType.REFRESH);
            }
        });
    }

    /**
     * Builds "label amount" for the current tab from the cached totals. Before the statistic
     * response arrives those fields are still null.
     */
    private void setTotalAmountHint() {
        SpannableString spannableString;
        if (selectedTab == 0) {
            spannableString = new SpannableString("提现总金额 " + totalWithdrawAmount);
        } else {
            spannableString = new SpannableString("充值总金额 " + totalRechargeAmount);
        }
        // Characters 0 to 5 cover the five-character label, which is shown at 13dp while the
        // amount keeps the view's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 5,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        totalAmountTv.setText(spannableString);
    }

    /**
     * These handlers are bound once. rechargeNowTv's handler stays in effect until
     * getSettleStatistic replaces it with its own listener.
     */
    @OnClick({R.id.tv_recharge_now, R.id.tv_date})
    public void onClick(View view) {
        switch (view.getId()) {
            // The result from this screen returns through onActivityResult, which then reloads the
            // data for the current mode.
            case R.id.tv_recharge_now:
                RechargeActivity.open(this, RechargeActivity.RechargeType.WITHDRAW_ACCOUNT, null);
                break;
            case R.id.tv_date:
                showDateSelectDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Restores the date header after the popup closes for any reason. Unchecking the box lets the
     * next tap check it and open the popup again.
     */
    private OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            dateTv.setChecked(false);
            dateSelectLayout.setBackgroundResource(R.drawable.bg_convert_link_input);
        }
    };

    /**
     * Creates the month popup on first use and then reuses it, so its entries and width are fixed
     * at creation.
     */
    private void showDateSelectDialog() {
        // The entries come from latestMonths as it is when the popup is first created.
        if (dateSelectDialog == null) {
            dateSelectDialog = new PopupWindow(mContext);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_date_select_popup, null);
            dateSelectDialog.setContentView(contentView);
            LinearLayout containerLayout = contentView.findViewById(R.id.layout_container);
            final float marginLeft = DensityUtil.dip2px(14);
            final float marginTop = DensityUtil.dip2px(19);
            // One listener serves every entry and finds the month through the index in the view
            // tag. Choosing a month updates the label and queryTime, closes the popup and reloads
            // page 1 of the current tab.
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = (int) v.getTag();
                    DateUtil.Date dateSelected = latestMonths.get(idx);
                    dateTv.setText(String.format(Locale.CHINESE, "%s年%02d月", dateSelected.year,
                        dateSelected.month));
                    queryTime = String.format(Locale.CHINESE, "%s-%02d-01", dateSelected.year,
                        dateSelected.month);
                    dateSelectDialog.dismiss();
                    // Passes false because the header statistic does not depend on the chosen
                    // month.
                    refreshWithdrawData(false);
                }
            };
            // Adds one text row per month in list order. Each row gets a 14dp left margin, and
            // every row after the first gets a 19dp top margin.
            for (int i = 0; i < latestMonths.size(); i++) {
                TextView textView = new TextView(mContext);
                DateUtil.Date date = latestMonths.get(i);
                textView.setText(String.format(Locale.CHINESE, "%s年%02d月", date.year, date.month));
                textView.setTextSize(15);
                textView.setTextColor(getResources().getColor(R.color.C333333));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) marginLeft;
                if (i > 0) {
                    params.topMargin = (int) marginTop;
                }
                textView.setOnClickListener(listener);
                textView.setTag(i);
                containerLayout.addView(textView, params);
            }
            // The width matches the date header so that the dropdown lines up under it. The header
            // has to be laid out by the time of this first call for the width to be non-zero.
            dateSelectDialog.setWidth(dateSelectLayout.getWidth());
            dateSelectDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dateSelectDialog.setOutsideTouchable(true);
            dateSelectDialog.setOnDismissListener(dismissListener);
        }
        // A tap that checks the date box reaches this method from both the checked-change listener
        // and the click handler. This check keeps the popup from being shown twice.
        if (!dateSelectDialog.isShowing()) {
            dateSelectDialog.showAsDropDown(dateSelectLayout);
        }
    }

    /**
     * Requests an order string for the given fee amount and hands it to the Alipay PayTask. A
     * missing or empty orderStr ends with a toast.
     */
    private void paymentByAlipay(String payAmount) {
        Map<String, Object> params = new HashMap<>();
        params.put("payAmount", payAmount);
        HttpUtil.post(HttpUtil.concatParams(Url.USER_AGENT_SERVICE_FEE_PAY, params), null,
            new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null || TextUtils.isEmpty(data.getString("orderStr"))) {
                    ToastUtil.showToast("发起支付失败，请稍后重试");
                    return;
                }
                // payV2 blocks until the payment UI returns, so it runs on the io scheduler and
                // the result is handled on the main thread.
                Observable.just(data.getString("orderStr")).map(orderStr -> {
                    PayTask payTask = new PayTask(AccountTradeRecordActivity.this);
                    Map<String, String> result = payTask.payV2(orderStr, true);
                    return result;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    LogUtil.d(TAG, JSON.toJSONString(result));
                    String resultStatus = result.get("resultStatus");
                    String ret = result.get("result");
                    String memo = result.get("memo");

                    // Only resultStatus "9000" counts as success. In that case this screen reports
                    // RESULT_OK to its caller and closes, and any other status shows a toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast("支付发起失败，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * An OK result for request code 273 reloads the current mode the same way initData does,
     * including its statistic.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 273:
                if (resultCode == Activity.RESULT_OK) {
                    if (AccountTradeType.WITHDRAW.equals(tradeType)) {
                        refreshWithdrawData(true);
                    } else {
                        getSettleStatistic();
                        getSettleRecords(LoadType.REFRESH);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_trade_record;
    }

    /**
     * Starts this screen in the given mode. The enum name is passed as a string, which
     * initParameters turns back into the constant with valueOf.
     */
    public static void open(Context context, AccountTradeType tradeType) {
        Intent intent = new Intent(context, AccountTradeRecordActivity.class);
        intent.putExtra("tradeType", tradeType.name());
        context.startActivity(intent);
    }

    /**
     * Selects the page mode. WITHDRAW is also the fallback when the extra is missing or
     * unrecognised.
     */
    public enum AccountTradeType {
        WITHDRAW, SETTLE
    }
}
