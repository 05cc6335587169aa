/*
 * Shows a paged list of the user's orders with a status tab row, a month filter and three summary
 * totals. Choosing a tab or a month sets the shared status and queryTime fields and then calls
 * getOrderList with REFRESH. That refresh also asks getOrderStatistic for the totals, and reaching
 * the end of the list calls getOrderList with LOAD_MORE. Responses fill orderList, which backs the
 * adapter, and each row picks rebate or subsidy wording from the item's tag and status fields.
 * Pull-to-refresh is off, so a filter change is the only way to reload from page one.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.OrderListItemBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DateUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.TimeUtils;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MyOrderActivity extends BaseActivity {
    /**
     * Stores the constant's name() under the "orderType" extra rather than the enum itself, so a
     * reader of the intent would map it back with OrderType.valueOf.
     */
    public static void open(Context context, OrderType orderType) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("orderType", orderType.name());
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title_bar_right)
    protected TextView dateSelectorTv;
    @BindView(R.id.ll_content)
    protected LinearLayout contentLayout;
    @BindView(R.id.tab_order_status)
    protected TabLayout orderStatusTab;
    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.tv_order_count)
    protected TextView orderCountTv;
    @BindView(R.id.tv_estimate_income)
    protected TextView estimateIncomeTv;
    @BindView(R.id.tv_payment_amount)
    protected TextView paymentAmountTv;
    // 空布局
    @BindView(R.id.ll_empty)
    protected LinearLayout emptyLayout;
    @BindView(R.id.btn_empty_aciton)
    protected Button emptyActionBtn;

    /**
     * Read only in onPermissionsGranted, where share is called only if this is non-null.
     */
    private ShareHelper mShareHelper;

    /**
     * Last page number that was merged into orderList; a refresh resets it to 1 and a load-more
     * request asks for page + 1.
     */
    private int page;

    /**
     * Starts as null, so requests sent before a month is picked carry null; it becomes "" after
     * choosing 最新, or a first-of-month string built in showDateSelectorDialog.
     */
    private String queryTime;
    /**
     * Order status sent to both endpoints; it stays null for the ALL tab and until a tab callback
     * sets it.
     */
    private Integer status;
    /**
     * The adapter is built on this list, and the code relies on that by clearing and appending
     * here and then calling notifyDataSetChanged, and by indexing it with adapter positions in the
     * child click handler.
     */
    private List<OrderListItemBean> orderList = new ArrayList<>();
    private BaseQuickAdapter<OrderListItemBean, BaseViewHolder> orderAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected boolean isFollowSystemFontSize() {
        return false;
    }

    @Override
    protected void initParameters(Intent parameters) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The tab listener is registered before any tab is added, so selecting the first tab as it
        // is added runs onTabSelected and issues the first REFRESH request.
        initTabs();
        dateSelectorTv.setVisibility(View.VISIBLE);
        dateSelectorTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        dateSelectorTv.setTextColor(getResources().getColor(R.color.C333333));
        dateSelectorTv.setText("最新");
        dateSelectorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_select_date, 0);
        dateSelectorTv.setCompoundDrawablePadding(DensityUtil.dip2px(AppContext.getContext(), 5));
        // Tapping the title-bar label opens the month popup anchored under it.
        dateSelectorTv.setOnClickListener(v -> showDateSelectorDialog());

        // One listener shared by every row: the tapped view's tag holds that row's tradeId, and an
        // empty or null tag copies nothing.
        View.OnClickListener orderNoClickListener = view -> {
            String orderNo = (String) view.getTag();
            if (!TextUtils.isEmpty(orderNo)) {
                ClipboardUtil.copy(orderNo, "订单号已复制");
            }
        };
        // Only load-more is enabled, so refreshLayout.finishRefresh calls below just close a state
        // that a filter-driven refresh may have opened.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getOrderList(LoadType.LOAD_MORE));
        // Binds one order row; since rows are reused, every branch that sets text or visibility
        // must set it again for the next item.
        orderAdapter = new BaseQuickAdapter<OrderListItemBean, BaseViewHolder>(R.layout.item_order_list, orderList) {
            @Override
            protected void convert(BaseViewHolder helper, OrderListItemBean item) {
                String typeName = OrderType.getNameByPromType(item.promType);
                // For example promType 2 gives "推广订单 " followed by the tradeId; an unknown
                // promType gives an empty prefix, so the color span below covers zero characters.
                SpannableString orderNo = new SpannableString(typeName + " " + item.tradeId);
                // 设置文字的前景色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#C99040"));
                // Colors only the type name, not the space or the trade id.
                orderNo.setSpan(foregroundColorSpan, 0, typeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_order_no, orderNo);
                // 下单时间
                helper.setText(R.id.tv_order_time, "下单时间 " + TimeUtils.formatTime(item.orderTime, "yyyy.MM.dd HH:mm:ss", true));
                // 确认收货时间
                if (item.receiveTime > 0) {
                    // A receiveTime of zero or less means no confirmation time, and the row's view
                    // is hidden with GONE instead.
                    helper.setVisible(R.id.tv_confirm_time, true);
                    helper.setText(R.id.tv_confirm_time, "确认收货 " + TimeUtils.formatTime(item.receiveTime, "yyyy.MM.dd HH:mm:ss", true));
                } else {
                    helper.setGone(R.id.tv_confirm_time, true);
                }
                // Tags "0" and "3" show rebate status; other tags fall to the subsidy branch,
                // where only "1" and "2" set any text.
                if ("0".equals(item.orderTag) || "3".equals(item.orderTag)) {
                    helper.setVisible(R.id.tv_status, true);
                    if ("2".equals(item.orderShowType) && item.orderResource == 1) {
                        // Changes the bean in place, so later binds and the detail click see the
                        // rewritten orderResource.
                        item.orderResource = Platform.ELEME.id;
                    }
                    // 1-已付款（预估），2-已收货（到账），3-已失效（预估）
                    if (item.rebateStatus == 1) {
                        // Status 1 and 3 show the estimated commission, and status 2 shows the
                        // settled commission; they differ only in label and status color.
                        helper.setText(R.id.tv_rebate, "预估返利 ¥" + item.estimateCommission);
                        helper.setText(R.id.tv_status, "即将到账");
                        TextView statusText = helper.findView(R.id.tv_status);
                        statusText.setTextColor(Color.parseColor("#6EAF42"));
                    } else if (item.rebateStatus == 2) {
                        helper.setText(R.id.tv_rebate, "返利到账 ¥" + item.commission);
                        helper.setText(R.id.tv_status, "收益到账");
                        TextView statusText = helper.findView(R.id.tv_status);
                        statusText.setTextColor(Color.parseColor("#F6A216"));
                    } else if (item.rebateStatus == 3) {
                        helper.setText(R.id.tv_rebate, "预估返利 ¥" + item.estimateCommission);
                        helper.setText(R.id.tv_status, "订单失效");
                        TextView statusText = helper.findView(R.id.tv_status);
                        statusText.setTextColor(getResources().getColor(R.color.C999999));
                    }
                } else  {
                    // 补贴订单
                    if ("1".equals(item.orderTag)) {
                        // Both subsidy tags use the same red status color; only the wording
                        // differs.
                        helper.setText(R.id.tv_rebate, "超级补贴无返利");
                        helper.setText(R.id.tv_status, "超级补贴");
                        TextView statusText = helper.findView(R.id.tv_status);
                        statusText.setTextColor(getResources().getColor(R.color.CE44A59));
                    } else if ("2".equals(item.orderTag)) {
                        helper.setText(R.id.tv_rebate, "补贴订单无返利");
                        helper.setText(R.id.tv_status, "补贴订单");
                        TextView statusText = helper.findView(R.id.tv_status);
                        statusText.setTextColor(getResources().getColor(R.color.CE44A59));
                    }
                }
                // 付款金额、商品件数
                helper.setText(R.id.tv_payment_amount_value, item.payAmount);
                // Both values are shown as the server sent them, with no formatting.
                helper.setText(R.id.tv_goods_count_value, item.itemNum);

                View plusJdView = helper.findView(R.id.iv_jd_plus);
                // The badge is shown only when plus equals 1.
                plusJdView.setVisibility(item.plus == 1 ? View.VISIBLE : View.GONE);
                RoundedImageView goodsImgView = helper.findView(R.id.iv_goods_img);
                // An empty image URL sets a plain white drawable so a reused row does not keep the
                // previous product's picture.
                if (!TextUtils.isEmpty(item.itemImg)) {
                    Glide.with(AppContext.getContext())
                            .load(item.itemImg)
                            .into(goodsImgView);
                } else {
                    goodsImgView.setImageDrawable(new ColorDrawable(Color.WHITE));
                }
                // The title view's tag names the item that the row shows now, so an icon that
                // arrives after the row was reused is dropped.
                TextView goodsNameTv = helper.findView(R.id.tv_goods_name);
                goodsNameTv.setTag(item);
                if (!TextUtils.isEmpty(item.orderIcon)) {
                    // The request is tied to the activity's lifecycle. The plain title shows until
                    // the icon bitmap arrives; then it is drawn as an image span of size 12 ahead
                    // of the title text.
                    goodsNameTv.setText(item.itemTitle);
                    Glide.with(MyOrderActivity.this).asBitmap()
                            .load(item.orderIcon)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Compares by reference, so only the same bean object that
                                    // started the load passes.
                                    if (goodsNameTv.getTag() != item) {
                                        return;
                                    }
                                    SpannableString itemTitle = SpannableUtil.makeCustImageSpan(mContext, 12, item.itemTitle, new Bitmap[] {resource});
                                    helper.setText(R.id.tv_goods_name, itemTitle);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } else {
                    helper.setText(R.id.tv_goods_name, item.itemTitle);
                }
                TextView orderNoTv = helper.findView(R.id.tv_order_no);
                // The tag carries the tradeId for the shared copy listener above.
                if (orderNoTv != null) {
                    orderNoTv.setTag(item.tradeId);
                    orderNoTv.setOnClickListener(orderNoClickListener);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        // 12 dp inset on both ends of each 0.5 dp divider.
        int margin = (int) DensityUtil.dip2px(12);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.parseColor("#E2E2E2"))
                .size(DensityUtil.dip2px(AppContext.getContext(), 0.5f))
                .margin(margin, margin)
                .build());
        // Only the image and title are clickable; other parts of the row do not open details.
        orderAdapter.addChildClickViewIds(R.id.iv_goods_img, R.id.tv_goods_name);
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            OrderListItemBean item = orderList.get(position);
            // Rows whose orderShowType is "2" (case-insensitive) never open the goods detail page.
            if (item != null && !"2".equalsIgnoreCase(item.orderShowType)) {
                // The item id is passed as a string together with the possibly rewritten
                // orderResource.
                GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.COMMON, String.valueOf(item.itemId), item.orderResource, 0L);
            }
        });
        recyclerView.setAdapter(orderAdapter);

        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    private void showDateSelectorDialog() {
        final ListPopupWindow listPopupWindow = new ListPopupWindow(mContext);
        List<String> latestMonths = DateUtil.getLatestMonths(6);
        // Inserting at index 0 shifts the month entries by one, so position 0 is always 最新 and
        // every other position is a month.
        latestMonths.add(0, "最新");
        ArrayAdapter adapter = new ArrayAdapter<>(mContext, R.layout.item_list_date_select, R.id.tv_date, latestMonths);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(dateSelectorTv);
        listPopupWindow.setModal(true);
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectDate = latestMonths.get(position);
                // 最新 clears the month filter to "" and shows its own label.
                if (position == 0) {
                    queryTime = "";
                    dateSelectorTv.setText(selectDate);
                } else {
                    // For an entry shaped like "YYYY年MM月", the label becomes its last three
                    // characters "MM月" and queryTime becomes "YYYY-MM-01".
                    dateSelectorTv.setText(selectDate.substring(selectDate.length() - 3));
                    queryTime = selectDate.replace("年", "-").replace("月", "-01");
                }
                listPopupWindow.dismiss();
                // Any pick, even the current one, reloads from page one and refreshes the totals.
                getOrderList(LoadType.REFRESH);
            }
        });
        // A transparent background lets the row layout supply the popup's look.
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        listPopupWindow.show();
    }

    private void initTabs() {
        orderStatusTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast holds because initTabs gives every tab a TextView custom view.
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setTextColor(getResources().getColor(R.color.C333333));
                // Positions outside 0..3 return null and leave status unchanged; the four tabs
                // built from values() always map.
                OrderStatusDef orderStatus = OrderStatusDef.getByPosition(tab.getPosition());
                if (orderStatus != null) {
                    status = orderStatus.value;
                }
                // Reselecting the same tab does nothing, because onTabReselected is empty.
                getOrderList(LoadType.REFRESH);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT);
                textView.setTextColor(getResources().getColor(R.color.C999999));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // One tab per enum constant in declaration order, so a tab's position matches the
        // constant's position field.
        OrderStatusDef[] orderStatuses = OrderStatusDef.values();
        for (int i = 0; i < orderStatuses.length; i++) {
            OrderStatusDef orderStatus = orderStatuses[i];
            TabLayout.Tab tab = orderStatusTab.newTab();
            TextView textView = new TextView(mContext);
            textView.setText(orderStatus.title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextColor(getResources().getColor(R.color.C999999));
            tab.setCustomView(textView);
            // Only the first tab is selected while it is added, which fires the listener once.
            orderStatusTab.addTab(tab, i == 0);
        }
    }

    @Override
    protected String getPageTitle() {
        return "我的订单";
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.white);
    }

    /**
     * 1-已付款【预估返利】（未确认收货）
     * 2-已收货【返利到账】
     * 3-已失效【0返利】
     */
    private enum OrderStatusDef {
        /**
         * position mirrors tab order, value is the status sent to the server, and ALL uses null so
         * no status is sent.
         */
        ALL(0, null, "全部订单"),
        NON_CONFIRM(1, 1, "待确认"),
        CONFIRMED(2, 2, "已确认"),
        EXPIRED(3, 3, "已失效");
        public int position;
        public Integer value;
        public String title;

        OrderStatusDef(int position, Integer value, String title) {
            this.position = position;
            this.value = value;
            this.title = title;
        }

        /**
         * Maps tab positions 0 to 3 to constants; any other value gives null.
         */
        public static OrderStatusDef getByPosition(int position) {
            switch (position) {
                case 1:
                    return NON_CONFIRM;
                case 2:
                    return CONFIRMED;
                case 3:
                    return EXPIRED;
                case 0:
                    return ALL;
            }
            return null;
        }
    }

    /**
     * Sends status, queryTime and page with a fixed page size of 10; the callbacks merge results
     * and close the refresh or load-more state.
     */
    private void getOrderList(LoadType loadType) {
        JSONObject requestData = new JSONObject();
        requestData.put("status", status);
        requestData.put("queryTime", queryTime);
        // REFRESH always asks for page 1; otherwise it asks for the next page, so with page at 2
        // the request is for page 3.
        requestData.put("page", !LoadType.REFRESH.equals(loadType) ? page + 1 : 1);
        requestData.put("pageSize", 10);

        if (LoadType.REFRESH.equals(loadType)) {
            // Totals are fetched only on refresh, in parallel with the list request, using the
            // same filters.
            getOrderStatistic();
        }
        HttpUtil.post(Url.ORDER, requestData, new PageableListCallback<OrderListItemBean>(mContext) {
            @Override
            public void onSuccess(Pageable<OrderListItemBean> data) {
                if (LoadType.REFRESH.equals(loadType)) {
                    // The old rows are cleared only after a successful response, so a failed
                    // refresh keeps the previous list on screen.
                    page = 1;
                    orderList.clear();
                    refreshLayout.finishRefresh();

                    if (!ListUtil.isEmpty(data.data)) {
                        orderList.addAll(data.data);
                    }
                    orderAdapter.notifyDataSetChanged();

                    // The empty layout is toggled only on refresh, since load-more only appends.
                    contentLayout.setVisibility(ListUtil.isEmpty(orderList) ? View.GONE : View.VISIBLE);
                    emptyLayout.setVisibility(ListUtil.isEmpty(orderList) ? View.VISIBLE : View.GONE);
                } else {
                    if (!ListUtil.isEmpty(data.data)) {
                        // page advances only when rows arrive, so an empty page leaves it
                        // unchanged and the next load-more asks for the same page again.
                        page = data.pageNo;
                        orderList.addAll(data.data);
                    }
                    orderAdapter.notifyDataSetChanged();

                    // Load-more is always marked successful here, even when the page was empty.
                    refreshLayout.finishLoadMore(true);
                }
            }

            @Override
            public void onFailed(BaseResponseBean responseBean) {
                // The superclass runs first, and then the load state that matches this request's
                // load type is closed as failed.
                super.onFailed(responseBean);
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);
                if (LoadType.REFRESH.equals(loadType)) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    private void getOrderStatistic() {
        JSONObject requestData = new JSONObject();
        requestData.put("status", status);
        requestData.put("queryTime", queryTime);
        // Fills the three summary labels; a null payload leaves their previous text in place.
        HttpUtil.post(Url.ORDER_STATISTIC, requestData, new JSONCallback(mContext) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    SpannableString orderCountText = new SpannableString("订单数\n" + data.getString("orderNum"));
                    // Spans 0 to 3 cover the three-character caption "订单数" and make it 13 dp and
                    // grey, while the value after the line break keeps the view's default style.
                    orderCountText.setSpan(new AbsoluteSizeSpan(13, true), 0, 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    orderCountText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C999999)), 0, 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    orderCountTv.setText(orderCountText);

                    SpannableString estimateCommissionText = new SpannableString("预估收入\n¥ " + data.getString("estimateCommission"));
                    // The income and payment captions are four characters each, hence the end
                    // index of 4.
                    estimateCommissionText.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    estimateCommissionText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C999999)), 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    estimateIncomeTv.setText(estimateCommissionText);

                    SpannableString payAmountText = new SpannableString("付款金额\n¥ " + data.getString("payAmount"));
                    payAmountText.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    payAmountText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C999999)), 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    paymentAmountTv.setText(payAmountText);
                }
            }
        });
    }

    @OnClick({R.id.btn_empty_aciton})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_empty_aciton) {
            // The empty-state button only posts a navigation event; handling it is left to the
            // event's subscribers.
            EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Sharing runs only for request code 264 and only when a share helper has been set.
        if (requestCode == 264) {
            if (mShareHelper != null) {
                mShareHelper.share();
            }
        }
    }

    /**
     * value is the promType number that getNameByPromType maps back to promTypeName; title is a
     * separate display label.
     */
    public enum OrderType {
        SELF_BUY(0, 1, "自购订单", "自购订单"),
        PROMOTION(1, 2, "分享订单", "推广订单"),
        TEAM(2, 3, "粉丝订单", "团队订单");
        public int position;
        public Integer value;
        public String title;
        public String promTypeName;
        OrderType(int position, Integer value, String title, String promTypeName) {
            this.position = position;
            this.value = value;
            this.title = title;
            this.promTypeName = promTypeName;
        }

        /**
         * Positions 0 to 2 map to constants; any other position gives null.
         */
        public static OrderType getByPosition(int position) {
            switch (position) {
                case 1:
                    return PROMOTION;
                case 2:
                    return TEAM;
                case 0:
                    return SELF_BUY;
            }
            return null;
        }

        /**
         * promType 1 to 3 matches each constant's value field; anything else gives "", so the row
         * shows no type prefix.
         */
        public static String getNameByPromType(int promType) {
            switch (promType) {
                case 1:
                    return SELF_BUY.promTypeName;
                case 2:
                    return PROMOTION.promTypeName;
                case 3:
                    return TEAM.promTypeName;
                default:
                    return "";
            }
        }
    }
}
