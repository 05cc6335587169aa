/*
 * Binds MyTeamActivity's views from a root view into the activity's fields, and sends three click
 * sources to its onClick, then undoes all of it in unbind. The one-argument constructor uses the
 * window's decor view as that root, so it can only run once the activity's content view is set.
 * Each click goes through a DebouncingOnClickListener, and each clicked view is kept in its own
 * field so unbind can detach the listener later. unbind may run only once, because it clears
 * target first and a second call finds it null.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Butter Knife binding for MyTeamActivity: looks up the views by id into the activity's fields and
 * routes clicks on the filter-all text and the empty-state invite text and button to
 * target.onClick.
 */
public class MyTeamActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value marks the binding as already
   * released.
   */
  private MyTeamActivity target;

  /**
   * view7f0804c0, view7f0800c0 and view7f0804c4 keep the filter-all text, the empty-state button
   * and the invite-friend text, so unbind can remove their listeners.
   */
  private View view7f0804c0;

  private View view7f0800c0;

  private View view7f0804c4;

  public MyTeamActivity_ViewBinding(MyTeamActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyTeamActivity_ViewBinding(final MyTeamActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from source or the view has another
    // type. The quoted text only names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.inviteTypeTab = Utils.findRequiredViewAsType(source, R.id.tab_invite_type, "field 'inviteTypeTab'", TabLayout.class);
    target.activeStatusCb = Utils.findRequiredViewAsType(source, R.id.cb_fitler_status, "field 'activeStatusCb'", CheckBox.class);
    target.memberLevelCb = Utils.findRequiredViewAsType(source, R.id.cb_fitler_level, "field 'memberLevelCb'", CheckBox.class);
    target.latestInvitionCb = Utils.findRequiredViewAsType(source, R.id.cb_fitler_lastest, "field 'latestInvitionCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_filter_all, "field 'filterAllTv' and method 'onClick'");
    target.filterAllTv = Utils.castView(view, R.id.tv_filter_all, "field 'filterAllTv'", TextView.class);
    view7f0804c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_empty_aciton, "field 'emptyActionBtn' and method 'onClick'");
    target.emptyActionBtn = Utils.castView(view, R.id.btn_empty_aciton, "field 'emptyActionBtn'", Button.class);
    view7f0800c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // tv_invite_friend has no field on the activity. It is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_invite_friend, "method 'onClick'");
    view7f0804c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MyTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no views from the released hierarchy.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.inviteTypeTab = null;
    target.activeStatusCb = null;
    target.memberLevelCb = null;
    target.latestInvitionCb = null;
    target.filterAllTv = null;
    target.emptyLayout = null;
    target.emptyActionBtn = null;

    view7f0804c0.setOnClickListener(null);
    view7f0804c0 = null;
    view7f0800c0.setOnClickListener(null);
    view7f0800c0 = null;
    view7f0804c4.setOnClickListener(null);
    view7f0804c4 = null;
  }
}
