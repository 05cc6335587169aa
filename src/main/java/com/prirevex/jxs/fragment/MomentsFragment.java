/*
 * Hosts a two-tab pager under a fixed title bar: a ViewPager2 whose FragmentStateAdapter builds
 * one child fragment per entry of TAB_TITLES, with tabs labelled by TabLayoutMediator. The first
 * tab's fragment is remembered so onHiddenChanged can pass visibility changes on to it.
 */
package com.prirevex.jxs.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prirevex.jxs.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * 发圈：每日必推、营销素材两个tab
 */
public class MomentsFragment extends BaseFragment {

    // tab标题
    private static final String[] TAB_TITLES = new String[]{"每日必推", "营销素材"};

    /**
     * Set only when the pager creates page 0 and null until then, which onHiddenChanged checks; a
     * recreated page 0 overwrites it with the newest instance.
     */
    private DayPushFragment dayPushFragment;

    public static MomentsFragment newInstance() {
        Bundle args = new Bundle();
        MomentsFragment fragment = new MomentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_moments;
    }

    @Override
    protected int getStatusBarTextColor() {
        return Color.BLACK;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.btn_page_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_page_title)).setText("发圈");

        ViewPager2 viewPager2 = view.findViewById(R.id.view_pager);
        viewPager2.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                // The page count comes from TAB_TITLES, and createFragment returns
                // MarketingMaterialFragment for any position but 0, so a third title would get a
                // second MarketingMaterialFragment page.
                return TAB_TITLES.length;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    dayPushFragment = DayPushFragment.newInstance();
                    return dayPushFragment;
                }
                return MarketingMaterialFragment.newInstance();
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        // attach needs the adapter already set on the pager; i indexes TAB_TITLES directly, so tab
        // 1 shows the second title.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, i) -> tab.setText(TAB_TITLES[i])).attach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 每日必推在可见时刷新
        if (dayPushFragment != null) {
            // Called on every change, shown or hidden, without passing the hidden flag on.
            dayPushFragment.onParentHiddenChanged();
        }
    }
}
