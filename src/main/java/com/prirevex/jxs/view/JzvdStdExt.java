/*
 * A video player view built on JzvdStd that adds a mute toggle, a close button, optional
 * rounded-corner clipping, an in-place tiny mode and pause/resume driven by an AndroidX lifecycle.
 * The mute flag lives in the view and is reapplied each time the media is prepared, except in
 * fullscreen, which always plays at full volume. Closing, or going back from tiny, detaches the
 * view from its parent, releases the media interface and clears the shared CURRENT_JZVD. Every
 * UI-state override passes its visibilities through setAllControlsVisiblity, which is itself
 * overridden to keep the bottom progress bar hidden. Callers hand a lifecycle owner to
 * addLifecycleObserver so that stop, start and destroy drive pause, play and reset.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Rect;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.LogUtil;

public class JzvdStdExt extends JzvdStd implements LifecycleObserver {
    public ImageView ivClose;
    public ImageView ivVolume;
    /**
     * Mute state for non-fullscreen playback; it starts false, so videos start muted until the
     * volume button flips it.
     */
    boolean volumeOpen;
    private OnDismissListener onDismissListener;
    private OnStateChangeListener onStateChangeListener;

    /**
     * Radius in pixels, because getDimension converts the attribute value.
     */
    private float cornerRadius;

    public JzvdStdExt(Context context) {
        this(context, null);
    }

    public JzvdStdExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JzvdStdExt);
        // With no cornerRadius value the radius stays 0 and no clipping is set up.
        cornerRadius = typedArray.getDimension(R.styleable.JzvdStdExt_cornerRadius, 0);
        typedArray.recycle();
        if (cornerRadius > 0) {
            // The outline takes its size from the globally visible rect, so a view partly
            // off-screen gets a smaller outline; a visible rect of (100,200)-(500,425) gives a
            // rounded rect of 0,0,400,225.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Rect rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    outline.setRoundRect(new Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top), cornerRadius);
                }
            });
            // Clips the view's drawing, including the video surface, to the rounded outline.
            setClipToOutline(true);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        ivVolume = findViewById(R.id.volume);
        ivClose = findViewById(R.id.iv_close);
        ivVolume.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Hidden once here and again after every visibility change, because the base state methods
        // set it.
        bottomProgressBar.setVisibility(GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_std_with_volume_button;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Fullscreen forces full volume but leaves volumeOpen unchanged, so the next preparation
        // in normal screen goes back to the saved mute state.
        if (screen == SCREEN_FULLSCREEN) {
            mediaInterface.setVolume(1, 1);
            ivVolume.setImageResource(R.mipmap.ic_volume_open);
        } else {
            mediaInterface.setVolume(volumeOpen ? 1 : 0, volumeOpen ? 1 : 0);
            ivVolume.setImageResource(volumeOpen ? R.mipmap.ic_volume_open : R.mipmap.ic_volume_close);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own controls first; the branches below only add behaviour for
        // this view's extra ids.
        super.onClick(v);

        if (v.getId() == R.id.volume) {

            volumeOpen = !volumeOpen;
            mediaInterface.setVolume(volumeOpen ? 1 : 0, volumeOpen ? 1 : 0);
            ivVolume.setImageResource(volumeOpen ? R.mipmap.ic_volume_open : R.mipmap.ic_volume_close);

        } else if (v.getId() == R.id.iv_close) {

            ((ViewGroup) getParent()).removeView(JzvdStdExt.this);
            // After the view is detached, the media is released and the shared current player
            // cleared, then the timers and the Wi-Fi listener are stopped before the dismiss
            // listener runs.
            if (mediaInterface != null) mediaInterface.release();
            CURRENT_JZVD = null;
            cancelProgressTimer();
            cancelDismissControlViewTimer();
            unregisterWifiListener(getApplicationContext());
            if (onDismissListener != null) onDismissListener.onDismiss();

        } else if (v.getId() == R.id.surface_container && screen == SCREEN_TINY) {

            // A tap on the video surface while tiny undoes the scaling and restores normal size
            // and position.
            gotoNormalFromTiny();
        }
    }

    @Override
    public void gotoFullscreen() {
        // Saves the parent context, layout params, child index and size before detaching, so the
        // view's old place is recorded for coming back from fullscreen.
        gotoFullscreenTime = System.currentTimeMillis();
        ViewGroup vg = (ViewGroup) getParent();
        jzvdContext = vg.getContext();
        blockLayoutParams = this.getLayoutParams();
        blockIndex = vg.indexOfChild(this);
        blockWidth = this.getWidth();
        blockHeight = this.getHeight();
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        vg = (ViewGroup) JZUtils.scanForActivity(jzvdContext).getWindow().getDecorView();
        // The view is attached to the activity's decor view at full width and height, covering the
        // whole window.
        vg.addView(this, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        setScreenFullscreen();
        // The close button is hidden in fullscreen and shown again by gotoNormalScreen.
        ivClose.setVisibility(INVISIBLE);
        JZUtils.hideStatusBar(jzvdContext);
        JZUtils.setRequestedOrientation(jzvdContext, ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        JZUtils.hideSystemUI(jzvdContext);
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        ivClose.setVisibility(VISIBLE);
    }

    /**
     * Shrinks the view in place, without reparenting or relayout, so it covers the rectangle from
     * (startX,startY) to (endX,endY) in parent coordinates; with width 1000, startX 600 and endX
     * 900, scaleX is 0.3, and with left 0, translationX is 600. It needs a laid-out view, since
     * width and height are divisors.
     */
    public void gotoTinyScreen(float startX, float startY, float endX, float endY) {
        if (screen == SCREEN_TINY) return;

        float oldWidth = this.getWidth();
        float oldHeight = this.getHeight();
        // A top-left pivot makes the translation place the corner exactly at the start point; with
        // the default centre pivot the scaled view would drift inward.
        this.setPivotX(0);
        this.setPivotY(0);
        this.setScaleX((endX - startX) / oldWidth);
        this.setScaleY((endY - startY) / oldHeight);
        this.setTranslationX(startX - getLeft());
        this.setTranslationY(startY - getTop());
        this.screen = SCREEN_TINY;
    }

    public void gotoNormalFromTiny() {
        // Undoes gotoTinyScreen by clearing scale and translation; the layout position never
        // changed, so nothing else has to be restored.
        if (screen == SCREEN_NORMAL) return;

        this.setScaleX(1);
        this.setScaleY(1);
        this.setTranslationX(0);
        this.setTranslationY(0);
        screen = SCREEN_NORMAL;
    }

    /**
     * Both pause and play toggle the start button, so each only has its named effect when called
     * in the matching state, which onStop and onStart check before calling.
     */
    public void pause() {
        startButton.performClick();
    }

    public void play() {
        startButton.performClick();
    }

    public int getState() {
        return this.state;
    }

    /**
     * Back from tiny detaches this view, releases its media and clears the shared current player,
     * without calling the base behaviour.
     */
    @Override
    protected void clickBackTiny() {
        ((ViewGroup) getParent()).removeView(JzvdStdExt.this);
        if (mediaInterface != null) mediaInterface.release();
        CURRENT_JZVD = null;
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        // Whatever bottomPro says, even VISIBLE as in changeUiToPlayingClear, the bottom progress
        // bar ends up gone.
        bottomProgressBar.setVisibility(GONE);
    }

    public void addLifecycleObserver(LifecycleOwner lifecycleOwner) {
        // With a null owner nothing is registered, and the lifecycle methods below are never
        // called.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Pauses only while playing; a toggle in any other state would start playback.
        if (state == STATE_PLAYING) {
            pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        LogUtil.d("JZVD", "onStart");
        // Resumes from any pause, including one the user made before the stop.
        if (state == STATE_PAUSE) {
            play();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        LogUtil.d("JZVD", "onDestroy");
        // Full teardown when the owner is destroyed, using the override below.
        reset();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        // This and onResume only log; pausing happens on stop, not on pause.
        LogUtil.d("JZVD", "onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        LogUtil.d("JZVD", "onResume");
    }

    public JzvdStdExt setOnDismissListener(OnDismissListener listener) {
        // Both setters return this, so they can be chained.
        onDismissListener = listener;
        return this;
    }

    public JzvdStdExt setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
        return this;
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // The listener runs after the base completion handling.
        if (onStateChangeListener != null) onStateChangeListener.onPlayCompeleted();
    }

    @Override
    public void changeUiToNormal() {
        // Arguments run top bar, bottom bar, start button, loading, poster, bottom progress,
        // retry; here the top bar, start button and poster show. Any screen value outside the
        // three cases leaves the controls as they are.
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPreparing() {
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUIToPreparingPlaying() {
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUIToPreparingChangeUrl() {
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPlayingClear() {
        // Everything is hidden; the bottom progress VISIBLE is overridden to gone, and the start
        // image is not updated because the button is hidden.
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUiToPauseShow() {
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToPauseClear() {
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUiToComplete() {
        switch (screen) {
            case SCREEN_FULLSCREEN:
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                updateStartImage();
                break;
        }
    }

    @Override
    public void changeUiToError() {
        // Fullscreen keeps the top bar visible on error while normal and tiny hide it; all three
        // show the start button and the retry layout.
        switch (screen) {
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                updateStartImage();
                break;
            case SCREEN_NORMAL:
            case SCREEN_TINY:
                setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                updateStartImage();
                break;
        }
    }

    // Resets and clears the currently active player
    public void release() {
        // Acts on the shared CURRENT_JZVD, which may be a player other than this one; when none is
        // set this does nothing.
        if (CURRENT_JZVD != null) {
            CURRENT_JZVD.reset();
            CURRENT_JZVD = null;
        }
    }

    @Override
    public void reset() {
        // Does its own teardown instead of calling super: timers and dialogs, normal state, the
        // surface views, audio focus, keep-screen-on, media, the dismiss timer and the Wi-Fi
        // listener.
        Log.i("JZVD", "reset  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateNormal();

        // Removing the container's children drops the view the video renders into.
        textureViewContainer.removeAllViews();
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
        // Needs a context that leads to an activity, because the flag is cleared on that
        // activity's window.
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mediaInterface != null)
            mediaInterface.release();
        cancelDismissControlViewTimer();
        unregisterWifiListener(getApplicationContext());
    }

    public void setCloseButtonSize(int width, int height) {
        // Edits the existing params object in place, so the new size applies at the next layout
        // pass; with no params yet nothing changes.
        ViewGroup.LayoutParams layoutParams = ivClose.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    public void setCloseButtonPadding(int left, int top, int right, int bottom) {
        ivClose.setPadding(left, top, right, bottom);
    }

    /**
     * Called once the close button has torn the player down.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Called when playback reaches its end.
     */
    public interface OnStateChangeListener {
        void onPlayCompeleted();
    }
}
