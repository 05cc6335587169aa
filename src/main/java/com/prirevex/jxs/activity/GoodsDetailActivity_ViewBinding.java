/*
 * The constructor fills forty-six fields of GoodsDetailActivity with views found by id and wires
 * eleven click targets to its onClick; unbind undoes both. Six of those views are both a field and
 * a click target: each is found once, cast into its field and kept here. The other five are
 * click-only and live in this binding alone. Butter Knife debounces every click, so a quick second
 * tap is ignored. The binding holds the activity in target until unbind, which may run only once,
 * because a second call throws.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.prirevex.jxs.view.JzvdStdExt;
import com.youth.banner.Banner;

/**
 * Butter Knife binding for GoodsDetailActivity: fills its view fields and routes clicks through a
 * debouncing listener to target.onClick.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled at the start of unbind; a null here marks the binding as
     * already cleared.
     */
    private GoodsDetailActivity target;

    /**
     * Each of the eleven View fields below holds one click target, so unbind can detach its
     * listener after the activity's fields are gone. For the click-only views they are the only
     * reference the binding keeps.
     */
    private View backView;

    private View copyTextView;

    private View gotoShopView;

    private View upgradeFreeView;

    private View pushManageView;

    private View copyPwdView;

    private View homePageView;

    private View promoteView;

    private View buyFreeView;

    private View buyView;

    private View couponView;

    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
        // Binding against the decor view searches the activity's whole window for every id.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with a message
     * naming the field or method.
     */
    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        this.target = target;

        View view;
        target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'shopNameTv'", TextView.class);
        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
        target.platformTv = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'platformTv'", TextView.class);
        target.originPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'originPriceTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'priceTv'", TextView.class);
        target.couponAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_amount, "field 'couponAmountTv'", TextView.class);
        target.couponDurationTv = Utils.findRequiredViewAsType(source, R.id.tv_coupon_duration, "field 'couponDurationTv'", TextView.class);
        target.volumeLabelTv = Utils.findRequiredViewAsType(source, R.id.tv_volume_label, "field 'volumeLabelTv'", TextView.class);
        target.volumeTv = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'volumeTv'", TextView.class);
        target.goodsCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_code, "field 'goodsCodeTv'", TextView.class);
        target.rateLikeTv = Utils.findRequiredViewAsType(source, R.id.tv_rate_like, "field 'rateLikeTv'", TextView.class);
        target.rebateAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_rebate_amount, "field 'rebateAmountTv'", TextView.class);
        target.rebateDescTv = Utils.findRequiredViewAsType(source, R.id.tv_rebate_desc, "field 'rebateDescTv'", TextView.class);
        target.priceTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_price_type, "field 'priceTypeTv'", TextView.class);
        target.rebateLayout = Utils.findRequiredViewAsType(source, R.id.rl_rebate, "field 'rebateLayout'", RelativeLayout.class);
        // The coupon row is a RelativeLayout, so a tap anywhere in it reaches onClick; the view is
        // fetched once, then cast for the field and kept in couponView.
        view = Utils.findRequiredView(source, R.id.rl_coupon, "field 'couponRl' and method 'onClick'");
        target.couponRl = Utils.castView(view, R.id.rl_coupon, "field 'couponRl'", RelativeLayout.class);
        couponView = view;
        // Each listener is a new anonymous object that captures the final target parameter, not
        // the field, so nulling this.target in unbind does not detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is handed on, and one onClick serves all eleven targets, so it
                // has to tell them apart itself.
                target.onClick(p0);
            }
        });
        target.maxRebateAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_max_rebate_amount, "field 'maxRebateAmountTv'", TextView.class);
        target.upgradeFreeLayout = Utils.findRequiredViewAsType(source, R.id.ll_upgrade_free, "field 'upgradeFreeLayout'", LinearLayout.class);
        target.maxLevelHint = Utils.findRequiredViewAsType(source, R.id.tv_max_level_hint, "field 'maxLevelHint'", TextView.class);
        target.recommendTextTv = Utils.findRequiredViewAsType(source, R.id.tv_recommend_text, "field 'recommendTextTv'", TextView.class);
        // Same two-step pattern as the coupon row: the plain View is stored for unbind, and the
        // cast TextView goes to gotoShopTv.
        view = Utils.findRequiredView(source, R.id.tv_goto_shop, "field 'gotoShopTv' and method 'onClick'");
        target.gotoShopTv = Utils.castView(view, R.id.tv_goto_shop, "field 'gotoShopTv'", TextView.class);
        gotoShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.detailImgLl = Utils.findRequiredViewAsType(source, R.id.ll_detail_img, "field 'detailImgLl'", LinearLayout.class);
        target.rebateHintFreeTv = Utils.findRequiredViewAsType(source, R.id.tv_rebate_hint_free, "field 'rebateHintFreeTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_promote, "field 'promoteTv' and method 'onClick'");
        target.promoteTv = Utils.castView(view, R.id.tv_promote, "field 'promoteTv'", TextView.class);
        promoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_buy and tv_buy_free are separate targets with separate fields, buyTv and freeBuyTv,
        // but both call the same onClick.
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'buyTv' and method 'onClick'");
        target.buyTv = Utils.castView(view, R.id.tv_buy, "field 'buyTv'", TextView.class);
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The field is freeBuyTv while the stored view is buyFreeView, and unbind clears both.
        view = Utils.findRequiredView(source, R.id.tv_buy_free, "field 'freeBuyTv' and method 'onClick'");
        target.freeBuyTv = Utils.castView(view, R.id.tv_buy_free, "field 'freeBuyTv'", TextView.class);
        buyFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.commonActionLayout = Utils.findRequiredViewAsType(source, R.id.ll_common_action, "field 'commonActionLayout'", LinearLayout.class);
        target.mainImgBanner = Utils.findRequiredViewAsType(source, R.id.banner_main_img, "field 'mainImgBanner'", Banner.class);
        // The video player is cast to JzvdStdExt, so the layout's element must be that class or a
        // subclass, or binding fails here.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", JzvdStdExt.class);
        // The push-manage control is an ImageButton, the only click target cast to neither
        // TextView nor RelativeLayout.
        view = Utils.findRequiredView(source, R.id.ib_push_manage, "field 'pushManageBtn' and method 'onClick'");
        target.pushManageBtn = Utils.castView(view, R.id.ib_push_manage, "field 'pushManageBtn'", ImageButton.class);
        pushManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.retainageTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_retainage_time, "field 'retainageTimeTv'", TextView.class);
        // These fields are ConstraintLayout Groups, which set the visibility of several referenced
        // views at once.
        target.recommendTextGroup = Utils.findRequiredViewAsType(source, R.id.group_recommend_text, "field 'recommendTextGroup'", Group.class);
        target.priceGroup = Utils.findRequiredViewAsType(source, R.id.group_price, "field 'priceGroup'", Group.class);
        target.preSaleDiscountGroup = Utils.findRequiredViewAsType(source, R.id.group_pre_sale_discount, "field 'preSaleDiscountGroup'", Group.class);
        target.preSaleDiscountTv = Utils.findRequiredViewAsType(source, R.id.tv_pre_sale_discount, "field 'preSaleDiscountTv'", TextView.class);
        target.preSaleFinalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_pre_sale_final_price, "field 'preSaleFinalPriceTv'", TextView.class);
        target.preSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_pre_sale_price, "field 'preSalePriceTv'", TextView.class);
        // Bound as a plain View, so any view type in the layout satisfies this lookup and the
        // superValueLayout one below.
        target.preSaleLayout = Utils.findRequiredViewAsType(source, R.id.layout_pre_sale, "field 'preSaleLayout'", View.class);
        target.goodsSourceIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_source, "field 'goodsSourceIv'", ImageView.class);
        target.goodsSourceHintTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_source_hint, "field 'goodsSourceHintTv'", TextView.class);
        // A Button bound as a field only; it gets no listener from this binding.
        target.goodsSourceHintBtn = Utils.findRequiredViewAsType(source, R.id.btn_goods_souce_hint, "field 'goodsSourceHintBtn'", Button.class);
        target.goodsSourceGroup = Utils.findRequiredViewAsType(source, R.id.group_goods_source, "field 'goodsSourceGroup'", Group.class);
        target.superValueLayout = Utils.findRequiredViewAsType(source, R.id.layout_super_value_rebate, "field 'superValueLayout'", View.class);
        target.superValuePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_super_value_price, "field 'superValuePriceTv'", TextView.class);
        target.superValueOriginPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_super_value_origin_price, "field 'superValueOriginPriceTv'", TextView.class);
        target.superValueRebateDescTv = Utils.findRequiredViewAsType(source, R.id.tv_super_value_rebate_desc, "field 'superValueRebateDescTv'", TextView.class);
        // Click-only targets start here: findRequiredView is used without a cast, no activity
        // field is set, and the message names only the method.
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        copyTextView = Utils.findRequiredView(source, R.id.btn_copy_text, "method 'onClick'");
        copyTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_upgrade_free is clickable, while the separate ll_upgrade_free was bound above as a
        // field only.
        upgradeFreeView = Utils.findRequiredView(source, R.id.tv_upgrade_free, "method 'onClick'");
        upgradeFreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        copyPwdView = Utils.findRequiredView(source, R.id.tv_copy_pwd, "method 'onClick'");
        copyPwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This is the last click target. If any earlier required lookup fails, the constructor
        // throws before getting here, and the fields assigned before that point stay set.
        homePageView = Utils.findRequiredView(source, R.id.tv_home_page, "method 'onClick'");
        homePageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GoodsDetailActivity target = this.target;
        // Reached on a second unbind, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields, so any later call fails at the check above even if
        // something below throws.
        this.target = null;

        // All forty-six fields set by the constructor are nulled, including those of the six views
        // that are also click targets; their listeners are detached below through the stored
        // views.
        target.shopNameTv = null;
        target.goodsNameTv = null;
        target.platformTv = null;
        target.originPriceTv = null;
        target.priceTv = null;
        target.couponAmountTv = null;
        target.couponDurationTv = null;
        target.volumeLabelTv = null;
        target.volumeTv = null;
        target.goodsCodeTv = null;
        target.rateLikeTv = null;
        target.rebateAmountTv = null;
        target.rebateDescTv = null;
        target.priceTypeTv = null;
        target.rebateLayout = null;
        target.couponRl = null;
        target.maxRebateAmountTv = null;
        target.upgradeFreeLayout = null;
        target.maxLevelHint = null;
        target.recommendTextTv = null;
        target.gotoShopTv = null;
        target.detailImgLl = null;
        target.rebateHintFreeTv = null;
        target.promoteTv = null;
        target.buyTv = null;
        target.freeBuyTv = null;
        target.commonActionLayout = null;
        target.mainImgBanner = null;
        target.videoView = null;
        target.pushManageBtn = null;
        target.retainageTimeTv = null;
        target.recommendTextGroup = null;
        target.priceGroup = null;
        target.preSaleDiscountGroup = null;
        target.preSaleDiscountTv = null;
        target.preSaleFinalPriceTv = null;
        target.preSalePriceTv = null;
        target.preSaleLayout = null;
        target.goodsSourceIv = null;
        target.goodsSourceHintTv = null;
        target.goodsSourceHintBtn = null;
        target.goodsSourceGroup = null;
        target.superValueLayout = null;
        target.superValuePriceTv = null;
        target.superValueOriginPriceTv = null;
        target.superValueRebateDescTv = null;

        // Clears the click listeners so the views no longer hold a reference to the target.
        backView.setOnClickListener(null);
        backView = null;
        copyTextView.setOnClickListener(null);
        copyTextView = null;
        gotoShopView.setOnClickListener(null);
        gotoShopView = null;
        upgradeFreeView.setOnClickListener(null);
        upgradeFreeView = null;
        pushManageView.setOnClickListener(null);
        pushManageView = null;
        copyPwdView.setOnClickListener(null);
        copyPwdView = null;
        homePageView.setOnClickListener(null);
        homePageView = null;
        promoteView.setOnClickListener(null);
        promoteView = null;
        buyFreeView.setOnClickListener(null);
        buyFreeView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        couponView.setOnClickListener(null);
        couponView = null;
    }
}
