package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.adapter.VerticalGoodsListAdapter;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.view.CountDownTimerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新人免单：the free-pick goods of one activity, page by page, under the countdown of the free
 * period. A row opens the goods detail as a novice free pick.
 */
public class NoviceFreeActivity extends BaseActivity {

    private String activityId;
    private int page;
    private List<GoodsListItemBean> goodsList = new ArrayList<>();
    private VerticalGoodsListAdapter goodsAdapter;
    private SmartRefreshLayout refreshLayout;
    private CountDownTimerView countDownTimerView;

    public static void open(Context context, String activityId) {
        Intent intent = new Intent(context, NoviceFreeActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        activityId = intent.getStringExtra("activityId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_novice_free;
    }

    @Override
    protected String getPageTitle() {
        return "新人免单";
    }

    @Override
    protected void initView() {
        countDownTimerView = findViewById(R.id.count_down_timer_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> getGoodsList(LoadType.REFRESH));
        refreshLayout.setOnLoadMoreListener(layout -> getGoodsList(LoadType.LOAD_MORE));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        goodsAdapter = new VerticalGoodsListAdapter(goodsList);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsListItemBean item = goodsList.get(position);
            GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.ACTIVITY_NOVICE_FREE, item.itemId, item.itemSource, item.sellerId);
        });
        recyclerView.setAdapter(goodsAdapter);
    }

    @Override
    protected void initData() {
        getFreeInfo();
        getGoodsList(LoadType.REFRESH);
    }

    /**
     * The countdown runs from the server's current time to the end of the free period, as on the
     * home page.
     */
    private void getFreeInfo() {
        HttpUtil.get(Url.POSITION_FREE_INFO, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null && data.getIntValue("status") == 1) {
                    countDownTimerView.setVisibility(View.VISIBLE);
                    countDownTimerView.setDuration(data.getLongValue("curTime"), data.getLongValue("endTime")).start();
                }
            }
        });
    }

    private void getGoodsList(LoadType loadType) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : 1 + page);
        params.put("pageSize", 10);
        params.put("activityId", activityId);
        HttpUtil.get(Url.ITEM_ACTIVITY_QUERY, params, new PageableListCallback<GoodsListItemBean>(mContext) {
            @Override
            public void onSuccess(Pageable<GoodsListItemBean> data) {
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    goodsList.clear();
                    if (data != null && !ListUtil.isEmpty(data.data)) goodsList.addAll(data.data);
                    goodsAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else if (data == null || ListUtil.isEmpty(data.data)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    page = data.pageNo;
                    goodsList.addAll(data.data);
                    goodsAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onFailed(BaseResponseBean response) {
                super.onFailed(response);
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }
}
