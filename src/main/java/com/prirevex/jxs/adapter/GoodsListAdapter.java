/*
 * Shows goods as RecyclerView rows inflated from the goods-list layout, each with the item's
 * picture loaded by Glide and its name. Holders get their two views through ButterKnife when a row
 * is created. Binding reads the item at the row's position from the list given to the constructor,
 * which the adapter keeps by reference rather than copying.
 */
package com.prirevex.jxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.ViewHolder> implements View.OnClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_goods_image)
        protected RoundedImageView goodsImageIv;

        @BindView(R.id.tv_goods_name)
        protected TextView goodsNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills goodsImageIv and goodsNameTv from the row view, so both views must be present
            // in the layout.
            ButterKnife.bind(this, itemView);
        }
    }

    private Context mContext;
    private List<GoodsListItemBean> data;

    public GoodsListAdapter(Context mContext, List<GoodsListItemBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        GoodsListItemBean itemBean = data.get(position);

        Glide.with(AppContext.getContext()).load(itemBean.pictUrl).into(viewHolder.goodsImageIv);

        // The short title wins when it is non-empty; for example, an empty shortTitle with
        // itemTitle "Tea" shows "Tea".
        String name = StringUtil.isEmpty(itemBean.shortTitle) ? itemBean.itemTitle : itemBean.shortTitle;
        viewHolder.goodsNameTv.setText(name);
    }

    @Override
    public int getItemCount() {
        if (ListUtil.isEmpty(data)) {
            return 0;
        }

        return data.size();
    }

    @Override
    public void onClick(View v) {

    }
}
