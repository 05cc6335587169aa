/*
 * Binds the annotated fields of GroupAssistantApplyActivity to views in its layout and routes
 * clicks on four views to its onClick. It keeps those four views so that unbind can detach their
 * listeners. The layout must already be set when a constructor runs, since each lookup requires
 * its view to exist. unbind clears the fields and listeners and can be called only once.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class GroupAssistantApplyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value afterwards marks the binding as released.
   */
  private GroupAssistantApplyActivity target;

  private View applyBtnView;

  private View addImgView;

  private View copyNameView;

  private View checkSampleView;

  public GroupAssistantApplyActivity_ViewBinding(GroupAssistantApplyActivity target) {
    // Looks up views from the window's decor view, which contains the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public GroupAssistantApplyActivity_ViewBinding(GroupAssistantApplyActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type; the string names the field in that error
    // message.
    target.groupTagRv = Utils.findRequiredViewAsType(source, R.id.rv_group_tag, "field 'groupTagRv'", RecyclerView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'groupNameTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_apply_now, "field 'applyBtn' and method 'onClick'");
    target.applyBtn = Utils.castView(view, R.id.btn_apply_now, "field 'applyBtn'", Button.class);
    applyBtnView = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset runs, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group_img_add, "field 'addImgIV' and method 'onClick'");
    target.addImgIV = Utils.castView(view, R.id.iv_group_img_add, "field 'addImgIV'", ImageView.class);
    addImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.groupImgLayout = Utils.findRequiredViewAsType(source, R.id.layout_group_img, "field 'groupImgLayout'", LinearLayout.class);
    // The copy and sample views are kept only for their listeners; the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.btn_copy_group_name, "method 'onClick'");
    copyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_image_check, "method 'onClick'");
    checkSampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupAssistantApplyActivity target = this.target;
    // A second call throws, since the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupTagRv = null;
    target.groupNameTv = null;
    target.applyBtn = null;
    target.addImgIV = null;
    target.groupImgLayout = null;

    applyBtnView.setOnClickListener(null);
    applyBtnView = null;
    addImgView.setOnClickListener(null);
    addImgView = null;
    copyNameView.setOnClickListener(null);
    copyNameView = null;
    checkSampleView.setOnClickListener(null);
    checkSampleView = null;
  }
}
