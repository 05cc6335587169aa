/*
 * Binds the activity's annotated view fields to views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * in source and casts it to the field's type, and the quoted field name goes into the error raised
 * when a required view is missing or has the wrong type. unbind sets every bound field to null and
 * can run only once.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.google.android.flexbox.FlexboxLayout;
import com.suke.widget.SwitchButton;

public class GroupAssistantSettingActivity_ViewBinding implements Unbinder {
  private GroupAssistantSettingActivity target;

  public GroupAssistantSettingActivity_ViewBinding(GroupAssistantSettingActivity target) {
    // The decor view contains the activity's whole content, so every id set through setContentView
    // is reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  public GroupAssistantSettingActivity_ViewBinding(GroupAssistantSettingActivity target,
      View source) {
    this.target = target;

    target.pushSettingSb = Utils.findRequiredViewAsType(source, R.id.sb_push_setting, "field 'pushSettingSb'", SwitchButton.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'groupNameTv'", TextView.class);
    target.pushTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_push_time, "field 'pushTimeTv'", TextView.class);
    target.userCountTv = Utils.findRequiredViewAsType(source, R.id.tv_user_count, "field 'userCountTv'", TextView.class);
    target.pushFrequencyTv = Utils.findRequiredViewAsType(source, R.id.tv_push_frequency, "field 'pushFrequencyTv'", TextView.class);
    target.welcomeTextTv = Utils.findRequiredViewAsType(source, R.id.tv_welcome_text, "field 'welcomeTextTv'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'tagLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    GroupAssistantSettingActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushSettingSb = null;
    target.groupNameTv = null;
    target.pushTimeTv = null;
    target.userCountTv = null;
    target.pushFrequencyTv = null;
    target.welcomeTextTv = null;
    target.tagLayout = null;
  }
}
