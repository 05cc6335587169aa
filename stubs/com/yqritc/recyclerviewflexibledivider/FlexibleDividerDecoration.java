// Stand-in for recyclerview-flexibledivider (not served here): a divider of one colour and size
// after every item but the last, drawn in the space it keeps free.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    final Paint paint = new Paint();
    final int size;
    final int marginStart;
    final int marginEnd;

    FlexibleDividerDecoration(int color, int size, int marginStart, int marginEnd) {
        paint.setColor(color);
        this.size = size;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
    }

    /**
     * The divider's place after the child, in the parent's coordinates.
     */
    abstract void dividerBounds(Rect bounds, View child, RecyclerView parent);

    /**
     * Keeps the divider's size free after the item.
     */
    abstract void setOffset(Rect outRect);

    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            setOffset(outRect);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                dividerBounds(bounds, child, parent);
                canvas.drawRect(bounds, paint);
            }
        }
    }
}
