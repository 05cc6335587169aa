/*
 * Wires the login screen's views into a LoginActivity and routes clicks on the action button and
 * the get-code text to its onClick. The constructor looks up each view in the given source view
 * and stores it in the activity's fields. It also keeps the two clickable views so that unbind can
 * detach their listeners later. unbind may run only once after construction, because a second call
 * throws.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131230889;

  private View view2131231938;

  /**
   * Searches the window's decor view, so the activity's content must already be set; otherwise the
   * required lookups in the other constructor throw.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.welcomeTv = Utils.findRequiredViewAsType(source, R.id.tv_welcome_text, "field 'welcomeTv'", TextView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'hintTv'", TextView.class);
    target.phoneNumEt = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'phoneNumEt'", EditText.class);
    // One lookup serves both the field and the click handler, so the view is found once and then
    // cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'actionBtn' and method 'onClick'");
    target.actionBtn = Utils.castView(view, R.id.btn_action, "field 'actionBtn'", Button.class);
    view2131230889 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'getCodeTv' and method 'onClick'");
    target.getCodeTv = Utils.castView(view, R.id.tv_get_code, "field 'getCodeTv'", TextView.class);
    view2131231938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target marks a finished unbind, so a second call fails at once instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.welcomeTv = null;
    target.hintTv = null;
    target.phoneNumEt = null;
    target.actionBtn = null;
    target.getCodeTv = null;

    // Clearing the listeners drops the anonymous classes' references to the activity, which the
    // views would otherwise keep alive.
    view2131230889.setOnClickListener(null);
    view2131230889 = null;
    view2131231938.setOnClickListener(null);
    view2131231938 = null;
  }
}
