/*
 * Builds the app's home screen: a header with a search field, a link-convert icon and a tab strip,
 * a child-fragment area below it, a draggable floating promotion and a one-time intro video.
 * initData starts four independent requests (search hints, theme, categories, floating promotion),
 * and each callback updates views as it arrives, so the code copes with any arrival order. The
 * category request adds the tabs and then asks for an optional ad tab at index 1. The tab listener
 * maps each tab position to one of three reused child fragments (recommend, web, goods list),
 * which are shown and hidden rather than replaced. The header background follows the theme and the
 * selected tab, and the video pauses and resumes with the fragment's visibility.
 */
package com.prirevex.jxs.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.ConvertLinkActivity;
import com.prirevex.jxs.activity.SearchActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.CategoryBean;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.bean.SearchBean;
import com.prirevex.jxs.bean.ThemeConfig;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PageAccessAuthHelper;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.FloatingDragLayout;
import com.prirevex.jxs.view.JzvdStdExt;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends BaseFragment {

    @BindView(R.id.tabs)
    protected TabLayout tabLayout;
    @BindView(R.id.iv_convert_link)
    protected ImageView linkIv;
    @BindView(R.id.tv_search_hint)
    protected TextView searchHintTv;
    @BindView(R.id.layout_header)
    protected ConstraintLayout headerLayout;
    @BindView(R.id.bg_header)
    ImageView headerBgIv;
    @BindView(R.id.iv_header_video)
    ImageView videoHeaderIv;
    @BindView(R.id.layout_tb_auth_hint)
    LinearLayout tbAuthHintLayout;
    @BindView(R.id.tv_tb_auth)
    TextView tbAuthBtn;

    /**
     * Filled by getCategoryList in server order. Entry 0 belongs to the first tab, which always
     * shows the recommend page, so entries from 1 up feed the goods list.
     */
    private List<CategoryBean> categories = new ArrayList<>();

    @BindView(R.id.fragment_container_view)
    FragmentContainerView containerLayout;
    private int selectedIndex;
    private int unselectedIndex;

    @BindView(R.id.iv_floating)
    ImageView floatingIv;
    @BindView(R.id.ib_close_floating)
    ImageButton closeFloatingIb;
    @BindView(R.id.floating_layout)
    FloatingDragLayout floatingLayout;

    @BindView(R.id.video_view)
    JzvdStdExt videoView;
    /**
     * True from the moment the intro video is scheduled until the user dismisses it. onStart,
     * onStop and onHiddenChanged only pause or resume playback while it is set.
     */
    private boolean showVideoPlayer;
    private WebFragment webFragment;

    /**
     * Used for tabs created later as well as for those recolored by getThemeCfg, so the theme
     * applies whichever request finishes first.
     */
    private int textColor = Color.BLACK;
    private RecommendFragment recommendFragment;
    private GoodsListFragment goodsListFragment;

    private String searchHintWord;

    /**
     * Stays 0 until the global layout listener in initView sees a measured header, so callers of
     * getHeaderLayoutHeight must treat 0 as not yet known.
     */
    private int headerLayoutHeight;
    /**
     * Cached color-plus-image layer built once the header image loads, so returning to tab 0
     * reuses it without another download.
     */
    private Drawable headerLayoutBackgroundDrawable;

    private ThemeConfig.IndexPageStyle indexPageStyle;

    /**
     * Both stay false/0 unless the ad request returns an item. With categoryAdPosition at 0, the
     * subtraction in onTabSelected leaves positions unchanged and the ad branch never matches.
     */
    private boolean hasCategoryAd;
    private int categoryAdPosition;

    /**
     * 是否可见，用于控制播放视频；首次添加时即显示
     */
    private boolean visible = true;

    /**
     * Arguments are an empty Bundle. All configuration comes from the network in initData.
     */
    public static HomePageFragment newInstance() {
        LogUtil.d("HomePageFragment", "newInstance");
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        // Top padding is the status bar height plus 4 dp, so the header content sits below the
        // status bar.
        headerLayout.setPadding(0, (int) (ImmersionBar.getStatusBarHeight(this) + DensityUtil.dip2px(4)), 0, 0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }

                // Tab 0 is the recommend page. It is the only child that gets the scroll listener
                // that shrinks the intro video.
                if (position == 0) {
                    if (recommendFragment == null) {
                        recommendFragment = RecommendFragment.newInstance(indexPageStyle);
                        recommendFragment.setOnPageScrollListener(onPageScrollListener);
                    }
                    // Fragments are added once and afterwards only shown or hidden, so each keeps
                    // its state across tab switches. The getHost() check skips the add when this
                    // fragment has no host.
                    if (recommendFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction()
                                .show(recommendFragment)
                                .commitAllowingStateLoss();
                    } else {
                        if (getHost() != null) {
                            getChildFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container_view, recommendFragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                } else if (hasCategoryAd && position == categoryAdPosition) {
                    // If the access check fails, the method returns before anything is shown or
                    // the header background is updated.
                    if (!PageAccessAuthHelper.getInstance().auth(mContext, true,
                            true)) {
                        return;
                    }
                    // The web page is built once, from the ad tab's tag, with the item's
                    // relationId and the current login token appended as the id and token query
                    // parameters. Later selections reuse it, so a changed token does not rebuild
                    // the URL.
                    if (webFragment == null) {
                        Object tag = view.getTag();
                        if (tag instanceof PromotionPositionBean) {
                            Map<String, Object> map = new HashMap<>(2);
                            PromotionPositionBean positionBean = (PromotionPositionBean) tag;
                            map.put("id", positionBean.relationId);
                            map.put("token", UserInfoHelper.getInstance().getToken());
                            String url = HttpUtil.concatParams(positionBean.getRelUrl(), map);
                            webFragment = WebFragment.newInstance(url);
                        }
                    }
                    if (webFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction()
                                .show(webFragment)
                                .commitAllowingStateLoss();
                    } else {
                        if (getHost() != null) {
                            getChildFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container_view, webFragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                } else {
                    // A single goods list fragment serves every category tab and is retargeted
                    // with switchCategory. Example with the ad tab present (categoryAdPosition 1):
                    // tab 2 maps to categories.get(1). Without it, tab 2 maps to
                    // categories.get(2).
                    if (goodsListFragment == null) {
                        goodsListFragment = GoodsListFragment.newInstance(categories.get(position - categoryAdPosition));
                    } else {
                        goodsListFragment.switchCategory(categories.get(position - categoryAdPosition));
                    }
                    if (goodsListFragment.isAdded()) {
                        getChildFragmentManager().beginTransaction()
                                .show(goodsListFragment)
                                .commitAllowingStateLoss();
                    } else {
                        if (getHost() != null) {
                            getChildFragmentManager().beginTransaction()
                                    .add(R.id.fragment_container_view, goodsListFragment)
                                    .commitAllowingStateLoss();
                        }
                    }
                }

                // Runs after the child fragment is in place. Tab 0 gets the image header, and
                // other tabs get the flat theme color.
                setHeaderLayoutBackground(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTypeface(Typeface.DEFAULT);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                }
                // Hides whichever child fragment belongs to the tab being left. Because one goods
                // list fragment is shared, moving between two category tabs hides it here and
                // shows it again with switchCategory in onTabSelected.
                if (position == 0) {
                    if (recommendFragment != null) {
                        getChildFragmentManager().beginTransaction()
                                .hide(recommendFragment)
                                .commitAllowingStateLoss();
                    }
                } else if (hasCategoryAd && position == categoryAdPosition) {
                    if (webFragment != null) {
                        getChildFragmentManager().beginTransaction()
                                .hide(webFragment)
                                .commitAllowingStateLoss();
                    }
                } else {
                    if (goodsListFragment != null) {
                        getChildFragmentManager().beginTransaction()
                                .hide(goodsListFragment)
                                .commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The Taobao-auth hint shows only while the user is not authorized. It is re-evaluated
        // after a successful auth and on login or user-info events in onMessageEvent.
        tbAuthHintLayout.setVisibility(UserInfoHelper.getInstance().isTbAuthored() ? View.GONE : View.VISIBLE);
        tbAuthBtn.setOnClickListener(v -> {
            if (PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                PlatformAuthHelper.checkTbAuth(getActivity(), new PlatformAuthHelper.AuthCallback() {
                    @Override
                    public void onSuccess() {
                        tbAuthHintLayout.setVisibility(UserInfoHelper.getInstance().isTbAuthored() ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });

        // The header has no height until it is laid out. The listener keeps firing on every layout
        // pass until it sees a non-zero height, then records it once and removes itself.
        headerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = headerLayout.getHeight();
                if (h > 0) {
                    headerLayoutHeight = h;
                    LogUtil.d(TAG, "headerLayoutHeight: " + h);
                    headerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The intro video is offered only while the video_played preference is false. It starts
        // 6000 ms after the view is set up, and a volume-control tap is simulated right after
        // playback starts.
        boolean played = SPUtil.getBoolean("video_played", false);
        if (!played) {
            showVideoPlayer = true;
            videoView.postDelayed(() -> {
                videoView.setVisibility(View.VISIBLE);
                videoHeaderIv.setVisibility(View.VISIBLE);
                videoView.setUp("https://cdn.shop-guide.example/video/app_introduce.mp4",
                        null);
                videoView.startVideo();
                videoView.ivVolume.performClick();
                // Dismissal and any player state change both set video_played, so once playback
                // has begun, later launches take the else branch and hide the player and its
                // header image.
                videoView.setOnDismissListener(() -> {
                    SPUtil.putBoolean("video_played", true);
                    videoHeaderIv.setVisibility(View.GONE);
                    showVideoPlayer = false;
                });
                videoView.setOnStateChangeListener(() -> SPUtil.putBoolean("video_played", true));
            }, 6000);
        } else {
            videoView.setVisibility(View.GONE);
            videoHeaderIv.setVisibility(View.GONE);
        }
    }

    private void switchTab() {
        TabLayout.Tab tab = tabLayout.getTabAt(unselectedIndex);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTypeface(Typeface.DEFAULT);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

            if (unselectedIndex == 0) {
                if (recommendFragment != null) {
                    getChildFragmentManager().beginTransaction()
                            .hide(recommendFragment)
                            .commitAllowingStateLoss();
                }
            } else {
                if (goodsListFragment != null) {
                    getChildFragmentManager().beginTransaction()
                            .hide(goodsListFragment)
                            .commitAllowingStateLoss();
                }
            }
        }

        tab = tabLayout.getTabAt(selectedIndex);
        if (tab != null) {
            View view = tab.getCustomView();
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            int i = selectedIndex;
            if (i == 0) {
                if (recommendFragment == null) {
                    recommendFragment = RecommendFragment.newInstance(indexPageStyle);
                }
                if (recommendFragment.isAdded()) {
                    getChildFragmentManager().beginTransaction()
                            .show(recommendFragment)
                            .commitAllowingStateLoss();
                } else {
                    if (getHost() != null) {
                        getChildFragmentManager().beginTransaction()
                                .add(R.id.fragment_container_view, recommendFragment)
                                .commitAllowingStateLoss();
                    }
                }
            } else {
                if (i > categoryAdPosition) {
                    i -= categoryAdPosition;
                }
                if (goodsListFragment == null) {
                    goodsListFragment = GoodsListFragment.newInstance(categories.get(i));
                } else {
                    goodsListFragment.switchCategory(categories.get(i));
                }
                if (goodsListFragment.isAdded()) {
                    getChildFragmentManager().beginTransaction()
                            .show(goodsListFragment)
                            .commitAllowingStateLoss();
                } else {
                    if (getHost() != null) {
                        getChildFragmentManager().beginTransaction()
                                .add(R.id.fragment_container_view, goodsListFragment)
                                .commitAllowingStateLoss();
                    }
                }
            }
        }
    }

    @Override
    public void initData() {
        // The four requests are independent and may complete in any order. For that reason,
        // setHeaderLayoutBackground returns early without a theme, and getThemeCfg recolors tabs
        // that already exist.
        getSearchWordCfg();
        getThemeCfg();
        getCategoryList();
        getFloatingData();
    }

    /**
     * Only the floating promotion is reloaded, so a floating layout closed by the user may be
     * shown again if the server still returns an item.
     */
    public void refreshData() {
        getFloatingData();
    }

    private void getFloatingData() {
        Map<String, Object> map = new HashMap<>(2);
        // Promotion slot 10 feeds the floating image. Only the first returned item is used, and it
        // is stored as the image's tag for the click handler.
        map.put("categoryId", 10);
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, map,
                new BeanListCallback<PromotionPositionBean>(null) {
                    @Override
                    public void onSuccess(List<PromotionPositionBean> positionBeanList) {
                        if (!ListUtil.isEmpty(positionBeanList)) {
                            PromotionPositionBean positionBean = positionBeanList.get(0);
                            floatingLayout.setVisibility(View.VISIBLE);
                            Glide.with(AppContext.getContext())
                                    .load(positionBean.image)
                                    .into(floatingIv);
                            floatingIv.setTag(positionBean);
                        } else {
                            floatingLayout.setVisibility(View.GONE);
                        }
                    }
                });

    }

    private void getCategoryAd() {
        Map<String, Object> map = new HashMap<>(2);
        // Promotion slot 17 feeds the optional image tab. An empty or missing result leaves
        // hasCategoryAd false and the tab list unchanged.
        map.put("categoryId", 17);
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, map,
                new BeanListCallback<PromotionPositionBean>(null) {
                    @Override
                    public void onSuccess(List<PromotionPositionBean> positionBeanList) {
                        if (!ListUtil.isEmpty(positionBeanList)) {
                            hasCategoryAd = true;
                            categoryAdPosition = 1;
                            PromotionPositionBean positionBean = positionBeanList.get(0);
                            // The ad tab uses a 44x22 dp ImageView rather than a TextView. Theme
                            // recoloring and the bold or size changes in the tab listeners, which
                            // apply only to TextView tabs, therefore leave it alone.
                            TabLayout.Tab tab = tabLayout.newTab();
                            ImageView imageView = new ImageView(mContext);
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams((int) DensityUtil.dip2px(44), (int) DensityUtil.dip2px(22)));
                            Glide.with(mContext)
                                    .load(positionBean.image)
                                    .into(imageView);
                            imageView.setTag(positionBean);
                            tab.setCustomView(imageView);
                            // Inserting at index 1 shifts every category tab after the recommend
                            // tab one place to the right. That is why the tab listeners and
                            // switchTab subtract categoryAdPosition when indexing categories.
                            tabLayout.addTab(tab, categoryAdPosition);
                        }

                    }
                });
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    private void getCategoryList() {
        HttpUtil.get(Url.ITEM_CATEGORY_LIST, null,
                new BeanListCallback<CategoryBean>(null) {
                    @Override
                    public void onSuccess(List<CategoryBean> categoryBeanList) {
                        // Clearing first lets a repeated response replace the list instead of
                        // appending duplicates.
                        categories.clear();
                        categories.addAll(categoryBeanList);
                        for (int i = 0; i < categoryBeanList.size(); i++) {
                            TabLayout.Tab tab = tabLayout.newTab();
                            TextView tv = new TextView(mContext);
                            tv.setText(categoryBeanList.get(i).name);
                            tv.setTextSize(14);
                            tv.setTextColor(textColor);
                            tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                            tab.setCustomView(tv);
                            // Passing true only for the first tab selects it as soon as it is
                            // added. That fires onTabSelected for position 0 and shows the
                            // recommend fragment.
                            tabLayout.addTab(tab, i == 0);
                        }
                        // Requested only after the category tabs exist, so inserting at index 1
                        // places the ad between the recommend tab and the second category.
                        getCategoryAd();
                    }
                });
    }

    @OnClick({
            R.id.iv_convert_link,
            R.id.tv_search_hint,
            R.id.iv_floating,
            R.id.ib_close_floating})
    public void onClick(View v) {
        // Each of the two navigation actions first passes the page-access check. Closing and
        // opening the floating promotion do not.
        switch (v.getId()) {
            case R.id.iv_convert_link:
                if (PageAccessAuthHelper.getInstance().auth(mContext, true,
                        true)) {
                    startActivity(new Intent(mContext, ConvertLinkActivity.class));
                }
                break;
            case R.id.tv_search_hint:
                if (PageAccessAuthHelper.getInstance().auth(mContext, true,
                        true)) {
                    SearchBean searchBean = new SearchBean();
                    // searchHintWord is still null if the search configuration has not arrived
                    // yet.
                    searchBean.hintText = searchHintWord;
                    SearchActivity.open(mContext, searchBean);
                }
                break;
            case R.id.ib_close_floating:
                // Hides the floating promotion for this view only. Nothing is persisted, so a
                // later getFloatingData success can show it again.
                floatingLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_floating:
                Object tag = floatingIv.getTag();
                // The tag is set only after a successful floating promotion load, so a tap before
                // then does nothing.
                if (tag instanceof PromotionPositionBean) {
                    ((PromotionPositionBean) tag).checkDetail(mContext);
                }
                break;
        }
    }

    /**
     * 获取搜索框提示词
     */
    private void getSearchWordCfg() {
        // indexDefault replaces the hint shown in the header only when it is non-empty.
        // searchDefault is kept as-is, even when null, and passed to SearchActivity on tap.
        HttpUtil.get(Url.INIT_SEARCH, null, new JSONCallback(mContext) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    String indexDefault = jsonObject.getString("indexDefault");
                    if (!TextUtils.isEmpty(indexDefault)) {
                        searchHintTv.setText(indexDefault);
                    }
                    searchHintWord = jsonObject.getString("searchDefault");
                }
            }
        });
    }


    /**
     * 获取APP首页配置
     */
    public void getThemeCfg() {
        HttpUtil.get(Url.INIT_THEME, null, new BeanCallback<ThemeConfig>(mContext) {
            @Override
            public void onSuccess(ThemeConfig themeConfig) {
                if (themeConfig != null && themeConfig.index != null) {
                    indexPageStyle = themeConfig.index;
                    if (!TextUtils.isEmpty(indexPageStyle.topFontTheme)) {
                        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                        // IllegalArgumentException for a string it cannot parse.
                        textColor = Color.parseColor(indexPageStyle.topFontTheme);
                        // Recolors only the tabs already present. Tabs added later pick up
                        // textColor when they are created.
                        int count = tabLayout.getTabCount();
                        for (int i = 0; i < count ; i++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(i);
                            if (tab != null) {
                                View view = tab.getCustomView();
                                if (view instanceof TextView) {
                                    TextView tv = (TextView) view;
                                    tv.setTextColor(textColor);
                                }
                            }
                        }
                        setStatusBarTextColor(textColor);
                    }
                    if (!TextUtils.isEmpty(indexPageStyle.baseTheme)) {
                        // The parsed header color is written back into the shared style object, so
                        // RecommendFragment and setHeaderLayoutBackground read the same value.
                        // Without baseTheme, colorPrimary is used.
                        indexPageStyle.headerBgColor = Color.parseColor(indexPageStyle.baseTheme);
                        // A recommend fragment created after this point receives the style through
                        // newInstance instead of setTheme.
                        if (recommendFragment != null) {
                            recommendFragment.setTheme(indexPageStyle);
                        }
                    } else {
                        indexPageStyle.headerBgColor = AppContext.getContext().getResources().getColor(R.color.colorPrimary);
                    }
                    // getSelectedTabPosition returns -1 when no tab exists yet. That falls into
                    // the tab-0 branch and prepares the image header early.
                    setHeaderLayoutBackground(tabLayout.getSelectedTabPosition());
                    if (!TextUtils.isEmpty(indexPageStyle.topLinkImgV2)) {
                        Glide.with(AppContext.getContext())
                                .load(indexPageStyle.topLinkImgV2)
                                .into(linkIv);
                    }

                }
            }
        });
    }

    private void setHeaderLayoutBackground(int selectedTabPosition) {
        if (indexPageStyle == null) {
            return;
        }
        // Category and ad tabs get the flat header color. Tab 0, or -1 when nothing is selected,
        // gets the themed image layered over that color.
        if (selectedTabPosition > 0) {
            headerLayout.setBackgroundColor(indexPageStyle.headerBgColor);
        } else {
            if (headerLayoutBackgroundDrawable != null) {
                headerLayout.setBackground(headerLayoutBackgroundDrawable);
            } else if (!TextUtils.isEmpty(indexPageStyle.topBgImg)) {
                // The image is loaded as a Drawable into a custom target so it can be layered. If
                // the load fails, the header falls back to the flat color.
                Glide.with(mContext)
                        .asDrawable()
                        .load(indexPageStyle.topBgImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new CustomViewTarget<View, Drawable>(headerLayout) {
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        getView().setBackgroundColor(indexPageStyle.headerBgColor);
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Layer 0 is the solid header color and layer 1 is the image above it.
                        // setHeaderLayoutAlpha fades layer 1, which uncovers the color underneath.
                        Drawable[] layers = new Drawable[2];
                        layers[0] = new ColorDrawable(indexPageStyle.headerBgColor);
                        layers[1] = resource;
                        headerLayoutBackgroundDrawable = new LayerDrawable(layers);
                        getView().setBackground(headerLayoutBackgroundDrawable);
                    }

                });
            } else {
                headerLayout.setBackgroundColor(indexPageStyle.headerBgColor);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected int getStatusBarTextColor() {
        // A textColor of 0 (fully transparent) falls back to black so the status bar text stays
        // visible.
        return textColor == 0 ? Color.BLACK : textColor;
    }

    @Override
    protected void onMessageEvent(Event event) {
        super.onMessageEvent(event);
        // Login and user-info refreshes can change the Taobao-auth state, so the hint visibility
        // is recomputed from the current user.
        if (Event.LOGIN_SUCCESS.equals(event) || Event.USER_INFO_REFRESH.equals(event)) {
            tbAuthHintLayout.setVisibility(UserInfoHelper.getInstance().isTbAuthored() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Only acts when the header shows the layered image from setHeaderLayoutBackground. With a
     * flat color background it does nothing. The alpha uses Drawable's 0 to 255 range.
     */
    public void setHeaderLayoutAlpha(int alpha) {
        Drawable background = headerLayout.getBackground();
        if (background instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) background;
            layers.getDrawable(1).setAlpha(alpha);
        }
    }

    /**
     * Returns 0 until the first non-zero layout measurement has been recorded in initView.
     */
    public int getHeaderLayoutHeight() {
        return headerLayoutHeight;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (visible && showVideoPlayer && videoView != null) {
            // pause() and play() toggle, so only a playing video is paused, and only a paused one
            // (state 6) is resumed by play(). Visibility is tracked through onHiddenChanged,
            // because this fragment is shown and hidden rather than replaced.
            if (videoView.getState() == JzvdStdExt.STATE_PLAYING) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The visible check keeps a video that was paused because the fragment was hidden from
        // resuming when the activity restarts.
        if (visible && showVideoPlayer && videoView != null) {
            if (videoView.getState() == JzvdStdExt.STATE_PAUSE) {
                videoView.play();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a paused video is resumed and only a playing one is paused, so other player states
        // such as completed or idle are left alone.
        if (!hidden) {
            visible = true;
            if (showVideoPlayer && videoView != null) {
                if (videoView.getState() == JzvdStdExt.STATE_PAUSE) {
                    videoView.play();
                }
            }
        } else {
            visible = false;
            if (showVideoPlayer && videoView != null) {
                if (videoView.getState() == JzvdStdExt.STATE_PLAYING) {
                    videoView.pause();
                }
            }
        }
    }

    private RecommendFragment.OnPageScrollListener
            onPageScrollListener = new RecommendFragment.OnPageScrollListener() {
        @Override
        public void onPageScrolled(int scrollX, int scrollY, int
                oldScrollX, int oldScrollY) {
            // Scrolling down beyond 200 px shrinks the video into a 121x68 dp window, 8 dp
            // from the right edge and 382 dp from the top. Scrolling back up to 0 restores
            // it.
            if (scrollY > oldScrollY) {
                // Worked example at density 3 on a 1080 px wide display: w is about 363, h 204 and
                // margin 24, so the window spans about left 693, top 1146, right 1056, bottom
                // 1350.
                if (videoView != null && videoView.getVisibility() == View.VISIBLE
                        && scrollY > 200) {
                    float w = DensityUtil.dip2px(121);
                    float h = DensityUtil.dip2px(68);
                    float marginRight = DensityUtil.dip2px(8);
                    float left = DensityUtil.getDisplayWidth(AppContext.getContext()) -
                            marginRight - w;
                    float top = DensityUtil.dip2px(382);
                    videoView.gotoTinyScreen(left, top, left + w, top + h);
                }
            } else {
                // Any upward scroll is checked, but only reaching the very top restores the normal
                // player.
                if (videoView != null && videoView.getVisibility() == View.VISIBLE
                        && scrollY <= 0) {
                    videoView.gotoNormalFromTiny();
                }
            }
        }
    };
}
