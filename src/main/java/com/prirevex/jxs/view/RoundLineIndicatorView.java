/*
 * Draws one rounded bar as a page indicator: a grey track spanning count fixed-width segments and,
 * over it, a bar in the theme's primary color that fills segments 0 through the selected position
 * from the left. setCount changes the width and so triggers a new layout, while setPosition only
 * redraws. With one item or none nothing is drawn.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.DensityUtil;

public class RoundLineIndicatorView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor;//未选中颜色
    private int selectedColor;//选中颜色
    private float selectedWidth;//选中宽度
    private float height;//View高度
    private float radius;//圆角半径

    private RectF selectedRect;
    private RectF unselectedRect;

    private int count;//指示器数量
    private int position;//选中指示器的位置

    public RoundLineIndicatorView(Context context) {
        this(context, null);
    }

    public RoundLineIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLineIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundLineIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint.setStyle(Paint.Style.FILL);
        normalColor = Color.parseColor("#D8D8D8");
        selectedColor = context.getResources().getColor(R.color.colorPrimary);
        // Width of one segment; the view is count of these wide and the filled bar grows by one
        // segment per position.
        selectedWidth = DensityUtil.dip2px(12);
        height = DensityUtil.dip2px(4);
        radius = DensityUtil.dip2px(8);

        selectedRect = new RectF();
        unselectedRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs: 5 items at 12dp give 60dp by 4dp, and count 0 gives
        // width 0.
        setMeasuredDimension((int) (selectedWidth * count), (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page needs no indicator, so the track is skipped too.
        if (count <= 1) {
            return;
        }
        mPaint.setColor(normalColor);
        unselectedRect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(unselectedRect, radius, radius, mPaint);

        mPaint.setColor(selectedColor);
        // Position is expected in 0..count-1; position 2 fills 3 × selectedWidth, i.e. segments 0
        // to 2.
        selectedRect.set(0, 0, selectedWidth * (position + 1), height);
        canvas.drawRoundRect(selectedRect, radius, radius, mPaint);
    }

    public RoundLineIndicatorView setCount(int count) {
        this.count = count;
        requestLayout();
        return this;
    }

    public RoundLineIndicatorView setPosition(int position) {
        this.position = position;
        invalidate();
        return this;
    }
}
