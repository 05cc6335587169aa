/*
 * Binds goods items into rows of the goods-list layout entirely in onBindViewHolder, reading from
 * the list given to the constructor, while convert stays empty. Each row shows the picture,
 * coupon, rebate, struck-through original price and final price, sales volume, and the name with a
 * platform label image when the item's platform is known. Items for which isSuperValue holds also
 * show a red-packet amount and icon and get a second label image ahead of the platform one.
 */
package com.prirevex.jxs.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.view.RebateView;

import java.util.List;
import java.util.Locale;

public class VerticalGoodsListAdapter extends BaseQuickAdapter<GoodsListItemBean, BaseViewHolder> {


    /**
     * Positions index this list, which is the same reference handed to the base class.
     */
    private List<GoodsListItemBean> goodsListItemBeans;

    public VerticalGoodsListAdapter(List<GoodsListItemBean> goodsListItemBeans) {
        super(R.layout.item_goods_list, goodsListItemBeans);

        this.goodsListItemBeans = goodsListItemBeans;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsListItemBean item) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        GoodsListItemBean itemBean = goodsListItemBeans.get(position);
        //优惠券
        float couponValue = itemBean.couponValue;
        TextView couponTv = holder.findView(R.id.tv_goods_coupon);
        if (couponValue > 0) {
            couponTv.setVisibility(View.VISIBLE);
            // The cast truncates, so a coupon of 5.9 shows as 5元券.
            couponTv.setText(String.format(Locale.CHINESE, "%d元券", (int) couponValue));
        } else {
            couponTv.setVisibility(View.GONE);
        }

        //商品图片
        ImageView goodsImageIv = holder.findView(R.id.iv_goods_image);
        Glide.with(getContext()).load(itemBean.pictUrl).into(goodsImageIv);

        //返
        RebateView rebateTv = holder.findView(R.id.tv_goods_rebate);
        // The rebate view is shown only for non-empty rebate text.
        if (!TextUtils.isEmpty(itemBean.rebateValue)) {
            rebateTv.setVisibility(View.VISIBLE);
            rebateTv.setRebateText(itemBean.rebateValue);
        } else {
            rebateTv.setVisibility(View.GONE);
        }

        //原价，在售价格
        SpannableString originPriceStr = new SpannableString(itemBean.reservePrice);
        originPriceStr.setSpan(new StrikethroughSpan(), 0, originPriceStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_goods_origin_price, originPriceStr);
        holder.setText(R.id.tv_goods_price, itemBean.zkFinalPrice);

        //销量
        if (itemBean.volume < 1_0000) {
            holder.setText(R.id.tv_goods_sales, itemBean.volume + "人");
        } else {
            holder.setText(R.id.tv_goods_sales, String.format(Locale.CHINESE, "%.2f 万人",
                    itemBean.volume / 1_0000f));
        }

        //商品名称
        Platform platform = Platform.getByItemSource(itemBean.itemSource, itemBean.userType);

        String name = StringUtil.isEmpty(itemBean.shortTitle) ? itemBean.itemTitle : itemBean.shortTitle;
        // Trimmed after the fallback, so surrounding spaces in either title are not shown.
        name = name.trim();
        if (platform != null) {
            SpannableString nameStr;
            CharSequence nameWithLabel;
            if (itemBean.isSuperValue()) {
                holder.setVisible(R.id.tv_red_packet_amount, true);
                holder.setVisible(R.id.iv_red_packet, true);

                // For example, returnAmount 5 gives 返红包¥5, and the spans below cover only the
                // first three characters, 返红包.
                String redPacketShow = "返红包¥" + itemBean.returnAmount;
                nameStr = new SpannableString(redPacketShow);
                // The true flag makes 12 a dip size, and both spans cover 返红包 only, so ¥ and the
                // amount keep the text view's own size and style.
                nameStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameStr.setSpan(new StyleSpan(Typeface.NORMAL), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_red_packet_amount, nameStr);

                // Super-value items get two label images, the super-value one then the platform
                // one, and this overload takes the plain name with no padding spaces.
                nameWithLabel = SpannableUtil.makeCustImageSpan(AppContext
                                .getContext(), 14, name,
                        new int[]{R.mipmap.ic_super_value_label,
                                platform.label});
            } else {
                nameStr = new SpannableString("    " + name);
                nameWithLabel = SpannableUtil.makeCustImageSpan(AppContext
                        .getContext(), nameStr, platform.label, 14);

                // Hiding here stops a recycled row from keeping a red packet shown for an earlier
                // super-value item.
                holder.setGone(R.id.tv_red_packet_amount, true);
                holder.setGone(R.id.iv_red_packet, true);
            }
            holder.setText(R.id.tv_goods_name, nameWithLabel);
        } else {
            // Items with no known platform skip the label, and the red-packet views are hidden as
            // above.
            holder.setText(R.id.tv_goods_name, name);
            holder.setGone(R.id.tv_red_packet_amount, true);
            holder.setGone(R.id.iv_red_packet, true);
        }
    }

    @Override
    public int getItemCount() {
        if (ListUtil.isEmpty(goodsListItemBeans)) {
            return 0;
        }
        return goodsListItemBeans.size();
    }
}
