/*
 * Shows a launch screen that moves on to MainActivity once a splash ad has finished or failed. The
 * promotion entry passed in through open chooses the source of the ad: a relationType of 10 with
 * relationId "1" or "2" uses one of two third-party ad SDKs, and any other relationType shows the
 * app's own image with a six-second skip countdown. Every path that completes ends in next(),
 * which starts MainActivity and finishes this screen. When the promotion entry or its image is
 * missing, onCreate moves on at once. Returning with RESULT_OK from a page started with request
 * code 272 also moves on.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.helper.AdHelper;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * APP启动页
 */
public class SplashActivity extends BaseActivity {

    @BindView(R.id.tv_skip)
    TextView skipTv;
    @BindView(R.id.rl_splash_ad)
    RelativeLayout adContainer;
    @BindView(R.id.iv_splash_logo)
    AppCompatImageView logoIv;

    /**
     * Created only on the app's-own-image path and null on the SDK paths, which is why onDestroy
     * checks it before cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read from the intent extra in initParameters; it stays null when the screen is started
     * without open().
     */
    private PromotionPositionBean promotionPositionBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected void initParameters(Intent intent) {
        // The extra key matches the one written by open(), and the cast requires the stored
        // Serializable to be a PromotionPositionBean.
        promotionPositionBean = (PromotionPositionBean) intent.getSerializableExtra("promotionPosition");
    }

    @Override
    protected void initView() {
        // With no entry there is nothing to show here; onCreate sends the user on to the main
        // screen instead.
        if (promotionPositionBean == null) {
            return;
        }

        // A relationType of 10 picks an ad SDK by relationId. Any other relationId shows nothing
        // and goes on to the main screen. Any other relationType uses the app's own image.
        if (promotionPositionBean.relationType == 10) {
            // The logo stays visible under the SDK ads; the own-image path hides it instead.
            logoIv.setVisibility(View.VISIBLE);

            if ("1".equals(promotionPositionBean.relationId)) {
                // 穿山甲SDK
                processTTSplashAd();
            } else if ("2".equals(promotionPositionBean.relationId)) {
                // 腾讯广点通SDK
                processQqFullAd();
            } else if (!TextUtils.isEmpty(promotionPositionBean.image)) {
                // With an empty image onCreate goes on by itself.
                next();
            }
        } else {
            // 否则走自有开屏配置
            processJxsSplashAd();
        }
    }

    private void processJxsSplashAd() {
        // Cancelling first keeps the timer from firing next() a second time after the skip tap has
        // already called it.
        skipTv.setOnClickListener(v -> { countDownTimer.cancel(); next(); });
        logoIv.setVisibility(View.GONE);

        // The timer runs for 6000 ms with a tick every 1000 ms, so the label counts down 跳过 5, 4,
        // ... while the image is up.
        countDownTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 5400 ms left gives 5 and 800 ms gives 0; the 0
                // case takes the else branch and ends the splash early.
                int seconds = (int) (millisUntilFinished / 1000);
                if (seconds > 0) {
                    skipTv.setText(String.format(Locale.CHINESE, "跳过 %d", seconds));
                } else {
                    skipTv.setText("跳过");
                    // Cancelling here stops onFinish from calling next() a second time after this
                    // branch has already called it.
                    countDownTimer.cancel();
                    next();
                }
            }

