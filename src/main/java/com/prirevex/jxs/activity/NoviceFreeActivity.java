package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.constant.LoadType;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.view.CountDownTimerView;

/**
 * 新人免单：the free-pick goods of one activity, page by page, under the countdown of the free
 * period. A row opens the goods detail as a novice free pick.
 */
public class NoviceFreeActivity extends ActivityActivity {

    private CountDownTimerView countDownTimerView;

    /**
     * The id travels in the "activityId" extra. This page adds only the countdown to what
     * ActivityActivity sets up.
     */
    public static void open(Context context, String activityId) {
        Intent intent = new Intent(context, NoviceFreeActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_novice_free;
    }

    @Override
    protected String getPageTitle() {
        return "新人免单";
    }

    @Override
    protected void initView() {
        // The parent setup runs first; this page adds only the countdown view on top of it.
        super.initView();
        countDownTimerView = findViewById(R.id.count_down_timer_view);
    }

    @Override
    protected GoodsDetailActivity.Source getSource() {
        return GoodsDetailActivity.Source.ACTIVITY_NOVICE_FREE;
    }

    @Override
    protected void initData() {
        // The free info and the first page are separate requests, and either may answer first.
        getFreeInfo();
        getGoodsList(LoadType.REFRESH);
    }

    /**
     * The countdown runs from the server's current time to the end of the free period, as on the
     * home page.
     */
    private void getFreeInfo() {
        HttpUtil.get(Url.POSITION_FREE_INFO, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                // Unless status is 1, the countdown stays as the layout left it. A missing status
                // reads as 0 and counts as off.
                if (data != null && data.getIntValue("status") == 1) {
                    countDownTimerView.setVisibility(View.VISIBLE);
                    // Both times come from the same response, so the device clock plays no part. A
                    // missing time reads as 0.
                    countDownTimerView.setDuration(data.getLongValue("curTime"), data.getLongValue("endTime")).start();
                }
            }
        });
    }
}
