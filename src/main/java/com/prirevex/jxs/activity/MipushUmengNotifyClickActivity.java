/*
 * Handles a tapped push notification by opening MainActivity, and passes on the payload's custom
 * value when there is one. onMessage reads the JSON string in the "body" extra and takes
 * body.custom from it. A non-empty result goes into the "extra" extra. Any read or parse error is
 * logged, and MainActivity still starts. This activity then closes itself.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.LogUtil;
import com.umeng.message.UmengNotifyClickActivity;

public class MipushUmengNotifyClickActivity extends UmengNotifyClickActivity {
    private static final String TAG = "MipushUmengNotifyClickActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Intent mainIntent = new Intent(this, MainActivity.class);
        try {
            String body = intent.getStringExtra("body");
            // With no body there is nothing to read, and MainActivity still launches below.
            if (!TextUtils.isEmpty(body)) {
                LogUtil.d(TAG, body);
                // For a body of {"body":{"custom":"abc"}} this yields "abc"; if the inner body
                // object is absent, getJSONObject returns null and the exception is caught below.
                String custom = JSON.parseObject(body).getJSONObject("body").getString("custom");
                if (!TextUtils.isEmpty(custom)) {
                    mainIntent.putExtra("extra", custom);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        // FLAG_ACTIVITY_NEW_TASK lets MainActivity start in its own task, and finish() then
        // removes this screen from the back stack.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);
        finish();
    }
}
