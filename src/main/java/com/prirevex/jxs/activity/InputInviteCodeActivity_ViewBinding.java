/*
 * Butter Knife binder for `InputInviteCodeActivity`: the constructor finds each bound view under a
 * root view, stores it in the activity's field, and gives the save button and the title-bar action
 * click listeners that call `target.onClick`. `unbind` clears those fields and removes the
 * listeners. It can run only once.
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

public class InputInviteCodeActivity_ViewBinding implements Unbinder {
  private InputInviteCodeActivity target;

  /**
   * Kept so `unbind` can remove the save button's listener.
   */
  private View view7f0800d9;

  /**
   * Kept so `unbind` can remove the title-bar action's listener.
   */
  private View view7f080593;

  public InputInviteCodeActivity_ViewBinding(InputInviteCodeActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InputInviteCodeActivity_ViewBinding(final InputInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under the root or the view has another type.
    target.inviteCodeEt = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'inviteCodeEt'", EditText.class);
    target.inviterCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_inviter_code, "field 'inviterCodeTv'", TextView.class);
    target.inviterCodeLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_inviter_code_left, "field 'inviterCodeLeftTv'", TextView.class);
    target.inviterCodeRightTv = Utils.findRequiredViewAsType(source, R.id.tv_inviter_code_right, "field 'inviterCodeRightTv'", TextView.class);
    // A single lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.btn_save_invite_code, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = Utils.castView(view, R.id.btn_save_invite_code, "field 'saveBtn'", Button.class);
    view7f0800d9 = view;
    // Butter Knife's debouncing listener drops quick repeat clicks, so one tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_bar_right, "field 'switchAccountTv' and method 'onClick'");
    target.switchAccountTv = Utils.castView(view, R.id.tv_title_bar_right, "field 'switchAccountTv'", TextView.class);
    view7f080593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    InputInviteCodeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteCodeEt = null;
    target.inviterCodeTv = null;
    target.inviterCodeLeftTv = null;
    target.inviterCodeRightTv = null;
    target.saveBtn = null;
    target.switchAccountTv = null;

    // Removing the listeners lets the views drop their reference to the activity.
    view7f0800d9.setOnClickListener(null);
    view7f0800d9 = null;
    view7f080593.setOnClickListener(null);
    view7f080593 = null;
  }
}
