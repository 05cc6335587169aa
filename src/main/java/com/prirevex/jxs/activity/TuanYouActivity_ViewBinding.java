/*
 * Binds the three views TuanYouActivity uses (a WebView, a close ImageButton and a right-side
 * title TextView) by looking each up under the given root view; the one-argument constructor uses
 * the window's decor view as that root. unbind() nulls the same fields and may run only once,
 * since a second call finds target null and throws.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class TuanYouActivity_ViewBinding implements Unbinder {
    private TuanYouActivity target;

    public TuanYouActivity_ViewBinding(TuanYouActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TuanYouActivity_ViewBinding(TuanYouActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
        target.pageCloseBtn = Utils.findRequiredViewAsType(source, R.id.btn_page_close, "field 'pageCloseBtn'", ImageButton.class);
        target.refreshTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right, "field 'refreshTv'", TextView.class);
    }

    @Override
    public void unbind() {
        TuanYouActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.pageCloseBtn = null;
        target.refreshTv = null;
    }
}
