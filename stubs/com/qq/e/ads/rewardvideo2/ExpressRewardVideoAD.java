// Stand-in for Tencent GDT ads (not served here): no ad is served, so loading reports onError
// and there is nothing to show.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class ExpressRewardVideoAD {
    private final ExpressRewardVideoAdListener listener;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(-1, "no ad is served on this host")));
    }

    public void showAD(Activity activity) {
    }
}
