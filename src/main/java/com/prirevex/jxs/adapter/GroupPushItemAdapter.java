/*
 * Renders push records as rows of the group-push layout, each showing only the first goods item of
 * the record: picture, coupon, rebate, struck-through original price, final price, name with an
 * optional platform label image, and share reward. All binding happens in onBindViewHolder, which
 * indexes the list given to the constructor, while convert is left empty. The cancel, update-info
 * and push-now views each carry the row position as their tag and share the one click listener
 * passed in. A record status of 1 shows the cancel action and its divider and changes the push
 * button's text.
 */
package com.prirevex.jxs.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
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
import com.prirevex.jxs.bean.PushItemBean;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.StringUtil;

import java.util.List;
import java.util.Locale;

public class GroupPushItemAdapter extends BaseQuickAdapter<PushItemBean, BaseViewHolder> {

    private List<PushItemBean> data;
    private View.OnClickListener onClickListener;

    public GroupPushItemAdapter(List<PushItemBean> data, View.OnClickListener
            onClickListener) {
        super(R.layout.item_group_push, data);

        this.data = data;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, PushItemBean item) {
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Positions index this adapter's own list reference, which is the same list handed to the
        // base class.
        PushItemBean pushItemBean = data.get(position);
        List<GoodsListItemBean> list = pushItemBean.itemTbDTO;
        // A record with no goods is hidden, so a recycled row shows nothing of the record it last
        // held.
        if (ListUtil.isEmpty(list)) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        // Only the first goods item of a record is shown, and the rest of itemTbDTO is ignored.
        GoodsListItemBean itemBean = list.get(0);

        //图片
        if (!TextUtils.isEmpty(itemBean.pictUrl)) {
            ImageView imageIv = holder.findView(R.id.iv_goods_image);
            Glide.with(getContext()).load(itemBean.pictUrl).into(imageIv);
        } else {
            // Clearing on an empty URL stops a recycled row from keeping the previous record's
            // picture.
            Glide.with(getContext()).clear((ImageView) holder.findView(R.id.iv_goods_image));
        }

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

        //返
        TextView rebateTv = holder.findView(R.id.tv_goods_rebate);

        if (!TextUtils.isEmpty(itemBean.rebateValue)) {
            rebateTv.setVisibility(View.VISIBLE);
            rebateTv.setText(String.format("返 ¥ %s", itemBean.rebateValue));
        } else {
            rebateTv.setVisibility(View.GONE);
        }


        //原价，在售价格
        SpannableString originPriceStr = new SpannableString(itemBean.reservePrice);
        originPriceStr.setSpan(new StrikethroughSpan(), 0, originPriceStr.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setText(R.id.tv_goods_origin_price, originPriceStr);
        holder.setText(R.id.tv_goods_price, itemBean.zkFinalPrice);

        //商品名称，推送分享奖
        Platform platform = Platform.getByItemSource(itemBean.itemSource, itemBean.userType);

        String name = StringUtil.isEmpty(itemBean.shortTitle) ? itemBean.itemTitle : itemBean.shortTitle;
        // Trimming happens after the fallback, so a title made only of spaces ends up empty.
        name = name.trim();
        if (platform != null) {
            SpannableString nameStr = new SpannableString("    " + name);
            CharSequence nameWithLabel = SpannableUtil.makeCustImageSpan(AppContext
                    .getContext(), nameStr, platform.label, 14);
            holder.setText(R.id.tv_goods_name, nameWithLabel);
        } else {
            holder.setText(R.id.tv_goods_name, name);
        }

        // Formats to two decimals; for example, a commission of 3.5 shows as 分享奖 ¥ 3.50.
        holder.setText(R.id.tv_promotion, String.format(Locale.CHINESE, "分享奖 ¥ %.2f",
                itemBean.promotionCommission));

        //取消推送
        View cancelPushView = holder.findView(R.id.tv_cancel_push);
        // The null checks let the same binding work with a row layout that lacks these action
        // views.
        if (cancelPushView != null) {
            if (pushItemBean.status == 1) {
                cancelPushView.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.divider_1, true);
                // The tag holds the position at bind time, so the shared click listener can tell
                // which record was tapped.
                cancelPushView.setTag(position);
                cancelPushView.setOnClickListener(onClickListener);
            } else {
                // INVISIBLE keeps the cancel action's space in the row, unlike GONE.
                cancelPushView.setVisibility(View.INVISIBLE);
                holder.setVisible(R.id.divider_1, false);
            }
        }

        //修改信息
        View updateInfoView = holder.findView(R.id.tv_update_info);
        if (updateInfoView != null) {
            updateInfoView.setTag(position);
            updateInfoView.setOnClickListener(onClickListener);
        }

        //推送立即发送
        TextView pushNowTv = holder.findView(R.id.tv_push_now);
        if (pushNowTv != null) {
            // Status 1 reads 立即推送 (push now), and any other status reads 再次推送 (push again).
            if (pushItemBean.status == 1) {
                pushNowTv.setText("立即推送");
            } else {
                pushNowTv.setText("再次推送");
            }
            pushNowTv.setTag(position);
            pushNowTv.setOnClickListener(onClickListener);
        }
    }
}
