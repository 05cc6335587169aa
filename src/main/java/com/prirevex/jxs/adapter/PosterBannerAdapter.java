/*
 * Glide fetches each poster URL as a bitmap with disk caching off, then drawPoster stamps a copy,
 * which is shown and stored on the poster. drawPoster paints a white rounded pill holding the
 * invite code from UserInfoHelper, centred horizontally with its top at about 70% of the bitmap
 * height. It then draws a QR code of the invite link with a logo, centred below the pill and sized
 * to the height left under it, capped at 200 pixels. Holders are a LinearLayout wrapping a single
 * ImageView of the width and height given to the constructor.
 */
package com.prirevex.jxs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Shows poster images in a banner and stamps the invite code and a QR code onto a copy of each
 * loaded bitmap, which is kept on the poster for later sharing.
 */
public class PosterBannerAdapter extends BannerAdapter<ShareHelper.Poster, PosterBannerAdapter.ImageHolder> {
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageHolder(@NonNull ViewGroup itemView) {
            super(itemView);

            // Relies on onCreateHolder adding the ImageView as the wrapper's first and only child.
            imageView = (ImageView) itemView.getChildAt(0);
        }
    }

    private Context context;
    private int width;
    private int height;

    public PosterBannerAdapter(Context context, int width, int height, List<ShareHelper.Poster> datas) {
        super(datas);

        this.context = context;
        this.width = width;
        this.height = height;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imageView = new ImageView(parent.getContext());
        // Width and height are fixed pixel sizes, and CENTER_INSIDE fits the poster within them
        // without cropping.
        ViewGroup.LayoutParams imageLayoutParams = new ViewGroup.LayoutParams(width, height);
        imageView.setLayoutParams(imageLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        layout.addView(imageView, imageLayoutParams);

        return new ImageHolder(layout);
    }

    @Override
    public void onBindView(ImageHolder holder, ShareHelper.Poster poster, int position, int size) {
        ViewGroup container = (ViewGroup) holder.itemView;
        ImageView imageView = (ImageView) container.getChildAt(0);

        Glide.with(context)
                .asBitmap()
                .load(poster.url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                    // On failure nothing is shown, and poster.bitmap keeps whatever it held
                    // before.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // Drawing happens on a mutable copy before it is shown and stored, so both
                        // the view and the poster get the stamped version and the loader's bitmap
                        // stays as it was.
                        Bitmap bitmap = resource.copy(Bitmap.Config.ARGB_8888, true);
                        drawPoster(bitmap);
                        imageView.setImageBitmap(bitmap);
                        // This is set only once the load finishes, so poster.bitmap is not ready
                        // right after binding.
                        poster.bitmap = bitmap;
                    }

                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public void drawPoster(Bitmap src) {
        if (src == null) {
            return;
        }

        Canvas canvas = new Canvas(src);
        // These shadow the fields, so the positions below use the bitmap's pixel size, not the
        // view size.
        int width = src.getWidth();
        int height = src.getHeight();
        // For example, a 1000 px tall bitmap puts the pill's top at 697.
        float inviteCodeY = height * 0.697f;
        float hPadding = DensityUtil.dip2px(10);
        float vPadding = DensityUtil.dip2px(1);
        String inviteCode = UserInfoHelper.getInstance().getShowInviteCode();

        //邀请码滑条
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.dip2px(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(AppContext.getContext().getResources().getColor(R.color.C333333));

        float inviteCodeWidth = textPaint.measureText(inviteCode);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float fontHeight = (fontMetrics.bottom - fontMetrics.top);

        RectF rectF = new RectF();
        // Pill width is the text width plus hPadding on each side, centred; for example, width
        // 600, text 100 and hPadding 30 give a 160-wide pill from 220 to 380.
        rectF.left = (width - 2 * hPadding - inviteCodeWidth) / 2f;
        rectF.top = inviteCodeY;
        rectF.right = rectF.left + 2 * hPadding + inviteCodeWidth;
        rectF.bottom = rectF.top + fontHeight + 2 * vPadding;
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.WHITE);
        float radius = DensityUtil.dip2px(90);
        canvas.drawRoundRect(rectF, radius, radius, bgPaint);

        // Since fontHeight is bottom minus top, this equals centerY minus (top + bottom) / 2,
        // which centres the glyph box vertically in the pill.
        float baseline = rectF.centerY() + fontHeight / 2f - fontMetrics.bottom;
        canvas.drawText(inviteCode, rectF.centerX(), baseline, textPaint);


        //邀请码二维码
        float qrPadding = DensityUtil.dip2px(7);
        // The QR code gets the height below the pill minus padding above and below; for example,
        // height 1000, pill bottom 730 and qrPadding 20 give 230, which is then capped to 200.
        int qrSize = (int) (height - rectF.bottom - 2 * qrPadding);
        qrSize = Math.min(qrSize, 200);
        String qrString = UserInfoHelper.getInstance().getInviteLink();
        Bitmap logo = BitmapFactory.decodeResource(AppContext.getContext().getResources(),
                R.drawable.ic_qrcode_logo);
        Bitmap qrCodeBmp = BitmapUtil.createQRCodeWithLogo(qrString, qrSize, logo);
        if (qrCodeBmp != null) {
            // Reset drops the pill's white fill settings before the paint is reused for the QR
            // bitmap.
            bgPaint.reset();
            bgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The QR code is centred horizontally, qrPadding below the pill.
            canvas.drawBitmap(qrCodeBmp, (width - qrSize) / 2f, rectF.bottom + qrPadding, bgPaint);
        }
    }
}
