/*
 * A text view with a fixed rebate-badge look: a background, red bold text, small padding and
 * centring. It shows a prefix, a space, a yuan sign, a space, then the amount, and only the prefix
 * is sized separately. The prefix, its size and the main text size come from XML, and the prefix
 * defaults to "返". An asset font named by a string resource replaces the bold default typeface.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.DensityUtil;

public class RebateView extends AppCompatTextView {
    private String prefixText;
    private float prefixTextSize;
    private int prefixTextStyle;
    private float textSize;

    public RebateView(Context context) {
        this(context, null);
    }

    public RebateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RebateView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setBackgroundResource(R.drawable.bg_tv_goods_rebate);
        setTextColor(getResources().getColor(R.color.CFF3B3C));
        setTypeface(Typeface.DEFAULT_BOLD);
        // dip2px turns dp into pixels: 2dp vertical and 4dp horizontal padding.
        int paddingV = (int) DensityUtil.dip2px(2);
        int paddingH = (int) DensityUtil.dip2px(4);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setGravity(Gravity.CENTER);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RebateView);
        prefixText = a.getString(R.styleable.RebateView_prefixText);
        // The fallbacks are dimen resources, which getDimension already returns in px, like the
        // attribute values.
        prefixTextSize = a.getDimension(R.styleable.RebateView_prefixTextSize, getResources().getDimension(R.dimen.text_size_12));
        textSize = a.getDimension(R.styleable.RebateView_android_textSize,
                getResources().getDimension(R.dimen.text_size_13));
        a.recycle();

        if (prefixText == null) {
            prefixText = "返";
        }
        // Applied in px after reading attributes, so an XML android:textSize wins over the
        // text_size_13 fallback.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // set typeface
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                getResources().getString(R.string.OpenSans_Semibold));
        // The asset must exist, because createFromAsset throws when it does not, and no catch
        // wraps this call.
        if (tf != null) {
            setTypeface(tf);
        }
    }

    public void setRebateText(String rebate) {
        // For prefix "返" and rebate "5" the text is "返 ¥ 5", and the size span from 0 to
        // prefixText.length() covers only "返".
        final SpannableString text = new SpannableString(String.format("%s \u00a5 %s", prefixText, rebate));
        text.setSpan(new AbsoluteSizeSpan((int) prefixTextSize, false), 0, prefixText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(prefixTextStyle), 0, prefixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
