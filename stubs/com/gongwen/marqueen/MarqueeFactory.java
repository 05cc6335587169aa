// Stand-in for MarqueeView (com.gongwen.marqueen, not served here): makes one item view per data
// item, for the MarqueeView it is set on.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<V extends View, E> {
    final List<E> data = new ArrayList<>();
    final List<V> views = new ArrayList<>();
    MarqueeView<V, E> marqueeView;

    public MarqueeFactory(Context context) {
    }

    protected abstract V generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        this.data.clear();
        views.clear();
        if (data != null) {
            for (E item : data) {
                this.data.add(item);
                views.add(generateMarqueeItemView(item));
            }
        }
        if (marqueeView != null) {
            marqueeView.refreshViews();
        }
    }
}
