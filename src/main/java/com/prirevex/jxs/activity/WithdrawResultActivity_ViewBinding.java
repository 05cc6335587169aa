/*
 * Binds the progress and success sections into WithdrawResultActivity and forwards confirm-button
 * clicks, debounced, to its onClick. Unbind nulls both fields and detaches the click listener from
 * the stored confirm view.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class WithdrawResultActivity_ViewBinding implements Unbinder {
  private WithdrawResultActivity target;

  private View confirmView;

  public WithdrawResultActivity_ViewBinding(WithdrawResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawResultActivity_ViewBinding(final WithdrawResultActivity target, View source) {
    this.target = target;

    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.rl_withdraw_progress, "field 'progressLayout'", RelativeLayout.class);
    target.successLayout = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_success, "field 'successLayout'", LinearLayout.class);
    View view;
    // The description names the method, so a missing btn_confirm fails binding with an error that
    // points at onClick.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.successLayout = null;

    // This is done before nulling the field, because the field is the binding's only handle on
    // that view.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
