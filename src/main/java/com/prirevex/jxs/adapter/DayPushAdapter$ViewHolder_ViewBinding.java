/*
 * Wires the views of one article row into a DayPushAdapter.ViewHolder and later clears them. The
 * constructor looks up twelve child views of the row by id and casts each one to its field's type.
 * Utils.findRequiredViewAsType fails with a message naming the field when a view is missing or has
 * the wrong type. unbind() may run only once: it drops the held target and nulls every field the
 * constructor set.
 */
package com.prirevex.jxs.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.prirevex.jxs.view.NineGridImageView2;

public class DayPushAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  private DayPushAdapter.ViewHolder target;

  @UiThread
  public DayPushAdapter$ViewHolder_ViewBinding(DayPushAdapter.ViewHolder target, View source) {
    this.target = target;

    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarIv'", ImageView.class);
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'authorTv'", TextView.class);
    target.shareBtn = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'shareBtn'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
    target.promotionAmountTv = Utils.findRequiredViewAsType(source, R.id.tv_promotion_amount, "field 'promotionAmountTv'", TextView.class);
    target.checkGoodsTv = Utils.findRequiredViewAsType(source, R.id.tv_check_goods, "field 'checkGoodsTv'", TextView.class);
    target.nineGridLayout = Utils.findRequiredViewAsType(source, R.id.layout_nine_grid, "field 'nineGridLayout'", NineGridImageView2.class);
    target.pubTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_pub_time, "field 'pubTimeTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'commentTv'", EmojiTextView.class);
    target.copyCommentTv = Utils.findRequiredViewAsType(source, R.id.tv_copy_comment, "field 'copyCommentTv'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'tagLayout'", LinearLayout.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'commentLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    DayPushAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind hits the check above.
    this.target = null;

    target.avatarIv = null;
    target.authorTv = null;
    target.shareBtn = null;
    target.contentTv = null;
    target.promotionAmountTv = null;
    target.checkGoodsTv = null;
    target.nineGridLayout = null;
    target.pubTimeTv = null;
    target.commentTv = null;
    target.copyCommentTv = null;
    target.tagLayout = null;
    target.commentLayout = null;
  }
}
