/*
 * Binds the hint text view into WritedOffActivity from the decor view or a given root, and clears
 * it on unbind; a second unbind throws IllegalStateException.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class WritedOffActivity_ViewBinding implements Unbinder {
  private WritedOffActivity target;

  public WritedOffActivity_ViewBinding(WritedOffActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WritedOffActivity_ViewBinding(WritedOffActivity target, View source) {
    this.target = target;

    // Binding throws when tv_writed_off_hint is absent or is not a TextView.
    target.writedOffHintTv = Utils.findRequiredViewAsType(source, R.id.tv_writed_off_hint, "field 'writedOffHintTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WritedOffActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.writedOffHintTv = null;
  }
}
