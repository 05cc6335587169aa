/*
 * Builds the home page's recommend tab from a set of promotion slots: an image banner, a single
 * banner, a paged icon grid, a capsule image, two ad grids, a marquee, a novice-free carousel, a
 * horizontal selected-goods strip and a tabbed, paged goods list. initView creates every adapter
 * and listener once. refreshData then fires each slot's request independently, and each callback
 * shows, fills or hides its own views depending on whether data came back. Most slots go through
 * doRequest, which asks one position endpoint for a numeric categoryId. The tabbed list is
 * chained: tab data rebuilds the tabs, tab selection triggers the first goods page, and
 * pull-to-refresh and load-more drive paging through activityGoodsPage. Scrolling also fades the
 * header of the parent HomePageFragment, so the scroll listener requires that the parent is one.
 */
package com.prirevex.jxs.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.activity.NoviceFreeActivity;
import com.prirevex.jxs.adapter.TransformersAdapter;
import com.prirevex.jxs.adapter.VerticalGoodsListAdapter;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.bean.Pageable;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.bean.ThemeConfig;
import com.prirevex.jxs.bean.TransformersBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PageAccessAuthHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.PageableListCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.view.CommonDialog;
import com.prirevex.jxs.view.CountDownTimerView;
import com.prirevex.jxs.view.PriceView;
import com.prirevex.jxs.view.RebateView;
import com.prirevex.jxs.view.RoundLineIndicatorView;
import com.prirevex.jxs.view.ScrollViewExt;
import com.prirevex.jxs.view.SlidingTabLayout2;
import com.prirevex.jxs.view.TextIndicator;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wajahatkarim3.easyflipviewpager.CardFlipPageTransformer2;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * View fields annotated with BindView are injected by ButterKnife from the ids in the layout
 * returned by getLayoutId.
 */
public class RecommendFragment extends BaseFragment {

    @BindView(R.id.view_header)
    protected View headerView;

    @BindView(R.id.banner)
    protected Banner<PromotionPositionBean, BannerAdapter<PromotionPositionBean, BannerImageHolder>> banner;

    @BindView(R.id.banner2)
    ImageView banner2;

    @BindView(R.id.tab_transformers2)
    SlidingTabLayout2 transformersTab;

    @BindView(R.id.tl_category)
    protected TabLayout categoryTl;

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;

    @BindView(R.id.rv_goods)
    protected RecyclerView activityGoodsRv;

    @BindView(R.id.rv_selected)
    protected RecyclerView selectedGoodsRv;

    @BindView(R.id.tv_selected_title)
    protected AppCompatTextView selectedTitleTv;

    @BindView(R.id.iv_user_free_pick)
    ImageView userFreePickIv;

    @BindView(R.id.ll_ad2)
    protected LinearLayoutCompat ad2Layout;

    @BindView(R.id.ll_ad4)
    protected LinearLayoutCompat ad4Layout;

    @BindView(R.id.indicator_transformers)
    RoundLineIndicatorView transformersIndicator;

    @BindView(R.id.layout_selected)
    LinearLayout selectedLayout;

    @BindView(R.id.layout_scroll)
    ScrollViewExt scrollLayout;

    @BindView(R.id.layout_transformers)
    ConstraintLayout transformersLayout;

    @BindView(R.id.countDownTimerView2)
    CountDownTimerView countDownTimerView2;

    @BindView(R.id.iv_ad_capsule)
    protected AppCompatImageView capsuleIv;

    @BindView(R.id.banner_novice_free)
    Banner<List<GoodsListItemBean>, BannerAdapter<List<GoodsListItemBean>, BaseViewHolder>> noviceFreeBanner;

    @BindView(R.id.layout_banner)
    ConstraintLayout bannerLayout;

    @BindView(R.id.layout_novice_free)
    ConstraintLayout noviceFreeLayout;

    @BindView(R.id.vp_transformers)
    ViewPager2 transformersVP;

    /**
     * Backed by bannerDataList, which getBannerData clears and refills in place, so that list
     * instance must stay the one passed here.
     */
    private BannerAdapter<PromotionPositionBean, BannerImageHolder> bannerImageAdapter;
    /**
     * Created lazily by initNoviceFreeAdapter on the first successful getUserFreeInfo, and backed
     * by noviceFreeGoodsList, where each element is one carousel page of exactly two goods.
     */
    private BannerAdapter<List<GoodsListItemBean>, BaseViewHolder> noviceFreeBannerAdapter;
    private BaseQuickAdapter<GoodsListItemBean,BaseViewHolder> activityGoodsAdapter;
    private BaseQuickAdapter<GoodsListItemBean,BaseViewHolder> selectedGoodsAdapter;
    private BaseQuickAdapter<List<GoodsListItemBean>, BaseViewHolder> noivceFreeAdapter;
    /**
     * Pages over transformersList; its onChanged notifications also resync the page indicator
     * count.
     */
    private RecyclerView.Adapter<BaseViewHolder> transformersAdapter;

    /**
     * Last page number loaded for the tabbed goods list. A refresh resets it to 1, and a load-more
     * asks for this value plus one and then stores the pageNo the server returns.
     */
    private int activityGoodsPage = 1;
    /**
     * Page counter for the selected strip, following the same refresh and load-more rule as
     * activityGoodsPage.
     */
    private int selectedGoodsPage = 1;
    /**
     * Stays 0 until the capsule image is visible and laid out with a height. After that it is used
     * to offset the scroll fade thresholds.
     */
    private int capsuleHeight;
    /**
     * Index into tabDataList for the current category tab, written by the tab listener and read by
     * getActivityGoodsList and initTabLayout.
     */
    private int selectTabPosition = 0;

    /**
     * Owned by activityGoodsAdapter; every change to it is followed by notifyDataSetChanged.
     */
    private List<GoodsListItemBean> activityGoodsList = new ArrayList<>();
    /**
     * Owned by selectedGoodsAdapter and refilled by getSelectedGoods.
     */
    private List<GoodsListItemBean> selectedGoodsList = new ArrayList<>();

