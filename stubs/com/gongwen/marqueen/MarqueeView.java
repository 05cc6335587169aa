// Stand-in for MarqueeView (com.gongwen.marqueen, not served here): rolls its factory's item views
// upwards one after another, every three seconds while flipping, and reports item clicks.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

public class MarqueeView<V extends View, E> extends ViewAnimator {
    private static final int FLIP_INTERVAL = 3000;

    private MarqueeFactory<V, E> factory;
    private OnItemClickListener<V, E> onItemClickListener;
    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, FLIP_INTERVAL);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        // No layout attributes are read, so the interval and animations stay fixed, while
        // MarqueeView takes them from XML.
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<V, E> factory) {
        this.factory = factory;
        factory.marqueeView = this;
        refreshViews();
    }

    public void setOnItemClickListener(OnItemClickListener<V, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startFlipping() {
        removeCallbacks(flip);
        postDelayed(flip, FLIP_INTERVAL);
    }

    public void stopFlipping() {
        removeCallbacks(flip);
    }

    void refreshViews() {
        removeAllViews();
        for (int i = 0; i < factory.views.size(); i++) {
            V view = factory.views.get(i);
            E data = factory.data.get(i);
            int position = i;
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(view, data, position);
                }
            });
            addView(view);
        }
    }

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(V view, E data, int position);
    }
}
