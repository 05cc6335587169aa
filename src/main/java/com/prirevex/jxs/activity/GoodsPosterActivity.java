/*
 * Builds a product poster screen from the GoodsDetailBean passed in the intent, and turns that
 * on-screen view into one bitmap on demand. open puts the bean in the intent and initParameters
 * reads it back. initView fills in the image, the labelled title, the prices, the coupon and the
 * QR code, then wires the save and share buttons. Both buttons go through withStoragePermission
 * and call drawPoster at click time, so the picture taken is the layout as it is currently drawn.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.ToastUtil;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 商品海报：the goods image, title, price, coupon and the QR code of the share link, laid out as a
 * poster that is saved to the gallery or shared as one image.
 */
public class GoodsPosterActivity extends BaseActivity {

    /**
     * Read from the intent extra "goodsDetailBean". initView dereferences it without a null check,
     * so the activity has to be started with a bean, as open does.
     */
    private GoodsDetailBean goodsDetailBean;
    private View posterLayout;

    public static void open(Context context, GoodsDetailBean goodsDetailBean) {
        Intent intent = new Intent(context, GoodsPosterActivity.class);
        intent.putExtra("goodsDetailBean", goodsDetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        goodsDetailBean = intent.getParcelableExtra("goodsDetailBean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_poster;
    }

    @Override
    protected String getPageTitle() {
        return "商品海报";
    }

    @Override
    protected void initView() {
        posterLayout = findViewById(R.id.layout_poster);
        // Glide loads the picture asynchronously, so a poster drawn before the load finishes lacks
        // the goods image.
        Glide.with(mContext).load(goodsDetailBean.pictUrl).into((ImageView) findViewById(R.id.iv_goods_image));

        // The platform label is drawn before the title as on the shared poster.
        Platform platform = Platform.getByItemSource(goodsDetailBean.itemSource, goodsDetailBean.userType);
        TextView titleTv = findViewById(R.id.tv_goods_name);
        if (platform != null) {
            titleTv.setText(SpannableUtil.makeCustImageSpan(mContext, new SpannableString("    " + goodsDetailBean.itemTitle), platform.label, 16));
        } else {
            titleTv.setText(goodsDetailBean.itemTitle);
        }
        ((TextView) findViewById(R.id.tv_goods_price)).setText(String.format("￥%s 券后价", goodsDetailBean.zkFinalPrice));
        // For a reservePrice of 29.9 this reads "￥ 29.9", with a space that the discounted price
        // line does not have.
        TextView originPriceTv = findViewById(R.id.tv_goods_origin_price);
        originPriceTv.setText(String.format("￥ %s", goodsDetailBean.reservePrice));
        // setFlags replaces the paint's whole flag set, so anti-aliasing is listed again next to
        // the strike-through that marks this as the original price.
        originPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView couponTv = findViewById(R.id.tv_goods_coupon);
        // Only a positive couponValue shows a coupon. Zero or less removes the view with GONE, so
        // it takes no space in the poster.
        if (goodsDetailBean.couponValue > 0) {
            // %.0f drops the fraction with half-up rounding: 10.0 gives "10元券" and 4.5 gives
            // "5元券".
            couponTv.setText(String.format(Locale.CHINESE, "%.0f元券", goodsDetailBean.couponValue));
        } else {
            couponTv.setVisibility(View.GONE);
        }
        // With no qrcodeUrl, the QR image view is left as the layout defines it.
        if (!TextUtils.isEmpty(goodsDetailBean.qrcodeUrl)) {
            // The QR bitmap is sized at 84 dp converted to pixels, and is given the app's QR logo
            // drawable decoded from resources.
            Bitmap qrBmp = BitmapUtil.createQRCodeWithLogo(goodsDetailBean.qrcodeUrl, (int) DensityUtil.dip2px(84),
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_qrcode_logo));
            ((ImageView) findViewById(R.id.iv_qrcode)).setImageBitmap(qrBmp);
        }

        findViewById(R.id.btn_save).setOnClickListener(v -> withStoragePermission(() -> {
            // The file name is a random UUID with its four hyphens stripped, which is 32 hex
            // characters plus ".jpeg", so repeated saves do not reuse a name.
            String path = ImageUtil.saveBitmap2Gallery(mContext, drawPoster(),
                    UUID.randomUUID().toString().replaceAll("-", "") + ".jpeg");
            // A null or empty path from saveBitmap2Gallery is taken as failure.
            ToastUtil.showToast(TextUtils.isEmpty(path) ? "图片保存失败" : "图片已保存到相册");
        }));
        findViewById(R.id.btn_share).setOnClickListener(v -> withStoragePermission(() -> {
            // A bitmap share saves the poster to the gallery first, hence the storage permission.
            ShareHelper shareHelper = new ShareHelper(mContext);
            shareHelper.shareType = ShareHelper.ShareType.IMAGE;
            shareHelper.imgType = 3;
            // A fresh bitmap is drawn on every click, so a share reflects the poster exactly as
            // shown at that moment.
            shareHelper.shareBitmap = drawPoster();
            // The dialog offers only WeChat and WeChat Moments. Picking either one runs share with
            // the fields set above.
            shareHelper.showSelectSharePlatformDialog(null,
                    new ShareHelper.SharePlatform[]{ShareHelper.SharePlatform.WEIXIN, ShareHelper.SharePlatform.WEIXIN_CIRCLE},
                    sharePlatform -> shareHelper.share()).show();
        }));
    }

    /**
     * The poster as it is shown on screen.
     */
    private Bitmap drawPoster() {
        // The bitmap takes the view's current width and height, so the poster must already be laid
        // out; Bitmap.createBitmap rejects a zero size. ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and all its children onto the bitmap-backed canvas, so the result
        // matches the screen rather than a separate template.
        posterLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Runs the action only once WRITE_EXTERNAL_STORAGE is granted; if it is denied, nothing runs.
     */
    private void withStoragePermission(Runnable runnable) {
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        runnable.run();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // A toast appears only when quick is true; otherwise a denial passes
                        // silently.
                        if (quick) {
                            ToastUtil.showToast("请授予保存图片到相册的权限");
                        }
                    }
                });
    }
}
