/*
 * Shows a paged list of articles for the "每日必推" plate in a pull-to-refresh list, plus one
 * promotion position handed to the adapter. initView wires the adapter, divider and
 * refresh/load-more listeners, and initData then fetches the promotion position and the first
 * page. Each request callback changes the shared list and page fields in place, then ends the
 * refresh or load-more animation. Visibility changes, login events and permission results also
 * feed in: becoming visible or logging in reloads data, and permission results go to the adapter.
 */
package com.prirevex.jxs.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.adapter.DayPushAdapter;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.ArticleBean;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

// 每日必推
public class DayPushFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    // 列表文章
    private List<ArticleBean> list = new ArrayList<>();
    // 页码
    private int page = 1;

    private DayPushAdapter mAdapter;

    public static DayPushFragment newInstance() {
        Bundle args = new Bundle();
        DayPushFragment fragment = new DayPushFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_day_push;
    }

    @Override
    public void initView(View rootView) {
        // Created before the listeners are set and before initData runs, so request callbacks
        // always find mAdapter set.
        mAdapter = new DayPushAdapter(this, list, 0);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A transparent 8dp divider serves only as a gap between items.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 8.0F))
                .build());
        // 刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getPromotionPosition();
            getRemoteData(LoadType.REFRESH);
        });
        // 加载更多
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getRemoteData(LoadType.LOAD_MORE));
    }

    @Override
    public void initData() {
        getPromotionPosition();
        getRemoteData(LoadType.REFRESH);
    }

    private void getRemoteData(LoadType loadType) {
        Map<String, Object> params = new HashMap<>();
        params.put("plateName", "每日必推");
        // page itself is not advanced here, so a failed load more asks for the same page again
        // next time.
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : page + 1);
        params.put("pageSize", 10);
        HttpUtil.get(Url.CONTENT_ARTICLE_QUERY, params, new PageableListCallback<ArticleBean>(mContext) {
            @Override
            public void onSuccess(Pageable<ArticleBean> pageable) {
                if (LoadType.REFRESH.equals(loadType)) {
                    // 刷新成功
                    page = 1;
                    refreshLayout.finishRefresh();
                    list.clear();
                    if (!ListUtil.isEmpty(pageable.data)) {
                        list.addAll(pageable.data);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // 加载成功
                    page = pageable.pageNo;
                    refreshLayout.finishLoadMore(true);
                    // An empty page still ends load more as successful, but leaves the list
                    // unchanged and skips the redraw.
                    if (!ListUtil.isEmpty(pageable.data)) {
                        list.addAll(pageable.data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponseBean responseBean) {
                super.onFailed(responseBean);
                // Both failure paths end whichever animation matches loadType, so the spinner is
                // not left running.
                LoadType.loadDataFailed(refreshLayout, loadType);
            }

            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads only the article list, not the promotion position.
        onParentHiddenChanged();
    }

    @Override
    public void onMessageEvent(Event event) {
        switch (event) {
            case LOGIN_SUCCESS:
                // autoRefresh runs the refresh listener, so a login reloads both the promotion
                // position and page 1; events other than these two are ignored.
                refreshLayout.autoRefresh();
                break;
            case LOGIN_CANCEL:
                EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
                break;
        }
    }

    /**
     * Public so a parent fragment can call it when its own visibility changes; it reloads only
     * when this fragment and its parent are both visible, and never when there is no parent.
     */
    public void onParentHiddenChanged() {
        Fragment fragment = getParentFragment();
        if (isVisible() && fragment != null && fragment.isVisible()) {
            this.getRemoteData(LoadType.REFRESH);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The adapter is passed as the receiver, so it gets the outcome of permissions it
        // requested.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, mAdapter);
    }

    // 获取推广位
    private void getPromotionPosition() {
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", 23);
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, params, new BeanListCallback<PromotionPositionBean>(mContext) {
            @Override
            public void onSuccess(List<PromotionPositionBean> positions) {
                if (!ListUtil.isEmpty(positions)) {
                    // Only the first position is used; an empty reply leaves the adapter's earlier
                    // position in place.
                    mAdapter.setPromotionPositionBean(positions.get(0));
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
