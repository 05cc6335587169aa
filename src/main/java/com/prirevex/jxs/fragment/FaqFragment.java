/*
 * Supplies the FAQ tab of the guide page as a WebFragment: newInstance stores H5Page.FAQ's url
 * under the "url" argument, and initView hides the inherited title bar after WebFragment has built
 * the view.
 */
package com.prirevex.jxs.fragment;

import android.os.Bundle;
import android.view.View;

import com.prirevex.jxs.constant.H5Page;

/**
 * 常见问题：攻略页的一个tab，在应用的网页中打开H5Page.FAQ
 */
public class FaqFragment extends WebFragment {

    public static FaqFragment newInstance() {
        Bundle args = new Bundle();
        args.putString("url", H5Page.FAQ.url);
        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // 攻略页已有标题栏
        titleBar.setVisibility(View.GONE);
    }
}
