/*
 * Finds the agreement checkbox and the confirm button in the given root and assigns them to
 * WriteOffActivity. Their listeners are set in the activity itself, so unbind only clears the two
 * fields, and it throws if called twice.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class WriteOffActivity_ViewBinding implements Unbinder {
  private WriteOffActivity target;

  public WriteOffActivity_ViewBinding(WriteOffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WriteOffActivity_ViewBinding(WriteOffActivity target, View source) {
    this.target = target;

    target.agreementCb = Utils.findRequiredViewAsType(source, R.id.cb_agreement, "field 'agreementCb'", CheckBox.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'confirmBtn'", Button.class);
  }

  @Override
  public void unbind() {
    WriteOffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementCb = null;
    target.confirmBtn = null;
  }
}
