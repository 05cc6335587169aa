/*
 * Plays one video in a JzvdStdExt player that starts at once; the URL comes in the "url" extra
 * written by open(). With an empty or missing URL nothing is set up and the screen stays idle, but
 * the player is still released in onDestroy.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.view.JzvdStdExt;

public class VideoPlayActivity extends BaseActivity {
    @BindView(R.id.video_player)
    JzvdStdExt videoPlayer;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        url = intent.getStringExtra("url");
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.fullscreenButton.setVisibility(View.GONE);
            videoPlayer.ivClose.setOnClickListener(v -> finish());
            videoPlayer.setUp(url, null);
            videoPlayer.startVideo();
            // Simulates a tap on the player's volume control right after playback starts, so the
            // video begins in whatever state that control switches to.
            videoPlayer.ivVolume.performClick();
        }
    }

    public static void open(Context context, String url){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.release();
    }
}
