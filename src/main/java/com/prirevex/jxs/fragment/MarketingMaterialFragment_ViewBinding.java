/*
 * Binds MarketingMaterialFragment's refresh layout and recycler view, routes clicks on the QR-code
 * row to its onClick, and clears all of this in unbind. The constructor must run first. unbind
 * nulls the target, so calling it twice throws.
 */
package com.prirevex.jxs.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MarketingMaterialFragment_ViewBinding implements Unbinder {
  private MarketingMaterialFragment target;

  /**
   * The QR-code row is clickable but has no fragment field, so this reference is the only way
   * unbind can detach its listener.
   */
  private View qrcodeView;

  public MarketingMaterialFragment_ViewBinding(final MarketingMaterialFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_get_qrcode, "method 'onClick'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MarketingMaterialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;

    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
