/*
 * Shows and edits the signed-in user's settings. On start it fetches the user profile and fills
 * the avatar, nickname, masked phone, the two authorization rows and the notice switch. Taps reach
 * one onClick switch, which starts authorization helpers, bottom dialogs, logout, account
 * write-off or cache clearing. A new avatar comes from the camera, written to a file in the public
 * DCIM folder, or from the image picker. onActivityResult passes it to compress, which reuses or
 * makes a cached copy when the file is too large or rotated, and uploadAvatar then posts it.
 * Nickname and avatar changes go back to the caller through setResultData.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.IOUtils;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LocalCacheUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity {

	@BindView(R.id.iv_avatar_right)
	ImageView avatarIv;

	@BindView(R.id.tv_nick_name_right)
	TextView nicknameTv;

	@BindView(R.id.tv_phone_number_right)
	TextView phoneNumTv;

	@BindView(R.id.tv_wechat_right)
	TextView wechatAuthTv;

	@BindView(R.id.tv_taobao_right)
	TextView tbAuthTv;

	@BindView(R.id.sb_notice)
	SwitchButton noticeToggle;

	/**
	 * Target file of the latest camera capture. openCamera sets it before the camera starts, and
	 * onActivityResult reads it for request code 260, so it has to survive the camera round trip.
	 */
	private File avatarFile;

	private boolean listenCheckedChanged;


	@Override
	protected void initData() {
		getUserInfo();
	}


	@Override
	protected void initView() {
		// Each change of the switch posts the new state to the server, 1 for on and 0 for off.
		noticeToggle.setOnCheckedChangeListener((view, isChecked) -> {
				updateNoticeStatus(isChecked ? 1 : 0);
		});
	}

	@Override
	protected int getStatusBarColor() {
		return getResources().getColor(R.color.white);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected String getPageTitle() {
		return "设置";
	}

	@OnClick({R.id.iv_avatar_right,
			R.id.tv_nick_name_right,
			R.id.tv_wechat_right,
			R.id.tv_logout,
			R.id.tv_log_off,
			R.id.tv_taobao_right,
			R.id.tv_clear_cache_right
	})
	public void onClick(View view) {
		// Every bound click target shares this method, and the view id picks the action.
		switch (view.getId()) {
			case R.id.tv_taobao_right:
				tbAuth();
				break;
			case R.id.tv_wechat_right:
				PlatformAuthHelper.weixinAuth(mContext);
				break;
			case R.id.tv_nick_name_right:
				showUpdateNicknameDialog();
				break;
			case R.id.iv_avatar_right:
				showSelectAvatarDialog();
				break;

			case R.id.tv_logout:
				logOut();
				break;

			case  R.id.tv_log_off:
				startActivity(new Intent(mContext, WriteOffActivity.class));
				break;

			case R.id.tv_clear_cache_right:
				// Clearing runs synchronously between showing and hiding the progress dialog. Any
				// exception is only logged, and the success toast follows in either case.
				showProgressDialog();
				try{
					// getExternalCacheDir can return null when shared storage is unavailable,
					// hence the null check before deleting.
					File file =  AppContext.getContext().getExternalCacheDir();
					if (file != null && file.exists()) {
						IOUtils.delFileOrFolder(file);
					}

					File cacheFile =  AppContext.getContext().getCacheDir();
					if (cacheFile != null && cacheFile.exists()) {
						IOUtils.delFileOrFolder(cacheFile);
					}

					// Search history stored by LocalCacheUtil under this key is dropped too.
					LocalCacheUtil.clear("search_history");

				} catch (Exception e) {
					LogUtil.e(TAG, e);
				}
				dismissProgressDialog();
				ToastUtil.showToast("清除成功!");
				break;
		}
	}

	private void tbAuth() {
		// checkTbAuth reports through AuthCallback. On success the label and enabled state are
		// recomputed from UserInfoHelper, so the row stays tappable only while not authorized.
		PlatformAuthHelper.checkTbAuth(this, new PlatformAuthHelper.AuthCallback() {
			@Override
			public void onSuccess() {
				tbAuthTv.setText(UserInfoHelper.getInstance().isTbAuthored() ? "已绑定" : "未授权");
				tbAuthTv.setEnabled(!UserInfoHelper.getInstance().isTbAuthored());
			}

			@Override
			public void onFail(String msg) {
				ToastUtil.showToast(msg);
			}
		});
	}

	private void logOut() {
		AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setTitle("确认退出?")
				.setPositiveButton("确认" ,
							(dialogInterface, which) -> {
								// Confirming clears the stored user first. It then posts LOGOUT to
								// EventBus subscribers, opens the login-type screen and closes
								// this activity.
								UserInfoHelper.getInstance().reset();
								EventBus.getDefault().post(new MessageEvent(Event.LOGOUT));
								LoginTypeSelectActivity.open(LoginHelper.BizType.LOGIN, null);
								finish();
							}
						)
				.setNegativeButton("取消", null)
				.create();
		dialog.show();

		// The buttons are recolored only after show(), because AlertDialog creates its buttons
		// when the dialog is first shown.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFD55561"));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));

	}

	private void getUserInfo() {
		// Text fields are written only when the server value is non-empty, so empty values keep
		// what the layout already shows.
		HttpUtil.get(Url.USER_INFO, null, new BeanCallback<UserInfo>(mContext, false) {

			@Override
			public void onSuccess(UserInfo data) {
				if (!TextUtils.isEmpty(data.avatar)) {
					Glide.with(AppContext.getContext()).load(data.avatar).into(avatarIv);
				}

				if (!TextUtils.isEmpty(data.name)) {
					nicknameTv.setText(data.name);
				}

				if (!TextUtils.isEmpty(data.phone)) {
					phoneNumTv.setText(StringUtil.mask(data.phone, 3, 7));
				}

				// A status of 1 means bound, and a bound row is disabled. Any other value leaves
				// the row tappable so authorization can start; the Taobao row below follows the
				// same rule.
				wechatAuthTv.setText(data.authStatusWx == 1 ? "已绑定" : "未授权");
				wechatAuthTv.setEnabled(data.authStatusWx != 1);

				tbAuthTv.setText(data.authStatus != 1 ? "未授权" : "已绑定");
				tbAuthTv.setEnabled(data.authStatus != 1);

				// noticeStatus 1 turns the switch on, and any other value turns it off.
				noticeToggle.setChecked(data.noticeStatus == 1);
			}
		});
	}

	/**
	 * Bottom sheet offering camera or gallery. Each button closes the sheet before requesting the
	 * permissions its path needs.
	 */
	private void showSelectAvatarDialog() {
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_avatar, null);
		final BottomDialog bottomDialog = new BottomDialog.Builder(mContext)
				.setContentView(view)
				.create();

		view.findViewById(R.id.btn_take_pic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomDialog.dismiss();
				// The camera path needs storage write as well, because openCamera saves the photo
				// in the public DCIM folder.
				String[] perms = { Manifest.permission.CAMERA ,  Manifest.permission.WRITE_EXTERNAL_STORAGE };
				XXPermissions.with(SettingActivity.this)
						.permission( perms)
						.request(new OnPermission() {
							@Override
							public void hasPermission(List<String> granted, boolean isAll) {
								// isAll is true only when every requested permission was granted.
								// Otherwise granted holds the granted ones, and storage is checked
								// before camera, so only one missing permission is named per
								// attempt.
								if (isAll) {
									openCamera();
								} else {
									// When granted is empty, nothing is shown.
									if (!ListUtil.isEmpty(granted)) {
										if (!granted.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
											ToastUtil.showToast("请授予存储权限");
											return;
										}

										if (!granted.contains(Manifest.permission.CAMERA)) {
											ToastUtil.showToast("请授予相机权限");
											return;
										}
									}
								}
							}

							@Override
							public void noPermission(List<String> denied, boolean quick) {
								// The toast appears only when quick is true; otherwise the denial
								// passes silently.
								if (quick) {
									ToastUtil.showToast("请授予存储和相机权限");
								}
							}
						});

			}
		});

		view.findViewById(R.id.btn_select_pic).setOnClickListener(v -> {
				bottomDialog.dismiss();
				// The gallery path needs only read access to storage.
				XXPermissions.with(SettingActivity.this)
					.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
							if (isAll) {
								selectPictures();
							} else {
								ToastUtil.showToast("请授予访问相册的权限");
							}
						}

						@Override
						public void noPermission(List<String> denied, boolean quick) {
							if (quick) {
								ToastUtil.showToast("请授予访问相册的权限");
							}
						}
					});
		});

		bottomDialog.show();
	}


	private void showUpdateNicknameDialog() {
		@SuppressLint("InflateParams")
		View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_update_nickname, null);
		final BottomDialog bottomDialog = new BottomDialog.Builder(mContext)
				.setContentView(contentView)
				.create();
		contentView.findViewById(R.id.btn_update_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText = contentView.findViewById(R.id.et_update_name);
				String nickname = editText.getText().toString();
				// Empty input keeps the sheet open and shows a hint. Non-empty input is sent, and
				// the sheet closes at once, before the server answers.
				if (TextUtils.isEmpty(nickname)) {
					ToastUtil.showToast("请输入新昵称");
				} else {
					saveNickname(nickname);
					bottomDialog.dismiss();
				}
			}
		});
		bottomDialog.show();
	}

	private void saveNickname(String nickname) {
		Map<String, Object> params = new HashMap<>();
		params.put("nickname", nickname);
		params.putAll(AppContext.getCommonParams());
		// concatParams puts the nickname and the common parameters into the URL, and the request
		// body is null.
		HttpUtil.post(HttpUtil.concatParams(Url.USER_NICKNAME_EDIT, params), null, new JSONCallback(mContext, true) {

			@Override
			public void onSuccess(JSONObject data) {
				// Only a successful reply updates the label, the result Intent and UserInfoHelper,
				// so a failed request leaves the old name in all three.
				nicknameTv.setText(nickname);
				setResultData("name", nickname);
				UserInfoHelper.getInstance().setName(nickname);
			}
		});
	}

	/**
	 * Created lazily and reused by every setResultData call, so extras accumulate. For example,
	 * renaming and then changing the avatar returns both name and avatarUrl.
	 */
	private Intent resultData;

	public void setResultData(String key, String value) {
		if (resultData == null) {
			resultData = new Intent();
		}
		resultData.putExtra(key, value);
		// setResult is called again each time so the result carries the latest Intent with
		// RESULT_OK.
		setResult(RESULT_OK, resultData);
	}

	/**
	 * avatarFile is kept with the state, as this activity may be destroyed while the camera app is
	 * in front.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("avatarFile", avatarFile);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the file chosen before the camera launched, so onActivityResult can still find
		// the photo after the activity is recreated.
		avatarFile = (File) savedInstanceState.getSerializable("avatarFile");
	}

	private void openCamera() {
		final File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();

		// generateImageName builds the name from the current time in milliseconds, so each capture
		// gets a new file.
		avatarFile = new File(dirFile, generateImageName());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to the Uri from getUriForFile. Request code 260 is matched in
		// onActivityResult.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(mContext, avatarFile));
		startActivityForResult(intent, 260);
	}

	final void selectPictures() {
		final Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");//相片类型
		// Request code 261 is matched in onActivityResult.
		startActivityForResult(intent, 261);
	}

	 protected  void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera or picker does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 260: {
					if (avatarFile != null) {
						//将图片添加到图库中
						MediaScannerConnection.scanFile(mContext, new String[] {
								avatarFile.getAbsolutePath() }, null,  (path, uri) -> {
									// Once the scan finishes, the returned uri is also broadcast
									// with the media-scanner action.
									final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
									mediaScanIntent.setData(uri);
									mContext.sendBroadcast(mediaScanIntent);
						});
					}
					// compress is reached even when avatarFile is null, and it returns early in
					// that case.
					compress(avatarFile);
					break;
				}
				case 261: {
					if (data == null) {
						return;
					}
					// The picker returns a content Uri. AppUtil turns it into a file path, and an
					// empty path stops the upload.
					String path = AppUtil.getRealPathFromUri(data.getData());
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						compress(file);
					}
					break;
				}
			}
		}
	}

	private void compress(File sourceFile) {
		if (sourceFile == null || !sourceFile.exists()) {
			LogUtil.e(TAG, "Compress file bud not found it");
			return;
		}
		// The cache copy is named by a hash of the source's path and its name, so a file already
		// compressed or rotated from this source is reused as is, and no other source shares it.
		final File cacheFile = AppUtil.getDiskCacheFile(AppContext.getContext(), sourceFile);
		//如果已经压缩过了
		if (cacheFile.exists()) {
			uploadAvatar(cacheFile, true);
			return;
		}

		// The limit is 3 * 1024 * 1024 = 3,145,728 bytes. A 4,000,000-byte photo is sent to
		// compressImage with that size and cacheFile as output. A 2,000,000-byte photo skips to
		// the rotation check.
		if (sourceFile.length() > 3 * 1024 * 1024) {
			BitmapUtil util = new BitmapUtil(mContext);
			util.compressImage(sourceFile, 3 * 1024 * 1024, 10, cacheFile, true, new BitmapUtil.Callback() {
				@Override
				public void onCompressPre() {

				}

				@Override
				public void onCompressOK(File file) {
					LogUtil.d(TAG, "onCompressOK: " + file.getAbsolutePath());
					uploadAvatar(file, true);
				}

				@Override
				public void onCompressFailed(String msg) {
					LogUtil.d(TAG, "onCompressFailed: " + msg);
					// When compression fails, the original is uploaded with isCached false, so it
					// is not deleted afterwards.
					uploadAvatar(sourceFile, false);
				}
			});
			// Compression reports through the callback, so this return stops a second upload from
			// the code below.
			return;
		}

		int rotationDegree = BitmapUtil.readPictureDegree(sourceFile.getAbsolutePath());
		// A rotation of 0 needs no copy, so the source itself is uploaded and kept.
		if (rotationDegree == 0) {
			uploadAvatar(sourceFile, false);
			return;
		}

		Bitmap target = BitmapUtil.rotateBitmap(rotationDegree, sourceFile);
		//旋转角度，修复方向问题
		BitmapUtil.bitmap2File(target, cacheFile);
		// The rotated copy is uploaded as cached, so it is deleted after a successful upload.
		uploadAvatar(cacheFile, true);
	}

	/**
	 * isCached marks a file this activity wrote to the disk cache. Only such files are deleted,
	 * and only in onSuccess, so a source photo passed with false stays in place.
	 */
	private void uploadAvatar(File avatarFile, boolean isCached) {
		Map<String, Object> params = new HashMap<>(AppContext.getCommonParams());
		params.put("token", UserInfoHelper.getInstance().getToken());
		HttpUtil.postFile(HttpUtil.concatParams(Url.USER_AVATAR_EDIT, params), null, avatarFile, new JSONCallback(mContext, true) {
			@Override
			public void onSuccess(JSONObject data) {
				if (data != null) {
					// The reply's avatar field holds the new image URL. It goes to the view, the
					// result Intent and UserInfoHelper.
					String url = data.getString("avatar");
					Glide.with(AppContext.getContext()).load(url).into(avatarIv);
					setResultData("avatarUrl", url);
					UserInfoHelper.getInstance().setAvatar(url);
				}

				if (isCached) {
					avatarFile.delete();
				}
			}
		});
	}

	private static Uri getUriForFile(Context context, File file) {
		if (context == null || file == null) {
			// A null context or file fails here, before either provider is called.
			throw new NullPointerException();
		}
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.prirevex.jxs.fileprovider", file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}

	private static String generateImageName() {
		return "jxs_avatar_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * The status, token and common parameters all go into the URL. The local status in
	 * UserInfoHelper changes only after the server accepts.
	 */
	private void updateNoticeStatus(int status) {
		Map<String, Object> params = new HashMap<>();
		params.put("status", status);
		params.put("token", UserInfoHelper.getInstance().getToken());
		params.putAll(AppContext.getCommonParams());
		HttpUtil.post(HttpUtil.concatParams(Url.USER_NOTICE_UPDATE, params), null, new JSONCallback(mContext, true) {

			@Override
			public void onSuccess(JSONObject data) {
				UserInfoHelper.getInstance().setNoticeStatus(status);
			}
		});
	}


}
