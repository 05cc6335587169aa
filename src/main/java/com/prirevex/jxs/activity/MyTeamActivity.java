/*
 * Shows a paged list of team members (fans) with a statistics header, filtered by an invite-type
 * tab and three popup filters. open() passes the starting tab, initParameters resolves it, and
 * initView builds the tabs, filter boxes, list adapter and header. A tab change or a popup choice
 * writes the shared filter fields and then reloads through getTeamList. getTeamList posts the list
 * request and the statistics request with the same parameters, and results land in teamList, which
 * the adapter reads directly. The empty-state button and the invite button start sharing through a
 * lazily created ShareHelper, and a granted permission resumes that share.
 */
package com.prirevex.jxs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.TeamListItemBean;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.TimeUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 我的粉丝列表
 */
@SuppressLint("CheckResult")
public class MyTeamActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tab_invite_type)
    protected TabLayout inviteTypeTab;
    @BindView(R.id.cb_fitler_status)
    protected CheckBox activeStatusCb;
    @BindView(R.id.cb_fitler_level)
    protected CheckBox memberLevelCb;
    @BindView(R.id.cb_fitler_lastest)
    protected CheckBox latestInvitionCb;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    protected LinearLayout emptyLayout;
    @BindView(R.id.btn_empty_aciton)
    protected Button emptyActionBtn;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    /**
     * The adapter is built on this same list instance, so clearing or adding here and then calling
     * notifyDataSetChanged is how rows change; the field is never reassigned.
     */
    private List<TeamListItemBean> teamList = new ArrayList<>();

    private BaseQuickAdapter<TeamListItemBean, BaseViewHolder> teamAdapter;
    private ShareHelper mShareHelper;
    /**
     * Page number of the last page applied to teamList; 0 until the first successful refresh sets
     * it to 1.
     */
    private int page;

    /**
     * Filters sent with every list and statistics request; null leaves a filter unset. Only tab
     * selection and popup choices change them.
     */
    private Integer userLevel; //用户等级
    private Integer inviteLevel; //专属粉丝还是普通粉丝， null是所有，1是专属，2普通
    private Integer effective; //是否有效
    private Integer sort; //排序字段
    private String sequence; //排序方向

    /**
     * Used only to pick the tab selected at startup; later tab changes update inviteLevel, not
     * this field.
     */
    private InvitionType mInvitionType;

    @BindView(R.id.tv_filter_all)
    protected TextView filterAllTv;

    /**
     * Header views assigned in initView; they stay null until then, so getStatistic must not run
     * before initView.
     */
    protected TextView totalNumTv;
    protected TextView validNumTv;
    protected TextView repurchaseNumTv;

    /**
     * position is the tab index, value is what gets sent as inviteLevel, and title is the tab
     * label; constants are declared in tab order.
     */
    public enum InvitionType {
        ALL(0, null, "所有粉丝"),
        DIRECT(1, 1, "专属粉丝"),
        INDIRECT(2, 2, "普通粉丝");

        public int position;
        public Integer value;
        public String title;

        InvitionType(int position, Integer value, String title) {
            this.position = position;
            this.value = value;
            this.title = title;
        }

        /**
         * Positions other than 0 to 2 give null, and onTabSelected then keeps the previous
         * inviteLevel.
         */
        public static InvitionType getByPositon(int position) {
            switch (position) {
                case 0:
                    return ALL;
                case 1:
                    return DIRECT;
                case 2:
                    return INDIRECT;
            }
            return null;
        }
    }

    /**
     * Sends the constant's name; initParameters turns it back into the enum with valueOf.
     */
    public static void open(Context context, InvitionType invitionType) {
        Intent intent = new Intent(context, MyTeamActivity.class);
        intent.putExtra("invitionType", invitionType.name());
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        String invitionTypeExtra = intent.getStringExtra("invitionType");

        // valueOf throws for a name that matches no constant; the exception is only logged and the
        // fallback below applies.
        if (!TextUtils.isEmpty(invitionTypeExtra)) {
            try {
                mInvitionType = InvitionType.valueOf(invitionTypeExtra);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }

        // Covers a missing extra, an empty extra and an unknown name, so initView always has a tab
        // to select.
        if (mInvitionType == null) {
            mInvitionType = InvitionType.ALL;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }


    @Override
    protected void initView() {
        // Registered before any tab is added, so adding the tab marked as selected below fires
        // onTabSelected, which sets inviteLevel and issues the first list load.
        inviteTypeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab gets a TextView custom view in the loop below, which is why this cast
                // holds.
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                int position = tab.getPosition();
                LogUtil.d(TAG, "onTabSelect: " + position);

                InvitionType invitionType = InvitionType.getByPositon(position);

                // For example, position 1 gives DIRECT and inviteLevel 1, while position 0 gives
                // ALL and sets inviteLevel to null, dropping that filter.
                inviteLevel = invitionType != null ? invitionType.value : inviteLevel;

                // A tab change always reloads from page 1 and replaces the current rows.
                getTeamList(LoadType.REFRESH);
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes the bold 18sp styling applied on selection.
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        InvitionType[] invitionTypes = InvitionType.values();

        for (InvitionType invitionType : invitionTypes) {
            TabLayout.Tab tab = inviteTypeTab.newTab();

            TextView textView = new TextView(mContext);
            textView.setText(invitionType.title);
            textView.setTextColor(getResources().getColor(R.color.C333333));


            tab.setCustomView(textView);

            // Only the tab matching mInvitionType is added as selected, so exactly one tab starts
            // active.
            inviteTypeTab.addTab(tab, invitionType == mInvitionType);
        }

        // The listener runs on every toggle, both checking and unchecking, and each toggle opens
        // the matching popup.
        activeStatusCb.setOnCheckedChangeListener(this);
        memberLevelCb.setOnCheckedChangeListener(this);
        latestInvitionCb.setOnCheckedChangeListener(this);


        // Pull-to-refresh reloads page 1 and load-more asks for the next page; both go through
        // getTeamList.
        refreshLayout.setOnRefreshListener(refreshLayout -> getTeamList(LoadType.REFRESH));

        refreshLayout.setOnLoadMoreListener(refreshLayout -> getTeamList(LoadType.LOAD_MORE));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // A transparent 8dp divider only adds spacing between rows.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 8))
                .build());

        // Binds one member row; the layout id and the shared teamList come from this screen.
        teamAdapter = new BaseQuickAdapter<TeamListItemBean, BaseViewHolder>(R.layout.item_team_list, teamList) {
            @Override
            protected void convert(BaseViewHolder helper, TeamListItemBean item) {
                ImageView memberAvatarIv = helper.findView(R.id.iv_member_avatar);

                if (memberAvatarIv != null) {
                    if (!TextUtils.isEmpty(item.avatar)) {
                        // The default avatar is the placeholder while loading and the direct image
                        // when the avatar string is empty.
                        Glide.with(AppContext.getContext())
                                .load(item.avatar)
                                .placeholder(R.drawable.ic_avatar_default)
                                .into(memberAvatarIv);
                    } else {
                        memberAvatarIv.setImageResource(R.drawable.ic_avatar_default);
                    }
                }

                helper.setText(R.id.tv_member_name, item.name);
                // The phone number is wrapped in full-width parentheses to sit after the name.
                helper.setText(R.id.tv_member_phone, "（" + item.phone + "）");
                helper.setText(R.id.tv_join_time, TimeUtils.formatTime(item.createTime, "yyyy/MM/dd HH:mm:ss", true));

                TextView followerTagTv = helper.findView(R.id.tv_follower_tag);

                if (followerTagTv != null) {
                    if (!TextUtils.isEmpty(item.followerTag)) {
                        followerTagTv.setVisibility(View.VISIBLE);
                        followerTagTv.setText(item.followerTag);

                        // The background is picked by a substring test on the tag text, so any tag
                        // containing "有效" gets the valid style.
                        if (item.followerTag.contains("有效")) {
                            followerTagTv.setBackgroundResource(R.drawable.bg_tv_follower_tag_valid);
                        } else {
                            followerTagTv.setBackgroundResource(R.drawable.bg_tv_follower_tag_invalid);
                        }
                    } else {
                        // Hidden rather than left with old text, since rows are recycled.
                        followerTagTv.setVisibility(View.GONE);
                    }
                }

                // Each cell is a gray small label above its value, built by getSpannableText;
                // counts are converted with String.valueOf.
                helper.setText(R.id.tv_current_month_estimate, getSpannableText("今日预估", item.todayIncome));
                helper.setText(R.id.tv_last_month_estimate, getSpannableText("本月预估", item.thisMonIncome));
                helper.setText(R.id.tv_today_invition, getSpannableText("今日粉丝", String.valueOf(item.todayInvNum)));
                helper.setText(R.id.tv_current_month_invition, getSpannableText("本月粉丝", String.valueOf(item.thisMonDInvNum)));

                RadioButton memberValidRb = helper.findView(R.id.rb_member_valid);
                memberValidRb.setChecked(item.effective);

                // Only levels 2, 3 and 10 have an icon; any other level clears the view, so a
                // recycled row does not keep the previous member's icon.
                switch (item.userLevel) {
                    case 2: //鲸选会员
                        helper.setImageResource(R.id.iv_member_level, R.mipmap.ic_jxs_member);
                        break;
                    case 3: //鲸选团长
                        helper.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_regimental_commander_2);
                        break;
                    case 10://事业部团长
                        helper.setImageResource(R.id.iv_member_level, R.mipmap.ic_member_division_commander_2);
                        break;
                    default:
                        helper.setImageDrawable(R.id.iv_member_level, null);
                        break;
                }
            }
        };

        // Inflated without a parent and added as the adapter's header, so the statistics scroll
        // with the list.
        View headerView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_header_my_team_list, null);

        totalNumTv = headerView.findViewById(R.id.tv_total_num);

        validNumTv = headerView.findViewById(R.id.tv_valid_num);

        repurchaseNumTv = headerView.findViewById(R.id.tv_repurchase_num);

        teamAdapter.addHeaderView(headerView);

        recyclerView.setAdapter(teamAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The numbers 1, 2 and 3 tell showSelectFilterDialog which filter field the chosen row
        // writes.
        switch (buttonView.getId()) {
            case R.id.cb_fitler_status:
                showSelectFilterDialog(ActiveStatus.getTitles(), 1);
                break;
            case R.id.cb_fitler_level:
                showSelectFilterDialog(MemberLevel.getTitles(), 2);
                break;
            case R.id.cb_fitler_lastest:
                showSelectFilterDialog(LatestInvition.getTitles(), 3);
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_empty_aciton, R.id.tv_invite_friend})
    public void onClick(View view) {
        // Both buttons share one flow. The helper is created once and kept so that
        // onPermissionsGranted can reuse it after a permission prompt.
        switch (view.getId()) {
            case R.id.btn_empty_aciton:
            case R.id.tv_invite_friend:
                if (mShareHelper == null) {
                    mShareHelper = new ShareHelper(mContext);
                }

                mShareHelper.inviteFriend(MyTeamActivity.this);
                break;
        }
    }

    /**
     * Builds "title\nvalue" and styles only the title range. For example, "今日预估" has length 4, so
     * spans cover 0 to 4 and the newline and value keep the view's default size and color.
     */
    private SpannableString getSpannableText(String title, String value) {

        SpannableString spannableString = new SpannableString(title + "\n" + value);

        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C999999)), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;

    }


    /**
     * Sends the current filter fields and a page number. Rows are replaced on REFRESH and appended
     * on LOAD_MORE.
     */
    private void getTeamList(LoadType loadType) {
        JSONObject params = new JSONObject();
        params.put("userLevel", userLevel);
        params.put("inviteLevel", inviteLevel);
        params.put("effective", effective);
        params.put("sort", sort);
        params.put("sequence", sequence);
        // A refresh always asks for page 1; after page 1 is loaded, a load-more asks for page 2.
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : (page + 1));

        // The statistics request goes out on every call, load-more included, with the same params
        // object, page key and all.
        getStatistic(params);

        HttpUtil.post(Url.USER_WHALE_FOLLOWER, params, new PageableListCallback<TeamListItemBean>(mContext) {
            @Override
            public void onSuccess(Pageable<TeamListItemBean> response) {
                if (LoadType.REFRESH.equals(loadType)) {
                    // page resets only once the refresh succeeds, so a failed refresh keeps the
                    // previous paging state.
                    page = 1;

                    teamList.clear();

                    if (!ListUtil.isEmpty(response.data)) {
                        teamList.addAll(response.data);
                    }

                    teamAdapter.notifyDataSetChanged();

                    refreshLayout.finishRefresh(true);

                    // An empty result swaps the list for the empty layout; a non-empty result
                    // restores the list.
                    boolean isEmpty = ListUtil.isEmpty(teamList);
                    refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                } else {
                    // page advances only when rows arrive, so an empty load-more leaves page
                    // unchanged and the next load-more requests the same number again.
                    if (!ListUtil.isEmpty(response.data)) {
                        // The server's pageNo is taken rather than page + 1.
                        page = response.pageNo;
                        teamList.addAll(response.data);
                        teamAdapter.notifyDataSetChanged();
                    }

                    refreshLayout.finishLoadMore(true);
                }
            }

            // Failure and I/O errors only end the refresh or load-more animation as unsuccessful;
            // teamList and page stay as they were.
            @Override
            public void onFailed(BaseResponseBean errorBean) {
                super.onFailed(errorBean);
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }


    /**
     * Fills the header counts. The second constructor argument's meaning is defined in
     * JSONCallback.
     */
    private void getStatistic(JSONObject params) {
        HttpUtil.post(Url.USER_WHALE_FOLLOWER_STATISTIC, params, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    String validNum = response.getString("effectNum");
                    String totalNum = response.getString("totalNum");

                    // getSpanString adds the "人" suffix and colors only the number.
                    totalNumTv.setText(getSpanString("共", totalNum));
                    validNumTv.setText(getSpanString("有效", validNum));

                    // fastjson's getIntValue yields 0 when the key is absent, so a missing or zero
                    // count hides the repurchase row.
                    int repurchase = response.getIntValue("rePurchase");
                    if (repurchase > 0) {
                        repurchaseNumTv.setVisibility(View.VISIBLE);
                        repurchaseNumTv.setText(getSpanString("复购", String.valueOf(repurchase)));
                    } else {
                        repurchaseNumTv.setVisibility(View.GONE);
                    }

                }
            }
        });
    }

    /**
     * Colors only the number between prefix and suffix. For example, "共" and "12" give "共12人",
     * with the span covering 1 to 3.
     */
    private SpannableString getSpanString(String prefix, String numberRes) {
        SpannableString spannableString = new SpannableString(prefix + numberRes + "人");
        int prefixLength = prefix.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C333333)), prefixLength, prefixLength + numberRes.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * Shows the options as a modal, full-width list anchored under filterAllTv. Choosing a row
     * updates one filter field, then reloads.
     */
    private void showSelectFilterDialog(List<String> options, int actionId) {

        ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);
        listPopupWindow.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_list_date_select, R.id.tv_date, options));
        listPopupWindow.setAnchorView(filterAllTv);
        listPopupWindow.setModal(true);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // Row position maps to enum constants through getByPosition; a null result keeps the
            // previous filter value.
            if (actionId == 1) {
                ActiveStatus activeStatus = ActiveStatus.getByPosition(position);
                // Choosing "全部" sets effective to null, which removes the filter; the other rows
                // send 1 or 0.
                effective = activeStatus != null ? activeStatus.value : effective;

            } else if (actionId == 2) {
                MemberLevel memberLevel = MemberLevel.getByPosition(position);
                userLevel = memberLevel != null ? memberLevel.value : userLevel;
            } else if (actionId == 3) {
                LatestInvition latestInvition = LatestInvition.getByPosition(position);
                if (latestInvition != null) {
                    // The sort code and direction always change together, since every entry
                    // carries both.
                    sort = latestInvition.sort;
                    sequence = latestInvition.sequence;
                }
            }

            listPopupWindow.dismiss();

            // autoRefresh runs the refresh listener set in initView, so the new filters take
            // effect through getTeamList(REFRESH) from page 1.
            refreshLayout.autoRefresh();
        });
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listPopupWindow.show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 264) {
            if (mShareHelper != null) {
                mShareHelper.share();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    private enum MemberLevel {
        ALL(0, null, "全部"),
        REGULAR(1, 2, "鲸选会员"),
        REGIMENTAL_COMMANDER(2, 3, "鲸选团长");

        public int position;
        public Integer value;
        public String title;

        MemberLevel(int position, Integer value, String title) {
            this.position = position;
            this.value = value;
            this.title = title;
        }

        /**
         * Titles follow declaration order, which matches position, so a popup row index resolves
         * through getByPosition to the constant shown.
         */
        public static List<String> getTitles() {
            MemberLevel[] memberLevelArray = values();
            List<String> titles = new ArrayList<>(memberLevelArray.length);

            for (MemberLevel memberLevel : memberLevelArray) {
                titles.add(memberLevel.title);
            }

            return titles;
        }

        /**
         * Returns null for positions outside 0 to 2, which the popup handler treats as no change.
         */
        public static MemberLevel getByPosition(int position) {
            switch (position) {
                case 0:
                    return ALL;
                case 1:
                    return REGULAR;
                case 2:
                    return REGIMENTAL_COMMANDER;
            }

            return null;
        }
    }


    @SuppressLint("NonConstantResourceId")
    private enum ActiveStatus {
        ALL(0, null, "全部"),
        ACTIVATED(1, 1, "已激活"),
        NONACTIVATED(2, 0, "待激活");

        public int position;
        public Integer value;
        public String title;

        ActiveStatus(int position, Integer value, String title) {
            this.position = position;
            this.value = value;
            this.title = title;
        }

        /**
         * Declaration order equals position, so popup indexes line up with getByPosition.
         */
        public static List<String> getTitles() {
            ActiveStatus[] activeStatusArray = values();
            List<String> titles = new ArrayList<>(activeStatusArray.length);

            for (ActiveStatus activeStatus : activeStatusArray) {
                titles.add(activeStatus.title);
            }

            return titles;
        }

        /**
         * Returns null for positions outside 0 to 2, which the popup handler treats as no change.
         */
        public static ActiveStatus getByPosition(int position) {
            switch (position) {
                case 0:
                    return ALL;
                case 1:
                    return ACTIVATED;
                case 2:
                    return NONACTIVATED;
            }

            return null;
        }
    }

    @SuppressLint("NonConstantResourceId")
    private enum LatestInvition {
        ALL(0, 5, "desc", "最新"),
        TODAY_PROFIT_DESC(1, 1, "desc", "今日预估收益从高到低"),
        CURRENT_MONTH_PROFIT_DESC(2, 2, "desc", "本月预估收益从高到低"),
        TODAY_INVITION_NUM_DESC(3, 3, "desc", "今日邀请人数从高到低"),
        CURRENT_MONTH_INVITION_NUM_DESC(4, 4, "desc", "本月邀请人数从高到低");

        public int position;
        public Integer sort;
        public String title;
        public String sequence;

        /**
         * Arguments come in the order position, sort, sequence, title, which is not the field
         * order above; entries must follow it.
         */
        LatestInvition(int position, Integer sort, String sequence, String title) {
            this.position = position;
            this.sort = sort;
            this.title = title;
            this.sequence = sequence;
        }

        /**
         * Declaration order equals position, so popup indexes line up with getByPosition.
         */
        public static List<String> getTitles() {
            LatestInvition[] latestInvitionArray = values();
            List<String> titles = new ArrayList<>(latestInvitionArray.length);

            for (LatestInvition latestInvition : latestInvitionArray) {
                titles.add(latestInvition.title);
            }

            return titles;
        }

        /**
         * Positions outside 0 to 4 give null, and the popup handler then leaves sort and sequence
         * as they were.
         */
        public static LatestInvition getByPosition(int position) {
            switch (position) {
                case 0:
                    return ALL;
                case 1:
                    return TODAY_PROFIT_DESC;
                case 2:
                    return CURRENT_MONTH_PROFIT_DESC;
                case 3:
                    return TODAY_INVITION_NUM_DESC;
                case 4:
                    return CURRENT_MONTH_INVITION_NUM_DESC;
            }

            return null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected String getPageTitle() {
        return "我的粉丝";
    }
}
