package com.prirevex.jxs.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.jaeger.ninegridimageview.GridImageView;

import java.util.List;

/**
 * Lets callers decide how each grid cell loads its image and reacts to taps; only display is
 * required.
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * 创建单个图片View
     */
    public ImageView generateImageView(Context context) {
        // Cells crop to fill so images of mixed shapes line up in the grid.
        GridImageView imageView = new GridImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param imageView 对应的imageView
     * @param t         需要加载的资源
     */
    public abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * 点击图片
     *
     * @param context   上下文
     * @param index     图片索引
     * @param list      图片集合
     */
    public void onItemImageClick(Context context, int index, List<T> list) {
    }
}
