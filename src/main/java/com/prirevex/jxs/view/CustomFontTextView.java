/*
 * Extends AppCompatTextView to read an asset path from the fontName attribute. When the path is
 * non-empty, it loads that font with Typeface.createFromAsset and applies it. If loading fails,
 * the error is logged and the view keeps its default typeface.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.LogUtil;

/**
 * 从assets加载自定义字体的TextView
 */
public class CustomFontTextView extends AppCompatTextView {

    private static final String TAG = "CustomFontTextView";

    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String file = typedArray.getString(R.styleable.CustomFontTextView_fontName);
        // A missing or empty attribute skips loading entirely.
        if (!TextUtils.isEmpty(file)) {
            try {
                Typeface type = Typeface.createFromAsset(context.getAssets(), file);
                if (type != null) {
                    setTypeface(type);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
        // The typed array is recycled whether or not the font loaded.
        typedArray.recycle();

    }
}
