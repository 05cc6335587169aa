/*
 * Finds the fragment's refresh layout and recycler view by id in the inflated view and stores them
 * in its fields, then clears them on unbind. The fields are set only once the constructor has run,
 * and unbind may be called only once.
 */
package com.prirevex.jxs.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DayPushFragment_ViewBinding implements Unbinder {
    private DayPushFragment target;

    @UiThread
    public DayPushFragment_ViewBinding(DayPushFragment target, View source) {
        this.target = target;

        // Fails at once if the id is missing or the view has another type, rather than leaving the
        // field null.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DayPushFragment target = this.target;
        // target is nulled just below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
