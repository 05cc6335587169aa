/*
 * Binds the splash screen's skip label, ad container and logo to fields on a SplashActivity by
 * their ids, and nulls those fields again in unbind. None of these views gets a click handler from
 * this class.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Searches the window's decor view, so the content view must already be set.
     */
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        target.skipTv = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'skipTv'", TextView.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.rl_splash_ad, "field 'adContainer'", RelativeLayout.class);
        target.logoIv = Utils.findRequiredViewAsType(source, R.id.iv_splash_logo, "field 'logoIv'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // Clearing the target first makes any second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.skipTv = null;
        target.adContainer = null;
        target.logoIv = null;
    }
}
