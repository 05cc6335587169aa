/*
 * Binds the video player view from the activity's layout into VideoPlayActivity and clears it
 * again on unbind; the one-argument constructor searches the window's decor view.
 */
package com.prirevex.jxs.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.prirevex.jxs.view.JzvdStdExt;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity target;

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", JzvdStdExt.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
