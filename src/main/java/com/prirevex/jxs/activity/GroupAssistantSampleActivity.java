/*
 * Pages through three sample images and keeps the title showing the current page as n/3. The
 * pager's adapter creates one full-size ImageView per page and fills it from IMAGE_IDS by
 * position. The page-change callback rewrites the title whenever a page is selected.
 */
package com.prirevex.jxs.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;

import java.util.Locale;

public class GroupAssistantSampleActivity extends BaseActivity {

    /**
     * The array order is the page order. The title's fixed "/3" matches the array length, so
     * adding an image also means changing that text.
     */
    private static final int[] IMAGE_IDS = {R.mipmap.ic_group_guide_sample_1, R.mipmap.ic_group_guide_sample_2, R.mipmap.ic_group_guide_sample_3};

    @BindView(R.id.view_pager)
    ViewPager2 viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assistant_sample;
    }

    @Override
    protected void initView() {
        setPageTitleTextColor(Color.WHITE);
        setTitleBarBackgroundColor(Color.BLACK);

        pageTitleTv.setTextSize(15);
        pageTitleTv.setTypeface(Typeface.DEFAULT);

        viewPager.setAdapter(new RecyclerView.Adapter<BaseViewHolder>() {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Pages are plain ImageViews created in code and sized to fill the pager, which
                // ViewPager2 requires of its pages.
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new BaseViewHolder(imageView);
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                ImageView imageView = (ImageView) holder.itemView;
                imageView.setImageResource(IMAGE_IDS[position]);
            }

            @Override
            public int getItemCount() {
                return IMAGE_IDS.length;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so page 0 reads "示例图片 1/3". Locale.CHINESE fixes how the
                // number is formatted.
                setPageTitle(String.format(Locale.CHINESE, "示例图片 %d/3", position + 1));
            }
        });
        viewPager.setCurrentItem(0);
    }
}
