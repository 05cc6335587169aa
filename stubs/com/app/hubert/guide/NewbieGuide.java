// Stand-in for NewbieGuide (not served here): shows the guide pages' layouts one after another
// over the activity, once per label; the labels shown are kept in SharedPreferences.
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {
    private static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences preferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // This stub does not check for a missing label, unlike NewbieGuide, which throws when no
        // label was set.
        if (pages.isEmpty() || preferences.getBoolean(label, false)) {
            return;
        }
        preferences.edit().putBoolean(label, true).apply();
        showPage((ViewGroup) activity.getWindow().getDecorView(), 0);
    }

    private void showPage(ViewGroup decorView, int index) {
        GuidePage page = pages.get(index);
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        // Clickable, so touches do not reach the activity below the guide.
        layer.setClickable(true);
        LayoutInflater.from(activity).inflate(page.getLayoutRes(), layer, true);
        View.OnClickListener close = v -> {
            decorView.removeView(layer);
            if (index + 1 < pages.size()) {
                showPage(decorView, index + 1);
            }
        };
        for (int id : page.getClickToDismissIds()) {
            View view = layer.findViewById(id);
            if (view != null) {
                view.setOnClickListener(close);
            }
        }
        if (page.isEverywhereCancelable()) {
            layer.setOnClickListener(close);
        }
        decorView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
