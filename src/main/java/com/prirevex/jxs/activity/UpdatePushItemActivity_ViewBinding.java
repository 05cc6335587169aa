/*
 * Wires UpdatePushItemActivity's views and its two click handlers from a root view, and undoes
 * both in unbind(). Each lookup is required, so a layout lacking any of these ids fails at
 * construction rather than later. The add-text and confirm buttons both call target.onClick, which
 * tells them apart by view id; the button views are held in view7f0800aa and view7f0800b5 so
 * unbind() can detach their listeners.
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

public class UpdatePushItemActivity_ViewBinding implements Unbinder {
    private UpdatePushItemActivity target;

    private View view7f0800aa;
    private View view7f0800b5;

    /**
     * Uses the activity's decor view as the root, so it must run after the content view is set;
     * otherwise the lookups find nothing and throw.
     */
    public UpdatePushItemActivity_ViewBinding(UpdatePushItemActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UpdatePushItemActivity_ViewBinding(final UpdatePushItemActivity target, View source) {
        this.target = target;

        target.itemImageIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'itemImageIv'", ImageView.class);
        target.itemNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'itemNameTv'", TextView.class);
        target.itemCouponTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_coupon, "field 'itemCouponTv'", TextView.class);
        target.itemRebateTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_rebate, "field 'itemRebateTv'", TextView.class);
        target.itemoriginPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_origin_price, "field 'itemoriginPriceTv'", TextView.class);
        target.itemPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'itemPriceTv'", TextView.class);
        target.itemSalesTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_sales, "field 'itemSalesTv'", TextView.class);
        target.itemPromotionTv = Utils.findRequiredViewAsType(source, R.id.tv_promotion, "field 'itemPromotionTv'", TextView.class);
        target.textLayout = Utils.findRequiredViewAsType(source, R.id.layout_text, "field 'textLayout'", LinearLayout.class);
        target.imgRv = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'imgRv'", RecyclerView.class);
        View view;
        // btn_add_text is fetched once as a plain View, then cast for the addTextBtn field and
        // reused for the click listener, so one lookup serves both bindings.
        view = Utils.findRequiredView(source, R.id.btn_add_text, "field 'addTextBtn' and method 'onClick'");
        target.addTextBtn = Utils.castView(view, R.id.btn_add_text, "field 'addTextBtn'", Button.class);
        view7f0800aa = view;
        // ButterKnife's debouncing listener drops a click that comes right after another, before
        // the listener re-enables itself on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        view7f0800b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind() throw instead of nulling the fields twice;
        // the listeners are detached so the buttons no longer call into the activity.
        UpdatePushItemActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemImageIv = null;
        target.itemNameTv = null;
        target.itemCouponTv = null;
        target.itemRebateTv = null;
        target.itemoriginPriceTv = null;
        target.itemPriceTv = null;
        target.itemSalesTv = null;
        target.itemPromotionTv = null;
        target.textLayout = null;
        target.imgRv = null;
        target.addTextBtn = null;

        view7f0800aa.setOnClickListener(null);
        view7f0800aa = null;
        view7f0800b5.setOnClickListener(null);
        view7f0800b5 = null;
    }
}
