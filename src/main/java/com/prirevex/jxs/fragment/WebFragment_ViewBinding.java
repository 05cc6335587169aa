/*
 * Binds WebFragment's WebView and title bar: the constructor looks both up by id in the inflated
 * view and assigns them to the fragment's fields, and unbind clears them.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.titleBar = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'titleBar'");
  }

  @Override
  public void unbind() {
    WebFragment target = this.target;
    // Calling unbind a second time throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.titleBar = null;
  }
}
