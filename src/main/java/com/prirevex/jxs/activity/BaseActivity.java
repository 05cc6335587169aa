/*
 * Subclasses supply a layout id and override only the hooks they need: isImmersion,
 * getStatusBarColor, getPageTitle, isFollowSystemFontSize or onMessageEvent. The views with the
 * ids status_bar, title_bar, tv_page_title and btn_page_back are optional, and each helper that
 * touches them does nothing when the layout lacks them. MessageEvents arrive on the main thread
 * and go to onMessageEvent. Permission results are routed through EasyPermissions to callbacks
 * that do nothing by default.
 */
package com.prirevex.jxs.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import butterknife.ButterKnife;

import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.SearchBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SoftKeyboardUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for activities: registers with EventBus for the activity's whole life, binds views, runs
 * initParameters, initView and initData in that order, and drives an optional title bar and status
 * bar placeholder found in the layout.
 */
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
	/**
	 * Uses the runtime subclass's simple name, so log lines name the concrete activity.
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * Set at the start of onCreate and null before then.
	 */
	protected Context mContext;
	protected View statusBar;
	protected RelativeLayout titleBar;
	protected TextView pageTitleTv;
	protected ImageView pageBackBtn;
	/**
	 * Created on first use and reused for every later show.
	 */
	private ProgressDialog progressDialog;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		// Runs before setContentView, so getLayoutId and every later step can rely on values read
		// from the intent.
		initParameters(getIntent());
		setContentView(getLayoutId());
		// Must come after setContentView, because the generated binding looks its views up in the
		// window.
		ButterKnife.bind(this);
		// findViewById returns null for any id the layout lacks, which is why these four fields
		// are checked before every use.
		statusBar = findViewById(R.id.status_bar);
		titleBar = findViewById(R.id.title_bar);
		pageTitleTv = findViewById(R.id.tv_page_title);
		pageBackBtn = findViewById(R.id.btn_page_back);
		// Must follow the status_bar lookup, since it colors and sizes that placeholder.
		initStatusBar();
		if (pageBackBtn != null) pageBackBtn.setOnClickListener(v -> onBackPressed());
		// Set before initView, so a subclass may still replace the fixed title there.
		if (getPageTitle() != null) setPageTitle(getPageTitle());
		initView();
		initData();
	}

	/**
	 * An immersive activity draws under a transparent status bar; any other gets the status bar
	 * color and its content starts below the bar. The text is dark on a light status bar color.
	 */
	private void initStatusBar() {
		ImmersionBar immersionBar = ImmersionBar.with(this);
		if (isImmersion()) {
			// The content is not moved below the bar in this case, so an immersive layout has to
			// leave room itself, for example with the status_bar placeholder.
			immersionBar.transparentStatusBar();
		} else {
			immersionBar.statusBarColorInt(getStatusBarColor()).fitsSystemWindows(true);
		}
		// Here the color is the bar's background: white has luminance 1.0, above 0.5, so the text
		// turns dark, while black at 0.0 keeps light text.
		immersionBar.statusBarDarkFont(ColorUtils.calculateLuminance(getStatusBarColor()) > 0.5).init();
		if (statusBar != null) {
			statusBar.setBackgroundColor(getStatusBarColor());
			ViewGroup.LayoutParams params = statusBar.getLayoutParams();
			if (params != null) {
				// Given the system status bar height, so the placeholder covers exactly the area
				// under the bar.
				params.height = ImmersionBar.getStatusBarHeight(this);
				statusBar.setLayoutParams(params);
			}
		}
	}

	protected void initParameters(Intent intent) {
	}

	protected void initView() {
	}

	protected void initData() {
	}

	protected boolean isImmersion() {
		return false;
	}

	protected int getStatusBarColor() {
		// The default is white, which by the luminance rule above gives dark status bar text.
		return getResources().getColor(R.color.white);
	}

	/**
	 * Returning false keeps text at its own size whatever the system font size is.
	 */
	protected boolean isFollowSystemFontSize() {
		return true;
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// The configuration is only rewritten when the scale differs from 1. With a system scale
		// of 1.3, fontScale is set to 1, so later calls see 1 and skip the update.
		if (!isFollowSystemFontSize() && resources.getConfiguration().fontScale != 1f) {
			Configuration configuration = new Configuration(resources.getConfiguration());
			configuration.fontScale = 1f;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
		return resources;
	}

	/**
	 * A title shown when the activity starts; null leaves the layout's text.
	 */
	protected String getPageTitle() {
		return null;
	}

	protected void setPageTitle(String title) {
		if (pageTitleTv != null) pageTitleTv.setText(title);
	}

	protected void setPageTitleTextColor(int color) {
		if (pageTitleTv != null) pageTitleTv.setTextColor(color);
	}

	protected void setPageBackDrawable(Drawable drawable) {
		if (pageBackBtn != null) pageBackBtn.setImageDrawable(drawable);
	}

	protected void setTitleBarBackgroundColor(int color) {
		if (titleBar != null) titleBar.setBackgroundColor(color);
	}

	protected void showTitleBar() {
		if (titleBar != null) titleBar.setVisibility(View.VISIBLE);
	}

	protected void hideTitleBar() {
		if (titleBar != null) titleBar.setVisibility(View.GONE);
	}

	protected void setStatusBarTextColor(int color) {
		// Here the argument is the text color itself, so the test is reversed: black text has
		// luminance 0.0, below 0.5, and asks for a dark font.
		ImmersionBar.with(this).statusBarDarkFont(ColorUtils.calculateLuminance(color) < 0.5).init();
	}

	protected void setStatusBarTextColor(String color) {
		// Null or empty leaves the bar as it is; any other string goes through Color.parseColor,
		// which throws IllegalArgumentException on text it cannot parse.
		if (!StringUtil.isEmpty(color)) setStatusBarTextColor(Color.parseColor(color));
	}

	protected void setStatusBarBgColor(String color) {
		if (!StringUtil.isEmpty(color)) {
			// The literal transparent is handled separately and pairs the clear bar with black
			// text; any other string is passed to ImmersionBar to parse.
			if ("transparent".equals(color)) {
				ImmersionBar.with(this).statusBarColorInt(Color.TRANSPARENT).init();
				setStatusBarTextColor(Color.BLACK);
			} else ImmersionBar.with(this).statusBarColor(color).init();
		}
	}

	public void showProgressDialog() {
		if (progressDialog == null) {
			// Touching outside does not close it, but the back key still can, since a Dialog is
			// cancelable by default.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Repeated shows do not stack, so a single dismissProgressDialog closes the dialog however
		// often show was called.
		if (!progressDialog.isShowing()) progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
	}

	protected void hideSoftKeyboard() {
		SoftKeyboardUtil.close(this, getWindow().getDecorView());
	}

	/**
	 * 检测剪切板，有文字时询问是否搜索
	 */
	public void detectClipbord() {
		String text = ClipboardUtil.read();
		// Nothing is offered while the activity is finishing, nor for null or whitespace-only
		// text.
		if (isFinishing() || text == null || TextUtils.isEmpty(text.trim())) {
			return;
		}
		// Copied again under the app's own label, which read() skips, so the same text is offered
		// only once.
		ClipboardUtil.copy(text);
		// The dialog and the search use the trimmed text, while the clipboard keeps the untrimmed
		// copy.
		String keyword = text.trim();
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("是否搜索剪切板内容?")
				.setMessage(keyword)
				.setPositiveButton("搜索", (dialog, which) -> {
					SearchBean searchBean = new SearchBean();
					searchBean.keyword = keyword;
					SearchActivity.open(mContext, searchBean);
				})
				.setNegativeButton("取消", null)
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// closed here.
		dismissProgressDialog();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainThreadEvent(MessageEvent event) {
		Event e = event.getEvent();
		LogUtil.d(TAG, e.name());
		// An exception from a subclass handler is logged and not rethrown, so one failing handler
		// does not crash the main thread.
		try {
			onMessageEvent(e, event.getData());
		} catch (Exception ex) {
			LogUtil.e(TAG, ex);
		}
	}

	/**
	 * Does nothing by default; a subclass overrides it to react to the events it handles.
	 */
	protected void onMessageEvent(Event event, Bundle data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so that EasyPermissions calls back onPermissionsGranted or onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * These do nothing by default; a subclass that requests permissions overrides them to act on
	 * the outcome.
	 */
	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
	}
}
