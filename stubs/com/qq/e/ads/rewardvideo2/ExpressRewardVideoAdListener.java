// Stand-in for Tencent GDT ads (not served here): the listener of a rewarded video ad.
package com.qq.e.ads.rewardvideo2;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface ExpressRewardVideoAdListener {
    void onAdLoaded();

    void onVideoCached();

    void onShow();

    void onExpose();

    void onReward(Map<String, Object> extra);

    void onClick();

    void onVideoComplete();

    void onClose();

    void onError(AdError error);
}
