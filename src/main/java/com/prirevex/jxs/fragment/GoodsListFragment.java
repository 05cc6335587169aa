/*
 * Shows a paged, pull-to-refresh list of goods for one category and opens the goods detail page
 * when a row is tapped. newInstance puts the category into the arguments, initArguments reads it
 * back, initView wires the adapter and both refresh gestures, and initData starts the first load.
 * Every load goes through getRemoteData, whose callback either replaces the rows (refresh) or
 * appends a page (load more) and then notifies the adapter. The list, page and category fields are
 * shared by those callbacks, the click handler and switchCategory.
 */
package com.prirevex.jxs.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.adapter.GoodsListAdapter;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.CategoryBean;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PageAccessAuthHelper;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

// 首页频道商品列表，所有频道共用一个实例，切换频道时重新加载
public class GoodsListFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    private CategoryBean category;
    /**
     * The one list instance is handed to the adapter and read by the click handler; getRemoteData
     * only clears it and appends to it, and never assigns a new list.
     */
    private List<GoodsListItemBean> list = new ArrayList<>();
    // 页码
    private int page = 1;

    private GoodsListAdapter mAdapter;

    public static GoodsListFragment newInstance(CategoryBean category) {
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        GoodsListFragment fragment = new GoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        category = (CategoryBean) bundle.getSerializable("category");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    public void initView(View view) {
        // Each bound row gets the adapter itself as its click listener, and the row's position is
        // looked up when the click happens rather than captured at bind time.
        mAdapter = new GoodsListAdapter(mContext, list) {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
                viewHolder.itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                GoodsListItemBean itemBean = list.get(recyclerView.getChildAdapterPosition(v));
                // The detail page opens only when auth returns true; otherwise the tap does
                // nothing here.
                if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                    GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.COMMON, itemBean.itemId, itemBean.itemSource, itemBean.sellerId);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> getRemoteData(LoadType.REFRESH));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getRemoteData(LoadType.LOAD_MORE));
    }

    @Override
    public void initData() {
        getRemoteData(LoadType.REFRESH);
    }

    /**
     * 切换频道；视图未创建时由initData加载
     */
    public void switchCategory(CategoryBean category) {
        this.category = category;
        if (recyclerView != null) {
            // Scrolling to the top before the reload means the new category's first page is what
            // comes into view.
            recyclerView.scrollToPosition(0);
            getRemoteData(LoadType.REFRESH);
        }
    }

    private void getRemoteData(LoadType loadType) {
        Map<String, Object> params = new HashMap<>();
        // Reads category.id, so category has to be non-null whenever a load starts.
        params.put("categoryId", category.id);
        // Refresh always requests page 1; load more requests the page after the last one that
        // loaded, e.g. 3 when pages 1 and 2 are shown. page only changes in onSuccess, so after a
        // failure the next load more asks for the same page again.
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : page + 1);
        params.put("pageSize", 10);
        HttpUtil.get(Url.ITEM_CATEGORY_QUERY_V2, params, new PageableListCallback<GoodsListItemBean>(mContext) {
            @Override
            public void onSuccess(Pageable<GoodsListItemBean> pageable) {
                // Refresh resets page and replaces every row, even when data is empty, which
                // leaves an empty list on screen.
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    refreshLayout.finishRefresh();
                    list.clear();
                    if (!ListUtil.isEmpty(pageable.data)) {
                        list.addAll(pageable.data);
                    }
                    mAdapter.notifyDataSetChanged();
                } else if (!ListUtil.isEmpty(pageable.data)) {
                    // page follows the server's pageNo rather than a local increment.
                    page = pageable.pageNo;
                    refreshLayout.finishLoadMore(true);
                    list.addAll(pageable.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 没有更多数据
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailed(BaseResponseBean responseBean) {
                super.onFailed(responseBean);
                // Both failure paths leave list and page untouched and hand the layout and the
                // load type to LoadType.loadDataFailed.
                LoadType.loadDataFailed(refreshLayout, loadType);
            }

            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }
}
