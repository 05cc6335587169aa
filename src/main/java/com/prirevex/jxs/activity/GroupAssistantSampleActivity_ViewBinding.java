/*
 * Binds the ViewPager2 from the activity's layout into its viewPager field and clears it on
 * unbind. Without a view argument, the lookup uses the window's decor view. A second unbind finds
 * target null and throws IllegalStateException.
 */
package com.prirevex.jxs.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class GroupAssistantSampleActivity_ViewBinding implements Unbinder {
    private GroupAssistantSampleActivity target;

    public GroupAssistantSampleActivity_ViewBinding(GroupAssistantSampleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GroupAssistantSampleActivity_ViewBinding(GroupAssistantSampleActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
        GroupAssistantSampleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
