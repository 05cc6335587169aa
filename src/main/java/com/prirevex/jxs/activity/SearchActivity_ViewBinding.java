/*
 * Connects SearchActivity's view fields and click handling to its layout, and takes both apart
 * again in unbind. The one-argument constructor uses the activity's window decor view as the root
 * and hands off to the two-argument one. That constructor finds each id under the root, casts it
 * to the field's type and stores it on the target. Five views also get a debouncing listener that
 * passes the clicked view to target.onClick. Those five are kept here so unbind can detach them
 * after nulling every view field on the target.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.google.android.material.tabs.TabLayout;
import com.prirevex.jxs.view.JzvdStdExt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.suke.widget.SwitchButton;

/**
 * Butter Knife binding for SearchActivity: fills its view fields and routes clicks through a
 * debouncing listener to target.onClick.
 */
public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * Null once unbind has run; unbind reads it first so it can refuse a second call.
     */
    private SearchActivity target;

    /**
     * Click-bound views held only for unbind. clearInputView and checkSearchGuideView are the same
     * objects as the target's clearInputBtn and checkGuidIv; the other three have no field on the
     * target.
     */
    private View backView;

    private View searchView;

    private View deleteView;

    private View clearInputView;

    private View checkSearchGuideView;

    public SearchActivity_ViewBinding(SearchActivity target) {
        // Looks up under the decor view, so the activity's content view must already be set, or
        // every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required, so a layout missing any of these ids fails here with a message
     * naming the field or method.
     */
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchEt'", EditText.class);
        // Found once and used twice: cast to ImageButton for the field and given the listener
        // below, so the field and the click target are one view.
        view = Utils.findRequiredView(source, R.id.btn_clear_input, "field 'clearInputBtn' and method 'onClick'");
        target.clearInputBtn = Utils.castView(view, R.id.btn_clear_input, "field 'clearInputBtn'", ImageButton.class);
        clearInputView = view;
        // Every listener forwards to the same onClick, which receives the clicked view and must
        // tell the five apart by it. The debouncing base drops a click that follows another too
        // quickly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // findRequiredViewAsType throws when the view under the id is not of the given class, so
        // each field type must match the class the layout declares.
        target.searchHistoryGroup = Utils.findRequiredViewAsType(source, R.id.group_search_history, "field 'searchHistoryGroup'", Group.class);
        target.historySearchRv = Utils.findRequiredViewAsType(source, R.id.rv_history_search, "field 'historySearchRv'", RecyclerView.class);
        target.hotSearchGroup = Utils.findRequiredViewAsType(source, R.id.group_hot_search, "field 'hotSearchGroup'", Group.class);
        target.hotSearchRv = Utils.findRequiredViewAsType(source, R.id.rv_hot_search, "field 'hotSearchRv'", RecyclerView.class);
        target.platformTl = Utils.findRequiredViewAsType(source, R.id.tab_platform, "field 'platformTl'", TabLayout.class);
        target.searchGroup = Utils.findRequiredViewAsType(source, R.id.group_search, "field 'searchGroup'", Group.class);
        target.sortFactorTl = Utils.findRequiredViewAsType(source, R.id.tab_sort_factor, "field 'sortFactorTl'", TabLayout.class);
        target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchBtn'", SwitchButton.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.goodsRv = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'goodsRv'", RecyclerView.class);
        target.emptyTv = Utils.findRequiredViewAsType(source, R.id.tv_empty_list, "field 'emptyTv'", TextView.class);
        // Second view bound both as a field and as a click target; the message text uses the field
        // name checkGuidIv as the activity declares it.
        view = Utils.findRequiredView(source, R.id.iv_check_search_guide, "field 'checkGuidIv' and method 'onClick'");
        target.checkGuidIv = Utils.castView(view, R.id.iv_check_search_guide, "field 'checkGuidIv'", ImageView.class);
        checkSearchGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.stepIv = Utils.findRequiredViewAsType(source, R.id.iv_search_step, "field 'stepIv'", ImageView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", JzvdStdExt.class);
        // Back, search and delete are bound for clicks only, so the activity has no field for them
        // and these fields are the only references unbind can use.
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        searchView = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        deleteView = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears this.target first, so a repeat call hits the null check and throws
     * IllegalStateException instead of a NullPointerException on the nulled backView.
     */
    @Override
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled, so after unbind the activity must not read
        // any of them.
        target.searchEt = null;
        target.clearInputBtn = null;
        target.searchHistoryGroup = null;
        target.historySearchRv = null;
        target.hotSearchGroup = null;
        target.hotSearchRv = null;
        target.platformTl = null;
        target.searchGroup = null;
        target.sortFactorTl = null;
        target.switchBtn = null;
        target.refreshLayout = null;
        target.goodsRv = null;
        target.emptyTv = null;
        target.checkGuidIv = null;
        target.stepIv = null;
        target.videoView = null;

        // Clears the click listeners so the views no longer hold a reference to the target.
        backView.setOnClickListener(null);
        backView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        clearInputView.setOnClickListener(null);
        clearInputView = null;
        checkSearchGuideView.setOnClickListener(null);
        checkSearchGuideView = null;
    }
}
