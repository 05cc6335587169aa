// Stand-in for MaterialHeader of SmartRefreshLayout (only in the 2.x header-material aar, built on
// the old support library; the 3.0.0-alpha kernel here has none): a refresh header whose progress
// circle fades in as it is pulled and turns while refreshing, in the layout's primary colour.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    private final ProgressBar progressBar;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setAlpha(0f);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumHeight(Math.round(60 * density));
        int size = Math.round(36 * density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(progressBar, params);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        progressBar.setAlpha(Math.min(1f, percent));
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }
}
