/*
 * Forwards the nine-grid view's image-creation, image-display and click hooks to a
 * NineGridImageViewAdapter, so those behaviours can be supplied without subclassing.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.prirevex.jxs.adapter.NineGridImageViewAdapter;

import java.util.List;

/**
 * 九宫格图片控件, 图片的创建, 加载和点击交给NineGridImageViewAdapter
 */
public class NineGridImageView2<T> extends NineGridImageView<T> {
    /**
     * All three hooks use this without a null check, so setAdapter must run before the base class
     * calls any of them.
     */
    private NineGridImageViewAdapter<T> mAdapter;

    public NineGridImageView2(Context context) {
        super(context);
    }

    public NineGridImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    @Override
    protected ImageView generateImageView(Context context) {
        return mAdapter.generateImageView(context);
    }

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, T t) {
        mAdapter.onDisplayImage(context, imageView, t);
    }

    @Override
    protected void onItemImageClick(Context context, int index, List<T> list) {
        // The adapter receives the whole item list along with the clicked index.
        mAdapter.onItemImageClick(context, index, list);
    }
}
