/*
 * Builds SpannableStrings that put image spans at the start of text; each image is scaled to a
 * height in dp and centred vertically on the text by CustImageSpan. The array overloads turn
 * resource ids or bitmaps into drawables and pass them to one private builder. That builder
 * prefixes two spaces per image and spans the first of each pair. The single-image overload
 * instead spans the first three characters of the text it is given.
 */
package com.prirevex.jxs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * 图文混排工具类: 在文字前插入图片标签
 */
public final class SpannableUtil {

    /**
     * 把图片画在文字开头. 文字须以四个空格开头, 图片占住前三个, 余下一个作间隔
     *
     * @param resId 图片资源
     * @param size  图片高度 (dp), 宽度按比例
     */
    public static SpannableString makeCustImageSpan(Context context, CharSequence text, int resId, int size) {
        SpannableString spannableString = new SpannableString(text);
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // setSpan throws IndexOutOfBoundsException when text is shorter than three characters.
        spannableString.setSpan(new CustImageSpan(scale(context, drawable, size)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 在文字前依次插入多个图片标签, 每个标签后留一个空格
     *
     * @param size   图片高度 (dp), 宽度按比例
     * @param resIds 图片资源
     */
    public static SpannableString makeCustImageSpan(Context context, int size, String text, int[] resIds) {
        Drawable[] drawables = new Drawable[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            drawables[i] = ContextCompat.getDrawable(context, resIds[i]);
        }
        return makeCustImageSpan(context, size, text, drawables);
    }

    /**
     * 同上, 图片为位图
     */
    public static SpannableString makeCustImageSpan(Context context, int size, String text, Bitmap[] bitmaps) {
        Drawable[] drawables = new Drawable[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++) {
            drawables[i] = new BitmapDrawable(context.getResources(), bitmaps[i]);
        }
        return makeCustImageSpan(context, size, text, drawables);
    }

    private static SpannableString makeCustImageSpan(Context context, int size, String text, Drawable[] drawables) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < drawables.length; i++) {
            builder.append("  ");
        }
        SpannableString spannableString = new SpannableString(builder.append(text));
        for (int i = 0; i < drawables.length; i++) {
            // Image i covers the character at 2i, and the next space stays as a gap: two images
            // and text abc give four spaces then abc, with spans at [0,1) and [2,3).
            spannableString.setSpan(new CustImageSpan(scale(context, drawables[i], size)), i * 2, i * 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 图片高度设为 size dp, 宽度按原图比例
     */
    private static Drawable scale(Context context, Drawable drawable, int size) {
        int height = DensityUtil.dip2px(context, size);
        // Integer maths: 16 dp at density 3 gives height 48, and a 60x30 drawable then gets width
        // 96. A drawable with no intrinsic height, such as a plain colour, is drawn square.
        int width = drawable.getIntrinsicHeight() > 0 ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /**
     * 与文字垂直居中对齐的 ImageSpan
     */
    private static class CustImageSpan extends ImageSpan {

        CustImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the text baseline and ascent is negative, so baseline plus (ascent+descent)/2
            // is the middle of the text; subtracting half the image height gives the image's top.
            // With ascent -40, descent 10 and a 48 px image, the top is y-39.
            int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
            // save and restore keep this translation from shifting whatever is drawn after the
            // span.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
