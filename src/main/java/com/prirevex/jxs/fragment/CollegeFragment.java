/*
 * Shows a paged list of articles fetched from CONTENT_ARTICLE_QUERY and opens the tapped article
 * in WebActivity with its id and the user's token. initView wires the adapter, load-more and the
 * tag radio group, and initData, which BaseFragment calls right after, loads page 1. Checking a
 * radio button stores its tag and reloads from page 1, while load-more asks for the next page.
 * Both paths go through getCourses, whose callback either replaces or extends the shared courses
 * list and then refreshes the adapter. The tag stays null for the first request unless a button's
 * check changes after the listener is set.
 */
package com.prirevex.jxs.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class CollegeFragment extends BaseFragment {
    @BindView(R.id.radio_group)
    protected RadioGroup radioGroup;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    private BaseQuickAdapter<ArticleBean, BaseViewHolder> courseAdapter;
    private List<ArticleBean> courses = new ArrayList<>();
    /**
     * Last page number loaded: set to 1 on refresh and to the server's pageNo after load-more. It
     * is left untouched on failure, so the next load-more retries the same page.
     */
    private int page;
    private String tag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_college;
    }

    @Override
    public void initView(View rootView) {
        // courses is the list the adapter shows, so getCourses mutates it in place and then
        // notifies. convert is empty; binding happens in onBindViewHolder by reading courses at
        // the given position.
        courseAdapter = new BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.item_vedio_course, courses) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleBean item) {
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ArticleBean course = courses.get(position);
                holder.setText(R.id.tv_course_title, course.title);
                holder.setText(R.id.tv_course_desc, course.description);
                holder.setText(R.id.tv_publish_time, course.publishTimeShow);
                // For example, a click count of 12 is shown as "12人".
                holder.setText(R.id.tv_learn_number, course.click + "人");
                if (!ListUtil.isEmpty(course.imageList)) {
                    // Only the first image is used; without one, the thumbnail is cleared so a
                    // recycled holder does not keep the image it showed before.
                    Glide.with(AppContext.getContext()).load(course.imageList.get(0)).into((ImageView) holder.findView(R.id.iv_course_thumb));
                } else {
                    Glide.with(AppContext.getContext()).clear((ImageView) holder.findView(R.id.iv_course_thumb));
                }
            }
        };
        // The article page receives the tapped course's id and the current token in the parameter
        // map.
        courseAdapter.setOnItemClickListener((adapter, view, position) -> {
            ArticleBean course = courses.get(position);
            Map<String, Object> map = new HashMap<>();
            map.put("id", course.id);
            map.put("token", UserInfoHelper.getInstance().getToken());
            WebActivity.open(mContext, H5Page.ARTICLE_DETAIL, map);
        });
        // A transparent 8dp divider serves only as spacing between items.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).color(Color.TRANSPARENT).size(DensityUtil.dip2px(AppContext.getContext(), 8)).build());
        recyclerView.setAdapter(courseAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off; page 1 is reloaded only by initData and by switching tags.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getCourses(LoadType.LOAD_MORE));
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                RadioButton radioButton = (RadioButton) group.getChildAt(i);
                if (radioButton.getId() == checkedId) {
                    radioButton.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    radioButton.setTypeface(Typeface.DEFAULT);
                }
            }
            // Checked ids other than these two leave the tag and the list as they are.
            switch (checkedId) {
                case R.id.rb_promotion_method:
                    tag = "推广技巧";
                    getCourses(LoadType.REFRESH);
                    break;
                case R.id.rb_video_guide:
                    tag = "视频指导";
                    getCourses(LoadType.REFRESH);
                    break;
            }
        });
    }

    @Override
    public void initData() {
        getCourses(LoadType.REFRESH);
    }

    public static CollegeFragment newInstance() {
        Bundle args = new Bundle();
        CollegeFragment fragment = new CollegeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //获取精选学院课程
    private void getCourses(LoadType loadType) {
        Map<String, Object> params = new HashMap<>();
        // loginType and plateName are constant for every request from this screen.
        params.put("loginType", 3);
        params.put("plateName", "鲸选学院");
        params.put("tag", tag);
        // For example, after page 2 has loaded, load-more requests page 3, while a refresh always
        // requests page 1 whatever page holds.
        params.put("page", loadType.equals(LoadType.REFRESH) ? 1 : page + 1);
        params.put("pageSize", 10);

        HttpUtil.get(Url.CONTENT_ARTICLE_QUERY, params, new PageableListCallback<ArticleBean>(mContext) {
            @Override
            public void onSuccess(Pageable<ArticleBean> result) {
                // A refresh clears the list and notifies even when the result is empty, so
                // switching tags never leaves the previous tag's items on screen.
                if (loadType.equals(LoadType.REFRESH)) {
                    page = 1;
                    courses.clear();

                    if (!ListUtil.isEmpty(result.data)) {
                        courses.addAll(result.data);
                    }
                    courseAdapter.notifyDataSetChanged();
                } else {
                    page = result.pageNo;
                    // The load-more indicator is finished before the data check, so it stops
                    // whether or not new items arrived.
                    refreshLayout.finishLoadMore(true);
                    if (!ListUtil.isEmpty(result.data)) {
                        courses.addAll(result.data);
                        courseAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponseBean responseBean) {
                super.onFailed(responseBean);
                // Both failure paths hand the layout and load type to LoadType.loadDataFailed;
                // courses and page stay as they were.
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
