/*
 * Shows the user's WeChat groups in a pull-to-refresh list, loaded from Url.GROUP_ROBOT_LIST when
 * the screen starts and on each pull. getGroupList fills the shared groups list, and groupsAdapter
 * renders it. For each row, the review status and the group status decide which status text,
 * member count, reject reason and tags appear. Tapping a row opens a screen chosen by those same
 * two statuses, and the title bar's right button opens the apply screen for a new group. The fetch
 * callback uses groupsAdapter and refreshLayout, so initView must have set both up before a
 * response arrives.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.WechatGroupItemBean;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GroupAssistantListActivity extends BaseActivity {

    @BindView(R.id.tv_title_bar_right)
    TextView applyGroupTv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * This is the adapter's backing list, since the adapter is built on this same instance.
     * getGroupList therefore changes it in place and calls notifyDataSetChanged. Assigning a new
     * list to the field would detach it from the adapter.
     */
    private List<WechatGroupItemBean> groups = new ArrayList<>();
    private BaseQuickAdapter<WechatGroupItemBean, BaseViewHolder> groupsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assistant_list;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initData() {
        super.initData();
        getGroupList(LoadType.REFRESH);
    }

    @Override
    protected void initView() {
        setPageTitle("我的微信群");

        applyGroupTv.setText("申请新群");
        applyGroupTv.setTextColor(Color.parseColor("#C99040"));
        applyGroupTv.setTextSize(15);
        applyGroupTv.setVisibility(View.VISIBLE);
        // Opens the apply screen with both extra arguments null, so no existing group is passed
        // along.
        applyGroupTv.setOnClickListener(view -> GroupAssistantApplyActivity.open(mContext, null, null));

        // Load more is switched off, so only a pull triggers a fetch, and every fetch reloads the
        // whole list as REFRESH.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> getGroupList(LoadType.REFRESH));

        groupsAdapter = new BaseQuickAdapter<WechatGroupItemBean, BaseViewHolder>(R.layout.item_wechat_group_list, groups) {
            @Override
            protected void convert(BaseViewHolder helper, WechatGroupItemBean item) {
                //群名
                helper.setText(R.id.tv_group_name, item.groupName);
                // 群头像
                ImageView groupAvatar = helper.findView(R.id.iv_group_avatar);
                // Falls back to the default avatar when the URL is empty. Loading an image in both
                // branches also replaces any picture left over in a recycled row.
                if (null != groupAvatar && !TextUtils.isEmpty(item.wxGroupAvatar))
                    Glide.with(mContext).load(item.wxGroupAvatar).into(groupAvatar);
                else if (null != groupAvatar)
                    Glide.with(mContext).load(R.drawable.ic_avatar_default).into(groupAvatar);

                //状态
                TextView statusTv = helper.findView(R.id.tv_group_status);
                TextView userCountTv = helper.findView(R.id.tv_user_count);
                TextView rejectReasonTv = helper.findView(R.id.tv_reject_reason);
                FlexboxLayout tagLayout = helper.findView(R.id.layout_tag);
                // Rows are recycled, so every status view is reset here before the branches below
                // show only the ones that apply. A status or group status not matched below leaves
                // all three views hidden and the tags shown.
                statusTv.setVisibility(View.GONE);
                userCountTv.setVisibility(View.GONE);
                rejectReasonTv.setVisibility(View.GONE);
                tagLayout.setVisibility(View.VISIBLE);

                //群状态, 0:待审核, 1:正常（已通过）, 2:拒绝
                if (item.status == 0) {
                    statusTv.setText("审核中");
                    statusTv.setTextColor(getResources().getColor(R.color.CE44A59));
                    statusTv.setVisibility(View.VISIBLE);
                } else if (item.status == 1) {
                    //画群状态
                    if (item.wxGroupStatus == 0) {
                        statusTv.setText("待操作");
                        statusTv.setTextColor(Color.parseColor("#6EAF42"));
                        statusTv.setVisibility(View.VISIBLE);
                    } else if (item.wxGroupStatus == 1) {
                        userCountTv.setVisibility(View.VISIBLE);
                        // A count of 25, for example, is shown as "25人".
                        userCountTv.setText(String.format("%s人", item.wxGroupUserCount));
                    } else if (item.wxGroupStatus == 3) {
                        statusTv.setText("已失效，请添加新助手");
                        statusTv.setTextColor(getResources().getColor(R.color.CE44A59));
                        statusTv.setVisibility(View.VISIBLE);
                    }
                } else if (item.status == 2) {
                    statusTv.setText("已拒绝");
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setTextColor(getResources().getColor(R.color.CE44A59));
                    rejectReasonTv.setText(item.comment);
                    rejectReasonTv.setVisibility(View.VISIBLE);
                    // Rejected rows hide the tags and show the reject reason from item.comment
                    // instead.
                    tagLayout.setVisibility(View.GONE);
                }

                //画标签
                tagLayout.removeAllViews();
                if (tagLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(item.tags)) {
                    // "vip,new" gives two tag views. split drops trailing empty pieces but keeps
                    // inner ones, so "a,,b" also adds a tag with empty text.
                    String[] tags = item.tags.split(",");
                    for (String label : tags) {
                        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Each tag gets 4dp below and 8dp to its right, which keeps tags apart
                        // when they wrap onto several lines.
                        layoutParams.bottomMargin = (int) DensityUtil.dip2px(4);
                        layoutParams.rightMargin = (int) DensityUtil.dip2px(8);
                        tagLayout.addView(createTag(label), layoutParams);
                    }
                }
            }
        };
        // Routing follows the same statuses as convert. Status 0 opens the auditing screen, and 2
        // opens the reapply guide with the reject reason, id and name. Any other status goes by
        // wxGroupStatus: approve for 0, settings for 1, expired for 3. Any other wxGroupStatus
        // does nothing.
        groupsAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes groups directly because the adapter is built on this same list.
            WechatGroupItemBean item = groups.get(position);
            if (item == null) return;

            if (item.status == 0) {
                //正在审核中
                startActivity(new Intent(mContext, GroupAssistantAuditingActivity.class));
            } else if (item.status == 2) {
                //申请已被拒绝
                GroupAssistantApplyGuideActivity.open(mContext, GroupAssistantApplyGuideActivity.Status.REAPPLY, item.comment, String.valueOf(item.id), item.groupName);
            } else {
                if (item.wxGroupStatus == 0) {
                    //待审核
                    GroupAssistantApproveActivity.open(mContext, GroupAssistantApproveActivity.Status.APPROVE, item.groupName, item.robotWxId, item.wxGroupId);
                } else if (item.wxGroupStatus == 1) {
                    //已审批
                    GroupAssistantSettingActivity.open(mContext, item.wxGroupId);
                } else if (item.wxGroupStatus == 3) {
                    //已失效
                    GroupAssistantApproveActivity.open(mContext, GroupAssistantApproveActivity.Status.EXPIRED, item.groupName, item.robotWxId, item.wxGroupId);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // A transparent 10dp divider works as a gap between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .size((int) DensityUtil.dip2px(10))
                .color(Color.TRANSPARENT)
                .build());
        recyclerView.setAdapter(groupsAdapter);
    }

    /**
     * Builds one tag chip: 13sp text centred on the tag background, at least 54dp wide, with 8dp
     * side padding and 3dp top and bottom padding.
     */
    private TextView createTag(String label) {
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.bg_group_tag);
        textView.setTextColor(getResources().getColor(R.color.C7F694E));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setText(label);
        textView.setMinimumWidth((int) DensityUtil.dip2px(54));
        int paddingH = (int) DensityUtil.dip2px(8);
        int paddingV = (int) DensityUtil.dip2px(3);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        return textView;
    }

    /**
     * Fetches the whole list with no query parameters. loadType only decides how the result is
     * merged and which indicator is finished: REFRESH replaces the contents, while any other type
     * appends and reports the end of the data when the page is empty.
     */
    private void getGroupList(LoadType loadType) {
        HttpUtil.get(Url.GROUP_ROBOT_LIST, null, new BeanListCallback<WechatGroupItemBean>(mContext) {

            @Override
            public void onSuccess(List<WechatGroupItemBean> items) {
                if (LoadType.REFRESH.equals(loadType)) {
                    groups.clear();
                    // A null or empty response leaves the list cleared, so the screen shows no
                    // rows.
                    if (!ListUtil.isEmpty(items)) groups.addAll(items);
                    groupsAdapter.notifyDataSetChanged();
                    // A failed request finishes the refresh in onFailed or onError below.
                    refreshLayout.finishRefresh();
                } else {
                    if (!ListUtil.isEmpty(items)) {
                        groups.addAll(items);
                        groupsAdapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore(true);
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponseBean response) {
                // super runs first so the base callback's own failure handling still happens; the
                // indicator for loadType is then passed to LoadType.loadDataFailed.
                super.onFailed(response);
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