    private List<PromotionPositionBean> bannerDataList = new ArrayList<>();
    private List<List<GoodsListItemBean>> noviceFreeGoodsList = new ArrayList<>();

    /**
     * One entry per category tab, in tab order; the activityInfo id of the selected entry chooses
     * which goods are queried.
     */
    private List<PromotionPositionBean> tabDataList = new ArrayList<>();
    /**
     * One inner list per icon page, in the same order as the titles handed to transformersTab.
     */
    private List<List<PromotionPositionBean>> transformersList = new ArrayList<>();

    /**
     * Activity id taken from the first selected-slot promotion; it must be set before
     * getSelectedGoods runs.
     */
    private long selectedActivityId;

    /**
     * Kept so that getDialogData does not stack a second popup while one is showing, and so that
     * onDestroyView can dismiss it.
     */
    private Dialog promotionDialog;

    private OnPageScrollListener onPageScrollListener;

    private boolean isTinyWindow;

    /**
     * Style from the arguments or from setTheme; it may be null, and then setTheme applies
     * nothing.
     */
    private ThemeConfig.IndexPageStyle indexPageStyle;

    @BindView(R.id.marqueeView)
    MarqueeView<EmojiTextView, PromotionPositionBean> marqueeView;

    @BindView(R.id.layout_marquee)
    LinearLayout marqueeLayout;

    private MarqueeFactory<EmojiTextView, PromotionPositionBean> marqueeFactory;

    /**
     * Accumulated scroll distance that drives the header fade. Scrolling down caps it at the
     * capsule-to-selected distance, and scrolling up floors it at 0.
     */
    private int mScrolledY;

