/*
 * Wraps two ad SDKs to play rewarded video and splash ads, and reports rewards to the server. The
 * constructor fixes type, bizType and bizId, which both award requests send as query parameters.
 * In playTTAwardAD the pre-check is posted first, then the ad is loaded; onRewardVideoAdLoad
 * stores the ad and onRewardVideoCached attaches the interaction listener and shows it, and a
 * verified reward posts the award. playQqAd shows its ad once cached and posts the award from
 * onReward. The splash methods only forward the caller's listener with a 5000 ms timeout.
 */
package com.prirevex.jxs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prirevex.jxs.activity.BaseActivity;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 负责处理激励广告, 涉及到广告加载, 展示, 激励逻辑处理等模块
 */
public class AdHelper {
    private static final String TAG = "AdHelper";
    /**
     * These three values are set once in the constructor and sent unchanged as the query
     * parameters of both the pre-check and award requests.
     */
    private String type;
    private String bizType;
    private String bizId;
    private TTRewardVideoAd ttRewardVideoAd;  //获取广告返回的rewardVideoAd
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener; //监听广告事件变化
    /**
     * Set true when the TT video is cached; reset to false when a new ad loads and by release.
     */
    private boolean mIsLoaded;

    /**
     * Kept in a field so that onVideoCached can call showAD on the same instance that loadAD
     * started.
     */
    private ExpressRewardVideoAD expressRewardVideoAD;

    public AdHelper(String type, String bizType, String bizId) {
        this.type = type;
        this.bizType = bizType;
        this.bizId = bizId;
    }

    /**
     * @description 广告-激励-预校验
     */
    private void adAwardPre() {
        // A capacity of 3 matches the three keys added below.
        Map<String, Object> adAwardMap = new HashMap<>(3);
        adAwardMap.put("type", type);
        adAwardMap.put("bizType", bizType);
        adAwardMap.put("bizId", bizId);
        // The response is not read here, so the pre-check's result has no effect on whether the ad
        // is then loaded or shown.
        HttpUtil.post(HttpUtil.concatParams(Url.ADVERTISING_AWARD_PRE, adAwardMap), null, null);
    }

    /**
     * @description 广告-激励
     */
    private void adAward() {
        Map<String, Object> adAwardMap = new HashMap<>(3);
        adAwardMap.put("type", type);
        adAwardMap.put("bizType", bizType);
        adAwardMap.put("bizId", bizId);
        HttpUtil.post(HttpUtil.concatParams(Url.ADVERTISING_AWARD, adAwardMap), null, null);
    }


    /**
     * Clears only the TT ad state; expressRewardVideoAD is left as it is.
     */
    public void release() {
        mIsLoaded = false;
        ttRewardVideoAd = null;
    }

    /**
     * Each call builds a fresh listener. Only onRewardVerify does more than log, and it is the
     * sole place the TT flow posts the award.
     */
    private void initRewardVideoAdListener() {
        rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onADShow");
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtil.d(TAG, "onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                LogUtil.d(TAG, "onAdClose");
            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete");
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                LogUtil.d(TAG, "onRewardVerify");
                // When verification fails, the code and message are logged and no award is posted.
                if (!rewardVerify) {
                    LogUtil.d(TAG, "onRewardVerify failed: " + errorCode + " " + errorMsg);
                    return;
                }
                //广告回调
                adAward();
            }

            @Override
            public void onSkippedVideo() {
                LogUtil.d(TAG, "onSkippedVideo");
            }
        };
    }

    public void playTTAwardAD(Activity activity) {
        LogUtil.d(TAG, "playTTAwardAD");
        //广告回调前槽
        adAwardPre();
        // The listener must exist before loading, because onRewardVideoCached attaches the current
        // field value to the ad.
        initRewardVideoAdListener();
        // The progress dialog appears only for a BaseActivity, and is dismissed again in
        // onRewardVideoCached or onError.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog();
        }
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
            new AdSlot.Builder()
                    .setCodeId("945986763")
                    .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .build(),
            new TTAdNative.RewardVideoAdListener() {
                //视频广告加载后, 视频资源缓存成功的回调
                @Override
                public void onRewardVideoCached() {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissProgressDialog();
                    }
                    mIsLoaded = true;
                    // If the cached callback arrives before an ad has been stored, nothing is
                    // shown, but the dialog is still dismissed.
                    if (ttRewardVideoAd != null) {
                        ttRewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
                        ttRewardVideoAd.showRewardVideoAd(activity);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    ttRewardVideoAd = ad;
                    // A newly loaded ad is not marked loaded until its video is cached.
                    mIsLoaded = false;
                }

                @Override
                public void onError(int code, String message) {
                    // On failure only the dialog is closed; the pre-check request already sent is
                    // not undone.
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).dismissProgressDialog();
                    }
                }
            }
        );
    }

    //第三方广告
    public void playQqAd(Context activity) {
        // Unlike the TT flow, no pre-check is posted before loading, and the award is posted from
        // onReward with no check of the map's contents.
        expressRewardVideoAD = new ExpressRewardVideoAD(activity, "7061477310774062", new ExpressRewardVideoAdListener() {
            //广告加载失败
            @Override
            public void onError(AdError adError) {

            }

            @Override
            public void onVideoCached() {
                // The ad is shown as soon as its video is cached; showAD receives null.
                expressRewardVideoAD.showAD(null);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtil.d(TAG, "onReward");
                //广告回调
                adAward();
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onClose() {

            }

            //广告加载成功后回调
            @Override
            public void onAdLoaded() {

            }
        });
        // Loading starts only after the field is assigned, so the onVideoCached callback sees a
        // non-null instance.
        expressRewardVideoAD.loadAD();
    }

    /**
     * 展示穿山甲开屏广告
     */
    public void playTTSplashAD(Context activity, TTAdNative.SplashAdListener splashAdListener) {
        //创建TTAdNative对象
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        //创建广告请求参数AdSlot，需要传入广告位ID，注意：请使用开屏全屏广告的代码位ID
        AdSlot adSlot = new AdSlot.Builder().setCodeId("887452458")
            //设置图片大小需要与获取创建广告参数aAdSlot中配置的宽高的比例一致，不然会引起图片的拉伸
            .setImageAcceptedSize(1080, 1920)
            .build();
        // The caller's listener receives the load result; 5000 is the timeout in milliseconds.
        adNative.loadSplashAd(adSlot, splashAdListener, 5000);
    }

    public void playQQSplashAD(Context context, ViewGroup viewGroup, SplashADListener splashADListener) {
        // Uses the same 5000 timeout as the TT splash; fetchAndShowIn both loads the splash and
        // displays it inside viewGroup.
        SplashAD splashAD = new SplashAD(context, "1041577812912272", splashADListener, 5000);
        splashAD.fetchAndShowIn(viewGroup);
    }
}
