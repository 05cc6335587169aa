/*
 * Binds the balance text and the amount field into WithdrawActivity. Clicks on the withdraw-all
 * text and the withdraw button go to the activity's single onClick, which switches on the view id.
 * Both clickable views are kept in fields, so unbind can detach their listeners as well as null
 * the activity's fields.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View withdrawAllView;

  private View withdrawWechatView;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'balanceTv'", TextView.class);
    target.withdrawAmountEt = Utils.findRequiredViewAsType(source, R.id.et_withdraw_amount, "field 'withdrawAmountEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_withdraw_all, "method 'onClick'");
    withdrawAllView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one is
    // handled, so a double tap does not start two withdrawal checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_wechat, "method 'onClick'");
    withdrawWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceTv = null;
    target.withdrawAmountEt = null;

    // Removing the listeners cuts the reference each view holds, through its anonymous listener,
    // back to the activity.
    withdrawAllView.setOnClickListener(null);
    withdrawAllView = null;
    withdrawWechatView.setOnClickListener(null);
    withdrawWechatView = null;
  }
}
