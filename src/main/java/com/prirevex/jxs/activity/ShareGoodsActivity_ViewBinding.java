/*
 * Binds the share-goods screen's views to fields on a ShareGoodsActivity and routes the taps of
 * nine of those views to the activity's single onClick(View). The constructor looks up each
 * required view by id, casts it into the activity's field, and attaches a debouncing click
 * listener that forwards to onClick. The views that carry listeners are also kept in this object
 * so that unbind can detach them later. unbind clears the activity's fields and these references,
 * and it may be called only once per binding.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

/**
 * Unbinder for ShareGoodsActivity; it holds the only link between the bound views and their click
 * listeners until unbind runs.
 */
public class ShareGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind, so a null value marks a binding
     * that has already been released.
     */
    private ShareGoodsActivity target;

    /**
     * Views that carry click listeners are held here only so that unbind can remove those
     * listeners; the activity keeps its own copies of the five that also fill fields.
     */
    private View wxPlatformView;
    private View wxCirclePlatformView;
    private View mpPlatformView;
    private View saveView;
    private View moreView;

    /**
     * These four views only forward clicks and are not assigned to any field on the activity, so
     * this object holds the only reference to them.
     */
    private View selectAllView;
    private View copyRecommendReasonView;
    private View copyCommentTextView;
    private View remindView;

    /**
     * Uses the window's decor view as the root to search, so the activity's content view must
     * already be set when this runs, or the lookups below will fail.
     */
    public ShareGoodsActivity_ViewBinding(ShareGoodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ShareGoodsActivity_ViewBinding(final ShareGoodsActivity target, View source) {
        this.target = target;
        View view;
        // ButterKnife's findRequiredView throws IllegalStateException when the id is absent from
        // the layout, and the quoted description text appears in that message.
        view = Utils.findRequiredView(source, R.id.tv_platform_weixin, "field 'wxPlatformTv' and method 'onClick'");
        target.wxPlatformTv = Utils.castView(view, R.id.tv_platform_weixin, "field 'wxPlatformTv'", TextView.class);
        wxPlatformView = view;
        // Every listener calls the same target.onClick, so the activity must tell the views apart
        // by the View it receives, usually by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_platform_weixin_circle, "field 'wxCirclePlatformTv' and method 'onClick'");
        target.wxCirclePlatformTv = Utils.castView(view, R.id.tv_platform_weixin_circle, "field 'wxCirclePlatformTv'", TextView.class);
        wxCirclePlatformView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_platform_weixin_mp, "field 'mpPlatformTv' and method 'onClick'");
        target.mpPlatformTv = Utils.castView(view, R.id.tv_platform_weixin_mp, "field 'mpPlatformTv'", TextView.class);
        mpPlatformView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_platform_save, "field 'saveTv' and method 'onClick'");
        target.saveTv = Utils.castView(view, R.id.tv_platform_save, "field 'saveTv'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_platform_more, "field 'moreTv' and method 'onClick'");
        target.moreTv = Utils.castView(view, R.id.tv_platform_more, "field 'moreTv'", TextView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        // Views with no click handler are found and cast in one step and are stored only on the
        // activity, so unbind just nulls those fields.
        target.imgSelectedCountTv = Utils.findRequiredViewAsType(source, R.id.tv_image_selected_count, "field 'imgSelectedCountTv'", TextView.class);
        target.imgTotalCountTv = Utils.findRequiredViewAsType(source, R.id.tv_image_total_count, "field 'imgTotalCountTv'", TextView.class);
        target.recommendReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_recommend_reason, "field 'recommendReasonTv'", TextView.class);
        target.commentTextTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_text, "field 'commentTextTv'", TextView.class);
        target.lockFansTv = Utils.findRequiredViewAsType(source, R.id.tv_lock_fans_mp, "field 'lockFansTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.buyLinkCb = Utils.findRequiredViewAsType(source, R.id.cb_link_buy, "field 'buyLinkCb'", CheckBox.class);
        target.downloadLinkCb = Utils.findRequiredViewAsType(source, R.id.cb_link_download, "field 'downloadLinkCb'", CheckBox.class);
        target.inviteCodeCb = Utils.findRequiredViewAsType(source, R.id.cb_invite_code, "field 'inviteCodeCb'", CheckBox.class);

        // The description names only the method because no field receives this view; the listener
        // is the only thing bound to it.
        view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onClick'");
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_copy_recommend_reason, "method 'onClick'");
        copyRecommendReasonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_copy_comment_text, "method 'onClick'");
        copyCommentTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_remind, "method 'onClick'");
        remindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied and cleared before any other work, so a second unbind on the same
        // binding throws IllegalStateException instead of clearing again.
        ShareGoodsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wxPlatformTv = null;
        target.wxCirclePlatformTv = null;
        target.mpPlatformTv = null;
        target.saveTv = null;
        target.moreTv = null;
        target.imgSelectedCountTv = null;
        target.imgTotalCountTv = null;
        target.recommendReasonTv = null;
        target.commentTextTv = null;
        target.lockFansTv = null;
        target.recyclerView = null;
        target.buyLinkCb = null;
        target.downloadLinkCb = null;
        target.inviteCodeCb = null;

        // Removing each listener drops the anonymous listener's reference to the activity before
        // the view reference itself is released.
        wxPlatformView.setOnClickListener(null);
        wxPlatformView = null;
        wxCirclePlatformView.setOnClickListener(null);
        wxCirclePlatformView = null;
        mpPlatformView.setOnClickListener(null);
        mpPlatformView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        moreView.setOnClickListener(null);
        moreView = null;

        selectAllView.setOnClickListener(null);
        selectAllView = null;
        copyRecommendReasonView.setOnClickListener(null);
        copyRecommendReasonView = null;
        copyCommentTextView.setOnClickListener(null);
        copyCommentTextView = null;
        remindView.setOnClickListener(null);
        remindView = null;
    }
}
