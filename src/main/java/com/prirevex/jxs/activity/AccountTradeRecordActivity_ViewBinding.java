/*
 * Built from the activity, or from an activity and a root view, it looks up twelve views by id and
 * stores each one straight into a field of the activity. It then hooks the recharge button and the
 * date checkbox to the activity's onClick. Both clicks go through Butter Knife's debouncing
 * listener, which ignores a click that comes right after another. unbind may run only once: it
 * nulls every field it set and detaches the two listeners, and a second call throws.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Butter Knife binding for AccountTradeRecordActivity: fills its view fields and routes clicks
 * through a debouncing listener to target.onClick.
 */
public class AccountTradeRecordActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared first thing in unbind.
     */
    private AccountTradeRecordActivity target;

    /**
     * Kept apart from target.rechargeNowTv because unbind nulls the activity's fields before it
     * detaches this view's listener.
     */
    private View rechargeNowView;

    /**
     * Same role for the date checkbox, whose activity field is dateTv.
     */
    private View dateView;

    public AccountTradeRecordActivity_ViewBinding(AccountTradeRecordActivity target) {
        // The decor view spans the whole window, so every id is searched across the activity's
        // entire view tree.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with a message
     * naming the field or method.
     */
    public AccountTradeRecordActivity_ViewBinding(final AccountTradeRecordActivity target, View source) {
        this.target = target;

        View view;
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", ConstraintLayout.class);
        target.accountAmountTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_account_amount_type, "field 'accountAmountTypeTv'", TextView.class);
        target.accountAmountValueTv = Utils.findRequiredViewAsType(source, R.id.tv_account_amount_value, "field 'accountAmountValueTv'", TextView.class);
        // Looked up once as a plain View so that the same instance can be cast into the field,
        // kept for unbind and given the listener; the message names both uses in case the lookup
        // fails.
        view = Utils.findRequiredView(source, R.id.tv_recharge_now, "field 'rechargeNowTv' and method 'onClick'");
        target.rechargeNowTv = Utils.castView(view, R.id.tv_recharge_now, "field 'rechargeNowTv'", TextView.class);
        rechargeNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so both controls reach the same onClick and must
                // be told apart there.
                target.onClick(p0);
            }
        });
        target.recordTypeLayout = Utils.findRequiredViewAsType(source, R.id.layout_record_type, "field 'recordTypeLayout'", RadioGroup.class);
        target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'totalAmountTv'", TextView.class);
        target.dateSelectLayout = Utils.findRequiredViewAsType(source, R.id.layout_date_select, "field 'dateSelectLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.accountRechargeHintTv = Utils.findRequiredViewAsType(source, R.id.tv_account_recharge_hint, "field 'accountRechargeHintTv'", TextView.class);
        target.goldCoinIv = Utils.findRequiredViewAsType(source, R.id.iv_gold_coin, "field 'goldCoinIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'dateTv' and method 'onClick'");
        // The date control is a CheckBox, so besides calling onClick a tap also toggles its
        // checked state.
        target.dateTv = Utils.castView(view, R.id.tv_date, "field 'dateTv'", CheckBox.class);
        dateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AccountTradeRecordActivity target = this.target;
        // A second call lands here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are cleared the activity no longer holds its views, and any later use
        // of them by the activity throws NullPointerException.
        target.rootLayout = null;
        target.accountAmountTypeTv = null;
        target.accountAmountValueTv = null;
        target.rechargeNowTv = null;
        target.recordTypeLayout = null;
        target.totalAmountTv = null;
        target.dateSelectLayout = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.accountRechargeHintTv = null;
        target.goldCoinIv = null;
        target.dateTv = null;

        // Clears the click listeners so the views no longer hold a reference to the target.
        rechargeNowView.setOnClickListener(null);
        rechargeNowView = null;
        dateView.setOnClickListener(null);
        dateView = null;
    }
}