            @Override
            public void onFinish() {
                next();
            }
        };

        // Defaults to the single image; the multi-ratio list replaces it only when it has at least
        // three entries, because findBestSize can return any index from 0 to 2.
        String fullImage = promotionPositionBean.image;
        if (promotionPositionBean.imageMultipleRatio == null
                || promotionPositionBean.imageMultipleRatio.size() < 3) {
        } else {
            ImageItem imageItem = findBestSize();
            fullImage = promotionPositionBean.imageMultipleRatio.get(imageItem.index);
        }

        Glide.with(this)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(fullImage)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load goes straight on, so a broken image URL never leaves the
                        // user stuck on the splash.
                        next();
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        AppCompatImageView imageView = new AppCompatImageView(mContext);
                        imageView.setImageBitmap(resource);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Clears the container before adding the loaded image, so only one ad view
                        // is in it at a time.
                        adContainer.removeAllViews();
                        adContainer.addView(imageView);
                        // Tapping the image stops the countdown and opens the promotion's detail;
                        // if that detail is a TuanYouActivity page, it returns RESULT_OK under
                        // code 272, and onActivityResult then moves on.
                        adContainer.setOnClickListener(v -> {
                            if (promotionPositionBean != null) {
                                countDownTimer.cancel();
                                promotionPositionBean.checkDetail(mContext, false, false);
                            }
                        });
                        // The countdown starts only after the image is in place, so the six
                        // seconds measure display time rather than download time.
                        countDownTimer.start();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private void processTTSplashAd() {
        // The own skip label is hidden; on this path the ad SDK's callbacks decide when to move
        // on.
        skipTv.setVisibility(View.GONE);

        AdHelper adHelper = new AdHelper(null, null, null);
        adHelper.playTTSplashAD(mContext, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                next();
            }

            @Override
            public void onTimeout() {
                next();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View splashView = ttSplashAd.getSplashView();
                // If the screen is closing or the container is gone, it moves on instead of
                // attaching the ad view.
                if (adContainer == null || isFinishing()) {
                    next();
                } else {
                    adContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    adContainer.addView(splashView);
                }
                // Only a skip or the ad running out of time moves on; a click or an impression
                // changes nothing here.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        next();
                    }

                    @Override
                    public void onAdTimeOver() {
                        next();
                    }
                });
            }
        });
    }

    private void processQqFullAd() {
        skipTv.setVisibility(View.GONE);

        AdHelper adHelper = new AdHelper(null, null, null);
        // This SDK draws into adContainer itself; a dismissed ad or no ad at all both lead to the
        // main screen.
        adHelper.playQQSplashAD(mContext, adContainer, new SplashADListener() {

            @Override
            public void onADDismissed() {
                next();
            }

            @Override
            public void onNoAD(AdError adError) {
                next();
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                LogUtil.d(TAG, "playQQSplashAD ADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.d(TAG, "playQQSplashAD ADLoaded");
            }
        });
    }

    /**
     * Picks the variant whose width/height is closest to the screen's. Example: a 1080×2340 screen
     * gives 0.4615, and its distances to 9:16 (0.5625), 9:19 (0.4737) and 9:19.5 (0.4615) are
     * about 0.10, 0.012 and 0, so index 2 wins.
     */
    private ImageItem findBestSize() {
        List<ImageItem> imageItems = ImageItem.build();
        int width = DensityUtil.getDisplayWidth(AppContext.getContext());
        int height = DensityUtil.getDisplayHeight(AppContext.getContext());
        float ratio = (float) width / height;

        ImageItem bestItem = null;
        float minDistance = 0F;
        for (int index = 0; index < imageItems.size(); index++) {
            ImageItem item = imageItems.get(index);
            float distance = Math.abs(item.getRatio() - ratio);
            // The first item only seeds the minimum. The comparison is strict, so item 0 is never
            // chosen inside the loop and comes from the null fallback instead; for example, a
            // 1080×1920 screen matches 9:16 exactly and ends up there.
            if (index == 0) {
                minDistance = distance;
            }
            if (distance < minDistance) {
                bestItem = item;
                minDistance = distance;
            }
        }
        if (bestItem == null) {
            bestItem = imageItems.get(0);
        }
        LogUtil.d(TAG, String.format(Locale.CHINESE, "width: %d, height: %d, bestSize: %s", width, height, bestItem.toString()));
        return bestItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is assigned only in initParameters, so this check can see an entry only if
        // that ran inside super.onCreate; with no entry or an empty image, the screen moves on
        // immediately.
        if (promotionPositionBean == null || TextUtils.isEmpty(promotionPositionBean.image)) {
            next();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving with back while the own image counts down must not open the main screen later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Finishing right after the start removes the splash from the back stack, so Back on the main
     * screen does not return to it.
     */
    private void next() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    /**
     * Puts the entry in the intent as a Serializable extra under the key that initParameters
     * reads.
     */
    public static void open(Context context, PromotionPositionBean promotionPositionBean) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("promotionPosition", promotionPositionBean);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 272 is the request code used by TuanYouActivity.open, and that activity sets RESULT_OK
        // as soon as it starts, so coming back from it moves on to the main screen.
        if (requestCode == 272 && resultCode == Activity.RESULT_OK) {
            next();
        }
    }

    /**
     * A splash image variant: index is its position in imageMultipleRatio, and width and height
     * give its aspect ratio.
     */
    private static class ImageItem {
        public int index;
        public float width;
        public float height;

        public float getRatio() {
            return width / height;
        }

        public ImageItem(int index, float width, float height) {
            this.index = index;
            this.width = width;
            this.height = height;
        }

        /**
         * A fixed list whose order matches the three entries of imageMultipleRatio: 9:16, 9:19 and
         * 9:19.5.
         */
        public static List<ImageItem> build() {
            List<ImageItem> ratioList = new ArrayList<>(3);
            ratioList.add(new ImageItem(0, 9F, 16F));
            ratioList.add(new ImageItem(1, 9F, 19F));
            ratioList.add(new ImageItem(2, 9F, 19.5F));
            return ratioList;
        }

        @Override
        public String toString() {
            return "ImageItem{" +
                    "index=" + index +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
