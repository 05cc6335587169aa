/*
 * Connects a TabWebFragment's web view and title bar fields to views found in its inflated layout,
 * and clears them later. unbind may run only once, because a second call finds the stored target
 * already null and throws.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class TabWebFragment_ViewBinding implements Unbinder {

    private TabWebFragment target;

    public TabWebFragment_ViewBinding(TabWebFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.titleBar = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'titleBar'");
    }

    @Override
    public void unbind() {
        TabWebFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any repeated unbind call hits the guard
        // above.
        this.target = null;

        target.webView = null;
        target.titleBar = null;
    }
}
