/*
 * Asks the server whether the running app version should be updated and either shows an update
 * dialog or calls the listener's next() so the caller can go on. A null response, no update
 * needed, a missing or finishing activity, a skip still inside the remind interval, a failed
 * response and a network error each go straight to next(). In the dialog, "update now" starts the
 * download and continues unless the update is forced; "skip" exits the app for a forced update and
 * otherwise records the skip time and continues. The dialog field links showUpdateDialog to the
 * button handler that dismisses it.
 */
package com.prirevex.jxs.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.AppVersionBean;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.utils.AppInfoUtil;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VersionHelper {
    private static final String TAG = "VersionHelper";
    /**
     * Minimum gap in ms between a skip and the next reminder; at 0 a stored skip time only holds
     * back a check made in the same millisecond, since any later time gives a positive difference.
     */
    private static final long BETWEEN_TIME_REMIND = 0;
    /**
     * Preferences key for the time of the last skip in ms; read with default 0 when no skip was
     * saved.
     */
    private static final String KEY_LAST_REMIND_UPDATE_TIME = "lastRemindUpdateTime";
    private Context mcontext;
    /**
     * Set by showUpdateDialog and dismissed by OnActionListener; each dialog shown replaces the
     * previous one here.
     */
    private Dialog dialog;

    public VersionHelper(Context context) {
        this.mcontext = context;
    }

    public void checkNewVersion(Activity activity, OnNewVersionCheckedListener listener) {
        // Query parameters: the client code 1 and the current version name.
        Map<String, Object> objectMap = new HashMap<>(2);
        objectMap.put("appClient", 1);
        objectMap.put("version", AppInfoUtil.getVersionName());
        HttpUtil.get(Url.APP_VERSION, objectMap,
                new BeanCallback<AppVersionBean>(mcontext) {
                    @Override
                    public void onSuccess(AppVersionBean response) {
                        if (response == null) {
                            if (null != listener) {
                                listener.next();
                            }
                            return;
                        }

                        // Any one of these ends the check without a dialog: no update needed, no
                        // activity or one that is finishing, or the last skip not yet older than
                        // BETWEEN_TIME_REMIND.
                        if (!response.needUpdate || activity == null || activity.isFinishing() || (System.currentTimeMillis() - SPUtil.getLong(KEY_LAST_REMIND_UPDATE_TIME, 0) <= BETWEEN_TIME_REMIND)) {
                            if (null != listener) {
                                listener.next();
                            }
                            return;
                        }

                        // 显示更新对话框
                        showUpdateDialog(activity, response, listener);
                    }

                    @Override
                    public void onFailed(BaseResponseBean bean) {
                        if(null != listener){
                            listener.next();
                        }
                    }

                    @Override
                    public void onError(Call call, IOException e) {
                        super.onError(call, e);
                        if(null!=listener){
                            listener.next();
                        }
                    }
                });
    }

    /**
     * 显示更新对话框
     */
    private void showUpdateDialog(final Activity activity, final AppVersionBean appVersionBean, final OnNewVersionCheckedListener listener) {
        if (appVersionBean == null) {
            return;
        }
        dialog = new CommonDialog.Builder(mcontext).
                setBackground(new ColorDrawable(Color.TRANSPARENT)).
                create();

        View root = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_version_udpate, null);
        dialog.setContentView(root);
        RoundedImageView ivHeader = root.findViewById(R.id.iv_header);
        // A forced update gets its own header image and hides the skip button, leaving only
        // "update now".
        ivHeader.setImageResource(appVersionBean.forceUpdate ? R.mipmap.ic_version_update_force_header : R.mipmap.ic_version_update_header);
        TextView tvVersionDesc = root.findViewById(R.id.tv_version_desc);
        tvVersionDesc.setText(appVersionBean.versionDesc);
        Button btnSkipUpdate = root.findViewById(R.id.btn_skip_update);
        btnSkipUpdate.setVisibility(appVersionBean.forceUpdate ? View.GONE : View.VISIBLE);
        View btnUpdateNow = root.findViewById(R.id.btn_update_now);
        // One handler serves both buttons and tells them apart by view id.
        OnActionListener onActionListener = new OnActionListener(appVersionBean, listener);
        btnSkipUpdate.setOnClickListener(onActionListener);
        btnUpdateNow.setOnClickListener(onActionListener);
        // If the activity is finishing here, the dialog is not shown and the listener is not
        // called.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private class OnActionListener implements View.OnClickListener {
        private AppVersionBean appVersionBean;
        private OnNewVersionCheckedListener listener;

        public OnActionListener(AppVersionBean appVersionBean, OnNewVersionCheckedListener listener) {
            this.appVersionBean = appVersionBean;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_update_now) {
                dialog.dismiss();
                downloadNewApk(appVersionBean.version, appVersionBean.downloadUrl);
                // For a forced update the caller's flow is not resumed; only the download path
                // goes on.
                if (!appVersionBean.forceUpdate) {
                    if (null != listener) {
                        listener.next();
                    }
                }
            } else if (v.getId() == R.id.btn_skip_update) {
                dialog.dismiss();
                if (appVersionBean.forceUpdate) {
                    ToastUtil.showToast("请更新APP!");
                    AppContext.exitApp();
                } else {
                    // This stored time is what checkNewVersion compares against
                    // BETWEEN_TIME_REMIND.
                    SPUtil.putLong(KEY_LAST_REMIND_UPDATE_TIME, System.currentTimeMillis());
                    if (null != listener) {
                        listener.next();
                    }
                }
            }
        }
    }

    private void downloadNewApk(String version, String downloadUrl) {
        // When the store app can be opened for this package, nothing is downloaded.
        if (AppUtil.gotoMarket(AppContext.getContext(), "com.prirevex.jxs")) {
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Version "2.1" maps to jxs_2.1.apk in the public Downloads folder, the same name the
        // download request uses below, so a finished earlier download is installed without
        // fetching it again.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "jxs_" + version + ".apk");
        if (file.exists()) {
            AppUtil.installApk(file);
        } else {//开启下载
            try {
                ToastUtil.showToast("正在下载新版本,请稍后");
                DownloadManager downloadManager = (DownloadManager) AppContext.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "jxs_" + version + ".apk");
                request.setTitle("鲸选师");
                // Both mobile data and Wi-Fi may be used; the notification stays after completion.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                long id = downloadManager.enqueue(request);
                // The enqueue id and version are saved under these keys so they outlast this
                // helper object.
                SPUtil.putLong("downloadId", id);
                SPUtil.putString("maxVersion", version);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
                AppUtil.openBrowser(downloadUrl, true);
                ToastUtil.showToast("即将跳转到浏览器下载");
            }
        }
    }

    /**
     * Called when the caller may go on after the check; not called after a forced update is
     * accepted or skipped.
     */
    public interface OnNewVersionCheckedListener {
        void next();
    }
}
