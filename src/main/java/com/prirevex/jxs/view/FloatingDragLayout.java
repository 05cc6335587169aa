/*
 * Lets the whole layout be dragged inside its parent while taps still reach its children.
 * onInterceptTouchEvent records where the finger and the layout were at touch-down, and starts
 * intercepting once a move passes the touch slop. From then on, onTouchEvent moves the layout by
 * the finger's offset from that down point, clamped to the parent's bounds.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮容器: 手指移动超过系统的滑动阈值后整体跟随手指, 不移出父布局; 轻点仍交给子 View 处理
 */
public class FloatingDragLayout extends FrameLayout {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    /**
     * Layout position at touch-down; each new position is this plus the raw finger offset, so no
     * per-event deltas pile up.
     */
    private float downX;//按下时的位置
    private float downY;
    private boolean dragging;

    public FloatingDragLayout(Context context) {
        this(context, null);
    }

    public FloatingDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超过阈值才算拖动, 之后的事件不再交给子 View
                dragging = Math.hypot(ev.getRawX() - downRawX, ev.getRawY() - downRawY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; the call records the start positions,
                // as during interception.
                onInterceptTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = downX + event.getRawX() - downRawX;
                float y = downY + event.getRawY() - downRawY;
                if (getParent() instanceof View) {
                    View parent = (View) getParent();
                    // Clamps to [0, parent size minus own size]: with parent width 1080 and own
                    // width 200, x 950 becomes 880, and if the layout is wider than its parent, x
                    // is 0.
                    x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                }
                setX(x);
                setY(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
