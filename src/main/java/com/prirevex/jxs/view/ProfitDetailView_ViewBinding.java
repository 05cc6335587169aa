/*
 * Binding in ButterKnife's form that finds each ProfitDetailView field's view by id under a source
 * view, then assigns it directly to the field. unbind clears those fields again and can run only
 * once.
 */
package com.prirevex.jxs.view;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class ProfitDetailView_ViewBinding implements Unbinder {
  private ProfitDetailView target;

  public ProfitDetailView_ViewBinding(ProfitDetailView target) {
    // The target itself is used as the root that is searched for the ids.
    this(target, target);
  }

  public ProfitDetailView_ViewBinding(ProfitDetailView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.estimateProfitTv = Utils.findRequiredViewAsType(source, R.id.tv_estimate_profit, "field 'estimateProfitTv'", TextView.class);
    target.totalOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_total_order, "field 'totalOrderTv'", TextView.class);
    target.promotionProfitTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_today, "field 'promotionProfitTv'", TextView.class);
    target.teamProfitTv = Utils.findRequiredViewAsType(source, R.id.tv_profit_yesterday, "field 'teamProfitTv'", TextView.class);
    target.rebateProfitTv = Utils.findRequiredViewAsType(source, R.id.tv_rebate_profit, "field 'rebateProfitTv'", TextView.class);
    target.profitDetailGroup = Utils.findRequiredViewAsType(source, R.id.profit_detail_group, "field 'profitDetailGroup'", Group.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable after the field is cleared, so its views can still
    // be nulled below.
    ProfitDetailView target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.estimateProfitTv = null;
    target.totalOrderTv = null;
    target.promotionProfitTv = null;
    target.teamProfitTv = null;
    target.rebateProfitTv = null;
    target.profitDetailGroup = null;
  }
}
