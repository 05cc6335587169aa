/*
 * Shows a strategy page with four tabs over a ViewPager2 whose pages are child fragments, with
 * swiping turned off. initView sets the header, then installs the adapter, a tab style listener
 * and a TabLayoutMediator, in that order. The mediator gives each tab a custom TextView, and the
 * style listener later casts that view and restyles it. When the fragment becomes visible again
 * while the first page is current, it asks that page to reload its banner data.
 */
package com.prirevex.jxs.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.utils.LogUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class StrategyFragment extends BaseFragment{

    // tab标题
    private static final String[] TAB_TITLES = new String[]{
            "新人上手", "鲸选学院", "常见问题", "官方资讯"
    };

    @BindView(R.id.tabs)
    protected TabLayout tabLayout;

    @BindView(R.id.tv_page_title)
    protected TextView pageTitleTv;

    @BindView(R.id.view_pager)
    protected ViewPager2 viewPager2;

    @BindView(R.id.btn_page_back)
    protected ImageButton pageBackBtn;

    /**
     * Links tabLayout to viewPager2; it is created and attached once, in initView.
     */
    private TabLayoutMediator mediator;


    /**
     * Set only when the adapter creates page 0, and read by onHiddenChanged; it stays null until
     * that page has been created.
     */
    private TutorialFragment tutorialFragment;

    /**
     * 生成Fragment对象
     *
     * @return StrategyFragment
     */
    public static StrategyFragment newInstance() {
        // The arguments Bundle is empty; attaching it still gives the new fragment a non-null
        // getArguments.
        Bundle args = new Bundle();

        StrategyFragment fragment = new StrategyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getStatusBarTextColor() {
        return Color.BLACK;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView( @org.jetbrains.annotations.Nullable View view ) {
        // Hides the shared header's back button and sets its title; both views come from the bound
        // layout.
        pageBackBtn.setVisibility(View.GONE);
        pageTitleTv.setText("攻略");

        // With swiping disabled, the page moves only when a tab is selected, by a tap or by
        // switchFragment.
        viewPager2.setUserInputEnabled(false);
        // OFFSCREEN_PAGE_LIMIT_DEFAULT keeps no extra pages forced alive, so the neighbouring
        // pages depend on RecyclerView's normal caching.
        viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);

        // viewpager2 加载4个fragment
        viewPager2.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                // The page count follows TAB_TITLES, so adding a title needs a matching case in
                // createFragment.
                return TAB_TITLES.length;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {

                // Each position yields a new fragment instance; positions 0 to 3 match the order
                // of TAB_TITLES.
                switch (position) {
                    case 0:
                        // Kept so onHiddenChanged can reach this page; if position 0 is created
                        // again, the reference is replaced.
                        tutorialFragment = TutorialFragment.newInstance();
                        return tutorialFragment;
                    case 1:
                        return CollegeFragment.newInstance();
                    case 2:
                        return FaqFragment.newInstance();
                    case 3:
                        return InformationFragment.newInstance();
                    default:
                        return null;
                }

            }
        });


        // 设置tab选中未选中样式
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Relies on the custom TextView set by the mediator callback. A selected tab gets bold
            // 18sp text, and onTabUnselected resets it to regular 15sp.
            @Override
            public void onTabSelected( TabLayout.Tab tab ) {
                // 选中
                TextView txtTab = (TextView) tab.getCustomView();
                //设置刚才TAB被选择时文字加粗
                txtTab.setTypeface(Typeface.DEFAULT_BOLD);
                txtTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            }

            @Override
            public void onTabUnselected( TabLayout.Tab tab ) {
                // 未选中
                TextView txtTab = (TextView) tab.getCustomView();
                txtTab.setTypeface(Typeface.DEFAULT);
                txtTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);

            }

            @Override
            public void onTabReselected( TabLayout.Tab tab ) {

            }
        });

        // Runs for each tab the mediator creates, with i as the TAB_TITLES index; it builds a
        // single-line TextView in colour C333333 holding that title.
        mediator = new TabLayoutMediator(tabLayout, viewPager2,
                ( tab, i ) -> {
                    TextView textView = new TextView(mContext);
                    textView.setText(TAB_TITLES[i]);
                    textView.setTextColor(getResources().getColor(R.color.C333333));
                    textView.setSingleLine(true);
                    tab.setCustomView(textView);
                });
        // attach fills the tabs through the callback above and keeps the selected tab and the
        // current page in step from then on.
        mediator.attach();

    }


    /**
     * @param index 选中第几项
     */
    public void switchFragment( int index ) {
        // index must be a valid tab position, 0 to 3; selecting the tab moves viewPager2 through
        // the mediator.
        tabLayout.getTabAt(index).select();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_strategy;
    }


    @Override
    public void onHiddenChanged( boolean hidden ) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment is shown again: if page 0 is current and has been created,
        // it refetches its banner data, and any exception from this is discarded.
        if (!hidden) {
            LogUtil.d(TAG, "isVisible");
            try {
                if (viewPager2.getCurrentItem() == 0 && tutorialFragment != null) {
                    tutorialFragment.getBannerData();
                }
            } catch (Exception exception) {

            }

        }
    }


}
