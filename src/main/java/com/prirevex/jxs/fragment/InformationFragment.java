/*
 * Shows a paged, load-more-only list of articles from one content plate, and opens an article's
 * web page when a row is tapped. initView builds the adapter over the courses list, sets up the
 * recycler view and registers load-more. initData then issues the first request. getCourses builds
 * the query, and its callback changes courses and page before notifying the adapter.
 * Pull-to-refresh is disabled, so REFRESH requests come only from initData.
 */
package com.prirevex.jxs.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.WebActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.ArticleBean;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.UserInfoHelper;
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

public class InformationFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    private BaseQuickAdapter<ArticleBean, BaseViewHolder> courseAdapter;

    /**
     * Last page number loaded. A load-more asks for page + 1, so after pages 1 and 2 are shown the
     * next request is for page 3.
     */
    private int page = 1;

    private List<ArticleBean> courses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_information;
    }

    @Override
    public void initView(View view) {
        (courseAdapter = new BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_vedio_course, courses) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ArticleBean item) {

            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                // The base class binds first. The row fields are then filled here from courses at
                // the given position, rather than in convert.
                super.onBindViewHolder(holder, position);

                ArticleBean course = courses.get(position);
                holder.setText(R.id.tv_course_title, course.title);
                holder.setText(R.id.tv_course_desc, course.description);
                holder.setText(R.id.tv_publish_time, course.publishTimeShow);
                // The click count is shown with a fixed suffix appended, so a count of 120 is
                // displayed as 120 followed by that suffix.
                holder.setText(R.id.tv_learn_number, course.click + "人");

                // Without an image the thumbnail is cleared, so a recycled row does not keep an
                // earlier item's picture.
                if (!ListUtil.isEmpty(course.imageList)) {
                    Glide.with(AppContext.getContext())
                            .load(course.imageList.get(0))
                            .into((ImageView) holder.findView(R.id.iv_course_thumb));
                } else {
                    Glide.with(AppContext.getContext()).clear((ImageView) holder.findView(R.id.iv_course_thumb));
                }
            }
        })
                .setOnItemClickListener((adapter, itemView, position) -> {
                    // The tapped article's id and the current user token are passed as parameters
                    // to the article-detail web page.
                    ArticleBean courseDetailBean = courses.get(position);
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("token", UserInfoHelper.getInstance().getToken());
                    map.put("id", courseDetailBean.id);
                    WebActivity.open(mContext, H5Page.ARTICLE_DETAIL, map);
                });

        recyclerView.setAdapter(courseAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 8))
                .build());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        refreshLayout.setEnableRefresh(false);
        // Load-more is the only fetch a user can trigger, since refresh is switched off just
        // above.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getCourses(LoadType.LOAD_MORE));
    }

    @Override
    public void initData() {
        getCourses(LoadType.REFRESH);
    }

    private void getCourses(LoadType loadType) {
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", 3);
        map.put("plateName", "官方资讯");
        // REFRESH always asks for page 1. LOAD_MORE asks for the page after the last one loaded,
        // so page 2 leads to a request for 3.
        map.put("page", LoadType.REFRESH.equals(loadType) ? 1 : page + 1);
        map.put("pageSize", 10);

        HttpUtil.get(Url.CONTENT_ARTICLE_QUERY, map, new PageableListCallback<ArticleBean>(mContext, LoadType.REFRESH.equals(loadType)) {
            @Override
            public void onSuccess(Pageable<ArticleBean> result) {
                // A refresh resets page to 1 and replaces the list. A null or empty result leaves
                // the list empty, but the adapter is still notified so old rows disappear.
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    courses.clear();
                    if (!ListUtil.isEmpty(result.data)) {
                        courses.addAll(result.data);
                    }
                    courseAdapter.notifyDataSetChanged();
                } else {
                    // On load-more, page takes the server's pageNo even when that page has no
                    // rows. The indicator is finished before the list grows, and the adapter is
                    // notified only when rows were added.
                    page = result.pageNo;
                    refreshLayout.finishLoadMore(true);
                    if (!ListUtil.isEmpty(result.data)) {
                        courses.addAll(result.data);
                        courseAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponseBean result) {
                super.onFailed(result);
                // Failure ends the load-more indicator as unsuccessful whichever load type was
                // requested. page is left unchanged, so the next load-more asks for the same page
                // again.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    public static InformationFragment newInstance() {
        Bundle bundle = new Bundle();
        InformationFragment fragment = new InformationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
