/*
 * Connects a RecommendFragment to the views of its inflated layout. The constructor looks up each
 * required view in source by id, casts it and stores it in the fragment's field. It also gives
 * three of the views a debounced click listener that forwards to the fragment's onClick. unbind
 * reverses this by clearing the fields and detaching the listeners, and it may run only once per
 * binding. The three clickable views are also kept here so that unbind can still reach them after
 * the fragment's references are gone.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.prirevex.jxs.view.CountDownTimerView;
import com.prirevex.jxs.view.RoundLineIndicatorView;
import com.prirevex.jxs.view.ScrollViewExt;
import com.prirevex.jxs.view.SlidingTabLayout2;
import com.gongwen.marqueen.MarqueeView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class RecommendFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  private RecommendFragment target;

  /**
   * The free-pick image; it is remembered so that unbind can remove its click listener.
   */
  private View view7f0801f5;

  /**
   * The banner2 image; it is remembered so that unbind can remove its click listener.
   */
  private View view7f08008b;

  /**
   * The marquee layout; it is remembered so that unbind can remove its click listener.
   */
  private View view7f080214;

  /**
   * Every lookup is required: if an id is missing from source, or the view is not of the requested
   * type, Utils throws an IllegalStateException whose message includes the quoted field
   * description, and the fields assigned before that point stay set.
   */
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so one instance can be cast
    // into the field, remembered for unbind and given the listener.
    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.categoryTl = Utils.findRequiredViewAsType(source, R.id.tl_category, "field 'categoryTl'", TabLayout.class);
    target.selectedGoodsRv = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'selectedGoodsRv'", RecyclerView.class);
    target.activityGoodsRv = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'activityGoodsRv'", RecyclerView.class);
    target.capsuleIv = Utils.findRequiredViewAsType(source, R.id.iv_ad_capsule, "field 'capsuleIv'", AppCompatImageView.class);
    target.ad2Layout = Utils.findRequiredViewAsType(source, R.id.ll_ad2, "field 'ad2Layout'", LinearLayoutCompat.class);
    target.ad4Layout = Utils.findRequiredViewAsType(source, R.id.ll_ad4, "field 'ad4Layout'", LinearLayoutCompat.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.selectedTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_selected_title, "field 'selectedTitleTv'", AppCompatTextView.class);
    target.selectedLayout = Utils.findRequiredViewAsType(source, R.id.layout_selected, "field 'selectedLayout'", LinearLayout.class);
    // headerView is only located, not cast, so any View subclass is accepted there.
    target.headerView = Utils.findRequiredView(source, R.id.view_header, "field 'headerView'");
    target.noviceFreeLayout = Utils.findRequiredViewAsType(source, R.id.layout_novice_free, "field 'noviceFreeLayout'", ConstraintLayout.class);
    target.noviceFreeBanner = Utils.findRequiredViewAsType(source, R.id.banner_novice_free, "field 'noviceFreeBanner'", Banner.class);
    target.transformersLayout = Utils.findRequiredViewAsType(source, R.id.layout_transformers, "field 'transformersLayout'", ConstraintLayout.class);
    target.transformersVP = Utils.findRequiredViewAsType(source, R.id.vp_transformers, "field 'transformersVP'", ViewPager2.class);
    target.countDownTimerView2 = Utils.findRequiredViewAsType(source, R.id.countDownTimerView2, "field 'countDownTimerView2'", CountDownTimerView.class);
    // Looked up untyped first because this view serves both a field and the onClick handler;
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_user_free_pick, "field 'userFreePickIv' and method 'onClick'");
    target.userFreePickIv = Utils.castView(view, R.id.iv_user_free_pick, "field 'userFreePickIv'", ImageView.class);
    view7f0801f5 = view;
    // All three listeners forward to the single target.onClick, which must tell the views apart by
    // the View it receives; the debouncing base class drops further clicks on any debounced view
    // until a reset it posts has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for banner2: typed as ImageView, remembered in view7f08008b and routed to
    // onClick.
    view = Utils.findRequiredView(source, R.id.banner2, "field 'banner2' and method 'onClick'");
    target.banner2 = Utils.castView(view, R.id.banner2, "field 'banner2'", ImageView.class);
    view7f08008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.transformersIndicator = Utils.findRequiredViewAsType(source, R.id.indicator_transformers, "field 'transformersIndicator'", RoundLineIndicatorView.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'bannerLayout'", ConstraintLayout.class);
    // Same pattern for the marquee container, cast to LinearLayout and remembered in view7f080214.
    view = Utils.findRequiredView(source, R.id.layout_marquee, "field 'marqueeLayout' and method 'onClick'");
    target.marqueeLayout = Utils.castView(view, R.id.layout_marquee, "field 'marqueeLayout'", LinearLayout.class);
    view7f080214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'scrollLayout'", ScrollViewExt.class);
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.transformersTab = Utils.findRequiredViewAsType(source, R.id.tab_transformers2, "field 'transformersTab'", SlidingTabLayout2.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the old view hierarchy be collected while the fragment
    // instance itself lives on.
    target.banner = null;
    target.categoryTl = null;
    target.selectedGoodsRv = null;
    target.activityGoodsRv = null;
    target.capsuleIv = null;
    target.ad2Layout = null;
    target.ad4Layout = null;
    target.refreshLayout = null;
    target.selectedTitleTv = null;
    target.selectedLayout = null;
    target.headerView = null;
    target.noviceFreeLayout = null;
    target.noviceFreeBanner = null;
    target.transformersLayout = null;
    target.transformersVP = null;
    target.countDownTimerView2 = null;
    target.userFreePickIv = null;
    target.banner2 = null;
    target.transformersIndicator = null;
    target.bannerLayout = null;
    target.marqueeLayout = null;
    target.scrollLayout = null;
    target.marqueeView = null;
    target.transformersTab = null;

    // Each anonymous listener captures target, so removing it from the remembered view stops the
    // views from keeping the fragment reachable.
    view7f0801f5.setOnClickListener(null);
    view7f0801f5 = null;
    view7f08008b.setOnClickListener(null);
    view7f08008b = null;
    view7f080214.setOnClickListener(null);
    view7f080214 = null;
  }
}
