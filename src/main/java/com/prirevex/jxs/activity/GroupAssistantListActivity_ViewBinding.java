/*
 * Binds the three views the list activity uses from its layout into its fields, and clears them
 * again on unbind. The one-argument constructor looks the views up in the window's decor view.
 * unbind works only once: a second call finds target null and throws.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GroupAssistantListActivity_ViewBinding implements Unbinder {
    private GroupAssistantListActivity target;

    public GroupAssistantListActivity_ViewBinding(GroupAssistantListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupAssistantListActivity_ViewBinding(GroupAssistantListActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a missing id or a view of another type fails binding with a
        // message naming the field.
        target.applyGroupTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right, "field 'applyGroupTv'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GroupAssistantListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.applyGroupTv = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
