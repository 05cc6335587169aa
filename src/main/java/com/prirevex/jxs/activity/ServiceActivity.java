/*
 * Shows one image loaded from Url.QRCODE_OFFICIAL_SERVICE and offers two actions on that same
 * address. One copies the address text to the clipboard. The other downloads the image into the
 * gallery, once storage write permission is granted.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.widget.ImageView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.Collections;
import java.util.List;

/**
 * 客服中心：官方客服微信二维码，可保存到相册或复制链接
 */
public class ServiceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service;
    }

    @Override
    protected String getPageTitle() {
        return "客服中心";
    }

    @Override
    protected void initView() {
        ImageView qrcodeIv = findViewById(R.id.iv_service_qrcode);
        ImageUtil.loadImage(mContext, Url.QRCODE_OFFICIAL_SERVICE, qrcodeIv);
        // Copies the URL string, not the image.
        findViewById(R.id.btn_copy_link).setOnClickListener(v -> ClipboardUtil.copy(Url.QRCODE_OFFICIAL_SERVICE, "复制成功"));
        // Asks for WRITE_EXTERNAL_STORAGE through XXPermissions; saveImage runs only from the
        // granted callback.
        findViewById(R.id.btn_save_image).setOnClickListener(v -> XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // isAll is not checked: only one permission is requested, so reaching this
                        // callback means that one was granted.
                        saveImage();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // In XXPermissions, quick marks a permanent denial. Only then is the hint
                        // shown; an ordinary refusal stays silent.
                        if (quick) {
                            ToastUtil.showToast("请授予存储权限");
                        }
                    }
                }));
    }

    private void saveImage() {
        // The list holds the single URL; each callback shows its toast only when its own list is
        // non-empty.
        ImageUtil.downloadImagesToGallery(Collections.singletonList(Url.QRCODE_OFFICIAL_SERVICE), new ImageUtil.OnImagesDownloadListener() {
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
}
