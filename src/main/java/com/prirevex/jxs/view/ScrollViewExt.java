/*
 * Scroll view that forwards each change of its scroll offset to one optional listener after the
 * base class has handled it.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class ScrollViewExt extends NestedScrollView {

    private static final String TAG = ScrollViewExt.class.getSimpleName();
    private OnScrollListener onScrollListener;

    /**
     * Holds one listener only; a later call replaces it and null detaches it. Returns this for
     * chaining.
     */
    public ScrollViewExt setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
        return this;
    }

    public ScrollViewExt(Context context) {
        this(context, null);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class is called first so its own scroll handling is kept before the listener is
        // told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
