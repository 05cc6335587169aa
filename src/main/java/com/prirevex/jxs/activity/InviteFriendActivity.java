/*
 * Shows invitation posters from Url.INVITION_POSTER_ARR in a non-looping, gallery-style banner.
 * The share button lets the user pick WeChat, WeChat Moments or saving to the phone. Whatever the
 * pick, sharePoster takes the poster at the banner's current position, sets up the single
 * ShareHelper with its bitmap and a file name, and shares once storage permission is granted.
 */
package com.prirevex.jxs.activity;

import android.Manifest;

import com.prirevex.jxs.R;
import com.prirevex.jxs.adapter.PosterBannerAdapter;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.Md5Utils;
import com.prirevex.jxs.utils.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.youth.banner.Banner;

import java.util.Arrays;
import java.util.List;

/**
 * 邀请好友：印有邀请码和二维码的邀请海报，所选海报分享到微信或保存到相册
 */
public class InviteFriendActivity extends BaseActivity {

    private Banner<ShareHelper.Poster, PosterBannerAdapter> banner;
    private PosterBannerAdapter adapter;
    private ShareHelper shareHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected String getPageTitle() {
        return "邀请好友";
    }

    @Override
    protected void initView() {
        shareHelper = new ShareHelper(mContext);
        // Each poster page is 240 by 360 dp, converted to pixels.
        adapter = new PosterBannerAdapter(mContext, (int) DensityUtil.dip2px(240), (int) DensityUtil.dip2px(360),
                ShareHelper.Poster.make(Arrays.asList(Url.INVITION_POSTER_ARR)));
        banner = findViewById(R.id.banner_poster);
        banner.setBannerGalleryEffect(48, 12);
        banner.isAutoLoop(false);
        banner.setAdapter(adapter);
        findViewById(R.id.btn_share_poster).setOnClickListener(v -> shareHelper.showSelectSharePlatformDialog(null,
                new ShareHelper.SharePlatform[]{ShareHelper.SharePlatform.WEIXIN, ShareHelper.SharePlatform.WEIXIN_CIRCLE, ShareHelper.SharePlatform.SAVE_LOCAL},
                platform -> sharePoster()).show());
    }

    /**
     * 分享或保存当前海报，海报图片加载完成后才能分享
     */
    private void sharePoster() {
        ShareHelper.Poster poster = adapter.getRealData(banner.getCurrentItem());
        // bitmap stays null until the poster image has loaded, so a poster that is still loading
        // stops here, before any permission prompt.
        if (poster.bitmap == null) {
            ToastUtil.showToast("海报加载中，请稍后");
            return;
        }
        shareHelper.shareType = ShareHelper.ShareType.POSTER;
        shareHelper.shareBitmap = poster.bitmap;
        shareHelper.imgType = 3;
        // The file name is the MD5 of the poster URL, so the same poster always gets the same
        // name.
        shareHelper.filename = Md5Utils.encode(poster.url) + ".jpg";
        XXPermissions.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // share is given the helper's own umShareListener.
                        shareHelper.share(shareHelper.umShareListener);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            ToastUtil.showToast("请授予保存图片的权限");
                        }
                    }
                });
    }
}
