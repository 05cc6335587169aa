/*
 * Looks up the web view, the page-close button and the title bar's right-side text in the given
 * root view and stores them in WebActivity's fields. On unbind all three are set back to null.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not the requested type; the quoted
    // description names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.pageCloseBtn = Utils.findRequiredViewAsType(source, R.id.btn_page_close, "field 'pageCloseBtn'", ImageButton.class);
    target.refreshTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right, "field 'refreshTv'", TextView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.pageCloseBtn = null;
    target.refreshTv = null;
  }
}
