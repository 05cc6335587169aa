/*
 * open() starts this screen with an activity id, and initParameters reads the id back. initData
 * then starts two independent requests, one for the header info and one for the first page of
 * goods. Pull-to-refresh reloads page 1 and replaces the list, while load-more asks for the page
 * after page and appends to it. goodsList is the data the adapter shows, so every change to it is
 * followed by notifyDataSetChanged. Each successful response also ends the matching refresh or
 * load-more state of refreshLayout.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prirevex.jxs.R;
import com.prirevex.jxs.adapter.VerticalGoodsListAdapter;
import com.prirevex.jxs.bean.ActivityInfoBean;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动分会场：the activity's name and image, then its goods page by page. A row opens the goods
 * detail.
 */
public class ActivityActivity extends BaseActivity {

    /**
     * Null if the launching intent lacked the extra; it is still sent as the id and activityId
     * request parameters.
     */
    private String activityId;
    /**
     * Number of the last page the list holds: 0 until the first refresh succeeds, when it becomes
     * 1.
     */
    private int page;
    private List<GoodsListItemBean> goodsList = new ArrayList<>();
    private VerticalGoodsListAdapter goodsAdapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView activityImageIv;

    public static void open(Context context, String id) {
        Intent intent = new Intent(context, ActivityActivity.class);
        intent.putExtra("activityId", id);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        activityId = intent.getStringExtra("activityId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity;
    }

    @Override
    protected void initView() {
        activityImageIv = findViewById(R.id.iv_activity_image);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(layout -> getGoodsList(LoadType.REFRESH));
        refreshLayout.setOnLoadMoreListener(layout -> getGoodsList(LoadType.LOAD_MORE));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        goodsAdapter = new VerticalGoodsListAdapter(goodsList);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position is read from goodsList, the list the adapter was built on.
            GoodsListItemBean item = goodsList.get(position);
            GoodsDetailActivity.open(mContext, getSource(), item.itemId, item.itemSource, item.sellerId);
        });
        recyclerView.setAdapter(goodsAdapter);
    }

    /**
     * How a row's goods detail is opened.
     */
    protected GoodsDetailActivity.Source getSource() {
        // COMMON here; a subclass may override this to open the detail with another Source.
        return GoodsDetailActivity.Source.COMMON;
    }

    @Override
    protected void initData() {
        getActivityDetail();
        getGoodsList(LoadType.REFRESH);
    }

    private void getActivityDetail() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("id", activityId);
        HttpUtil.get(Url.POSITION_ACTIVITY_INFO, params, new BeanCallback<ActivityInfoBean>(mContext) {
            @Override
            public void onSuccess(ActivityInfoBean info) {
                // With no info, the title and image are left as the layout has them.
                if (info == null) return;
                setPageTitle(info.activityName);
                // The image view is made visible only when there is an image URL; otherwise it
                // keeps the visibility the layout gives it.
                if (!TextUtils.isEmpty(info.activityImage)) {
                    activityImageIv.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(info.activityImage).into(activityImageIv);
                }
            }
        });
    }

    protected void getGoodsList(LoadType loadType) {
        Map<String, Object> params = new HashMap<>();
        // A refresh always asks for page 1, and load-more asks for page + 1; for example, page 3
        // is requested once two pages have loaded.
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : 1 + page);
        params.put("pageSize", 10);
        params.put("activityId", activityId);
        HttpUtil.get(Url.ITEM_ACTIVITY_QUERY, params, new PageableListCallback<GoodsListItemBean>(mContext) {
            @Override
            public void onSuccess(Pageable<GoodsListItemBean> data) {
                // A refresh replaces the list even when the returned page is empty or null, so the
                // list can end up empty.
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    goodsList.clear();
                    if (data != null && !ListUtil.isEmpty(data.data)) goodsList.addAll(data.data);
                    goodsAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else if (data == null || ListUtil.isEmpty(data.data)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Takes the page number the server reports rather than page + 1, so the next
                    // load-more follows the server's numbering.
                    page = data.pageNo;
                    goodsList.addAll(data.data);
                    goodsAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onFailed(BaseResponseBean response) {
                // Runs the callback's own failure handling before LoadType.loadDataFailed gets the
                // layout and the load type.
                super.onFailed(response);
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }
}
