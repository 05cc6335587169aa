/*
 * Shows one line of text at a time from a list and switches to the next entry every betweenTime ms
 * with in and out animations. startScroll posts a message to LoopHandler, which sets the next
 * string and posts itself again, so the loop runs until stopScroll removes the pending message.
 * The handler reaches the view only through a weak reference, so queued messages do not keep the
 * view alive. The switcher's two TextViews come from makeView, share size and color, and report
 * the current index on click.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final String TAG = "VerticalScrollTextView";
    /**
     * LoopHandler treats the ROLL and TRANSLATE pairs alike; startScroll and stopScroll use the
     * TRANSLATE pair.
     */
    private static final int MESSAGE_START_ROLL = 1;
    private static final int MESSAGE_STOP_ROLL = 2;
    private static final int MESSAGE_START_TRANSLATE = 3;
    private static final int MESSAGE_STOP_TRANSLATE = 4;
    /**
     * 滚动文本
     */
    private List<String> contents = new ArrayList<>();
    /**
     * Created lazily by the first startScroll with a non-empty list; null until then, which
     * stopScroll checks.
     */
    private Handler mHandler;
    private Context context;
    /**
     * 当前文本位置
     */
    private int index;
    /**
     * 文本大小
     */
    private int textSize;
    /**
     * 文本颜色
     */
    private int textColor;
    /**
     * 文本停留时间
     */
    private long betweenTime;
    /**
     * 文本滚动动画时间
     */
    private long durationTime;
    /**
     * 通告展示 停留时间
     */
    private long noticeStayTime = 3000;
    /**
     * 通告展示 动画时间
     */
    private long noticeAnimDuration = 3000;

    /**
     * Kept at textSize so getTextWidth measures with the label's size.
     */
    private TextPaint textPaint = new TextPaint();

    private OnItemClickListener onItemClickListener;

    public VerticalScrollTextView(Context context) {
        this(context, null);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public VerticalScrollTextView setBetweenTime(long betweenTime) {
        this.betweenTime = betweenTime;
        return this;
    }

    public VerticalScrollTextView setDurationTime(long durationTime) {
        this.durationTime = durationTime;
        return this;
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalScrollTextView);
        // Defaults when attributes are absent: 24 px text, black, 2000 ms between changes and 500
        // ms per animation.
        textSize = (int) typedArray.getDimension(R.styleable.VerticalScrollTextView_vstvTextSize, 24);
        textColor = typedArray.getColor(R.styleable.VerticalScrollTextView_vstvTextColor, Color.BLACK);
        betweenTime = typedArray.getInt(R.styleable.VerticalScrollTextView_vstvBetweenTime, 2000);
        durationTime = typedArray.getInt(R.styleable.VerticalScrollTextView_vstvDurationTime, 500);
        typedArray.recycle();
        // setFactory has the switcher call makeView for its two children right away, so the
        // attributes must be read first.
        setFactory(this);
    }

    public void startScroll() {
        // An empty list does not start anything, and the handler stays null.
        if (!ListUtil.isEmpty(contents)) {
            if(mHandler==null){
                mHandler = new LoopHandler(this);
            }
            // Clearing the pending message first keeps repeated calls from running two loops; the
            // first change comes after betweenTime, e.g. 2000 ms by default.
            mHandler.removeMessages(MESSAGE_START_TRANSLATE);
            mHandler.sendEmptyMessageDelayed(MESSAGE_START_TRANSLATE, betweenTime);
        }
    }

    public void stopScroll() {
        if (mHandler == null) {
            return;
        }
        // Goes through the queue: the stop message is due now, ahead of the delayed start, and
        // removes it. The index is kept, so a later startScroll continues from the same entry.
        mHandler.sendEmptyMessage(MESSAGE_STOP_TRANSLATE);
    }

    /**
     * 动画方向
     *
     * @param orientation
     */
    public void setOrientation(Orientation orientation) {
        // Animations take durationTime at this moment, so setDurationTime must come before this
        // call to take effect. LEFT and RIGHT set no movement: both animations stay at offset 0.
        Animation in = createInAnimation(orientation);
        Animation out = createOutAnimation(orientation);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 动画方向
     */
    public enum Orientation {
        UP, DOWN, LEFT, RIGHT
    }

    public enum Type {
        MSG, NOTICE
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        // Pixel units, since textSize comes from getDimension or the setter in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textPaint.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Single line with end ellipsis: long text is cut, not wrapped.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // Reports the index of the text last set by the loop or setContents.
                    onItemClickListener.onItemClick(v, getCurrentIndex());
                }
            }
        });
        return textView;
    }

    /**
     * Static with a weak reference so it holds no strong link to the view.
     */
    private static class LoopHandler extends Handler {
        private WeakReference<VerticalScrollTextView> viewRef;

        LoopHandler(VerticalScrollTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the view is collected, START messages are no longer re-posted and the loop
            // ends.
            VerticalScrollTextView view = viewRef.get();
            switch (msg.what) {
                case MESSAGE_START_ROLL:
                    if (view != null) {
                        view.setText(view.nextString());
                        // betweenTime is read on every tick, so setBetweenTime applies from the
                        // next change.
                        sendEmptyMessageDelayed(MESSAGE_START_ROLL, view.betweenTime);
                    }
                    break;
                case MESSAGE_STOP_ROLL:
                    removeMessages(MESSAGE_START_ROLL);
                    break;
                case MESSAGE_START_TRANSLATE:
                    if (view != null) {
                        view.setText(view.nextString());
                        sendEmptyMessageDelayed(MESSAGE_START_TRANSLATE, view.betweenTime);
                    }
                    break;
                case MESSAGE_STOP_TRANSLATE:
                    removeMessages(MESSAGE_START_TRANSLATE);
                    break;
            }
        }
    }

    /**
     * 文字大小
     */
    public VerticalScrollTextView setTextSize(int textSize) {
        this.textSize = textSize;
        // The text views are made in init, so they take the new size here.
        textPaint.setTextSize(textSize);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        return this;
    }

    /**
     * 文本颜色
     */
    public VerticalScrollTextView setTextColor(int textColor) {
        this.textColor = textColor;
        // Applies the color to the children already made as well as storing it.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(textColor);
        }
        return this;
    }

    /**
     * 文本内容
     */
    public VerticalScrollTextView setContents(List<String> contents) {
        // Only ROLL messages are cleared here; a loop started by startScroll keeps running and
        // picks up the new list.
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_START_ROLL);
        }
        // Resets to the first entry before the list changes; 0 stays 0 under any list size.
        setCurrentIndex(0);
        // A null list keeps the old contents; an empty one clears them but leaves the shown text
        // as it is.
        if (contents != null) {
            this.contents.clear();
            this.contents.addAll(contents);

            if (this.contents.size() > 0) {
                setText(this.contents.get(0));
            }
        }
        return this;
    }

    public int getCurrentIndex() {
        return index;
    }

    public void setCurrentIndex(int index) {
        if (ListUtil.isEmpty(contents)) {
            this.index = 0;
        } else {
            // Wraps around: index 3 with 3 entries becomes 0.
            this.index = index % contents.size();
        }
    }

    private String nextString() {
        // With 3 entries and index 2 the next index is 0, so the first entry is returned; an empty
        // list gives "" and index 0.
        setCurrentIndex(getCurrentIndex() + 1);
        if (!ListUtil.isEmpty(contents) && index < contents.size()) {
            return contents.get(index);
        }
        return "";
    }


    /**
     * 创建进入动画
     */
    private Animation createInAnimation(Orientation orientation) {
        int fromYType = Animation.RELATIVE_TO_PARENT;
        float fromYValue = 0.0f;
        // DOWN enters from one parent height above (-1), UP from one below (+1), both ending at 0.
        if (orientation == Orientation.DOWN) {
            fromYType = Animation.RELATIVE_TO_PARENT;
            fromYValue = -1.0f;
        } else if (orientation == Orientation.UP) {
            fromYType = Animation.RELATIVE_TO_PARENT;
            fromYValue = 1.0f;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, fromYType, fromYValue, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(durationTime);
        // Keeps the end offset after the animation ends.
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 创建通告平移动画
     */
    private Animation createTranslateAnimation() {
        int fromXType = Animation.RELATIVE_TO_SELF;
        float fromXValue = 1.0f;
        int toXType = Animation.RELATIVE_TO_SELF;
        float toXValue = 0f;
        int fromYType = Animation.RELATIVE_TO_SELF;
        float fromYValue = 1f;
        int toYType = Animation.RELATIVE_TO_SELF;
        float toYValue = 1f;
        Animation animation = new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        animation.setDuration(noticeAnimDuration);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * 创建退出动画
     */
    private Animation createOutAnimation(Orientation orientation) {
        int fromYType = Animation.RELATIVE_TO_PARENT;
        float fromYValue = 0.0f;
        int toYType = Animation.RELATIVE_TO_PARENT;
        float toYValue = 0.0f;
        // The outgoing text leaves in the same direction the new one enters: +1 for DOWN, -1 for
        // UP.
        if (orientation == Orientation.DOWN) {
            toYType = Animation.RELATIVE_TO_PARENT;
            toYValue = 1.0f;
        } else if (orientation == Orientation.UP) {
            toYType = Animation.RELATIVE_TO_PARENT;
            toYValue = -1.0f;
        }
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, fromYType, fromYValue, toYType, toYValue);
        animation.setDuration(durationTime);
        animation.setFillAfter(true);
        return animation;
    }


    private int getTextWidth(String s) {
        if (!TextUtils.isEmpty(s) && textPaint != null) {
            // Width in pixels at textPaint's size; null or empty text gives 0.
            return (int) textPaint.measureText(s);
        }
        return 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
