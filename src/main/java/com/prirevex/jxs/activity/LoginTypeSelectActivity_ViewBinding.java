/*
 * Connects the five clickable views of the login type selection screen to
 * LoginTypeSelectActivity.onClick, which branches on the clicked view's id. The constructor finds
 * each view in the source, attaches a debouncing listener to it and keeps the view in a field.
 * unbind later detaches each of those listeners and may run only once. No view is stored in the
 * activity's own fields, so unbind undoes only the click wiring.
 */
package com.prirevex.jxs.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class LoginTypeSelectActivity_ViewBinding implements Unbinder {
  private LoginTypeSelectActivity target;

  private View view2131230925;

  private View view2131230924;

  private View view2131230926;

  private View view2131231859;

  private View view2131231860;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public LoginTypeSelectActivity_ViewBinding(LoginTypeSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginTypeSelectActivity_ViewBinding(final LoginTypeSelectActivity target, View source) {
    this.target = target;

    View view;
    // A missing view throws here, so the layout must contain all five ids.
    view = Utils.findRequiredView(source, R.id.btn_login_by_wechat, "method 'onClick'");
    view2131230925 = view;
    // Every listener forwards to the same onClick, leaving the id switch there to pick the action;
    // debouncing drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_by_alipay, "method 'onClick'");
    view2131230924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_onekey, "method 'onClick'");
    view2131230926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_privacy, "method 'onClick'");
    view2131231859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_register, "method 'onClick'");
    view2131231860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginTypeSelectActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of dereferencing
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener releases its reference to the activity, so the views no longer keep
    // the finished activity alive.
    view2131230925.setOnClickListener(null);
    view2131230925 = null;
    view2131230924.setOnClickListener(null);
    view2131230924 = null;
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
    view2131231859.setOnClickListener(null);
    view2131231859 = null;
    view2131231860.setOnClickListener(null);
    view2131231860 = null;
  }
}
