// Stand-in for recyclerview-flexibledivider (not served here): a vertical line to the right of
// every item of a row but the last, as tall as the item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Without color or size, both stay 0 in this stub and nothing shows, whereas the library then uses
 * the theme's list divider.
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        super(builder.color, builder.size, 0, 0);
    }

    @Override
    void dividerBounds(Rect bounds, View child, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
        int top = child.getTop() + Math.round(child.getTranslationY());
        bounds.set(left, top, left + size, top + child.getHeight());
    }

    @Override
    void setOffset(Rect outRect) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder {
        private int color;
        private int size;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
