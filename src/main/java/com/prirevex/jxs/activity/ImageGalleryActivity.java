/*
 * Shows an array of image URLs in a ViewPager, one Glide-loaded ImageView per page, under a black
 * title bar whose title tracks the position as "current/total". open packs the URLs, the start
 * index and the saveable flag into the intent, and initParameters reads them back. When saveable
 * is set, the title bar's right text saves the current page's URL through saveImage. saveImage
 * asks for storage permission and then has ImageUtil download the image into the gallery.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.PreviewerViewPager;

import java.util.List;
import java.util.Locale;

/**
 * Pages through images full screen, starting at the given index; the title shows the position.
 * When opened as saveable, the title bar's right button saves the current image to the gallery.
 */
public class ImageGalleryActivity extends BaseActivity {

    private String[] urls;
    private int index;
    private boolean saveable;
    private PreviewerViewPager viewPager;

    /**
     * A single image opens at index 0 with saving turned on.
     */
    public static void open(Context context, String url) {
        open(context, new String[]{url}, 0, true, false);
    }

    /**
     * The last argument is a second flag that its one caller passes as false; nothing here reads
     * it.
     */
    public static void open(Context context, String[] urls, int index, boolean saveable, boolean flag) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("index", index);
        intent.putExtra("saveable", saveable);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        urls = intent.getStringArrayExtra("urls");
        // A missing array becomes an empty one, so getCount returns 0 and the pager has no pages.
        if (urls == null) urls = new String[0];
        index = intent.getIntExtra("index", 0);
        // Saving stays off unless the intent asks for it.
        saveable = intent.getBooleanExtra("saveable", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    protected void initView() {
        setTitleBarBackgroundColor(Color.BLACK);
        setPageTitleTextColor(Color.WHITE);
        setPageBackDrawable(ContextCompat.getDrawable(mContext, R.mipmap.ic_arrow_left_white));
        TextView saveTv = findViewById(R.id.tv_title_bar_right);
        saveTv.setText("保存");
        saveTv.setTextColor(Color.WHITE);
        saveTv.setVisibility(saveable ? View.VISIBLE : View.GONE);
        // The lambda reads viewPager only when clicked, after it has been assigned below, and
        // saves the URL of the page currently in view.
        saveTv.setOnClickListener(v -> saveImage(urls[viewPager.getCurrentItem()]));

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so reference
                // identity is the test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new ImageView. Pages the pager discards are removed in
                // destroyItem and rebuilt, with a fresh Glide load, when they are shown again.
                ImageView imageView = new ImageView(mContext);
                Glide.with(mContext).load(urls[position]).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five images shows "3/5".
                setPageTitle(String.format(Locale.CHINESE, "%d/%d", position + 1, urls.length));
            }
        });
        // Passing false jumps to the start index without a scroll animation.
        viewPager.setCurrentItem(index, false);
        // The title is set directly here because no page-selected event fires when the pager is
        // already at the index, as with index 0.
        setPageTitle(String.format(Locale.CHINESE, "%d/%d", viewPager.getCurrentItem() + 1, urls.length));
    }

    private void saveImage(String url) {
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // The image is fetched again from its URL rather than taken from the
                        // ImageView, and the outcome is reported with a toast.
                        ImageUtil.downloadImageToGallery(mContext, url, new ImageUtil.OnImageDownloadListener() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast("图片保存成功");
                            }

                            @Override
                            public void onFail() {
                                ToastUtil.showToast("图片保存失败");
                            }
                        });
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // The hint shows only when quick is true; otherwise nothing happens on
                        // denial.
                        if (quick) {
                            ToastUtil.showToast("请授予图片保存的权限");
                        }
                    }
                });
    }
}
