/*
 * Shows one group assistant with an editable name, its group count and a paged list of push
 * records that can be cancelled, edited or pushed. initView wires up the name save, the count
 * link, the pull-to-refresh and load-more listeners and the row button handler, and initData loads
 * the first page. getPushItems fills pushItems, the same list the adapter holds, so every change
 * to it is followed by notifyDataSetChanged. updatePush posts an action and then reloads from page
 * 1. page records the last page loaded and is the only paging state.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.adapter.GroupPushItemAdapter;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.PushItemBean;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 群助手详情：the assistant's name (editable) and group count, which leads to the group list, and
 * its push records, each of which can be cancelled, edited or pushed (again).
 */
public class GroupAssistantDetailActivity extends BaseActivity {

    private String assistName;
    private int groupCount;
    /**
     * The last page number loaded. A refresh resets it to 1, and a successful load-more sets it to
     * the server's pageNo.
     */
    private int page;
    private EditText assistNameEt;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared with pushItemAdapter by reference. It is only changed in place with clear and addAll,
     * never reassigned, so the adapter keeps seeing the current rows.
     */
    private List<PushItemBean> pushItems = new ArrayList<>();
    private GroupPushItemAdapter pushItemAdapter;

    public static void open(Context context, String assistName, int groupCount) {
        Intent intent = new Intent(context, GroupAssistantDetailActivity.class);
        intent.putExtra("assistName", assistName);
        intent.putExtra("groupCount", groupCount);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        assistName = intent.getStringExtra("assistName");
        groupCount = intent.getIntExtra("groupCount", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assistant_detail;
    }

    @Override
    protected String getPageTitle() {
        return "微信群助手";
    }

    @Override
    protected void initView() {
        assistNameEt = findViewById(R.id.et_assist_name);
        assistNameEt.setText(assistName);
        findViewById(R.id.btn_save_name).setOnClickListener(v -> saveAssistName());
        TextView groupCountTv = findViewById(R.id.tv_group_count);
        // With a groupCount of 3 the text reads "我的微信群（3）". The count comes from the intent and
        // defaults to 0.
        groupCountTv.setText(String.format(Locale.CHINESE, "我的微信群（%d）", groupCount));
        // Opens the group list with a bare intent that carries no extras.
        groupCountTv.setOnClickListener(v -> startActivity(new Intent(mContext, GroupAssistantListActivity.class)));

        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh reloads page 1; reaching the end of the list requests the next page.
        refreshLayout.setOnRefreshListener(layout -> getPushItems(LoadType.REFRESH));
        refreshLayout.setOnLoadMoreListener(layout -> getPushItems(LoadType.LOAD_MORE));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter tags each button with its row's position.
        pushItemAdapter = new GroupPushItemAdapter(pushItems, v -> {
            // The tag holds a boxed Integer, so the cast unboxes it into the row index within
            // pushItems.
            PushItemBean item = pushItems.get((int) v.getTag());
            switch (v.getId()) {
                case R.id.tv_cancel_push:
                    updatePush(Url.RECOMMEND_CANCEL, item, "已取消推送");
                    break;
                case R.id.tv_update_info:
                    UpdatePushItemActivity.open(mContext, item.id);
                    break;
                case R.id.tv_push_now:
                    // Status 1 is a record not pushed yet ("立即推送"); any other is pushed again.
                    updatePush(item.status == 1 ? Url.RECOMMEND_PUSH : Url.RECOMMEND_PUSH_AGAIN, item, "推送成功");
                    break;
            }
        });
        recyclerView.setAdapter(pushItemAdapter);
    }

    @Override
    protected void initData() {
        // The first load uses REFRESH, so it asks for page 1 and clears any existing rows.
        getPushItems(LoadType.REFRESH);
    }

    private void saveAssistName() {
        // The name is trimmed first, so input made only of spaces counts as empty.
        String name = assistNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入助手名称");
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("assistName", name);
        // The name goes into the URL query through concatParams, with a null body. On success only
        // a toast shows, and the assistName field keeps the value from the intent.
        HttpUtil.post(HttpUtil.concatParams(Url.GROUP_ROBOT_ASSIST_EDIT, params), null, new NonJsonCallback(mContext, true) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast("修改成功");
            }
        });
    }

    /**
     * Cancel, push and push again all take the record's id, as the goods detail's cancel does; the
     * list is reloaded afterwards to show the new status.
     */
    private void updatePush(String url, PushItemBean item, String successHint) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("recommendInfoId", item.id);
        HttpUtil.post(HttpUtil.concatParams(url, params), null, new NonJsonCallback(mContext, true) {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(successHint);
                // The refresh also resets page to 1, so later load-more requests continue from
                // page 2.
                getPushItems(LoadType.REFRESH);
            }
        });
    }

    private void getPushItems(LoadType loadType) {
        Map<String, Object> params = new HashMap<>(2);
        // REFRESH asks for page 1 and LOAD_MORE asks for page + 1, so with page 2 loaded the next
        // request is for page 3.
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : 1 + page);
        params.put("pageSize", 10);
        HttpUtil.get(Url.RECOMMEND_INFO_LIST, params, new PageableListCallback<PushItemBean>(mContext) {
            @Override
            public void onSuccess(Pageable<PushItemBean> data) {
                // A refresh replaces all rows even when the result is empty or null, which leaves
                // an empty list.
                if (LoadType.REFRESH.equals(loadType)) {
                    page = 1;
                    pushItems.clear();
                    if (data != null && !ListUtil.isEmpty(data.data)) pushItems.addAll(data.data);
                    pushItemAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else if (data == null || ListUtil.isEmpty(data.data)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // Taking pageNo from the response rather than adding one locally keeps the
                    // counter in step with the page the server actually sent.
                    page = data.pageNo;
                    pushItems.addAll(data.data);
                    pushItemAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onFailed(BaseResponseBean response) {
                super.onFailed(response);
                // After the base failure handling, the layout and load type go to
                // LoadType.loadDataFailed. The rows and page are left unchanged.
                LoadType.loadDataFailed(refreshLayout, loadType);
            }
        });
    }
}
