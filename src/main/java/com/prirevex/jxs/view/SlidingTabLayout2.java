/*
 * Shows a horizontally scrollable row of text tabs linked to a ViewPager2, with an indicator drawn
 * under the current tab. setTitles builds one TextView per title, and clicking one pages the
 * pager. setViewPager registers a callback: scroll updates store the page and offset, scroll the
 * row to centre the tab and redraw, and page selection restyles the tabs. indicatorCenterX
 * interpolates between the current and next tab, and both scrolling and onDraw use it, so the
 * indicator glides during a swipe. Text style setters store a value and restyle every tab at once.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.prirevex.jxs.utils.DensityUtil;

/**
 * ViewPager2 的滑动标签栏: 一排文字标签, 选中标签下方画指示器, 随翻页滑动; 点击标签翻到对应页
 */
public class SlidingTabLayout2 extends HorizontalScrollView {

    public static final int TEXT_BOLD_NONE = 0;//不加粗
    public static final int TEXT_BOLD_WHEN_SELECT = 1;//选中时加粗
    public static final int TEXT_BOLD_BOTH = 2;//都加粗

    private LinearLayout tabsContainer;
    private ViewPager2 viewPager;

    private int textSelectColor = Color.BLACK;//选中文字颜色
    private int textUnselectColor = Color.GRAY;//未选中文字颜色
    private float textSize = 14;//文字大小 (sp)
    private int textBold = TEXT_BOLD_NONE;
    private Drawable indicatorDrawable;//指示器

    /**
     * The page at or left of the pager's scroll position, as reported by onPageScrolled; mid-swipe
     * this may differ from the selected page.
     */
    private int currentPosition;//当前页
    /**
     * Fraction of the way toward the next page, from 0 up to below 1; it is 0 when the pager has
     * settled.
     */
    private float positionOffset;//翻页进度

    public SlidingTabLayout2(Context context) {
        this(context, null);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the tab container to this view's width when the tabs together are narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                currentPosition = position;
                positionOffset = offset;
                // invalidate redraws the indicator at its new interpolated position.
                scrollToTab();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }
        });
    }

    /**
     * 设置标签文字, 第 i 个标签对应第 i 页
     */
    public void setTitles(String[] titles) {
        tabsContainer.removeAllViews();
        int padding = (int) DensityUtil.dip2px(12);
        for (int i = 0; i < titles.length; i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(titles[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, 0, padding, 0);
            final int position = i;
            tabView.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Tabs wrap their text, so a tab's width, and with it the default indicator width,
            // depends on its title.
            tabsContainer.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Takes the pager's current page if a pager is already attached, so the highlight is right
        // without waiting for a scroll callback.
        currentPosition = viewPager != null ? viewPager.getCurrentItem() : 0;
        positionOffset = 0;
        updateTabStyles(currentPosition);
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles(currentPosition);
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles(currentPosition);
    }

    /**
     * @param textSize 文字大小 (sp)
     */
    public void setTextsize(float textSize) {
        this.textSize = textSize;
        updateTabStyles(currentPosition);
    }

    /**
     * @param textBold TEXT_BOLD_NONE, TEXT_BOLD_WHEN_SELECT 或 TEXT_BOLD_BOTH
     */
    public void setTextBold(int textBold) {
        this.textBold = textBold;
        updateTabStyles(currentPosition);
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
        invalidate();
    }

    private void updateTabStyles(int selectedPosition) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tabView = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == selectedPosition;
            tabView.setTextColor(selected ? textSelectColor : textUnselectColor);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            boolean bold = textBold == TEXT_BOLD_BOTH || (textBold == TEXT_BOLD_WHEN_SELECT && selected);
            tabView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /**
     * 当前标签中心的横坐标, 翻页中时在当前与下一个标签之间插值
     */
    private float indicatorCenterX() {
        // Callers first check currentPosition against the child count, because getChildAt returns
        // null past the end.
        View tab = tabsContainer.getChildAt(currentPosition);
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && positionOffset > 0) {
            // Example: current centre 50, next centre 180 and offset 0.25 give 50 + 130 × 0.25 =
            // 82.5; on the last tab there is no next child, so the centre stays put.
            center += ((next.getLeft() + next.getRight()) / 2f - center) * positionOffset;
        }
        return center;
    }

    private void scrollToTab() {
        if (currentPosition < tabsContainer.getChildCount()) {
            // Aims to put the indicator centre in the middle of this view; smoothScrollTo clamps
            // the target, so near the first tab a negative value scrolls to 0.
            smoothScrollTo((int) (indicatorCenterX() - getWidth() / 2f), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorDrawable == null || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        // Drawables with no intrinsic size, such as a plain colour, get half the tab's width and 2
        // dp of height.
        int width = indicatorDrawable.getIntrinsicWidth() > 0 ? indicatorDrawable.getIntrinsicWidth() : tab.getWidth() / 2;
        int height = indicatorDrawable.getIntrinsicHeight() > 0 ? indicatorDrawable.getIntrinsicHeight() : (int) DensityUtil.dip2px(2);
        int left = (int) (indicatorCenterX() - width / 2f);
        // The canvas here is in scrolled content space, the same space as the tabs' left and
        // right, so the indicator moves with the row and sits flush on its bottom edge.
        indicatorDrawable.setBounds(left, getHeight() - height, left + width, getHeight());
        indicatorDrawable.draw(canvas);
    }
}
