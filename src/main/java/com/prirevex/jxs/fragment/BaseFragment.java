/*
 * Base for the app's fragments. It subscribes the instance to the default EventBus for its whole
 * lifetime, binds views once the layout is inflated, and offers hooks that subclasses override.
 * Control runs through onCreate (register, then initArguments) and onCreateView (inflate
 * getLayoutId()), then onViewCreated. That method binds fields, sizes an optional status-bar view,
 * applies the status-bar text color, and finally calls initView and then initData, so initData may
 * use views set up in initView. Events posted on the bus reach onMessageEvent on the main thread.
 */
package com.prirevex.jxs.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
	protected final String TAG = getClass().getSimpleName();
	protected Context mContext;
	protected View statusBar;
	protected RelativeLayout titleBar;
	public abstract int getLayoutId();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; with the retained instance neither runs on a
		// configuration change, so the object stays registered exactly once. The @Subscribe method
		// below lets subclasses register even without subscribers of their own.
		EventBus.getDefault().register(this);
		initArguments(getArguments());
		setRetainInstance(true);//配置变更时保留实例
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		return inflater.inflate(getLayoutId(), container, false);
	}

	protected int getStatusBarColor(){
		return getResources().getColor(R.color.white);
	}

	protected int getStatusBarTextColor(){
		// 0 means no text color, and callers skip the call when it is returned, so
		// Color.TRANSPARENT, which is also 0, cannot be requested through this hook.
		return 0;
	}
	protected void setStatusBarColor(int color){
		if(statusBar != null) statusBar.setBackgroundColor(color);
	}

	protected void setStatusBarTextColor(int color){
		// Treats the argument as a text color: Color.BLACK has luminance 0 and gives dark
		// status-bar text, while white (1.0) gives light text.
		ImmersionBar.with(this).statusBarDarkFont(ColorUtils.calculateLuminance(color) < 0.5).init();
	}

	protected void setStatusBarTextColor(String color){
		if(!StringUtil.isEmpty(color))ImmersionBar.with(this).statusBarDarkFont(ColorUtils.calculateLuminance(Color.parseColor(color)) < 0.5).init();
	}

	protected void setStatusBarBgColor(String color){
		if(!StringUtil.isEmpty(color)){
			if("transparent".equals(color)){
				ImmersionBar.with(this).statusBarColorInt(Color.TRANSPARENT).init();
				setStatusBarTextColor(Color.BLACK);
			}else ImmersionBar.with(this).statusBarColor(color).init();
		}
	}


	protected void showTitleBar(){
		if(titleBar != null) titleBar.setVisibility(View.VISIBLE);
	}

	protected void hideTitleBar(){
		if(titleBar != null) titleBar.setVisibility(View.GONE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LogUtil.d(TAG, "onViewCreated");
		ButterKnife.bind(this, view);
		statusBar = view.findViewById(R.id.status_bar);
		titleBar = (RelativeLayout) view.findViewById(R.id.title_bar);
		if(statusBar != null){
			statusBar.setBackgroundColor(getStatusBarColor());
			ViewGroup.LayoutParams params = statusBar.getLayoutParams();
			if(params != null){
				params.height = ImmersionBar.getStatusBarHeight(this);
				statusBar.setLayoutParams(params);
			}
		}
		if(getStatusBarTextColor() != 0)setStatusBarTextColor(getStatusBarTextColor());
		initView(view);
		initData();
	}

	public void initArguments(Bundle bundle) {
	}

	public void initView(View view) {
	}

	public void initData() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainThreadEvent(MessageEvent event) {
		Event e = event.getEvent();
		LogUtil.d(TAG, e.name());
		try {
			onMessageEvent(e);
		} catch (Exception ex) {
			LogUtil.e(TAG, ex);
		}
	}

	protected void onMessageEvent(Event e){
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		if(!isHidden && getStatusBarTextColor() != 0)setStatusBarTextColor(getStatusBarTextColor());
	}
}
