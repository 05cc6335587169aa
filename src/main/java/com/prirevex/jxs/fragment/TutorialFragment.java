/*
 * Runs a tutorial page that shows a mentor WeChat number and a promotional header image, with
 * buttons that open QR-code dialogs, an invite flow, a copy dialog or a video tab in the parent.
 * initData fills the mentor number from cached user info, or fetches it from the user center when
 * the cache is empty. initData and onResume both request the banner. The QR dialogs share the
 * imageUrl field: onClick sets it just before a dialog is built, and saveImage reads it later.
 * Permission results from EasyPermissions are mapped by request code to sharing or saving, and
 * login events either reload the page data or send the user home.
 */
package com.prirevex.jxs.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.MineDataBean;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class TutorialFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_wechat_num_mentor)
    protected TextView wechatNumTv;

    @BindView(R.id.iv_guide_header)
    protected ImageView guideHeaderIv;

    /**
     * The mentor WeChat number, taken from cached user info or from the user-center response. It
     * feeds both the page label and the copy dialog, and stays null until one of those sources
     * supplies it.
     */
    private String supervisorWechat;

    /**
     * The URL of the QR image most recently chosen in onClick. saveImage reads it when the save
     * runs, not when the dialog was built.
     */
    private String imageUrl;

    /**
     * Created on the first invite click and then kept, so that onPermissionsGranted can call share
     * on the same instance.
     */
    private ShareHelper mShareHelper;

    public TutorialFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tutorial;
    }

    @Override
    public void initView(View view) {
        getParentFragmentManager().beginTransaction().setMaxLifecycle(this, Lifecycle.State.RESUMED);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume");
        // Refreshes the banner every time the fragment resumes, in addition to the request made in
        // initData.
        getBannerData();
    }

    @Override
    public void initData() {
        supervisorWechat = UserInfoHelper.getInstance().getSupervisorWechat();
        // A non-empty cached number is shown directly. Otherwise the label stays as it is until
        // getMentorWechat's response arrives.
        if (!TextUtils.isEmpty(supervisorWechat)) {
            wechatNumTv.setText(String.format("专属导师微信号：%s", supervisorWechat));
        } else {
            getMentorWechat();
        }

        getBannerData();
    }

    @OnClick({R.id.btn_check_video, R.id.btn_copy_mentor_wechat, R.id.btn_get_service_code,
            R.id.btn_invite_friend, R.id.btn_get_hot_service_code, R.id.btn_official_accounts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_video:
                //查看视频教程
                ((StrategyFragment) getParentFragment()).switchFragment(1);
                break;
            case R.id.btn_get_service_code:
                //获取专属客服二维码
                imageUrl = "https://cdn.example/assets/kf_train.png";
                showQrcodeImageDialog("添加培训客服", "保存图片，扫码进群");
                break;
            case R.id.btn_get_hot_service_code:
                //获取专属客服二维码
                imageUrl = "https://cdn.example/assets/kf_hotsales.png";
                showQrcodeImageDialog("添加爆款客服", "保存图片，扫码进群");
                break;
            case R.id.btn_official_accounts:
                //关注公众号二维码
                imageUrl = "https://cdn.example/assets/wx_official.png";
                showQrcodeImageDialog("关注公众号", "保存图片，扫码关注");
                break;
            case R.id.btn_invite_friend:
                //邀请好友
                if (mShareHelper == null) {
                    mShareHelper = new ShareHelper(mContext);
                }
                mShareHelper.inviteFriend(this);
                break;
            case R.id.btn_copy_mentor_wechat:
                //复制导师微信
                showCopyMentorWechatDialog();
                break;
        }
    }

    /**
     * Inflates a fresh dialog layout, sets its title and button text, and loads the QR image from
     * the current imageUrl. The save button asks XXPermissions for write-storage access and saves
     * from the grant callback.
     */
    private void showQrcodeImageDialog(String title, String saveText) {

        View contentView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_concat_service, null);
        AppCompatImageView qrcodeIv = contentView.findViewById(R.id.iv_service_qrcode);
        TextView titleTv = contentView.findViewById(R.id.tv_title);
        Button saveBtn = contentView.findViewById(R.id.btn_save_image);
        titleTv.setText(title);
        saveBtn.setText(saveText);

        ImageUtil.loadImage(mContext, imageUrl, qrcodeIv);

        saveBtn.setOnClickListener(v -> {
            XXPermissions.with((Activity) mContext)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {

                            saveImage();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A hint toast appears only when quick is true; any other denial gives
                            // no feedback here.
                            if (quick) {
                                ToastUtil.showToast("请授予存储权限");
                            }
                        }
                    });

        });

        BottomDialog bottomDialog = new BottomDialog.Builder(mContext)
                .setContentView(contentView)
                .create();
        bottomDialog.show();
    }

    /**
     * Wraps the current imageUrl in a one-element list for the download helper. Each callback
     * shows its toast only when its list is non-empty.
     */
    final void saveImage() {
        ImageUtil.downloadImagesToGallery(Collections.singletonList(imageUrl), new ImageUtil.OnImagesDownloadListener() {
            @Override
            public void onSuccess(List<String> successList) {
                if (!ListUtil.isEmpty(successList)) {
                    ToastUtil.showToast("保存成功");
                }
            }

            @Override
            public void onFailure(List<String> failureList) {
                if (!ListUtil.isEmpty(failureList)) {
                    ToastUtil.showToast("保存失败");
                }
            }
        });
    }

    /**
     * Requests promotion positions for category 11 and uses only the first item, as a visible,
     * clickable header image. When ListUtil reports the list empty, the header is set to GONE, so
     * it takes no layout space.
     */
    public void getBannerData() {

        Map<String, Object> params = new HashMap<>(2);
        params.put("categoryId", 11);
        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, params, new BeanListCallback<PromotionPositionBean>(mContext) {
            @Override
            public void onSuccess(List<PromotionPositionBean> list) {
                if (!ListUtil.isEmpty(list)) {
                    PromotionPositionBean positionBean = list.get(0);
                    guideHeaderIv.setVisibility(View.VISIBLE);
                    Glide.with(AppContext.getContext())
                            .load(positionBean.image)
                            .into(guideHeaderIv);

                    // The lambda captures this item, so a later refresh replaces the click target
                    // with the new first item.
                    guideHeaderIv.setOnClickListener(v -> positionBean.checkDetail(mContext));
                } else {
                    guideHeaderIv.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads no arguments from it.
     */
    public static TutorialFragment newInstance() {
        Bundle args = new Bundle();
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 264 resumes sharing only when a ShareHelper already exists. Code 257 saves
        // whatever imageUrl currently holds, and any other code does nothing.
        if (requestCode == 264 && mShareHelper != null) {
            mShareHelper.share();
            return;
        }
        if (requestCode == 257) {
            saveImage();
        }
    }

    /**
     * Denials are ignored, so the pending share or save simply does not happen.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Fetches user-center data with no parameters, then stores and shows its supervisorWechat. No
     * empty check is made here, so a null value is formatted by String.format as the text null.
     */
    private void getMentorWechat() {
        HttpUtil.get(Url.USER_CENTER, null, new BeanCallback<MineDataBean>(mContext) {
            @Override
            public void onSuccess(MineDataBean mineDataBean) {
                supervisorWechat = mineDataBean.supervisorWechat;
                wechatNumTv.setText(String.format("专属导师微信号：%s", supervisorWechat));
            }
        });
    }

    /**
     * Shows the current supervisorWechat in a new bottom dialog whose button copies it to the
     * clipboard. The local wechatNumTv shadows the bound field and refers to the dialog's own text
     * view, even though it uses the same id.
     */
    private void showCopyMentorWechatDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_concat_mentor, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(contentView).create();

        TextView wechatNumTv = contentView.findViewById(R.id.tv_wechat_num_mentor);
        wechatNumTv.setText(String.format("微信号：%s", supervisorWechat));
        contentView.findViewById(R.id.btn_copy_wechat_num).setOnClickListener(v -> ClipboardUtil.copy(supervisorWechat, "复制成功"));

        dialog.show();
    }

    /**
     * A cancelled or failed login posts GOTO_HOME_PAGE on the default EventBus. A successful login
     * reruns initData, which reloads the mentor number and the banner; all other events are
     * ignored.
     */
    @Override
    protected void onMessageEvent(Event event) {
        switch (event) {
            case LOGIN_CANCEL:
            case LOGIN_FAILED:
                EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
                break;
            case LOGIN_SUCCESS:
                initData();
                break;
        }
    }
}
