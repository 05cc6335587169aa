// Stand-in for recyclerview-flexibledivider (not served here): a horizontal line below every item
// of a vertical list but the last, across the list less the margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * With no color or size set, both stay 0 in this stub and no line shows, whereas the library falls
 * back to the theme's list divider.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private HorizontalDividerItemDecoration(Builder builder) {
        super(builder.color, builder.size, builder.leftMargin, builder.rightMargin);
    }

    @Override
    void dividerBounds(Rect bounds, View child, RecyclerView parent) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
        bounds.set(parent.getPaddingLeft() + marginStart, top,
                parent.getWidth() - parent.getPaddingRight() - marginEnd, top + size);
    }

    @Override
    void setOffset(Rect outRect) {
        outRect.set(0, 0, 0, size);
    }

    public static class Builder {
        private int color;
        private int size;
        private int leftMargin;
        private int rightMargin;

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

        public Builder margin(int margin) {
            return margin(margin, margin);
        }

        public Builder margin(int leftMargin, int rightMargin) {
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
