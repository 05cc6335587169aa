/*
 * Runs a product search screen. A text box, platform tabs, sort tabs and a coupon switch all feed
 * a shared SearchBean, SortFactor and coupon flag, and every trigger funnels into searchGoods,
 * which sends a paged request and fills the goods list. Before the first result arrives, the
 * screen shows saved history chips read from a local cache file and hot-word chips fetched from
 * the server; a successful search hides both and shows the results area. Typed searches are
 * appended to the history file, while chip taps reuse a word without saving it. An intro video
 * plays on the first visit, tracked by a stored flag.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.SearchBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LocalCacheUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.JzvdStdExt;
import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class SearchActivity extends BaseActivity {

    /**
     * Name of the local cache file holding one history keyword per line; it is written, read and
     * cleared through LocalCacheUtil.
     */
    public static final String LOCAL_FILENAME = "search_history";

    @BindView(R.id.et_search)
    protected EditText searchEt;

    @BindView(R.id.btn_clear_input)
    protected ImageButton clearInputBtn;

    @BindView(R.id.group_search_history)
    protected Group searchHistoryGroup;

    @BindView(R.id.rv_history_search)
    protected RecyclerView historySearchRv;

    @BindView(R.id.group_hot_search)
    protected Group hotSearchGroup;

    @BindView(R.id.rv_hot_search)
    protected RecyclerView hotSearchRv;

    @BindView(R.id.tab_platform)
    protected TabLayout platformTl;

    @BindView(R.id.group_search)
    protected Group searchGroup;

    @BindView(R.id.tab_sort_factor)
    protected TabLayout sortFactorTl;

    @BindView(R.id.switch_button)
    protected SwitchButton switchBtn;

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_goods)
    protected RecyclerView goodsRv;

    @BindView(R.id.tv_empty_list)
    protected TextView emptyTv;

    @BindView(R.id.iv_check_search_guide)
    protected ImageView checkGuidIv;

    @BindView(R.id.iv_search_step)
    protected ImageView stepIv;

    @BindView(R.id.video_view)
    JzvdStdExt videoView;

    /**
     * Last page the server confirmed for the current query. A refresh resets it to 1, and
     * load-more requests page + 1.
     */
    private int page = 1;

    /**
     * Coupon filter sent as hasCoupon: 1 while the switch is on, 0 otherwise.
     */
    private int hasCoupon;

    private BaseQuickAdapter<String, BaseViewHolder> historySearchAdapter;

    private BaseQuickAdapter<SearchBean, BaseViewHolder> hotSearchAdapter;

    private BaseQuickAdapter<GoodsListItemBean, BaseViewHolder> goodsAdapter;

    /**
     * Active sort choice. It starts with null title, sortName and sort, so before any tab is
     * tapped the request carries the same null fields as the first tab.
     */
    private SortFactor sortFactor = new SortFactor();

    /**
     * Query state shared by all triggers: keyword sent to the server, alias shown in the box,
     * itemSource platform id and the persistence flag. initParameters replaces this default with
     * the intent extra, which may be null.
     */
    private SearchBean searchBean = new SearchBean();

    /**
     * Backing list of goodsAdapter. It is mutated in place, so the adapter sees every change after
     * notifyDataSetChanged.
     */
    private List<GoodsListItemBean> goodsList = new ArrayList<>();

    // Keeps history entries unique
    private List<String> historySearchWord = new ArrayList<String>() {
        @Override
        public boolean add(String e) {
            // A repeated keyword is rejected here. The history file may hold the same word several
            // times while the screen shows it once; for example, lines "a", "b", "a" load as two
            // chips.
            if (contains(e)) {
                return false;
            }
            return super.add(e);
        }
    };

    private List<SearchBean> hotWordList = new ArrayList<>();

    /**
     * Static map from platform tab position to platform, filled in initPlatformTab. The tab
     * listener looks up the tapped position here to get the itemSource id.
     */
    private static final Map<Integer, Platform> platformMap = new HashMap<>(5);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    protected void initParameters(Intent intent) {
        searchBean = intent.getParcelableExtra("searchBean");
        // An itemSource of 0 becomes 1 before the platform tabs compare ids against it, so the tab
        // whose platform id is 1, if any, starts selected.
        if (searchBean != null && searchBean.itemSource == 0) {
            searchBean.itemSource = 1;
        }
    }

    @Override
    protected void initView() {
        if (searchBean != null && !TextUtils.isEmpty(searchBean.hintText)) {
            searchEt.setHint(searchBean.hintText);
        }
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearInputBtn.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard search key takes the trimmed text as keyword and marks it persistent, so
        // searchGoods saves it to history. Other IME actions return false and get the default
        // handling.
        searchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchBean.keyword = searchEt.getText().toString().trim();
                searchBean.persistence = true;
                searchGoods(LoadType.REFRESH);
                return true;
            }
            return false;
        });

        initPlatformTab();

        initHistorySearchList();

        initHotSearchList();

        initSortFactorTab();

        switchBtn.setOnCheckedChangeListener((view, isChecked) -> {
            // Toggling the switch reruns the query from page 1 with the new coupon flag; with an
            // empty keyword, searchGoods only shows a prompt.
            this.hasCoupon = (isChecked ? 1 : 0);
            searchGoods(LoadType.REFRESH);
        });

        // Pull-to-refresh is off. The layout is used only for load-more paging, which asks
        // searchGoods for the next page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> searchGoods(LoadType.LOAD_MORE));

        goodsRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        goodsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT).size(DensityUtil.dip2px(AppContext.getContext(), 8f)).build());
        goodsAdapter = new BaseQuickAdapter<GoodsListItemBean, BaseViewHolder>(R.layout.item_goods_list_search, goodsList) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsListItemBean item) {
                float couponValue = item.couponValue;
                TextView couponTv = holder.findView(R.id.tv_goods_coupon);
                if (couponValue > 0f) {
                    couponTv.setVisibility(View.VISIBLE);
                    // The coupon value is truncated, not rounded: 5.9 shows as a 5 coupon label.
                    couponTv.setText(String.format(Locale.CHINESE, "%d元券", (int) couponValue));
                } else {
                    couponTv.setVisibility(View.GONE);
                }
                Glide.with(getContext()).load(item.pictUrl).into((ImageView) holder.findView(R.id.iv_goods_image));
                // The strikethrough spans the whole original-price text, currency sign included.
                SpannableString ss = new SpannableString(String.format("￥ %s", item.reservePrice));
                ss.setSpan(new StrikethroughSpan(), 0, ss.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_goods_origin_price, ss);
                holder.setText(R.id.tv_goods_price, item.zkFinalPrice);

                // Sales below 10000 print as a raw count. Larger values are divided by 10000 and
                // shown with two decimals, e.g. 25000 becomes "2.50 万人".
                if (item.volume < 10000) {
                    holder.setText(R.id.tv_goods_sales, item.volume + "人");
                } else {
                    holder.setText(R.id.tv_goods_sales, String.format(Locale.CHINESE, "%.2f 万人", item.volume / 10000f));
                }
                holder.setText(R.id.tv_shop_name, item.nick);

                // The title prefers shortTitle when non-empty. When the platform is known,
                // SpannableUtil prepends a pre-sale or super-value badge before the platform
                // label. When it is not known, only the pre-sale badge is added, otherwise plain
                // text is shown. Pre-sale is checked first, so an item flagged both ways shows
                // only the pre-sale badge.
                Platform platform = Platform.getByItemSource(item.itemSource, item.userType);
                String title = StringUtil.isEmpty(item.shortTitle) ? item.itemTitle : item.shortTitle;
                title = title.trim();
                if (platform != null) {
                    CharSequence spannableString;
                    if (item.isPreSale()) {
                        spannableString = SpannableUtil.makeCustImageSpan(mContext, 14, title, new int[]{R.mipmap.ic_pre_sale, platform.label});
                    } else if (item.isSuperValue()) {
                        spannableString = SpannableUtil.makeCustImageSpan(mContext, 14, title, new int[]{R.mipmap.ic_super_value_label, platform.label});
                    } else {
                        spannableString = SpannableUtil.makeCustImageSpan(mContext, 14, title, new int[]{platform.label});
                    }
                    holder.setText(R.id.tv_goods_name, spannableString);
                } else if (item.isPreSale()) {
                    CharSequence spannableString = SpannableUtil.makeCustImageSpan(mContext, 14, title, new int[]{R.mipmap.ic_pre_sale});
                    holder.setText(R.id.tv_goods_name, spannableString);
                } else {
                    holder.setText(R.id.tv_goods_name, title);
                }

                // PDD items with no max predicted commission (null or 0) show the no-rebate hint,
                // and the rebate view ends up showing the promotion commission. All other items
                // hide the hint and show the rebate value.
                if (Platform.PDD.id == item.itemSource && (item.maxPredictCommissionValue == null || item.maxPredictCommissionValue.floatValue() == 0f)) {
                    holder.setText(R.id.tv_goods_rebate, "推广赚 ¥ " + item.rebateValue);
                    holder.setVisible(R.id.tv_no_rebate_hint, true);
                    holder.setText(R.id.tv_goods_rebate, "奖 ¥ " + item.promotionCommission);

                } else {
                    holder.setGone(R.id.tv_no_rebate_hint, true);
                    holder.setText(R.id.tv_goods_rebate, "返 ¥ " + item.rebateValue);
                }
            }
        };
        // The position indexes goodsList directly because the adapter was built on that same list.
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsListItemBean item = goodsList.get(position);
            GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.SEARCH, item.itemId, item.itemSource, item.sellerId);
        });
        goodsRv.setAdapter(goodsAdapter);

        // The intro video shows only while the stored flag is still true. The flag is cleared at
        // once, so later visits skip the video and focus the search box instead.
        boolean isFirstSearch = SPUtil.getBoolean("is_first_search", true);
        if (isFirstSearch) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setUp("https://cdn.media-host.example/video/app_introduce.mp4", null);
            // Playback starts automatically only on Wi-Fi; otherwise the player is shown but not
            // started. After starting, the code clicks the player's volume control once.
            if (JZUtils.isWifiConnected(mContext)) {
                videoView.startVideo();
                videoView.ivVolume.performClick();
            }
            SPUtil.putBoolean("is_first_search", false);
        } else {
            videoView.setVisibility(View.GONE);
            searchEt.requestFocus();
        }
    }

    @Override
    protected void initData() {
        readSearchHistory();
        getHotSearchWord();

        // Runs after initView. It loads history and hot words, then, if the launching bean already
        // carries a keyword, puts its alias (or the keyword) in the box with the cursor at the end
        // and searches at once. The keyword is saved to history only if the incoming bean has
        // persistence set.
        if (!TextUtils.isEmpty(searchBean.keyword)) {
            String alias = !TextUtils.isEmpty(searchBean.alias) ? searchBean.alias : searchBean.keyword;
            searchEt.setText(alias);
            searchEt.setSelection(alias.length());
            searchGoods(LoadType.REFRESH);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent replaces searchBean with its extra and repeats the same prefill-and-search
        // steps as initData.
        initParameters(getIntent());
        if (!TextUtils.isEmpty(searchBean.keyword)) {
            String alias = !TextUtils.isEmpty(searchBean.alias) ? searchBean.alias : searchBean.keyword;
            searchEt.setText(alias);
            searchEt.setSelection(alias.length());
            searchGoods(LoadType.REFRESH);
        }
    }

    private void initSortFactorTab() {
        // Tabs are built in getAll order, so position 3 is the price tab, whose arrow icon shows
        // the sort direction. The listener keeps this list, so after any tab is selected,
        // sortFactor points at one of its entries.
        List<SortFactor> sortFactors = SortFactor.getAll();
        for (int i = 0; i < sortFactors.size(); i++) {
            SortFactor sortFactor = sortFactors.get(i);
            TabLayout.Tab tab = sortFactorTl.newTab();
            TextView titleTv = new TextView(this);
            titleTv.setText(sortFactor.title);
            titleTv.setSingleLine(true);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleTv.setTextColor(getResources().getColor(R.color.C333333));
            titleTv.setGravity(Gravity.CENTER);
            tab.setCustomView(titleTv);

            // The first tab starts highlighted. TabLayout selects the first tab added, and the
            // listener is attached only after the loop, so no search fires during setup.
            if (i == 0) {
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                titleTv.setTextColor(getResources().getColor(R.color.CE44A59));
            } else {
                titleTv.setTypeface(Typeface.DEFAULT);
                titleTv.setTextColor(getResources().getColor(R.color.C333333));
            }

            if (i == 3) {
                titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_sort_default, 0);
            }
            sortFactorTl.addTab(tab);
        }
        sortFactorTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                customView.setTypeface(Typeface.DEFAULT_BOLD);
                customView.setTextColor(getResources().getColor(R.color.CE44A59));
                int position = tab.getPosition();
                // Selecting a tab adopts that tab's SortFactor entry; for the price tab, the icon
                // switches to the ascending arrow.
                sortFactor = sortFactors.get(tab.getPosition());

                if (position == 3) {
                    customView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_sort_asc, 0);
                }
                searchGoods(LoadType.REFRESH);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                customView.setTypeface(Typeface.DEFAULT);
                customView.setTextColor(getResources().getColor(R.color.C333333));

                if (tab.getPosition() == 3) {
                    customView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_sort_default, 0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the price tab toggles the sort direction
                if (tab.getPosition() == 3) {
                    TextView customView = (TextView) tab.getCustomView();
                    // The toggle mutates the shared SortFactor entry, so the chosen direction
                    // stays in that entry. Each reselect of price flips asc to desc or back and
                    // reruns the query from page 1.
                    if ("asc".equals(sortFactor.sort)) {
                        customView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_sort_desc, 0);
                        sortFactor.sort = "desc";
                    } else {
                        customView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_sort_asc, 0);
                        sortFactor.sort = "asc";
                    }
                    searchGoods(LoadType.REFRESH);
                }
            }
        });
    }

    private void initPlatformTab() {
        // Keys 0 to 4 fix the tab order, and the same keys resolve a tapped tab back to its
        // platform.
        platformMap.put(0, Platform.TAOBAO);
        platformMap.put(1, Platform.JINGDONG);
        platformMap.put(2, Platform.PDD);
        platformMap.put(3, Platform.SUNING);
        platformMap.put(4, Platform.WEIPINHUI);
        List<Platform> platformList = new ArrayList<>();
        platformList.add(platformMap.get(0));
        platformList.add(platformMap.get(1));
        platformList.add(platformMap.get(2));
        platformList.add(platformMap.get(3));
        platformList.add(platformMap.get(4));
        for (int i = 0; i < platformList.size(); i++) {
            Platform platform = platformList.get(i);
            TabLayout.Tab tab = platformTl.newTab();
            TextView titleTv = new TextView(this);
            titleTv.setText(platform.name);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The tab whose platform id equals the bean's itemSource is styled bold and passed as
            // selected to addTab. The listener is added after the loop, so this initial selection
            // does not start a search.
            if (platform.id == searchBean.itemSource) {
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                titleTv.setTextColor(getResources().getColor(R.color.C333333));
            } else {
                titleTv.setTypeface(Typeface.DEFAULT);
                titleTv.setTextColor(getResources().getColor(R.color.C666666));
            }
            titleTv.setGravity(Gravity.CENTER);
            tab.setCustomView(titleTv);
            platformTl.addTab(tab, platform.id == searchBean.itemSource);
        }
        platformTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                customView.setTypeface(Typeface.DEFAULT_BOLD);
                customView.setTextColor(getResources().getColor(R.color.C333333));

                // An unmapped position yields null and is ignored. Otherwise the platform id
                // becomes itemSource and the query reruns from page 1.
                Platform platform = platformMap.get(tab.getPosition());
                if (platform != null) {
                    searchBean.itemSource = platform.id;
                    searchGoods(LoadType.REFRESH);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView customView = (TextView) tab.getCustomView();
                customView.setTypeface(Typeface.DEFAULT);
                customView.setTextColor(getResources().getColor(R.color.C666666));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initHotSearchList() {
        // Wrapping row layout for the chips, with vertical scrolling disabled for this list.
        hotSearchRv.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Layout id 0 is never inflated because onCreateDefViewHolder supplies a built view.
        // convert reads the TextView as child 0 of the wrapper from createTextView and shows the
        // hot word's alias.
        hotSearchAdapter = new BaseQuickAdapter<SearchBean, BaseViewHolder>(0, hotWordList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchBean item) {
                LinearLayout view = (LinearLayout) helper.itemView;
                TextView textView = (TextView) view.getChildAt(0);
                textView.setText(item.alias);
            }

            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return createBaseViewHolder(createTextView());
            }
        };
        hotSearchRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 10f))
                .build());
        hotSearchRv.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SearchBean item = hotWordList.get(position);
                if (item != null) {
                    // A hot word shows its alias but searches with its keyword, and it is not
                    // saved to history.
                    searchBean.alias = item.alias;
                    searchBean.keyword = item.keyword;
                    searchBean.persistence = false;
                    searchEt.setText(searchBean.alias);
                    searchGoods(LoadType.REFRESH);
                }
            }
        });
    }

    private void initHistorySearchList() {
        historySearchRv.setLayoutManager(new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public void setAlignContent(int alignContent) {
                super.setAlignContent(AlignContent.FLEX_START);
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        historySearchAdapter = new BaseQuickAdapter<String, BaseViewHolder>(0, historySearchWord) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                LinearLayout view = (LinearLayout) helper.itemView;
                TextView textView = (TextView) view.getChildAt(0);
                textView.setText(item);
            }

            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                return createBaseViewHolder(createTextView());
            }
        };
        historySearchRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 10f))
                .build());
        historySearchRv.setAdapter(historySearchAdapter);
        historySearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            // History chips use the stored text as both alias and keyword and, like hot words, are
            // not saved again.
            searchBean.alias = (String) adapter.getData().get(position);
            searchBean.keyword = searchBean.alias;
            searchBean.persistence = false;
            searchEt.setText(searchBean.alias);
            searchGoods(LoadType.REFRESH);
        });
    }

    /**
     * Builds a chip: a grey, padded TextView inside a LinearLayout, whose layout params carry the
     * 8dp bottom margin between wrapped rows. Both chip adapters rely on the TextView being child
     * 0.
     */
    private View createTextView() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) DensityUtil.dip2px(8);
        TextView textView = new TextView(mContext);
        textView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        textView.setTextColor(getResources().getColor(R.color.C333333));
        textView.setTextSize(15);
        int paddingH = (int) DensityUtil.dip2px(12);
        int paddingV = (int) DensityUtil.dip2px(4);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        linearLayout.addView(textView, params);
        return linearLayout;
    }

    @OnClick({R.id.btn_back, R.id.btn_search, R.id.btn_delete, R.id.btn_clear_input,
            R.id.iv_check_search_guide})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                hideSoftKeyboard();
                finish();
                break;

            case R.id.btn_search:
                // The search button behaves like the keyboard search key: it uses the trimmed text
                // and saves it to history. Whitespace-only input trims to empty and only triggers
                // the prompt.
                searchBean.keyword = searchEt.getText().toString().trim();
                searchBean.persistence = true;
                searchGoods(LoadType.REFRESH);
                break;

            case R.id.btn_delete:
                clearSearchHistory();
                break;

            case R.id.btn_clear_input:
                // Clearing the text also hides the clear button through the TextWatcher.
                searchEt.getEditableText().clear();
                break;

            case R.id.iv_check_search_guide:
                WebActivity.open(mContext, "新手教程", "https://cdn.media-host.example/video/app_introduce.mp4", null);
                break;
        }
    }

    /**
     * Appends the trimmed keyword as a new line to the cache file, then adds it to the in-memory
     * list, which drops repeats. Any failure is only logged, and a null keyword is ignored.
     * searchGoods calls this only with a non-empty keyword.
     */
    private void saveSearchHistory(String keyword) {
        if (keyword == null) return;
        keyword = keyword.trim();
        try {
            LocalCacheUtil.write(LOCAL_FILENAME, keyword + "\n", true);
            historySearchWord.add(keyword);
            historySearchAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Empties the cache file and the list, then hides the history section. If clearing the file
     * throws, the list and section are left as they were.
     */
    private void clearSearchHistory() {
        try {
            LocalCacheUtil.clear(LOCAL_FILENAME);
            historySearchWord.clear();
            historySearchAdapter.notifyDataSetChanged();
            searchHistoryGroup.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Loads every line of the cache file into the list, with repeats dropped by the list. The
     * history section is shown only when at least one entry exists. A read failure is logged, and
     * the section stays hidden if the list is still empty.
     */
    private void readSearchHistory() {
        List<String> data;
        try {
            data = LocalCacheUtil.read(LOCAL_FILENAME);
            if (!ListUtil.isEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    historySearchWord.add(data.get(i));
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        if (historySearchWord.size() > 0) {
            searchHistoryGroup.setVisibility(View.VISIBLE);
            historySearchAdapter.notifyDataSetChanged();
        } else {
            searchHistoryGroup.setVisibility(View.GONE);
        }
    }

    private void searchGoods(LoadType loadType) {
        // Single entry point for all searches. A null bean stops silently, and an empty keyword
        // shows a prompt without sending anything. Persistent keywords are saved before the
        // request, so a failed request still records them.
        if (searchBean == null) return;
        if (TextUtils.isEmpty(searchBean.keyword)) {
            ToastUtil.showToast("请输入搜索内容");
            return;
        }
        if (searchBean.persistence) {
            saveSearchHistory(searchBean.keyword);
        }
        // A refresh clears the visible list and resets page before the request, so old results are
        // not shown while it is in flight.
        if (LoadType.REFRESH.equals(loadType)) {
            goodsList.clear();
            page = 1;
            goodsAdapter.notifyDataSetChanged();
        }
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("itemSource", searchBean.itemSource);
        params.put("keyword", searchBean.keyword);
        params.put("hasCoupon", hasCoupon);
        params.put("sortName", sortFactor.sortName);
        params.put("sort", sortFactor.sort);
        // A refresh always asks for page 1, and load-more asks for page + 1; e.g. after page 2 was
        // shown, it requests 3. page advances only on a non-empty response, so an empty load-more
        // leaves it unchanged.
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : page + 1);
        params.put("pageSize", 10);
        HttpUtil.get(Url.ITEM_SEARCH, params, new PageableListCallback<GoodsListItemBean>(mContext, true) {
            @Override
            public void onSuccess(Pageable<GoodsListItemBean> pageable) {
                // Any successful response switches the screen from the intro, history and hot-word
                // state to the results state, even when the list comes back empty.
                videoView.setVisibility(View.GONE);
                stepIv.setVisibility(View.GONE);
                checkGuidIv.setVisibility(View.GONE);
                searchHistoryGroup.setVisibility(View.GONE);
                hotSearchGroup.setVisibility(View.GONE);
                searchGroup.setVisibility(View.VISIBLE);
                emptyTv.setVisibility(View.GONE);

                // The list is cleared again here, so responses to overlapping refreshes do not
                // stack. An empty first page shows the empty-list message.
                if (LoadType.REFRESH.equals(loadType)) {
                    goodsList.clear();
                    page = 1;
                    if (!ListUtil.isEmpty(pageable.data)) {
                        goodsList.addAll(pageable.data);
                        emptyTv.setVisibility(View.GONE);
                    } else {
                        emptyTv.setVisibility(View.VISIBLE);
                    }
                    goodsAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                } else {
                    // Load-more takes page from the server's pageNo. An empty page ends paging
                    // through finishRefreshWithNoMoreData.
                    if (!ListUtil.isEmpty(pageable.data)) {
                        page = pageable.pageNo;
                        goodsList.addAll(pageable.data);
                        goodsAdapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore(true);
                    } else {
                        refreshLayout.finishRefreshWithNoMoreData();
                    }
                }
                hideSoftKeyboard();
            }

            @Override
            public void onFailed(BaseResponseBean baseResponseBean) {
                super.onFailed(baseResponseBean);
                // Failure and network error both pass the layout and load type to
                // LoadType.loadDataFailed to end the loading state. The goods list keeps what it
                // had, which after a refresh is already empty.
                LoadType.loadDataFailed(refreshLayout, loadType);
                hideSoftKeyboard();
            }

            @Override
            public void onError(Call call, IOException e) {
                super.onError(call, e);
                LoadType.loadDataFailed(refreshLayout, loadType);
                hideSoftKeyboard();
            }
        });
    }

    private void getHotSearchWord() {
        // Hot words are requested without parameters. An empty result hides the section, and
        // errors or failures are ignored, leaving the section as it was.
        HttpUtil.get(Url.ITEM_SEARCH_HOTWORDS, null, new BeanListCallback<SearchBean>(mContext) {
            @Override
            public void onSuccess(List<SearchBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    hotSearchGroup.setVisibility(View.VISIBLE);
                    hotWordList.clear();
                    hotWordList.addAll(data);
                    hotSearchAdapter.notifyDataSetChanged();
                } else {
                    hotSearchGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, IOException e) {

            }

            @Override
            public void onFailed(BaseResponseBean baseResponseBean) {

            }
        });
    }

    @Override
    protected void onMessageEvent(Event event, Bundle param) {
        // A successful login reloads hot words, and a cancelled or failed login closes the screen.
        // Other events are ignored.
        switch (event) {
            case LOGIN_SUCCESS:
                getHotSearchWord();
                break;

            case LOGIN_CANCEL:
            case LOGIN_FAILED:
                finish();
                break;
        }
    }

    /**
     * One sort option: the tab title, the server sort field and the direction, sent as sortName
     * and sort.
     */
    private static class SortFactor {
        public String title;
        public String sortName;
        public String sort;

        public SortFactor(String title, String sortName, String sort) {
            this.title = title;
            this.sortName = sortName;
            this.sort = sort;
        }

        public SortFactor() {
        }

        /**
         * Returns fresh instances on each call. initSortFactorTab calls it once, and its entries
         * are the ones the price toggle mutates. Price must stay at position 3 because the tab
         * code checks that index.
         */
        public static List<SortFactor> getAll() {
            List<SortFactor> list = new ArrayList<>(4);
            list.add(new SortFactor("综合", null, null));
            list.add(new SortFactor("高返利", "commissionShare", "desc"));
            list.add(new SortFactor("销量", "volume", "desc"));
            list.add(new SortFactor("价格", "price", "asc"));
            return list;
        }
    }

    /**
     * Starts the screen with the bean under the "searchBean" extra key, which initParameters reads
     * back.
     */
    public static void open(Context context, SearchBean searchBean) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchBean", searchBean);
        context.startActivity(intent);
    }
}
