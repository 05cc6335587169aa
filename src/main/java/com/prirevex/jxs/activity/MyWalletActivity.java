/*
 * Shows the user's balance and a paged list of account records under two tabs, one filled from the
 * income endpoint and one from the withdraw-list endpoint, using a single shared list and adapter.
 * Loading is driven by tab selection. initView registers the tab listener before adding the tabs,
 * so adding the preselected tab fires onTabSelected and loads its first page, which is why
 * initData is empty. page and currentTab are shared by both tabs, and each response checks
 * currentTab before it touches the list. A withdraw-success event refreshes the withdraw tab when
 * it is showing and fetches the balance again.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.AccountLog;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.IncomeListItemBean;
import com.prirevex.jxs.bean.MineDataBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.WithdrawListItemBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.btn_withdraw)
    protected Button withdrawBtn;
    @BindView(R.id.tv_balance_value)
    protected TextView balanceValueTv;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.layout_empty)
    protected LinearLayout emptyLayout;
    @BindView(R.id.tabLayout)
    protected TabLayout tabLayout;

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    /**
     * The last page merged into accountLogs. It starts at 0, is set to 1 on each refresh, and is
     * set to the server's pageNo after a non-empty load-more, so the next load-more requests page
     * + 1.
     */
    private int page;

    /**
     * Backs the adapter for whichever tab is showing. A refresh clears and refills it, and a
     * load-more appends to it.
     */
    private List<AccountLog> accountLogs = new ArrayList<>();
    private BaseQuickAdapter<AccountLog, BaseViewHolder> accountLogAdapter;

    /**
     * The balance text from the intent or from the last USER_CENTER response. It is passed on to
     * WithdrawActivity.
     */
    private String balance;
    /**
     * 0 selects the income list and 1 the withdraw list. Only these two values match a tab.
     */
    private int currentTab;

    @Override
    protected void initParameters(Intent intent) {
        balance = intent.getStringExtra("balance");
        // Defaults to tab 0 when the caller passed no currentTab extra.
        currentTab = intent.getIntExtra("currentTab", 0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // With no balance passed in, the balance is fetched from USER_CENTER. Otherwise the passed
        // text is shown without a request.
        if (TextUtils.isEmpty(balance)) {
            getMineData();
        } else {
            balanceValueTv.setText(balance);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast holds because every tab gets a TextView custom view in the loop below.
                TextView labelTv = (TextView)tab.getCustomView();
                labelTv.setTypeface(Typeface.DEFAULT_BOLD);
                labelTv.setTextColor(getResources().getColor(R.color.C333333));

                currentTab = tab.getPosition();
                page = 1;

                if (currentTab == 0) {
                    getIncomeList(LoadType.REFRESH);
                } else {
                    getWithdrawList(LoadType.REFRESH);
                }

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView labelTv = (TextView)tab.getCustomView();
                labelTv.setTypeface(Typeface.DEFAULT);
                labelTv.setTextColor(getResources().getColor(R.color.C999999));
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        String[] labels = {"收益", "提现"};
        TextView labelTv;
        TabLayout.Tab tabItem;
        // The listener registered above must already be in place: addTab with setSelected true,
        // for index currentTab, fires onTabSelected, and that makes the first request.
        for(int i=0; i<2; i++) {
            labelTv = new TextView(this);
            labelTv.setText(labels[i]);
            labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (i != 0) {
                // Only the second label gets a 26dp left padding, which spaces it from the first.
                labelTv.setPadding(DensityUtil.dip2px(AppContext.getContext(), 26.0F), 0, 0, 0);
            }
            tabItem = tabLayout.newTab();
            tabItem.setCustomView(labelTv);
            tabLayout.addTab(tabItem, currentTab == i);
        }
        
        // Pull-to-refresh is off. Refreshes come only from tab selection and the withdraw event,
        // while reaching the end of the list triggers a load-more for the current tab.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (currentTab == 0) {
                getIncomeList(LoadType.LOAD_MORE);
            } else {
                getWithdrawList(LoadType.LOAD_MORE);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Draws 1dp light-grey dividers, inset 22dp on each side.
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(Color.parseColor("#E2E2E2"))
                        .size(DensityUtil.dip2px(AppContext.getContext(), 1.0F))
                        .margin(DensityUtil.dip2px(AppContext.getContext(), 22.0F))
                        .build());

        accountLogAdapter = new BaseQuickAdapter<AccountLog, BaseViewHolder>(R.layout.item_account_log, accountLogs) {
            @Override
            protected void convert(BaseViewHolder helper, AccountLog item) {

                helper.setText(R.id.tv_log_name, item.name)
                        .setText(R.id.tv_log_time, item.time)
                        .setText(R.id.tv_log_amount, item.amount);

                TextView logStatusTv = helper.findView(R.id.tv_log_status);
                // Rows with a null status hide the status label. With a status, both the label and
                // the amount take the colours carried by the item.
                if (item.status != null) {
                    logStatusTv.setVisibility(View.VISIBLE);
                    logStatusTv.setText(item.status);
                    logStatusTv.setTextColor(item.statusColor);

                    TextView logAmountTv = helper.findView(R.id.tv_log_amount);
                    logAmountTv.setTextColor(item.amountColor);
                } else {
                    logStatusTv.setVisibility(View.GONE);
                }

            }
        };
        // Every row opens MyProfitActivity, whatever the tab or the item.
        accountLogAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(mContext, MyProfitActivity.class);
            startActivity(intent);
        });
        recyclerView.setAdapter(accountLogAdapter);

    }


    @OnClick({R.id.btn_withdraw})
    public void onClick(View v) {
        if (v.getId() == R.id.btn_withdraw) {
            // Passes the balance field as it stands at click time.
            WithdrawActivity.open(mContext, balance);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected String getPageTitle() {
        return "我的钱包";
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    private void getIncomeList(LoadType loadType) {
        JSONObject jsonObject = new JSONObject();
        // REFRESH always asks for page 1. LOAD_MORE asks for the page after the last merged one,
        // for example page 2 after a refresh, then page 3 once the server has answered with pageNo
        // 2.
        jsonObject.put("page", LoadType.REFRESH.equals(loadType) ? 1 : (page + 1));
        jsonObject.put("pageSize", 10);

        HttpUtil.post(Url.INCOME, jsonObject, new PageableListCallback<IncomeListItemBean>(mContext){
            @Override
            public void onSuccess(Pageable<IncomeListItemBean> pageable) {
                // An answer that arrives after the user moved to the other tab only ends its
                // indicator; the shared list is left to that tab's own request.
                if (currentTab != 0) {
                    LoadType.loadDataFailed(refreshLayout, loadType);
                    return;
                }
                // A refresh rebuilds the list even when it is empty. An empty answer swaps the
                // list area for the empty layout, and a later non-empty refresh swaps it back.
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    accountLogs.clear();

                    boolean isEmpty = ListUtil.isEmpty(pageable.data);
                    if (!isEmpty) {
                        accountLogs.addAll(AccountLog.convertFromIncomeItems(pageable.data));
                    }
                    accountLogAdapter.notifyDataSetChanged();

                    refreshLayout.finishRefresh();

                    refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                } else {
                    // An empty load-more page ends with the no-more-data state, and page keeps its
                    // value.
                    if (!ListUtil.isEmpty(pageable.data)) {
                        page = pageable.pageNo;

                        accountLogs.addAll(AccountLog.convertFromIncomeItems(pageable.data));
                        accountLogAdapter.notifyDataSetChanged();

                        refreshLayout.finishLoadMore(true);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            @Override
            public void onFailed(BaseResponseBean responseBean) {
                super.onFailed(responseBean);

                // Failures and network errors go to LoadType.loadDataFailed for this load type.
                // The list and page are not touched here.
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);

                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }

    private void getWithdrawList(LoadType loadType) {
        JSONObject jsonObject = new JSONObject();
        // Uses the same paging rule as the income request: page 1 on refresh, page + 1 on
        // load-more.
        jsonObject.put("page", LoadType.REFRESH.equals(loadType) ? 1 : (page + 1));
        jsonObject.put("pageSize", 10);

        HttpUtil.post(Url.WITHDRAW_LIST, jsonObject, new PageableListCallback<WithdrawListItemBean>(mContext){
            @Override
            public void onSuccess(Pageable<WithdrawListItemBean> pageable) {
                // As for income: an answer for a tab no longer selected leaves the list alone.
                if (currentTab != 1) {
                    LoadType.loadDataFailed(refreshLayout, loadType);
                    return;
                }
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    accountLogs.clear();

                    boolean isEmpty = ListUtil.isEmpty(pageable.data);
                    if (!isEmpty) {
                        accountLogs.addAll(AccountLog.convertFromWithdrawItems(pageable.data));
                    }
                    accountLogAdapter.notifyDataSetChanged();

                    refreshLayout.finishRefresh();

                    refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                } else {
                    // page advances only when the server returns rows.
                    if (!ListUtil.isEmpty(pageable.data)) {
                        page = pageable.pageNo;

                        accountLogs.addAll(AccountLog.convertFromWithdrawItems(pageable.data));
                        accountLogAdapter.notifyDataSetChanged();
                    }

                    refreshLayout.finishLoadMore(true);
                }
            }
            @Override
            public void onFailed(BaseResponseBean responseBean) {
                super.onFailed(responseBean);

                LoadType.loadDataFailed(refreshLayout, loadType);
            }
            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);

                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }

    /**
     * defaultShow becomes currentTab, so it picks the tab that is preselected and loaded first. A
     * null or empty balance makes initView fetch it.
     */
    public static void open(Context context, String balance, int defaultShow) {
        Intent intent = new Intent(context, MyWalletActivity.class);
        intent.putExtra("balance", balance);
        intent.putExtra("currentTab", defaultShow);
        context.startActivity(intent);
    }

    @Override
    protected void onMessageEvent(Event event, Bundle bundle) {
        super.onMessageEvent(event, bundle);

        // The income tab is not refreshed here. It reloads from page 1 the next time it is
        // selected.
        if (Event.WITHDRAW_SUBMIT_SUCCESS.equals(event)) {

            if (currentTab == 1) {
                getWithdrawList(LoadType.REFRESH);
            }

            // The balance is fetched whichever tab is showing, and it is stored in the balance
            // field too, so the next withdraw gets the new value.
            HttpUtil.get(Url.USER_CENTER, null, new BeanCallback<MineDataBean>(mContext){
                @Override
                public void onSuccess(MineDataBean data) {
                    balance = data.balance;
                    balanceValueTv.setText(data.balance);
                }
            });
        }
    }

    /**
     * Stores the fetched balance both in the field, which the withdraw button passes on, and on
     * screen.
     */
    private void getMineData() {
        HttpUtil.get(Url.USER_CENTER, null, new BeanCallback<MineDataBean>(mContext){
            @Override
            public void onSuccess(MineDataBean data) {
                balance = data.balance;

                balanceValueTv.setText(data.balance);
            }
        });
    }
}
