/*
 * Binds StrategyFragment's four view fields from its inflated layout and clears them again in
 * unbind; no listeners are attached here.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.google.android.material.tabs.TabLayout;

public class StrategyFragment_ViewBinding implements Unbinder {
  private StrategyFragment target;

  /**
   * Each lookup throws an IllegalStateException naming the field if the id is absent from source
   * or the view has another type.
   */
  public StrategyFragment_ViewBinding(StrategyFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.pageTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'pageTitleTv'", TextView.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager2'", ViewPager2.class);
    target.pageBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_page_back, "field 'pageBackBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    StrategyFragment target = this.target;
    // unbind may run only once: the target is released first, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pageTitleTv = null;
    target.viewPager2 = null;
    target.pageBackBtn = null;
  }
}
