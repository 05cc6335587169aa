/*
 * Binds the rounded goods image and the name text of a goods-list row into a
 * GoodsListAdapter.ViewHolder, and clears them again on unbind. The constructor looks up both
 * views by id in the row and requires each one to exist. Unbind may run only once, and a second
 * call throws.
 */
package com.prirevex.jxs.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class GoodsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsListAdapter.ViewHolder target;

  public GoodsListAdapter$ViewHolder_ViewBinding(GoodsListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.goodsImageIv = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'goodsImageIv'", RoundedImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'goodsNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsImageIv = null;
    target.goodsNameTv = null;
  }
}
