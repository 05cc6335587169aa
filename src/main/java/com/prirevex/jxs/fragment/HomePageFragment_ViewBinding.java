/*
 * Wires HomePageFragment's tabs, header, floating badge and video views from the inflated layout,
 * attaches click handling to four of them, and undoes all of it in unbind. The constructor looks
 * up each view by resource id and writes it into the fragment's fields. Butter Knife throws if a
 * required id is absent or has the wrong type. The four clickable views are also kept here, so
 * unbind can still detach their listeners after the fragment's fields are cleared. The constructor
 * must run before unbind, and unbind may run only once.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.prirevex.jxs.view.FloatingDragLayout;
import com.prirevex.jxs.view.JzvdStdExt;
import com.google.android.material.tabs.TabLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Kept only so unbind can remove this view's listener. The fragment's own field for the same
   * view is nulled separately.
   */
  private View searchHintView;

  private View linkView;

  private View floatingView;

  private View closeFloatingView;

  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    View view;
    // Clickable views use findRequiredView followed by castView. The untyped View is needed for
    // the listener and the typed one for the field. The description string names both, for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_search_hint, "field 'searchHintTv' and method 'onClick'");
    target.searchHintTv = Utils.castView(view, R.id.tv_search_hint, "field 'searchHintTv'", TextView.class);
    searchHintView = view;
    // Each of the four listeners forwards to the same target.onClick, so that method must tell the
    // views apart by the view passed in. The debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'headerLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_convert_link, "field 'linkIv' and method 'onClick'");
    target.linkIv = Utils.castView(view, R.id.iv_convert_link, "field 'linkIv'", ImageView.class);
    linkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbAuthHintLayout = Utils.findRequiredViewAsType(source, R.id.layout_tb_auth_hint, "field 'tbAuthHintLayout'", LinearLayout.class);
    target.tbAuthBtn = Utils.findRequiredViewAsType(source, R.id.tv_tb_auth, "field 'tbAuthBtn'", TextView.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container_view, "field 'containerLayout'", FragmentContainerView.class);
    view = Utils.findRequiredView(source, R.id.iv_floating, "field 'floatingIv' and method 'onClick'");
    target.floatingIv = Utils.castView(view, R.id.iv_floating, "field 'floatingIv'", ImageView.class);
    floatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_close_floating, "field 'closeFloatingIb' and method 'onClick'");
    target.closeFloatingIb = Utils.castView(view, R.id.ib_close_floating, "field 'closeFloatingIb'", ImageButton.class);
    closeFloatingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.floatingLayout = Utils.findRequiredViewAsType(source, R.id.floating_layout, "field 'floatingLayout'", FloatingDragLayout.class);
    target.headerBgIv = Utils.findRequiredViewAsType(source, R.id.bg_header, "field 'headerBgIv'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", JzvdStdExt.class);
    target.videoHeaderIv = Utils.findRequiredViewAsType(source, R.id.iv_header_video, "field 'videoHeaderIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomePageFragment target = this.target;
    // A second unbind finds target already null and fails fast instead of clearing state twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.searchHintTv = null;
    target.headerLayout = null;
    target.linkIv = null;
    target.tbAuthHintLayout = null;
    target.tbAuthBtn = null;
    target.containerLayout = null;
    target.floatingIv = null;
    target.closeFloatingIb = null;
    target.floatingLayout = null;
    target.headerBgIv = null;
    target.videoView = null;
    target.videoHeaderIv = null;

    // Listeners are removed through the views stored in this class, because the fragment fields
    // were just set to null above.
    searchHintView.setOnClickListener(null);
    searchHintView = null;
    linkView.setOnClickListener(null);
    linkView = null;
    floatingView.setOnClickListener(null);
    floatingView = null;
    closeFloatingView.setOnClickListener(null);
    closeFloatingView = null;
  }
}
