/*
 * Connects a MyProfitActivity to its layout. The constructor stores eleven views in the activity's
 * fields and attaches a click listener to five buttons, and each listener forwards to the
 * activity's single onClick, which tells the buttons apart by view id. The buttons have no
 * activity fields, so the binding keeps each one in a View field of its own, which unbind needs in
 * order to detach the listeners. Construction must follow setting the content view, and unbind may
 * run only once.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.prirevex.jxs.view.ProfitDetailView;

public class MyProfitActivity_ViewBinding implements Unbinder {
  private MyProfitActivity target;

  private View view7f090224;

  private View view7f090223;

  private View view7f090225;

  private View view7f090227;

  private View view7f090226;

  @UiThread
  public MyProfitActivity_ViewBinding(MyProfitActivity target) {
    // The one-argument form searches from the window's decor view, so every id must exist
    // somewhere in the activity's full view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProfitActivity_ViewBinding(final MyProfitActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws, with the quoted field description in its message, when the id is
    // missing or the view has another type, so a layout that lacks one of these ids fails at
    // binding time rather than later.
    target.currentMonthEstimateTv = Utils.findRequiredViewAsType(source, R.id.tv_current_month_estimate, "field 'currentMonthEstimateTv'", TextView.class);
    target.accProfitValueTv = Utils.findRequiredViewAsType(source, R.id.tv_acc_profit_value, "field 'accProfitValueTv'", TextView.class);
    target.lastMonthEstimateTv = Utils.findRequiredViewAsType(source, R.id.tv_last_month_estimate, "field 'lastMonthEstimateTv'", TextView.class);
    target.lastMonthSettledTv = Utils.findRequiredViewAsType(source, R.id.tv_last_month_settled, "field 'lastMonthSettledTv'", TextView.class);
    target.profitDetailLayout = Utils.findRequiredViewAsType(source, R.id.ll_profit_detail, "field 'profitDetailLayout'", LinearLayout.class);
    target.emptyGroup = Utils.findRequiredViewAsType(source, R.id.empty_group, "field 'emptyGroup'", Group.class);
    target.contentGroup = Utils.findRequiredViewAsType(source, R.id.content_group, "field 'contentGroup'", Group.class);
    target.todayProfitDetail = Utils.findRequiredViewAsType(source, R.id.profit_detail_today, "field 'todayProfitDetail'", ProfitDetailView.class);
    target.yesterdayProfitDetail = Utils.findRequiredViewAsType(source, R.id.profit_detail_yesterday, "field 'yesterdayProfitDetail'", ProfitDetailView.class);
    target.currentMonthProfitDetail = Utils.findRequiredViewAsType(source, R.id.profit_detail_current_month, "field 'currentMonthProfitDetail'", ProfitDetailView.class);
    target.lastMonthProfitDetail = Utils.findRequiredViewAsType(source, R.id.profit_detail_last_month, "field 'lastMonthProfitDetail'", ProfitDetailView.class);
    // Buttons bound only to a method use the untyped lookup, and their description names just the
    // method for error messages.
    view = Utils.findRequiredView(source, R.id.btn_invite_friend, "method 'onClick'");
    view7f090224 = view;
    // The debouncing listener suppresses rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_look_discount, "method 'onClick'");
    view7f090223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_current_month_estimate, "method 'onClick'");
    view7f090225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_last_month_estimate, "method 'onClick'");
    view7f090227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_last_month_settled, "method 'onClick'");
    view7f090226 = view;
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
    MyProfitActivity target = this.target;
    // Throws on a second call; target is nulled right after, so any repeat call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that still reads these fields gets null.
    target.currentMonthEstimateTv = null;
    target.accProfitValueTv = null;
    target.lastMonthEstimateTv = null;
    target.lastMonthSettledTv = null;
    target.profitDetailLayout = null;
    target.emptyGroup = null;
    target.contentGroup = null;
    target.todayProfitDetail = null;
    target.yesterdayProfitDetail = null;
    target.currentMonthProfitDetail = null;
    target.lastMonthProfitDetail = null;

    // Each listener holds target, so removing it and forgetting the view ends the buttons' hold on
    // the activity.
    view7f090224.setOnClickListener(null);
    view7f090224 = null;
    view7f090223.setOnClickListener(null);
    view7f090223 = null;
    view7f090225.setOnClickListener(null);
    view7f090225 = null;
    view7f090227.setOnClickListener(null);
    view7f090227 = null;
    view7f090226.setOnClickListener(null);
    view7f090226 = null;
  }
}
