// Stand-in for EasyFlipViewPager (not served here): a ViewPager2 page transform that turns the
// pages over like a card about their vertical middle line.
package com.wajahatkarim3.easyflipviewpager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public class CardFlipPageTransformer2 implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(@NonNull View page, float position) {
        // Every page stays in the middle and turns; only the one facing the viewer shows.
        page.setTranslationX(-position * page.getWidth());
        page.setCameraDistance(20000 * page.getResources().getDisplayMetrics().density);
        page.setRotationY(position * 180);
        page.setVisibility(Math.abs(position) < 0.5f ? View.VISIBLE : View.INVISIBLE);
    }
}