    /**
     * Stores the color under themeColor. initArguments here reads only indexPageStyle, so with
     * this factory indexPageStyle stays null and setTheme returns early.
     */
    public static RecommendFragment newInstance(int color) {
        Bundle bundle = new Bundle();
        bundle.putInt("themeColor", color);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parcelable style is read back in initArguments and applied by initView through setTheme.
     */
    public static RecommendFragment newInstance(ThemeConfig.IndexPageStyle style) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("indexPageStyle", style);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        super.initArguments(bundle);
        // getParcelable returns null when the key is absent, as with the color-based factory.
        indexPageStyle = bundle.getParcelable("indexPageStyle");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * May run before or after the views are bound, since every view is null-checked; the style is
     * stored first so that initView can reapply it. Background images load asynchronously, so they
     * appear some time after this returns.
     */
    public void setTheme(ThemeConfig.IndexPageStyle indexPageStyle) {
        this.indexPageStyle = indexPageStyle;
        if (indexPageStyle == null) return;
        // A headerBgColor of 0 is treated as unset, so a fully transparent color can't be applied
        // this way.
        if (indexPageStyle.headerBgColor != 0 && headerView != null) {
            headerView.setBackgroundColor(indexPageStyle.headerBgColor);
        }
        if (bannerLayout != null && !TextUtils.isEmpty(indexPageStyle.bannerBgImg)) {
            // Loaded as a Drawable into a CustomTarget because it becomes a layout background
            // rather than an ImageView's content.
            Glide.with(mContext)
                    .asDrawable()
                    .load(indexPageStyle.bannerBgImg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            bannerLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) { }
                    });
        }
        if (transformersLayout != null && !TextUtils.isEmpty(indexPageStyle.iconBgImg)) {
            Glide.with(mContext)
                    .asDrawable()
                    .load(indexPageStyle.iconBgImg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            transformersLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) { }
                    });
        }
        // Rebuilt here because the grid color comes from the same style.
        setAd4Background();
    }

    /**
     * Called from setTheme and again from getCapsuleData, because the corner shape depends on
     * whether the capsule is visible. gridBgTheme must be a string that Color.parseColor accepts,
     * such as #RRGGBB, or that call throws IllegalArgumentException.
     */
    private void setAd4Background() {
        if (ad4Layout != null) {
            int bgColor = indexPageStyle != null && !TextUtils.isEmpty(indexPageStyle.gridBgTheme)
                        ? Color.parseColor(indexPageStyle.gridBgTheme)
                        : Color.WHITE;
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(bgColor);
            drawable.setShape(GradientDrawable.RECTANGLE);
            float radius = DensityUtil.dip2px(8);
            // With the capsule shown above, only the bottom corners are rounded
            if (capsuleIv != null && capsuleIv.getVisibility() == View.VISIBLE) {
                // Radii come in x/y pairs ordered top-left, top-right, bottom-right, bottom-left,
                // so zeroing the first four values flattens the top edge.
                drawable.setCornerRadii(new float[]{
                        0, 0,
                        0, 0,
                        radius, radius,
                        radius, radius
                });
            } else {
                drawable.setCornerRadii(new float[]{
                        radius, radius,
                        radius, radius,
                        radius, radius,
                        radius, radius
                });
            }
            ad4Layout.setBackground(drawable);
        }
    }

    /**
     * The request callbacks use the adapters, marqueeFactory and listeners created here, so this
     * must run before any refresh starts.
     */
    @Override
    public void initView(View view) {
        setTheme(indexPageStyle);
        // Shows each promotion's image with FIT_CENTER in a full-size ImageView, so the whole
        // image stays visible within the banner bounds.
        bannerImageAdapter = new BannerAdapter<PromotionPositionBean, BannerImageHolder>(bannerDataList) {
            @Override
            public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new BannerImageHolder(view);
            }

            @Override
            public void onBindView(BannerImageHolder holder, PromotionPositionBean data, int position, int size) {
                Glide.with(mContext).load(data.image).into(holder.imageView);
            }
        };
        bannerImageAdapter.setOnBannerListener((data, position) -> checkDetail(data));
        // Ties the banner to this fragment's lifecycle, enables automatic looping and shows a text
        // indicator.
        banner.addBannerLifecycleObserver(this)
                .isAutoLoop(true)
                .setStartPosition(1)
                .setIndicator(new TextIndicator(mContext));

        // Tab views are the TextViews built in initTabLayout, so the casts rely on that. A
        // selection enlarges and bolds the text, resets paging and empties the list before
        // reloading, so goods from the old tab are not shown while the new tab loads.
        categoryTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView();
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(20);
                selectTabPosition = tab.getPosition();
                activityGoodsPage = 1;
                activityGoodsList.clear();
                activityGoodsAdapter.notifyDataSetChanged();
                getActivityGoodsList(LoadType.REFRESH);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView();
                tv.setTextSize(15);
                tv.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Pull-to-refresh reloads every slot. The spinner is finished by the goods callback once
        // tab selection reloads the list, or by getTabData when there are no tabs.
        refreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        // Load-more only pages the tabbed goods list; the other slots are not paged.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getActivityGoodsList(LoadType.LOAD_MORE));

        activityGoodsRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Transparent 8dp dividers act as vertical spacing between cards.
        activityGoodsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(),8))
                .build());
        activityGoodsAdapter = new VerticalGoodsListAdapter(activityGoodsList);
        // The detail page opens only when the access check passes; the position indexes
        // activityGoodsList directly.
        activityGoodsAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            GoodsListItemBean itemBean = activityGoodsList.get(position);
            if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.COMMON, itemBean.itemId, itemBean.itemSource, itemBean.sellerId);
            }
        });
        activityGoodsRv.setAdapter(activityGoodsAdapter);

        selectedGoodsRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Transparent 13dp dividers act as horizontal gaps in the strip.
        selectedGoodsRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(),13))
                .build());
        selectedGoodsAdapter = new BaseQuickAdapter<GoodsListItemBean, BaseViewHolder>(R.layout.item_goods_list_selected, selectedGoodsList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsListItemBean item) {
                Glide.with(AppContext.getContext())
                        .load(item.pictUrl)
                        .into((ImageView) helper.findView(R.id.iv_goods_image));
                // The coupon is shown only when positive, and its value is truncated to an int, so
                // 5.9 displays as 5.
                if (item.couponValue > 0) {
                    helper.setVisible(R.id.tv_goods_coupon, true);
                    helper.setText(R.id.tv_goods_coupon, String.format(Locale.CHINESE,"%d元券", (int)item.couponValue));
                } else {
                    helper.setGone(R.id.tv_goods_coupon, true);
                }
                // Prefers the short title and falls back to the full item title when it is empty.
                helper.setText(R.id.tv_goods_name, !StringUtil.isEmpty(item.shortTitle) ? item.shortTitle : item.itemTitle);
                RebateView rebateView = helper.findView(R.id.tv_goods_rebate);
                // compareTo is used rather than equals, so a zero of any scale, such as 0.00,
                // still hides the rebate view.
                if (new BigDecimal(item.rebateValue).compareTo(BigDecimal.ZERO) == 0) {
                    rebateView.setVisibility(View.GONE);
                } else {
                    rebateView.setVisibility(View.VISIBLE);
                    rebateView.setRebateText(item.rebateValue);
                }
                PriceView priceView = helper.findView(R.id.tv_goods_price);
                priceView.setPrice(item.zkFinalPrice);
                // The platform badge resource is looked up from both itemSource and userType.
                helper.setImageResource(R.id.iv_platform, Platform.getByItemSource(item.itemSource, item.userType).label);
            }
        };
        View footer = LayoutInflater.from(mContext).inflate(R.layout.layout_footer_selected_goods_list, null);
        // The footer opens the selected promotion that getSelectedData stored as the title's tag,
        // and only while the title is visible.
        footer.findViewById(R.id.ll_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTitleTv.getVisibility() == View.VISIBLE) {
                    PromotionPositionBean bean = (PromotionPositionBean) selectedTitleTv.getTag();
                    if (bean != null) {
                        bean.checkDetail(mContext);
                    }
                }
            }
        });
        // Added at index 0 with horizontal orientation, so the footer sits after the last item of
        // the horizontal strip.
        selectedGoodsAdapter.addFooterView(footer, 0, LinearLayout.HORIZONTAL);
        selectedGoodsAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            GoodsListItemBean itemBean = selectedGoodsList.get(position);
            if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.COMMON, itemBean.itemId, itemBean.itemSource, itemBean.sellerId);
            }
        });
        selectedGoodsRv.setAdapter(selectedGoodsAdapter);

        // Allocated once and reused by every scroll event to receive window coordinates.
        int[] capsuleIvLocation = new int[2];
        int[] selectedLayoutLocation = new int[2];
        // Fades the parent's header out while scrolling from the capsule down to the selected section
        scrollLayout.setOnScrollListener((l, t, oldl, oldt) -> {
            // Positive when scrolling down, negative when scrolling up.
            int dy = t - oldt;
            int headerLayoutHeight = ((HomePageFragment) getParentFragment()).getHeaderLayoutHeight();
            // Window y the capsule top must reach before fading starts, which is the header bottom
            // less the capsule height.
            int finalAlphaHeaderLayoutHeight = headerLayoutHeight - capsuleHeight;
            capsuleIv.getLocationInWindow(capsuleIvLocation);
            selectedLayout.getLocationInWindow(selectedLayoutLocation);
            // Gap from the capsule bottom to the top of the selected section. Both positions move
            // together while scrolling, so the gap stays fixed for a given layout.
            int finalLayoutLocationY = selectedLayoutLocation[1] - capsuleIvLocation[1] - capsuleHeight;
            if (t > oldt) {
                if (capsuleIvLocation[1] <= finalAlphaHeaderLayoutHeight) {
                    mScrolledY += dy;
                    mScrolledY = Math.min(mScrolledY, finalLayoutLocationY);
                    // For example, with a gap of 400 and mScrolledY at 100, ratio is 0.25 and the
                    // alpha is (1 - 0.25) * 255 = 191.
                    float ratio = mScrolledY / (float) finalLayoutLocationY;
                    setHeaderLayoutAlpha((int) ((1 - ratio) * 255));
                }
            } else {
                // Scrolling up only unfades while the selected section is still below the header;
                // the floor at 0 returns the alpha to 255.
                if (selectedLayoutLocation[1] > headerLayoutHeight) {
                    mScrolledY += dy;
                    mScrolledY = Math.max(0, mScrolledY);
                    float ratio = mScrolledY / (float) finalLayoutLocationY;
                    setHeaderLayoutAlpha((int) ((1 - ratio) * 255));
                }
            }
            // The raw offsets are forwarded after the header alpha has been updated.
            if (onPageScrollListener != null) {
                onPageScrollListener.onPageScrolled(l, t, oldl, oldt);
            }
        });

        // The capsule height is measured at the first layout where the capsule is visible with a
        // nonzero height. The listener then removes itself, so later size changes do not update
        // capsuleHeight.
        capsuleIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (capsuleIv.getVisibility() == View.VISIBLE) {
                    int height = capsuleIv.getHeight();
                    if (height > 0) {
                        capsuleHeight = height;
                        capsuleIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        initTransformersLayout();
        initMarqueeView();
    }

    /**
     * Hands the grid sizes 3 and 5 and transformersList to TransformersAdapter;
     * getTransformersData later refills that list and sets the tab titles.
     */
    private void initTransformersLayout() {
        int span = 3;
        int row = 5;
        transformersAdapter = new TransformersAdapter(mContext, span, row, transformersList);
        transformersVP.setAdapter(transformersAdapter);
        transformersVP.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the line indicator on the page the pager has settled on.
                transformersIndicator.setPosition(position);
            }
        });
        // Only onChanged is handled. The notifyDataSetChanged in getTransformersData triggers it,
        // which is how the indicator count follows the data.
        transformersAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                transformersIndicator.setCount(transformersAdapter.getItemCount());
            }
        });
        // With the default limit, offscreen pages are left to the RecyclerView's own caching
        // instead of being kept attached.
        transformersVP.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);

        // Binds the tab strip to the pager; getTransformersData supplies the titles later through
        // setTitles.
        transformersTab.setViewPager(transformersVP);
        transformersTab.setTextSelectColor(AppContext.getContext().getResources().getColor(R.color.C333333));
        transformersTab.setTextUnselectColor(AppContext.getContext().getResources().getColor(R.color.C999999));
        transformersTab.setTextsize(16);
        transformersTab.setTextBold(1);
        transformersTab.setIndicatorDrawable(ContextCompat.getDrawable(AppContext.getContext(), R.mipmap.ic_indicator_transformers));
    }

    /**
     * Each promotion becomes a single-line, focusable EmojiTextView tagged with its bean, because
     * MARQUEE ellipsizing needs focus or selection to scroll. onClick later reads the bean back
     * from the current view's tag.
     */
    private void initMarqueeView() {
        marqueeFactory = new MarqueeFactory<EmojiTextView, PromotionPositionBean>(mContext) {
            @Override
            protected EmojiTextView generateMarqueeItemView(PromotionPositionBean data) {
                EmojiTextView itemView = new EmojiTextView(mContext);
                itemView.setTextSize(13);
                itemView.setTextColor(mContext.getResources().getColor(R.color.C333333));
                itemView.setSingleLine(true);
                itemView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setFocusableInTouchMode(true);
                itemView.setFocusable(true);
                itemView.setText(data.name);
                itemView.setTag(data);
                return itemView;
            }
        };
        // Routes item taps through the container's click so that both go through the same
        // access-checked branch in onClick.
        marqueeView.setOnItemClickListener(((view, data, position) -> {
            marqueeLayout.performClick();
        }));
        marqueeView.setMarqueeFactory(marqueeFactory);
        // A flip clears the current view's selection, and the view is selected one second after
        // the flip ends, so long names start scrolling only once the new item has settled.
        marqueeView.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                EmojiTextView selectedView = (EmojiTextView) marqueeView.getCurrentView();
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                EmojiTextView selectedView = (EmojiTextView) marqueeView.getCurrentView();
                if (selectedView != null) {
                    // Selecting the view starts its marquee scrolling
                    selectedView.postDelayed(() -> selectedView.setSelected(true), 1000);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Null-checks the parent but casts it directly, so the parent must be a HomePageFragment
     * whenever one is attached.
     */
    private void setHeaderLayoutAlpha(int alpha) {
        HomePageFragment parentFragment = (HomePageFragment) getParentFragment();
        if (parentFragment != null) {
            parentFragment.setHeaderLayoutAlpha(alpha);
        }
    }

    /**
     * Runs the full refresh, tries the promotion popup, and asks the parent to refresh. The popup
     * is requested only here, not on pull-to-refresh.
     */
    @Override
    public void initData() {
        refreshData();
        getDialogData();
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomePageFragment) {
            ((HomePageFragment) parentFragment).refreshData();
        }
    }

    /**
     * Every request is asynchronous and independent, so callbacks can land in any order. Each
     * touches only its own views, apart from the capsule callback re-deriving the ad4 background.
     * Finally the parent is asked to reload its theme configuration.
     */
    private void refreshData() {
        getBannerData();
        getBanner2Data();
        getTransformersData();
        getCapsuleData();
        getAd2Data();
        getSelectedData();
        getAd4Data();
        getTabData();
        getUserFreeInfo();
        getSelectedHotData();
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomePageFragment) {
            ((HomePageFragment) parentFragment).getThemeCfg();
        }
    }

    /**
     * Category 18 feeds the marquee. Data is set before flipping starts, and an empty result hides
     * the marquee row.
     */
    private void getSelectedHotData() {
        doRequest(18, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    marqueeLayout.setVisibility(View.VISIBLE);
                    marqueeFactory.setData(data);
                    marqueeView.startFlipping();
                } else {
                    marqueeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the first entry of category 16 is shown; its bean is the tag read by onClick. The icon
     * section loses its 8dp top padding while this banner is visible.
     */
    private void getBanner2Data() {
        doRequest(16, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    banner2.setVisibility(View.VISIBLE);
                    PromotionPositionBean bean = data.get(0);
                    Glide.with(mContext).load(bean.image).into(banner2);
                    banner2.setTag(bean);
                    transformersLayout.setPadding(0, 0, 0, 0);
                } else {
                    banner2.setVisibility(View.GONE);
                    transformersLayout.setPadding(0, (int)DensityUtil.dip2px(8), 0, 0);
                }
            }
        });
    }

    /**
     * Uses the first promotion of category 7 as the strip title and footer target. Goods are
     * fetched only when that promotion carries activityInfo, and getSelectedGoods hides the title
     * again if no goods come back. An empty response leaves the previous state untouched.
     */
    private void getSelectedData() {
        doRequest(7, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    PromotionPositionBean bean = data.get(0);
                    selectedTitleTv.setVisibility(View.VISIBLE);
                    selectedTitleTv.setText(bean.name);
                    selectedTitleTv.setTag(bean);
                    if (bean.activityInfo != null) {
                        selectedActivityId = bean.activityInfo.id;
                        getSelectedGoods(LoadType.REFRESH);
                    }
                }
            }
        });
    }

    /**
     * Refresh asks for page 1; otherwise it asks for selectedGoodsPage + 1, so after page 3 it
     * asks for page 4. Results come 10 per page for selectedActivityId.
     */
    private void getSelectedGoods(final LoadType loadType) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : 1 + selectedGoodsPage);
        params.put("pageSize", 10);
        params.put("activityId", selectedActivityId);
        HttpUtil.get(Url.ITEM_ACTIVITY_QUERY, params, new PageableListCallback<GoodsListItemBean>(null) {
            @Override
            public void onSuccess(Pageable<GoodsListItemBean> data) {
                // A refresh replaces the list and shows or hides both the strip and its title
                // depending on whether anything came back.
                if (LoadType.REFRESH.equals(loadType)) {
                    selectedGoodsPage = 1;
                    selectedGoodsList.clear();
                    if (!ListUtil.isEmpty(data.data)) {
                        selectedGoodsList.addAll(data.data);
                    }
                    selectedGoodsAdapter.notifyDataSetChanged();
                    boolean empty = ListUtil.isEmpty(selectedGoodsList);
                    selectedGoodsRv.setVisibility(empty ? View.GONE : View.VISIBLE);
                    selectedTitleTv.setVisibility(empty ? View.GONE : View.VISIBLE);
                } else {
                    if (!ListUtil.isEmpty(data.data)) {
                        // Takes the page number reported by the server rather than incrementing
                        // locally.
                        selectedGoodsPage = data.pageNo;
                        selectedGoodsList.addAll(data.data);
                        selectedGoodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Skips the request while a popup is still showing. Otherwise each non-empty response builds a
     * new dialog for the first entry of category 9, at 80% of the display width, so 864px on a
     * 1080px screen.
     */
    private void getDialogData() {
        if (promotionDialog != null && promotionDialog.isShowing()) {
            return;
        }
        doRequest(9, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    PromotionPositionBean bean = data.get(0);
                    promotionDialog = new CommonDialog.Builder(mContext)
                            .setBackground(new ColorDrawable(Color.TRANSPARENT))
                            .setWidth((int) (DensityUtil.getDisplayWidth(AppContext.getContext()) * 0.80f))
                            .create();
                    // Not cancelable by back or outside touch, so the popup closes only through
                    // its two buttons.
                    promotionDialog.setCancelable(false);
                    promotionDialog.setCanceledOnTouchOutside(false);
                    promotionDialog.setContentView(R.layout.dialog_home_page);
                    // Closing reports operation 0; tapping the image opens the promotion and
                    // reports operation 1.
                    promotionDialog.findViewById(R.id.ib_close_dialog).setOnClickListener(view -> {
                        promotionDialog.dismiss();
                        joinActivity(bean, 0);
                    });
                    promotionDialog.findViewById(R.id.iv_dialog_img).setOnClickListener(view -> {
                        promotionDialog.dismiss();
                        checkDetail(bean);
                        joinActivity(bean, 1);
                    });
                    // Loaded with this fragment, so Glide ties the request to its lifecycle, and
                    // with disk caching off for the image.
                    Glide.with(RecommendFragment.this).load(bean.image).diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            .into((ImageView) promotionDialog.findViewById(R.id.iv_dialog_img));
                    promotionDialog.show();
                }
            }
        });
    }

    /**
     * Category 8 fills the lower ad grid with type 1 and at most two rows.
     */
    private void getAd4Data() {
        doRequest(8, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                layoutAdView(1,2, ad4Layout, data);
            }
        });
    }

    /**
     * Category 6 fills the upper ad grid with type 0, which gives two-column rows their own aspect
     * ratio.
     */
    private void getAd2Data() {
        doRequest(6, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                layoutAdView(0,2, ad2Layout, data);
            }
        });
    }

    /**
     * All slot queries share one endpoint and differ only in the categoryId parameter.
     */
    private void doRequest(int categoryId, BeanListCallback<PromotionPositionBean> callback) {
        Map<String, Object> map = new HashMap<>(2);
        map.put("categoryId", categoryId);
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, map, callback);
    }

    /**
     * Shows the first entry of category 12 and opens its detail on click through the tag. The ad4
     * background is rebuilt afterwards in both branches, because its top corners depend on the
     * capsule's visibility.
     */
    private void getCapsuleData() {
        doRequest(12, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    capsuleIv.setVisibility(View.VISIBLE);
                    PromotionPositionBean bean = data.get(0);
                    Glide.with(AppContext.getContext()).load(bean.image).into(capsuleIv);
                    capsuleIv.setTag(bean);
                    capsuleIv.setOnClickListener(adViewClickListener);
                } else {
                    capsuleIv.setVisibility(View.GONE);
                }
                setAd4Background();
            }
        });
    }

    /**
     * Clears the pages before either branch. On data, each entry contributes one page list and one
     * navDesc title in the same order, so tab i matches page i; an empty result hides the whole
     * icon section.
     */
    private void getTransformersData() {
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_ICON, null, new BeanListCallback<TransformersBean>(mContext) {
            @Override
            public void onSuccess(List<TransformersBean> data) {
                transformersList.clear();
                if (ListUtil.isEmpty(data)) {
                    transformersLayout.setVisibility(View.GONE);
                } else {
                    transformersLayout.setVisibility(View.VISIBLE);
                    List<String> titles = new ArrayList<>(data.size());
                    for (TransformersBean bean : data) {
                        titles.add(bean.navDesc);
                        transformersList.add(bean.positionInfoList);
                    }
                    transformersAdapter.notifyDataSetChanged();
                    transformersTab.setTitles(titles.toArray(new String[]{}));
                }
            }
        });
    }

    /**
     * Replaces the banner contents with category 1. The adapter is attached on the first non-empty
     * result, and later refreshes only notify it; an empty result keeps what was shown before.
     */
    private void getBannerData() {
        doRequest(1, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    banner.setVisibility(View.VISIBLE);
                    bannerDataList.clear();
                    bannerDataList.addAll(data);
                    if (banner.getAdapter() == null) {
                        banner.setAdapter(bannerImageAdapter);
                    }
                    bannerImageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Category 13 supplies the tabs, and rebuilding them through initTabLayout selects a tab,
     * which starts the goods load.
     */
    private void getTabData() {
        doRequest(13, new BeanListCallback<PromotionPositionBean>(null) {
            @Override
            public void onSuccess(List<PromotionPositionBean> data) {
                if (!ListUtil.isEmpty(data)) {
                    tabDataList.clear();
                    tabDataList.addAll(data);
                    initTabLayout();
                } else {
                    // No tab means no goods refresh to end the pull-to-refresh.
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * Refresh asks for page 1 and load-more for activityGoodsPage + 1, so after page 2 it asks for
     * page 3. Results come 10 per page for the selected tab's activity.
     */
    private void getActivityGoodsList(final LoadType loadType) {
        LogUtil.d(TAG, "getActivityGoodsList: " + loadType.name());
        // Goods can only load after the tab data has arrived with an entry at selectTabPosition;
        // a load-more before that just ends.
        if (selectTabPosition >= tabDataList.size()) {
            refreshLayout.finishLoadMore();
            return;
        }
        PromotionPositionBean bean = tabDataList.get(selectTabPosition);
        // A tab without activityInfo has no goods to query, so the call returns before any
        // request.
        if (bean == null || bean.activityInfo == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("page", LoadType.REFRESH.equals(loadType) ? 1 : 1 + activityGoodsPage);
        params.put("pageSize", 10);
        params.put("activityId", bean.activityInfo.id);
        HttpUtil.get(Url.ITEM_ACTIVITY_QUERY, params, new PageableListCallback<GoodsListItemBean>(mContext) {
            @Override
            public void onSuccess(Pageable<GoodsListItemBean> data) {
                // A refresh replaces the list and then ends the pull-to-refresh spinner.
                if (LoadType.REFRESH.equals(loadType)) {
                    activityGoodsPage = 1;
                    activityGoodsList.clear();
                    if (!ListUtil.isEmpty(data.data)) {
                        activityGoodsList.addAll(data.data);
                    }
                    refreshLayout.finishRefresh();
                    activityGoodsAdapter.notifyDataSetChanged();
                } else {
                    List<GoodsListItemBean> goodsList = data.data;
                    if (!ListUtil.isEmpty(goodsList)) {
                        // A non-empty page appends and stores the server's pageNo; an empty page
                        // marks the end so that load-more stops offering.
                        refreshLayout.finishLoadMore(true);
                        activityGoodsPage = data.pageNo;
                        activityGoodsList.addAll(goodsList);
                        activityGoodsAdapter.notifyDataSetChanged();
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the tabs from tabDataList with TextView custom views, which the tab listener casts
     * to. The first addTab on an emptied TabLayout selects that tab, which already fires
     * onTabSelected and loads its goods.
     */
    private void initTabLayout() {
        categoryTl.setVisibility(View.VISIBLE);
        categoryTl.removeAllTabs();
        for (int i = 0; i < tabDataList.size(); i++) {
            TextView tv = new TextView(mContext);
            TabLayout.Tab tab = categoryTl.newTab();
            tv.setText(tabDataList.get(i).name);
            tv.setTextSize(15);
            tv.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.C333333));
            tv.setGravity(Gravity.CENTER);
            tab.setCustomView(tv);
            categoryTl.addTab(tab);
        }
        categoryTl.getTabAt(selectTabPosition).select();
    }

    /**
     * Every branch first requires the access check to pass.
     */
    @OnClick({R.id.iv_user_free_pick,R.id.banner2,R.id.layout_marquee})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_marquee:
                if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                    // Opens the promotion of the item currently flipped in, using the tag set by
                    // the marquee factory.
                    View selectedView = marqueeView.getCurrentView();
                    if (selectedView != null) {
                        Object obj = selectedView.getTag();
                        if (obj instanceof PromotionPositionBean) {
                            ((PromotionPositionBean) obj).checkDetail(mContext);
                        }
                    }
                }
                break;
            case R.id.banner2:
                if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                    // The tag is the bean stored by getBanner2Data.
                    Object obj = view.getTag();
                    if (obj instanceof PromotionPositionBean) {
                        ((PromotionPositionBean) obj).checkDetail(mContext);
                    }
                }
                break;
            case R.id.iv_user_free_pick:
                if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                    // getUserFreeInfo stores a primitive long as the tag, which autoboxes to Long,
                    // so the instanceof check matches.
                    Object obj = view.getTag();
                    if (obj instanceof Long) {
                        Long activityId = (Long) obj;
                        NoviceFreeActivity.open(mContext, String.valueOf(activityId));
                    }
                }
                break;
        }
    }

    /**
     * Shared by the capsule and every ad grid image, so each view using it must carry a
     * PromotionPositionBean tag.
     */
    private View.OnClickListener adViewClickListener = view -> {
        PromotionPositionBean bean = (PromotionPositionBean) view.getTag();
        if (bean != null) {
            checkDetail(bean);
        }
    };

    /**
     * Reports a popup interaction with the promotion's relation and position ids. A null callback
     * means the response is not handled here.
     */
    private void joinActivity(PromotionPositionBean bean, int operation) {
        if (bean == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("relationId", bean.relationId);
        params.put("relationType", bean.relationType);
        params.put("positionId", bean.id);
        params.put("operation", operation);
        HttpUtil.get(Url.ACTIVITY_JOIN_ADD, params, null);
    }

    /**
     * Builds a row-major grid inside the container. Rows are capped by maxRow, and beans are read
     * at index column * i + j, so entries beyond rows * columns are not shown. For example, 5 ads
     * give 2x2 and show 4, and 12 ads give 3 rows of 4, capped to 2 rows, showing 8.
     */
    private void layoutAdView(int type, int maxRow, ViewGroup container, List<PromotionPositionBean> beanList) {
        container.removeAllViews();
        if (ListUtil.isEmpty(beanList)) {
            container.setVisibility(View.GONE);
            return;
        }
        int size = beanList.size();
        final AdItem item = calculateRowAndColumn(size);
        if (item == null) {
            container.setVisibility(View.GONE);
            return;
        } else {
            // The container is shown again here because an earlier empty or too-small response may
            // have hidden it.
            if (container.getVisibility() == View.GONE) {
                container.setVisibility(View.VISIBLE);
            }
        }
        item.row = Math.min(item.row, maxRow);
        // Overrides the two-column ratio that AdItem assigns, for type 0 only.
        if (type == 0 && item.column == 2) item.ratio = 0.50574714f;
        // Corner radius 8dp, gap between columns 6dp, gap between rows 4dp.
        int radius = (int)DensityUtil.dip2px(8);
        int marginHorizontal = (int)DensityUtil.dip2px(6);
        int marginVertical = (int)DensityUtil.dip2px(4);
        for (int i = 0; i < item.row; i++) {
            final LinearLayout rowLayout = new LinearLayout(mContext);
            for (int j = 0; j < item.column; j++) {
                final RoundedImageView imageView = new RoundedImageView(mContext);
                imageView.setCornerRadius(radius);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Zero width with weight 1 splits each row equally between its images.
                LinearLayout.LayoutParams imageViewLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageViewLp.weight = 1;
                if (j > 0) {
                    imageViewLp.leftMargin = marginHorizontal;
                }
                rowLayout.addView(imageView, imageViewLp);
                // Row-major lookup: in a 2x3 grid, the image at row 1, column 2 reads bean 5.
                final PromotionPositionBean bean = beanList.get(item.column * i + j);
                Glide.with(mContext).load(bean.image).into(imageView);
                imageView.setTag(bean);
                imageView.setOnClickListener(adViewClickListener);
                // Height follows the laid-out width by the item's aspect ratio, set once at the
                // first layout that gives the image a width.
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = imageView.getWidth();
                        if (width > 0) {
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            lp.width = width;
                            // Height is the width times the ratio, so a 300px-wide image with
                            // ratio 0.56179774 gets a height of 168.
                            lp.height = (int) (width * item.ratio);
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
            // Rows after the first get a top margin, so the gaps sit only between rows.
            LinearLayoutCompat.LayoutParams rowLayoutLp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i > 0) {
                rowLayoutLp.topMargin = marginVertical;
            }
            container.addView(rowLayout, rowLayoutLp);
        }
    }

    /**
     * Grid shape for an ad slot plus the height-to-width ratio its images use. Rows may be lowered
     * afterwards by layoutAdView's cap.
     */
    private static class AdItem {

        public int row;

        public int column;

        public float ratio;

        public AdItem(int row, int column) {
            this.row = row;
            this.column = column;
            // Two columns give wider-than-tall images, three or four columns give taller-than-wide
            // images, and any other count gives square images.
            if (column == 2) {
                ratio = 0.56179774f;
            } else if (column == 3 || column == 4) {
                ratio = 1.2053572f;
            } else {
                ratio = 1;
            }
        }

    }



    // Grid size for the given number of ads; fewer than two gives no grid
    private AdItem calculateRowAndColumn(int size) {
        // Larger counts use four columns and size / 4 rows, so 8 to 11 ads give 2x4 and 16 give
        // 4x4, before layoutAdView applies maxRow.
        if (size == 2) {
            return new AdItem(1, 2);
        } else if (size == 3) {
            return new AdItem(1, 3);
        } else if (size == 4 || size == 5) {
            return new AdItem(2, 2);
        } else if (size == 6 || size == 7) {
            return new AdItem(2, 3);
        } else if (size >= 8) {
            return new AdItem(size / 4, 4);
        } else {
            return null;
        }
    }

    /**
     * Each carousel page shows two goods, and onBindView reads indexes 0 and 1, so every page list
     * needs at least two entries; getNoviceFreeGoods builds them in pairs. Taps open the goods
     * detail with the novice-free source after the access check.
     */
    private void initNoviceFreeAdapter() {
        noviceFreeBannerAdapter = new BannerAdapter<List<GoodsListItemBean>, BaseViewHolder>(noviceFreeGoodsList) {
            @Override
            public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_vp_user_free, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new BaseViewHolder(view);
            }

            @Override
            public void onBindView(BaseViewHolder holder, List<GoodsListItemBean> goodsList, int position, int size) {
                ImageView imageView1 = holder.findView(R.id.iv_1);
                ImageView imageView2 = holder.findView(R.id.iv_2);
                GoodsListItemBean goodsListItemBean1 = goodsList.get(0);
                GoodsListItemBean goodsListItemBean2 = goodsList.get(1);
                Glide.with(mContext).load(goodsListItemBean1.pictUrl).into(imageView1);
                Glide.with(mContext).load(goodsListItemBean2.pictUrl).into(imageView2);
                imageView1.setTag(goodsListItemBean1);
                imageView2.setTag(goodsListItemBean2);
                imageView1.setOnClickListener(onClickListener);
                imageView2.setOnClickListener(onClickListener);
            }

            private View.OnClickListener onClickListener = v -> {
                Object tag = v.getTag();
                if (tag instanceof GoodsListItemBean) {
                    GoodsListItemBean item = (GoodsListItemBean) tag;
                    if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                        GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.ACTIVITY_NOVICE_FREE, item.itemId, item.itemSource, item.sellerId);
                    }
                }
            };
        };
        // After the adapter is set, the carousel gets a card-flip transition and loops
        // automatically every 5000ms, tied to this fragment's lifecycle.
        noviceFreeBanner.setAdapter(noviceFreeBannerAdapter, true);
        noviceFreeBanner.setPageTransformer(new CardFlipPageTransformer2());
        noviceFreeBanner.addBannerLifecycleObserver(this)
                .isAutoLoop(true)
                .setStartPosition(1)
                .setLoopTime(5000);
    }

    /**
     * data must be non-null; the banner listener and the popup pass beans taken from their data
     * lists.
     */
    private void checkDetail(PromotionPositionBean data) {
        data.checkDetail(mContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the popup with the view, so it does not stay on screen after the view is
        // destroyed.
        if (promotionDialog != null && promotionDialog.isShowing()) {
            promotionDialog.dismiss();
        }
    }

    /**
     * The carousel adapter is created before any data arrives. A status of 1 shows the section,
     * loads its goods and stores the activity id for the pick button; any other status, null data
     * or failure hides the section. The countdown runs only for logged-in users and hides the
     * section when it ends.
     */
    private void getUserFreeInfo() {
        HttpUtil.get(Url.POSITION_FREE_INFO, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                if (noviceFreeBannerAdapter == null) {
                    initNoviceFreeAdapter();
                }
                if (data != null) {
                    int status = data.getIntValue("status");
                    if (status == 1) {
                        noviceFreeLayout.setVisibility(View.VISIBLE);
                        long activityId = data.getLongValue("activityId");
                        getNoviceFreeGoods(activityId);
                        userFreePickIv.setTag(activityId);

                        if (UserInfoHelper.getInstance().isLogin()) {
                            long curTime = data.getLongValue("curTime");
                            long endTime = data.getLongValue("endTime");
                            countDownTimerView2.setVisibility(View.VISIBLE);
                            countDownTimerView2.setDuration(curTime, endTime)
                                    .setOnCountDownFinishListener(() -> noviceFreeLayout.setVisibility(View.GONE))
                                    .start();
                        } else {
                            countDownTimerView2.clear();
                            countDownTimerView2.setVisibility(View.GONE);
                        }
                        return;
                    }
                }
                noviceFreeLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(BaseResponseBean bean) {
                noviceFreeLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the first 10 goods of the activity and groups them in pairs, one pair per carousel
     * page; an empty result or a failure hides the section.
     */
    private void getNoviceFreeGoods(long activityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pageSize", 10);
        params.put("activityId", activityId);
        HttpUtil.get(Url.ITEM_ACTIVITY_QUERY, params, new PageableListCallback<GoodsListItemBean>(null) {
            @Override
            public void onSuccess(Pageable<GoodsListItemBean> data) {
                List<GoodsListItemBean> goodsList = data.data;
                if (ListUtil.isEmpty(goodsList)) {
                    noviceFreeLayout.setVisibility(View.GONE);
                } else {
                    // Goods are shown two per page; an odd last item is dropped
                    int count = goodsList.size();
                    // For example, 5 goods become count 4, giving pages [0,1] and [2,3].
                    if (count % 2 != 0) count -= 1;
                    noviceFreeLayout.setVisibility(View.VISIBLE);
                    noviceFreeGoodsList.clear();
                    for (int i = 0; i < count; i++) {
                        if (i % 2 == 0) {
                            List<GoodsListItemBean> pageGoods = new ArrayList<>();
                            pageGoods.add(goodsList.get(i));
                            pageGoods.add(goodsList.get(i+1));
                            noviceFreeGoodsList.add(pageGoods);
                        }
                    }
                    noviceFreeBannerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(BaseResponseBean bean) {
                super.onFailed(bean);
                noviceFreeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void fillNoviceFreeGoods(List<GoodsListItemBean> dataSource) {
    }

    /**
     * Login, logout and token expiry all change whether the countdown applies, so the novice-free
     * info is requested again.
     */
    @Override
    protected void onMessageEvent(Event event) {
        super.onMessageEvent(event);
        switch (event) {
            case LOGIN_SUCCESS:
            case TOKEN_EXPIRED:
            case LOGOUT:
                getUserFreeInfo();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping starts and stops with the fragment's visibility; getSelectedHotData also starts
        // it once data arrives.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }

    /**
     * Returns this, so the call can be chained right after newInstance.
     */
    public RecommendFragment setOnPageScrollListener(OnPageScrollListener listener) {
        this.onPageScrollListener = listener;
        return this;
    }

   /**
    * Receives the scroll view's new and old horizontal and vertical offsets, forwarded after the
    * header alpha has been updated.
    */
   public interface OnPageScrollListener {
        void onPageScrolled(int l, int t, int oldL, int oldT);
    }
}
