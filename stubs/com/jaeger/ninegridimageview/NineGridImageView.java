// Stand-in for NineGridImageView (com.jaeger, not served here): lays out up to nine images in a
// grid of square cells (one alone; four as two by two; else three a row), no cell wider than the
// maximal image size, and reports image clicks. Subclasses make, fill and answer the image views.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private final int gap;
    private int maxImgSize;
    private List<T> imagesData = new ArrayList<>();
    private int columns;
    private int cellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No layout attributes are read, so the gap is always 4dp, while NineGridImageView takes
        // its gap from XML.
        gap = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    protected abstract ImageView generateImageView(Context context);

    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    protected void onItemImageClick(Context context, int index, List<T> list) {
    }

    /**
     * The largest side of one image, in pixels.
     */
    public void setMaxImgSize(int maxImgSize) {
        this.maxImgSize = maxImgSize;
        requestLayout();
    }

    public void setImagesData(List<T> data) {
        removeAllViews();
        imagesData = new ArrayList<>(data == null ? new ArrayList<>() : data.subList(0, Math.min(data.size(), MAX_COUNT)));
        for (int i = 0; i < imagesData.size(); i++) {
            ImageView imageView = generateImageView(getContext());
            int index = i;
            imageView.setOnClickListener(v -> onItemImageClick(getContext(), index, imagesData));
            addView(imageView);
            onDisplayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        columns = count == 1 ? 1 : count == 4 ? 2 : 3;
        cellSize = count == 1 ? width : (width - 2 * gap) / 3;
        if (maxImgSize > 0) {
            cellSize = Math.min(cellSize, maxImgSize);
        }
        cellSize = Math.max(cellSize, 0);
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int usedColumns = Math.min(count, columns);
        int contentWidth = usedColumns * cellSize + Math.max(usedColumns - 1, 0) * gap;
        int contentHeight = rows * cellSize + Math.max(rows - 1, 0) * gap;
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
