/*
 * Shows an HH:MM:SS countdown as five TextViews in a horizontal row, styled from XML attributes.
 * setDuration must be called before start, or start throws IllegalStateException. setDuration
 * creates a CountDownTimer that ticks once a second. The hour, minute and second fields carry
 * state from one tick to the next: when the seconds are 0, a tick recomputes all three from the
 * remaining milliseconds, and otherwise it just decrements the seconds. clear resets the fields
 * and text to 00 and cancels the timer. The finish callback calls clear before it notifies the
 * listener.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.TimeUtils;

import java.util.Locale;

public class CountDownTimerView extends LinearLayout {

    private static final String TAG = "CountDownTimerView";
    private TextView minuteTv;
    private TextView secondTv;
    private CountDownTimer countDownTimer;
    private int digitalTextColor;
    private float digitalTextSize; // 单位px
    private int colonTextColor;
    private float colonTextSize; // 单位px
    private int colonMargin; // 冒号两侧的间距
    private TextView hourTv;
    private int digitalBackgroundRes;

    private OnCountDownFinishListener onCountDownFinishListener;

    public CountDownTimerView(Context context) {
        this(context, null);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument LinearLayout constructor needs API 21 or later.
     */
    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This overload passes no default style, so defStyleAttr and defStyleRes do not affect the
        // attribute values read here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownTimerView);

        digitalTextColor = typedArray.getColor(R.styleable.CountDownTimerView_digitalTextColor, Color.BLACK);
        // The defaults are raw pixels: 12px text and, below, a 10px colon margin. These are not
        // scaled by screen density.
        digitalTextSize = typedArray.getDimension(R.styleable.CountDownTimerView_digitalTextSize, 12);

        colonTextColor = typedArray.getColor(R.styleable.CountDownTimerView_colonTextColor, Color.BLACK);
        colonTextSize = typedArray.getDimension(R.styleable.CountDownTimerView_colonTextSize, 12);

        colonMargin = typedArray.getDimensionPixelSize(R.styleable.CountDownTimerView_colonMargin, 10);

        // A resource id of 0 makes setBackgroundResource clear the digit backgrounds.
        digitalBackgroundRes = typedArray.getResourceId(R.styleable.CountDownTimerView_digitalBackground, 0);
        // The typed array is recycled only after every attribute has been read into a field.
        typedArray.recycle();

        init();
    }


    /**
     * The children are added in the order hour, colon, minute, colon, second. Only the two colons
     * get side margins.
     */
    private void init() {

        setOrientation(HORIZONTAL);
        hourTv = new TextView(getContext());
        hourTv.setBackgroundResource(digitalBackgroundRes);
        hourTv.setTextColor(digitalTextColor);
        hourTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitalTextSize);
        hourTv.setTypeface(Typeface.DEFAULT_BOLD);

        TextView colon1Tv = new TextView(getContext());
        colon1Tv.setTextColor(colonTextColor);
        colon1Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, colonTextSize);
        colon1Tv.setTypeface(Typeface.DEFAULT_BOLD);

        minuteTv = new TextView(getContext());
        minuteTv.setBackgroundResource(digitalBackgroundRes);
        minuteTv.setTextColor(digitalTextColor);
        minuteTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitalTextSize);
        minuteTv.setTypeface(Typeface.DEFAULT_BOLD);

        TextView colon2Tv = new TextView(getContext());
        colon2Tv.setTextColor(colonTextColor);
        colon2Tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, colonTextSize);
        colon2Tv.setTypeface(Typeface.DEFAULT_BOLD);


        secondTv = new TextView(getContext());
        secondTv.setBackgroundResource(digitalBackgroundRes);
        secondTv.setTextColor(digitalTextColor);
        secondTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitalTextSize);
        secondTv.setTypeface(Typeface.DEFAULT_BOLD);


        colon1Tv.setText(":");
        colon2Tv.setText(":");

        addView(hourTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = colonMargin;
        layoutParams.rightMargin = colonMargin;
        addView(colon1Tv, layoutParams);
        addView(minuteTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = colonMargin;
        layoutParams2.rightMargin = colonMargin;
        addView(colon2Tv, layoutParams2);
        addView(secondTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // No timer exists yet at this point, so this only sets the fields to 0 and shows 00:00:00.
        clear();
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // start never creates a timer itself; setDuration is the only place one is built.
        if (countDownTimer == null) {
            throw new IllegalStateException("You must set duration before start timer");
        }
        countDownTimer.start();
    }

    /**
     * 清除倒计时
     */
    public void clear() {
        hour = 0;
        minute = 0;
        // Setting second to 0 forces the next tick to recompute hour, minute and second from the
        // remaining milliseconds.
        second = 0;

        hourTv.setText("00");
        minuteTv.setText("00");
        secondTv.setText("00");

        if (countDownTimer != null) {
            // Cancelling stops further ticks, so the 00 text just set is not overwritten.
            countDownTimer.cancel();
        }

    }

    private long hour;
    private long minute;
    private long second;

    /**
     * 设置倒计时时长 并初始化倒计时
     *
     * @param fromTime  可传当前时间
     * @param endTime   结束时间
     * @return
     */
    public CountDownTimerView setDuration(long fromTime, long endTime) {

        // CountDownTimer treats this as milliseconds. A value of zero or less makes the timer go
        // straight to onFinish when it starts.
        long time = endTime - fromTime;

        // Clearing cancels the previous timer before it is replaced, so two timers never update
        // the same views.
        if (countDownTimer != null) {
            clear();
        }
        TimeUtils.duration(fromTime, endTime);

        // Each setDuration call creates a new timer; calling start again after this begins the new
        // duration.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.d(TAG, "millisUntilFinished: " + millisUntilFinished);
                // For example, after a recompute sets second to 5, the next five ticks show 4, 3,
                // 2, 1, 0. The tick after that recomputes the fields, which is the only time
                // minute and hour change. result[0], result[1] and result[2] are taken as hour,
                // minute and second.
                if (second == 0) {
                    long result[] = TimeUtils.duration(0, millisUntilFinished);
                    hour = result[0];
                    minute = result[1];
                    second = result[2];
                } else {
                    second--;
                }
                // %02d pads to two digits, so 7 shows as 07. Values of 100 or more show in full.
                hourTv.setText(String.format(Locale.CHINESE, "%02d", hour));
                minuteTv.setText(String.format(Locale.CHINESE, "%02d", minute));
                secondTv.setText(String.format(Locale.CHINESE, "%02d", second));
            }

            @Override
            public void onFinish() {
                LogUtil.d(TAG, "onFinish");
                // Clearing first makes the display read 00:00:00 before the listener runs.
                clear();
                if (onCountDownFinishListener != null) {
                    onCountDownFinishListener.onFinish();
                }
            }
        };
        return this;
    }

    /**
     * Passing null is allowed; onFinish skips notification when the listener is null.
     */
    public CountDownTimerView setOnCountDownFinishListener(OnCountDownFinishListener onCountDownFinishListener) {
        this.onCountDownFinishListener = onCountDownFinishListener;
        return this;
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
