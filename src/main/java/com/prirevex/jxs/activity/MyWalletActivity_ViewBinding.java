/*
 * Binds the views that MyWalletActivity marks with @BindView into its fields from a root view, and
 * sends withdraw-button clicks through a debouncing listener to target.onClick. unbind clears
 * those fields and that listener. It throws on a second call, because target is nulled the first
 * time.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Holds the withdraw button so unbind can remove its click listener.
   */
  private View view7f0800e5;

  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(final MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if btn_withdraw is missing from source, and castView throws if that
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'withdrawBtn' and method 'onClick'");
    target.withdrawBtn = Utils.castView(view, R.id.btn_withdraw, "field 'withdrawBtn'", Button.class);
    view7f0800e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.balanceValueTv = Utils.findRequiredViewAsType(source, R.id.tv_balance_value, "field 'balanceValueTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // target is cleared first, so a repeated unbind fails here instead of writing to the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawBtn = null;
    target.balanceValueTv = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    target.tabLayout = null;
    target.refreshLayout = null;

    view7f0800e5.setOnClickListener(null);
    view7f0800e5 = null;
  }
}
