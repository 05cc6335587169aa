/*
 * Shows a paged list of marketing-material articles with pull-to-refresh and load-more, and opens
 * the invite screen from a QR-code row. initView registers both refresh listeners and builds a
 * DayPushAdapter over the list. initData issues the first REFRESH. getRemoteData builds the query
 * for one content plate, and its callback updates list and page before notifying the adapter, so
 * every fetch goes through that one method.
 */
package com.prirevex.jxs.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.InviteFriendActivity;
import com.prirevex.jxs.adapter.DayPushAdapter;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.ArticleBean;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MarketingMaterialFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * Passed to DayPushAdapter in initView. The fetch callback clears or extends this list and
     * then notifies that adapter.
     */
    private List<ArticleBean> list = new ArrayList<>();
    /**
     * Last page loaded. A load-more requests page + 1.
     */
    private int page = 1;

    private BottomDialog bottomDialog;

    private DayPushAdapter mAdapter;
    private String wxacodeUrl;



    public static MarketingMaterialFragment newInstance() {
        Bundle bundle = new Bundle();
        MarketingMaterialFragment fragment = new MarketingMaterialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_marketing_material;
    }


    @Override
    public void initView(View view) {
        // Pull-down refresh and load-more both go through getRemoteData and differ only in load
        // type.
        refreshLayout.setOnRefreshListener(refreshLayout -> getRemoteData(LoadType.REFRESH));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getRemoteData(LoadType.LOAD_MORE));

        mAdapter = new DayPushAdapter(this,list,1);
        recyclerView.setAdapter( mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 8))
                .build());
    }

    @Override
    public void initData() {
        getRemoteData(LoadType.REFRESH);
    }

    /**
     * Bound through the generated view binding, which debounces repeat taps. Only the QR-code row
     * id is handled, and it opens the invite screen.
     */
    @OnClick({R.id.rl_get_qrcode})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_get_qrcode) {
            startActivity(new Intent(mContext, InviteFriendActivity.class));
        }
    }

    private void saveShareCodeImage() {
        ImageUtil.downloadImagesToGallery(Collections.singletonList(wxacodeUrl), new ImageUtil.OnImagesDownloadListener() {
            @Override
            public void onSuccess(List<String> result) {
                if (!ListUtil.isEmpty(result)) {
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    ToastUtil.showToast("保存成功");
                }
            }

            @Override
            public void onFailure(List<String> failedList) {
                if (!ListUtil.isEmpty(failedList)) {
                    ToastUtil.showToast("保存失败");
                }
            }
        });
    }

    private void getRemoteData(LoadType loadType) {
        Map<String, Object> map = new HashMap<>();
        map.put("plateName", "营销素材");
        // REFRESH always requests page 1 and LOAD_MORE the next page, so with page 2 loaded the
        // next load-more asks for page 3.
        map.put("page", LoadType.REFRESH.equals(loadType) ? 1 : page + 1);
        map.put("pageSize", 10);

        HttpUtil.get(Url.CONTENT_ARTICLE_QUERY, map, new PageableListCallback<ArticleBean>(mContext) {
            @Override
            public void onSuccess(Pageable<ArticleBean> result) {

                // A refresh ends the refresh indicator, resets page to 1 and replaces the list. It
                // notifies even for an empty result, so old rows are removed.
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    refreshLayout.finishRefresh();
                    list.clear();
                    if (!ListUtil.isEmpty(result.data)) {
                        list.addAll(result.data);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On load-more, page advances to the server's pageNo only when data arrived,
                    // so an empty page is requested again on the next load-more. The indicator is
                    // finished as successful either way.
                    refreshLayout.finishLoadMore(true);
                    if (!ListUtil.isEmpty(result.data)) {
                        page = result.pageNo;
                        list.addAll(result.data);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponseBean result) {
                super.onFailed(result);
                // Both failure paths hand the layout and the requested load type to
                // LoadType.loadDataFailed, since either indicator may be active here. page and
                // list stay unchanged.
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
