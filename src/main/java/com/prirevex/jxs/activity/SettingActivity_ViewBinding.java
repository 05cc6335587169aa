/*
 * Connects SettingActivity's views and click handlers. The constructor looks up each required view
 * under the given root and stores it in the activity's fields. Clickable views also get a
 * DebouncingOnClickListener that forwards to the activity's onClick. This object keeps those
 * clickable views so unbind can detach their listeners. unbind clears both sets of references and
 * may run once.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirevex.jxs.R;
import com.suke.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
	private SettingActivity target;

	/**
	 * These fields hold the clickable views, so unbind can still reach them after the activity's
	 * own fields are nulled.
	 */
	private View view7f0801b7;

	private View view7f080514;

	private View view7f0805b3;

	private View view7f080583;

	private View view7f080504;

	private View view7f080496;

	private View view7f0804ff;

	@UiThread
	public SettingActivity_ViewBinding(SettingActivity target) {
		// With no root given, the window's decor view is searched, so the content view must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SettingActivity_ViewBinding(final SettingActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is absent, and this text names the field and method
		// in that error.
		view = Utils.findRequiredView(source, R.id.iv_avatar_right, "field 'avatarIv' and method 'onClick'");
		target.avatarIv = Utils.castView(view, R.id.iv_avatar_right, "field 'avatarIv'", ImageView.class);
		view7f0801b7 = view;
		// Butter Knife's debouncing listener drops rapid repeat clicks across bound views, so a
		// quick double tap runs onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_nick_name_right, "field 'nicknameTv' and method 'onClick'");
		target.nicknameTv = Utils.castView(view, R.id.tv_nick_name_right, "field 'nicknameTv'", TextView.class);
		view7f080514 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// phoneNumTv and noticeToggle are bound without a click handler, so no view field is kept
		// for them.
		target.phoneNumTv = Utils.findRequiredViewAsType(source, R.id.tv_phone_number_right, "field 'phoneNumTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_wechat_right, "field 'wechatAuthTv' and method 'onClick'");
		target.wechatAuthTv = Utils.castView(view, R.id.tv_wechat_right, "field 'wechatAuthTv'", TextView.class);
		view7f0805b3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_taobao_right, "field 'tbAuthTv' and method 'onClick'");
		target.tbAuthTv = Utils.castView(view, R.id.tv_taobao_right, "field 'tbAuthTv'", TextView.class);
		view7f080583 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.noticeToggle = Utils.findRequiredViewAsType(source, R.id.sb_notice, "field 'noticeToggle'", SwitchButton.class);
		// The logout, cache-clear and write-off rows only get click handlers and are not stored in
		// the activity.
		view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
		view7f080504 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_clear_cache_right, "method 'onClick'");
		view7f080496 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_log_off, "method 'onClick'");
		view7f0804ff = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SettingActivity target = this.target;
		// A second unbind throws, since the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.avatarIv = null;
		target.nicknameTv = null;
		target.phoneNumTv = null;
		target.wechatAuthTv = null;
		target.tbAuthTv = null;
		target.noticeToggle = null;

		// Removing the listeners stops the views from keeping references to this binding and the
		// activity.
		view7f0801b7.setOnClickListener(null);
		view7f0801b7 = null;
		view7f080514.setOnClickListener(null);
		view7f080514 = null;
		view7f0805b3.setOnClickListener(null);
		view7f0805b3 = null;
		view7f080583.setOnClickListener(null);
		view7f080583 = null;
		view7f080504.setOnClickListener(null);
		view7f080504 = null;
		view7f080496.setOnClickListener(null);
		view7f080496 = null;
		view7f0804ff.setOnClickListener(null);
		view7f0804ff = null;
	}
}
