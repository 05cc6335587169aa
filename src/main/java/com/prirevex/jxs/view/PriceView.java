/*
 * A text view that shows a price as a yuan sign, a space, then the given text, with the sign drawn
 * smaller than the digits. Both sizes and an optional asset font path are read from XML attributes
 * once, in the constructor. Each setPrice call applies them again.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.LogUtil;

public class PriceView extends AppCompatTextView {
    private static final String TAG = "CustomFontTextView";
    private String fontFilePath;
    private float symbolTextSize;
    private float digitalTextSize;

    public PriceView(Context context) {
        this(context, null);
    }

    public PriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriceView);
        // getDimension returns pixels, so the fallbacks 13 and 24 are used as raw px values, not
        // sp.
        symbolTextSize = a.getDimension(R.styleable.PriceView_symbolTextSize, 13);
        digitalTextSize = a.getDimension(R.styleable.PriceView_digitalTextSize, 24);
        String fontPath = a.getString(R.styleable.PriceView_fontFilePath);
        if (!TextUtils.isEmpty(fontPath)) {
            // A bad font path is logged and the default typeface is kept, so inflation does not
            // fail.
            try {
                Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath);
                if (tf != null) {
                    setTypeface(tf);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }

        a.recycle();
    }

    public void setPrice(String price) {
        // The whole text uses digitalTextSize in px, and the span below overrides only the first
        // character.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitalTextSize);
        final SpannableString text = new SpannableString("\u00a5 " + price);
        // The range 0 to 1 covers only the yuan sign, and false means pixels; for example,
        // setPrice("9.90") shows "¥ 9.90" with the sign at symbolTextSize.
        text.setSpan(new AbsoluteSizeSpan((int) symbolTextSize, false), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
