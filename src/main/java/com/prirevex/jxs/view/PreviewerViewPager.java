/*
 * A ViewPager whose swipe interception is switched on and off from outside through
 * isInterceptable(boolean). While a page is dragging or settling, ViewPager decides on its own.
 * When the pager is idle, move events are intercepted only if the flag is set. A page-change
 * listener added in the constructor keeps the scroll state current. When the flag turns on in the
 * middle of a gesture, the next intercept call first replays the event as ACTION_DOWN, so
 * ViewPager's drag tracking starts from that point.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager and its subclasses extend {@link android.view.ViewGroup}, which intercept scroll
 * touch events in{@link ViewPager#onInterceptTouchEvent(MotionEvent)}. This class will be called
 * to determine whether the child needs to intercept touch events.
 */
public class PreviewerViewPager extends ViewPager {
    private boolean isInterceptable = false;
    private boolean isTransition = false;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

    public PreviewerViewPager(Context context) {
        this(context, null);
    }

    public PreviewerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag or settle the flag is ignored, so a running swipe is never cut off.
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE)
            return super.onInterceptTouchEvent(ev);
        // The event is passed to ViewPager as ACTION_DOWN so it records a start point, and its
        // real action is restored before the normal path runs.
        if (isTransition) {
            int action = ev.getAction();
            ev.setAction(MotionEvent.ACTION_DOWN);
            super.onInterceptTouchEvent(ev);
            ev.setAction(action);
            isTransition = false;
        }

        int action = ev.getAction();
        // Each new gesture starts out not interceptable until isInterceptable(true) is called.
        if (action == MotionEvent.ACTION_DOWN) {
            isInterceptable = false;
        }

        // Moves skip ViewPager while the flag is off, but other actions still reach it so its
        // touch state stays current; true needs both the flag and ViewPager.
        boolean isIntercepted = (action != MotionEvent.ACTION_MOVE || isInterceptable) ? super.onInterceptTouchEvent(ev) : false;
        return isInterceptable && isIntercepted;
    }

    public void isInterceptable(boolean isInterceptable) {
        // Only a change from false to true arms the ACTION_DOWN replay.
        if (!this.isInterceptable && isInterceptable) {
            isTransition = true;
        }

        this.isInterceptable = isInterceptable;
    }

    private class PageChangeListener extends SimpleOnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }
    }
}
