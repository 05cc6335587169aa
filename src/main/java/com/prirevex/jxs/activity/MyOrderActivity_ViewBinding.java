/*
 * Connects a MyOrderActivity to the views of its layout. The constructor looks up ten views by
 * resource id, stores each in the matching activity field, and sends clicks on the empty-state
 * button to the activity's onClick. unbind later undoes both steps. The button view is also kept
 * in view7f09021b, because unbind still needs it after the activity's own field has been cleared.
 * The constructor must run once the activity's content view exists, and unbind may run only once
 * per binding.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  private View view7f09021b;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.orderStatusTab = Utils.findRequiredViewAsType(source, R.id.tab_order_status, "field 'orderStatusTab'", TabLayout.class);
    target.orderCountTv = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'orderCountTv'", TextView.class);
    target.paymentAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_payment_amount, "field 'paymentAmountTv'", TextView.class);
    target.estimateIncomeTv = Utils.findRequiredViewAsType(source, R.id.tv_estimate_income, "field 'estimateIncomeTv'", TextView.class);
    target.dateSelectorTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right, "field 'dateSelectorTv'", TextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLayout'", LinearLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLayout'", LinearLayout.class);
    // The untyped lookup is used here because the same view is needed twice: it is cast into the
    // field and it is given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_empty_aciton, "field 'emptyActionBtn' and method 'onClick'");
    target.emptyActionBtn = Utils.castView(view, R.id.btn_empty_aciton, "field 'emptyActionBtn'", Button.class);
    view7f09021b = view;
    // The debouncing listener suppresses rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second call throws instead of passing silently, and nulling target straight after makes
    // any later call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.orderStatusTab = null;
    target.orderCountTv = null;
    target.paymentAmountTv = null;
    target.estimateIncomeTv = null;
    target.dateSelectorTv = null;
    target.contentLayout = null;
    target.emptyLayout = null;
    target.emptyActionBtn = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer keeps the activity reachable.
    view7f09021b.setOnClickListener(null);
    view7f09021b = null;
  }
}
