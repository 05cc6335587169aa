/*
 * Shows system messages as a paged list with pull-to-refresh and load-more. initData triggers the
 * first refresh, and initView connects both gestures to getMessages and builds an adapter that
 * reads the shared messages list. getMessages asks for ten items per page. Its success callback
 * changes messages and page in place, then notifies the adapter and ends the refresh or load-more
 * indicator. Failure and network error leave the data as it is and pass the request's load type to
 * LoadType.loadDataFailed.
 */
package com.prirevex.jxs.activity;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.MessageBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.TimeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @description 消息页面
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    /**
     * The one list the adapter binds from: getMessages clears and appends to it in place, and each
     * change is followed by notifyDataSetChanged so the rows match.
     */
    private List<MessageBean> messages = new ArrayList<>();
    private BaseQuickAdapter<MessageBean, BaseViewHolder> messageAdapter;
    /**
     * Number of the last page loaded with items; it starts at 0, so a load-more before any refresh
     * succeeds asks for page 1.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected String getPageTitle() {
        return "系统消息";
    }

    @Override
    protected void initData() {
        getMessages(LoadType.REFRESH);
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshListener(refreshLayout -> getMessages(LoadType.REFRESH));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getMessages(LoadType.LOAD_MORE));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The divider is transparent, so it only adds an 8dp gap between message cards.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 8))
                .build());
        messageAdapter = new BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message_list, messages) {
            @Override
            protected void convert(BaseViewHolder helper, MessageBean item) {

            }

            // Rows are bound here straight from messages by adapter position, which is why convert
            // is empty; a null entry skips all setText calls for that row.
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                MessageBean bean = messages.get(position);
                if (bean != null) {
                    holder.setText(R.id.tv_msg_title, bean.title);
                    holder.setText(R.id.tv_msg_content, bean.content);
                    holder.setText(R.id.tv_msg_time, TimeUtils.formatTime(bean.createTime, "yyyy.MM.dd HH:mm:ss", true));
                    // The "new" marker shows only when read is 0; any other value hides it.
                    holder.setVisible(R.id.tv_msg_new, bean.read == 0);
                }
            }
        };
        recyclerView.setAdapter(messageAdapter);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }


    /**
     * 获取消息列表
     * @param loadType
     */
    public void getMessages(final LoadType loadType) {
        Map<String, Object> map = new HashMap<>();
        // Refresh always asks for page 1; load-more asks for the next page, so after page 3 has
        // loaded it asks for 4.
        map.put("page", LoadType.REFRESH.equals(loadType) ? 1 : page + 1);
        map.put("pageSize", 10);
        HttpUtil.get(Url.PUSH_MESSAGE_SYSTEM_LIST, map, new PageableListCallback<MessageBean>(mContext, false) {
            @Override
            public void onSuccess(Pageable<MessageBean> pageable) {
                List<MessageBean> newList = pageable.data;
                if (LoadType.REFRESH.equals(loadType)) {
                    // A refresh resets the page and clears the old items before adding, so an
                    // empty or null result leaves an empty list rather than stale messages.
                    page = 1;
                    messages.clear();
                    if (!ListUtil.isEmpty(newList)) {
                        messages.addAll(newList);
                    }
                    messageAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    if (!ListUtil.isEmpty(newList)) {
                        // The page number comes from the server's pageNo, and only when the page
                        // has items, so an empty page leaves it unchanged.
                        page = pageable.pageNo;
                        messages.addAll(newList);
                        messageAdapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore(true);
                    } else {
                        // An empty load-more result is taken as the end of the data, and the
                        // layout stops offering load-more.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

            }

            @Override
            public void onFailed(BaseResponseBean fail) {
                super.onFailed(fail);
                // Messages and page are left untouched on failure; loadType tells the helper which
                // gesture started the request.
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
