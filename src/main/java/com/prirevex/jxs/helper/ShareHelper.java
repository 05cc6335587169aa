/*
 * Builds share payloads for the Umeng social SDK and shows bottom-sheet dialogs for picking what
 * to share and where to send it. Callers fill the public fields (platform, type, imgType with its
 * image source, texts, mini-program appId and path) and then call share. For a platform with an
 * SDK media, share checks that the target app is installed, builds an image, web, text or
 * mini-program payload and sends it. The save-to-phone platform writes a bitmap to the gallery,
 * and image URLs are downloaded to the gallery while saveAllImgs is set. The two dialog methods
 * write the picked type or platform back into these fields, and the invite flows chain the dialogs
 * with network calls before calling share, so all steps share one helper's mutable state.
 */
package com.prirevex.jxs.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.InviteFriendActivity;
import com.prirevex.jxs.adapter.PosterBannerAdapter;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.Md5Utils;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public class ShareHelper {

    /**
     * Default link title and description used by the invite link flow; the description is also the
     * first line of getShareText's text.
     */
    public static final String SHARE_TITLE = "鲸选师 - 鲸挑细选，少花多赚";
    public static final String SHARE_DESCRIPTION = "鲸选师搜罗全网购物隐藏福利！淘宝京东拼多多等电商平台、汽车加油、美团、饿了么均有优惠返利！快来试试吧！";

    private static final String TAG = ShareHelper.class.getSimpleName();

    // base
    Context mContext;
    /**
     * Target of the next share; share throws when it is null. It is set directly or by the
     * platform dialog's click handler.
     */
    public SharePlatform sharePlatform;
    /**
     * Payload kind; share forces MINIPROGRAM when the platform is WEIXIN_MP, and throws when it is
     * still null for any other platform.
     */
    public ShareType shareType;
    /**
     * Image source for IMAGE and POSTER shares and for SAVE_LOCAL. 1 uses imgUrls.get(0), 2 uses
     * shareFile, and 3 uses shareBitmap after writing it to the gallery; any other value builds no
     * image, so an image share sends nothing.
     */
    public int imgType = 1; // 1：url 2：file 3：bitmap

    // all
    public String title, url, description, content;
    /**
     * For a URL-based image share only the first entry is sent, while saveSharedImages downloads
     * the whole list; it is set to null after a download that returns paths.
     */
    public List<String> imgUrls;
    public File shareFile;
    public Bitmap shareBitmap;
    /**
     * When true, the end of share downloads every imgUrls entry to the gallery. SAVE_LOCAL sets
     * it, and nothing in this class sets it back to false, so later shares through the same helper
     * download too.
     */
    public boolean saveAllImgs;

    // mini program
    public String appId, path;

    // save image
    public String filename;

    /**
     * The context is cast to Activity by every path that reaches the SDK, so it must be an
     * Activity there.
     */
    public ShareHelper(Context context) {
        mContext = context;
    }

    public void share(){
        share(null);
    }

    /**
     * Validates platform, then type, then routes by platform. SDK platforms build a payload from
     * shareType, SAVE_LOCAL saves locally, and MORE opens the SDK's generic share; afterwards the
     * saveAllImgs download runs. Errors reach listener.onError only when a listener is given.
     */
    public void share(UMShareListener listener){
        if(sharePlatform==null){
            throw new IllegalArgumentException("Please select share platform");
        }

        // The override comes before the null check, so a WEIXIN_MP share needs no type set by the
        // caller.
        if(SharePlatform.WEIXIN_MP.equals(sharePlatform)){
            shareType = ShareType.MINIPROGRAM;
        }

        if(shareType==null){
            throw new IllegalArgumentException("Please select share type");
        }

        // Only WEIXIN, WEIXIN_CIRCLE and WEIXIN_MP carry a media; SAVE_LOCAL and MORE have null
        // media and fall to the later branches.
        if(sharePlatform.shareMedia!=null){
            UMShareAPI api = UMShareAPI.get(AppContext.getContext());
            // On a missing app the method returns here, skipping the saveAllImgs download as well.
            if(!api.isInstall((Activity) mContext,sharePlatform.shareMedia)){
                ToastUtil.showToast("您未安装微信，不能分享");
                if(listener!=null){
                    listener.onError(sharePlatform.shareMedia,new RuntimeException("未安装微信，不能分享"));
                }
                return;
            }

            ShareAction action = new ShareAction((Activity) mContext).setPlatform(sharePlatform.shareMedia);
            if(listener!=null){
                action.setCallback(listener);
            }

            UMImage thumb = null;
            UMImage image = null;
            // IMAGE and POSTER send one picture that also serves as its own thumbnail.
            if(ShareType.IMAGE.equals(shareType)||ShareType.POSTER.equals(shareType)){
                if(imgType ==1){
                    thumb = new UMImage(mContext, imgUrls.get(0));
                    image = new UMImage(mContext,imgUrls.get(0));
                }else if(imgType ==2){
                    thumb = new UMImage(mContext, shareFile);
                    image = new UMImage(mContext,shareFile);
                }else if(imgType ==3){
                    // imgType 3 needs a bitmap; a null one throws NullPointerException before
                    // anything is saved.
                    Objects.requireNonNull(shareBitmap);
                    // The SDK gets a saved file, not the bitmap. Without a filename the name is a
                    // random UUID with its four hyphens stripped, leaving 32 hex characters.
                    String filePath = ImageUtil.saveBitmap2Gallery(mContext,shareBitmap,
                            TextUtils.isEmpty(filename) ? UUID.randomUUID().toString().replaceAll("-","") : filename);
                    if(!TextUtils.isEmpty(filePath)){
                        thumb = new UMImage(mContext,new File(filePath));
                        image = new UMImage(mContext,new File(filePath));
                    }else{
                        // When saving returns an empty path, image stays null, so nothing is
                        // shared and only the listener hears of it.
                        if(listener!=null){
                            listener.onError(sharePlatform.shareMedia,new RuntimeException("保存图片失败"));
                        }
                    }
                }

                // image is also null for an imgType outside 1 to 3; then nothing is sent and no
                // callback fires.
                if(image!=null){
                    thumb.compressStyle = UMImage.CompressStyle.SCALE;
                    image.setThumb(thumb);
                    action.withMedia(image).share();
                }
            }else if(ShareType.LINK.equals(shareType)){
                // LINK requires url; title, description and a thumbnail from the first imgUrls
                // entry are each added only when present.
                UMWeb web = new UMWeb(url);
                if(!TextUtils.isEmpty(title)){
                    web.setTitle(title);
                }
                if(!TextUtils.isEmpty(description)){
                    web.setDescription(description);
                }

                if(!ListUtil.isEmpty(imgUrls)){
                    web.setThumb(new UMImage(mContext,imgUrls.get(0)));
                }

                action.withMedia(web).share();
            }else if(ShareType.TEXT.equals(shareType)){
                action.withText(content).share();
            }else if(ShareType.MINIPROGRAM.equals(shareType)){
                // The mini-program thumbnail prefers shareBitmap over the first image URL. title,
                // description and path are set even when null, and appId falls back to a fixed
                // user name when null.
                UMMin min = new UMMin(url);
                if(shareBitmap!=null){
                    min.setThumb(new UMImage(mContext,shareBitmap));
                }else if(!ListUtil.isEmpty(imgUrls)){
                    min.setThumb(new UMImage(mContext,imgUrls.get(0)));
                }

                min.setTitle(title);
                min.setDescription(description);
                min.setPath(path);
                min.setUserName(appId!=null?appId:"YOUR_MINI_PROGRAM_USER_NAME");
                action.withMedia(min).share();
            }
        }else if(SharePlatform.SAVE_LOCAL.equals(sharePlatform)){
            if(imgType ==3){ // 保存Bitmap到相册
                Objects.requireNonNull(shareBitmap);
                String filePath = ImageUtil.saveBitmap2Gallery(mContext,shareBitmap,
                        TextUtils.isEmpty(filename) ? UUID.randomUUID().toString().replaceAll("-","") : filename);
                if(TextUtils.isEmpty(filePath)){ // 保存图片失败
                    if(listener!=null){
                        listener.onError(sharePlatform.shareMedia,new RuntimeException("保存图片失败"));
                    }
                }else{
                    if(listener!=null){
                        listener.onResult(sharePlatform.shareMedia);
                    }
                }
            }else{
                // For URLs it only checks that the list is non-empty; the download itself happens
                // through saveAllImgs below. imgType 2 does nothing here.
                if(imgType==1){
                    if(ListUtil.isEmpty(imgUrls)){
                        throw new IllegalArgumentException("Please select image to save");
                    }
                }
            }

            // Set in both bitmap and URL cases, so any imgUrls present are downloaded even after a
            // bitmap save.
            saveAllImgs = true;

        }else if(SharePlatform.MORE.equals(sharePlatform)){
            // Requires a non-empty imgUrls and sends only the first entry; the listener is not
            // attached on this path.
            new ShareAction((Activity) mContext)
                    .withMedia(new UMImage(mContext,imgUrls.get(0)))
                    .setPlatform(SHARE_MEDIA.MORE)
                    .share();
        }

        // Reached after every branch except the not-installed return and thrown exceptions.
        if(saveAllImgs){
            saveSharedImages();
        }
    }

    /**
     * Downloads asynchronously. When at least one path comes back, it clears imgUrls so a repeated
     * call downloads nothing, and shows a saved toast. An empty list or a failure leaves imgUrls
     * as it was and shows nothing.
     */
    public void saveSharedImages(){
        if(!ListUtil.isEmpty(imgUrls)){
            ImageUtil.downloadImagesToGallery(imgUrls, new ImageUtil.OnImagesDownloadListener() {
                @Override
                public void onSuccess(List<String> filePaths) {
                    if(!ListUtil.isEmpty(filePaths)){
                        imgUrls = null;
                        ToastUtil.showToast("图片已保存到相册");
                    }
                }

                @Override
                public void onFailure(List<String> urls) {

                }
            });
        }
    }


    /**
     * Builds, but does not show, a dialog with one equal-width button per type and throws on a
     * null or empty array. A click reads the type from the button's tag, calls the listener, then
     * stores shareType and dismisses. The listener therefore still sees the previous shareType in
     * the field.
     */
    public BottomDialog showSelectShareTypeDialog(ShareType[] shareTypes, OnShareTypeSelectedListener listener){
        if(shareTypes==null||shareTypes.length<1){
            throw new IllegalArgumentException("Please select share types");
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_share_type, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(view).create();
        View.OnClickListener clickListener = (View v) -> {
            ShareType type = (ShareType) v.getTag();

            if(listener!=null){
                listener.onShareTypeSelected(type);
            }

            shareType = type;

            dialog.dismiss();
        };
        LinearLayout shareTypeContainer = view.findViewById(R.id.ll_share_type_container);
        for (ShareType type : shareTypes) {
            Button button = new Button(mContext);
            // With a transparent background the button shows only the icon above its label.
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTextColor(AppContext.getContext().getResources().getColor(R.color.C333333));
            button.setTextSize(13);
            button.setText(type.name);
            button.setTag(type);
            button.setCompoundDrawablePadding((int) DensityUtil.dip2px(10));
            button.setOnClickListener(clickListener);
            // Types with icon 0 (TEXT, IMAGE) get a text-only button.
            if(type.icon>0){
                button.setCompoundDrawablesWithIntrinsicBounds(0,type.icon,0,0);
            }

            // Zero width with weight 1 splits the row evenly, so three types each get a third.
            shareTypeContainer.addView(button,new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));
        }

        return dialog;
    }

    /**
     * Frees the SDK resources tied to this helper's context.
     */
    public void release(){
        UMShareAPI api = UMShareAPI.get(mContext);
        api.release();
    }

    /**
     * Same button layout as the type dialog, but sharePlatform is stored before the listener runs,
     * so the listener may call share directly. The extra view, when given, goes into a container
     * that is shown only then.
     */
    public BottomDialog showSelectSharePlatformDialog(View extra, SharePlatform[] sharePlatforms, OnSharePlatformSelectedListener listener){
        if(sharePlatforms==null||sharePlatforms.length<1){
            throw new IllegalArgumentException("Please select share platorm");
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_share_platform, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(view).create();
        View.OnClickListener clickListener = (View v) -> {
            SharePlatform platform = (SharePlatform) v.getTag();

            sharePlatform = platform;

            if(listener!=null){
                listener.onSharePlatformSelected(platform);
            }

            dialog.dismiss();
        };

        LinearLayout shareTypeContainer = view.findViewById(R.id.ll_share_platform_container);
        for (SharePlatform platform : sharePlatforms) {
            Button button = new Button(mContext);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTextColor(AppContext.getContext().getResources().getColor(R.color.C333333));
            button.setTextSize(13);
            button.setText(platform.name);
            button.setTag(platform);
            button.setCompoundDrawablePadding((int) DensityUtil.dip2px(10));
            button.setOnClickListener(clickListener);
            if(platform.icon>0){
                button.setCompoundDrawablesWithIntrinsicBounds(0,platform.icon,0,0);
            }

            shareTypeContainer.addView(button,new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));
        }

        if(extra!=null){
            LinearLayout extraContainer = view.findViewById(R.id.ll_extra_container);
            extraContainer.setVisibility(View.VISIBLE);
            extraContainer.addView(extra,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return dialog;
    }

    /**
     * Returns null for an empty url; any other url yields the launcher icon scaled to 150 by 150
     * as PNG bytes, so the url's content is not read.
     */
    private byte[] getThumb(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        Bitmap thumbBmp=Bitmap.createScaledBitmap(bmp, 150,150, true);
        bmp.recycle();
        return bmpToByteArray(thumbBmp, true);
    }

    /**
     * Encodes losslessly as PNG, so the 100 quality value has no effect. With needRecycle the
     * input bitmap is recycled and must not be used afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs the same invite flow as the Fragment overload.
     */
    public void inviteFriend(Activity activity) {
        doInviteFriend(activity);
    }

    public void inviteFriend(Fragment fragment) {
        doInviteFriend(fragment);
    }

    /**
     * Shows a type dialog for LINK, POSTER and MINIPROGRAM. MINIPROGRAM shares at once, LINK asks
     * for a platform first, and POSTER opens InviteFriendActivity.
     */
    private void doInviteFriend(Object lifecycleOwner) {
        showSelectShareTypeDialog(new ShareType[]{ShareType.LINK, ShareType.POSTER, ShareType.MINIPROGRAM}, new OnShareTypeSelectedListener() {
            @Override
            public void onShareTypeSelected(ShareType shareType) {
                ShareHelper.this.shareType = shareType;

                // The mini-program choice sets the platform itself and shares with no listener, so
                // failures give only the SDK's own handling.
                if(ShareType.MINIPROGRAM.equals(shareType)){
                    sharePlatform = SharePlatform.WEIXIN_MP;
                    url = UserInfoHelper.getInstance().getInviteLink();
                    // The invite code goes into the page path as the c parameter.
                    path = String.format("/pages/index/index?c=%s",UserInfoHelper.getInstance().getInviteCode());
                    imgUrls = Collections.singletonList("https://cdn.shopguide.example/share/sharepic.png");
                    title = String.format("%s邀请你一起来抢隐藏京东优惠啦，购物拿返利，分享赚佣金！",UserInfoHelper.getInstance().getName());
                    share();
                } else if(ShareType.LINK.equals(shareType)){
                    // The platform dialog sets the link fields, then requests USER_INFO; url is
                    // read and the share text copied to the clipboard only when that request
                    // succeeds, and only then is share called.
                    showSelectSharePlatformDialog(null, new SharePlatform[]{SharePlatform.WEIXIN, SharePlatform.WEIXIN_CIRCLE, SharePlatform.MORE}, sharePlatform -> {
                        ShareHelper.this.shareType = ShareType.LINK;
                        title = ShareHelper.SHARE_TITLE;
                        description = ShareHelper.SHARE_DESCRIPTION;
                        imgUrls = Collections.singletonList("https://cdn.shopguide.example/share/sharepic.png");
                        ShareHelper.this.sharePlatform = sharePlatform;

                        HttpUtil.get(Url.USER_INFO, null, new BeanCallback<UserInfo>(mContext,false){
                            @Override
                            public void onSuccess(UserInfo object) {
                                url = UserInfoHelper.getInstance().getInviteLink();
                                ClipboardUtil.copy(getShareText(UserInfoHelper.getInstance().getShowInviteCode()),"");
                                share();
                            }
                        });
                    }).show();
                }else if(ShareType.POSTER.equals(shareType)){
                    mContext.startActivity(new Intent(mContext, InviteFriendActivity.class));
                }
            }
        }).show();
    }

    /**
     * Same LINK and MINIPROGRAM handling as doInviteFriend; POSTER instead shows a poster carousel
     * inside the platform dialog, and the activity is used to request storage permission.
     */
    public void inviteFriend2(Activity activity) {
        showSelectShareTypeDialog(new ShareType[]{ShareType.LINK, ShareType.POSTER, ShareType.MINIPROGRAM}, shareType -> {
            ShareHelper.this.shareType = shareType;

            if(ShareType.MINIPROGRAM.equals(shareType)){
                sharePlatform = SharePlatform.WEIXIN_MP;
                url = UserInfoHelper.getInstance().getInviteLink();
                path = String.format("/pages/index/index?c=%s",UserInfoHelper.getInstance().getInviteCode());
                imgUrls = Collections.singletonList("https://cdn.shopguide.example/share/sharepic.png");
                title = String.format("%s邀请你一起来抢隐藏京东优惠啦，购物拿返利，分享赚佣金！",UserInfoHelper.getInstance().getName());
                share();
            } else if(ShareType.LINK.equals(shareType)){
                showSelectSharePlatformDialog(null, new SharePlatform[]{SharePlatform.WEIXIN, SharePlatform.WEIXIN_CIRCLE, SharePlatform.MORE}, sharePlatform -> {
                    ShareHelper.this.shareType = ShareType.LINK;
                    title = ShareHelper.SHARE_TITLE;
                    description = ShareHelper.SHARE_DESCRIPTION;
                    imgUrls = Collections.singletonList("https://cdn.shopguide.example/share/sharepic.png");
                    ShareHelper.this.sharePlatform = sharePlatform;

                    HttpUtil.get(Url.USER_INFO, null, new BeanCallback<UserInfo>(mContext,false){
                        @Override
                        public void onSuccess(UserInfo object) {
                            url = UserInfoHelper.getInstance().getInviteLink();
                            ClipboardUtil.copy(getShareText(UserInfoHelper.getInstance().getShowInviteCode()),"");
                            share();
                        }
                    });
                }).show();
            }else if(ShareType.POSTER.equals(shareType)){
                // The carousel is inflated from the application context and passed to the platform
                // dialog as its extra view.
                View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.dialog_share_poster, null);
                // 设置 Banner 的属性
                Banner banner = view.findViewById(R.id.banner_poster);
                banner.setBannerGalleryEffect(60, 28);
                banner.isAutoLoop(false);

                // Loads poster URLs from the freePoster array. A missing or empty array shows a
                // toast and leaves the banner without an adapter.
                HttpUtil.get(Url.INIT_POSTER_MATERIAL, null, new JSONCallback(mContext,true){
                    @Override
                    public void onSuccess(JSONObject object) {
                        List<String> list = null;
                        JSONArray items = null;
                        if(object!=null&&(items = object.getJSONArray("freePoster"))!=null&&items.size()>0){
                            list = items.toJavaList(String.class);
                        }

                        if(ListUtil.isEmpty(list)){
                            ToastUtil.showToast("获取分享素材失败，请重试");
                            return;
                        }

                        // Poster.make gives every poster a null bitmap. The adapter gets a 200 by
                        // 300 dp size.
                        banner.setAdapter(new PosterBannerAdapter(mContext,(int) DensityUtil.dip2px(200),(int) DensityUtil.dip2px(300), Poster.make(list)));
                    }
                });
                // SAVE_LOCAL is offered here in addition to the link-share platforms.
                BottomDialog dialog = showSelectSharePlatformDialog(view, new SharePlatform[]{SharePlatform.WEIXIN, SharePlatform.WEIXIN_CIRCLE, SharePlatform.SAVE_LOCAL, SharePlatform.MORE}, sharePlatform -> {
                    ShareHelper.this.sharePlatform = sharePlatform;
                    // The item is read at click time. A poster whose bitmap has not loaded yet, or
                    // no poster while the material is missing, ends in the failure toast below.
                    Bitmap bmp = banner.getAdapter() == null ? null : ((Poster) banner.getAdapter().getData(banner.getCurrentItem())).bitmap;
                    if(bmp!=null){
                        shareBitmap = bmp;
                        imgType = 3;
                        // The name is the MD5 of the poster URL followed by "jpeg" with no dot, so
                        // saving the same poster twice reuses the same name.
                        filename = Md5Utils.encode(((Poster) banner.getAdapter().getData(banner.getCurrentItem())).url) + "jpeg";
                        // share runs only after WRITE_EXTERNAL_STORAGE is granted, with
                        // umShareListener supplying the result toasts.
                        XXPermissions.with(activity)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermission(){

                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        share(umShareListener);
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        // A denial shows a toast only when quick is true;
                                        // otherwise nothing is shown.
                                        if(quick){
                                            ToastUtil.showToast("请授予保存图片的权限");
                                        }
                                    }
                                });
                    }else{
                        ToastUtil.showToast("分享失败");
                    }
                });
                view.findViewById(R.id.ib_back).setOnClickListener((v)->{
                    dialog.dismiss();
                });
                dialog.show();
            }
        }).show();
    }

    /**
     * Fills the invite link from UserInfoHelper and the given code into a fixed text. For code ABC
     * the last line reads the registration label followed by ABC.
     */
    public static String getShareText(String inviteCode){
        return String.format("鲸选师搜罗全网购物隐藏福利！淘宝京东拼多多等电商平台、汽车加油、美团、饿了么均有优惠返利！快来试试吧！\n" +
                "-------------\n" +
                "下载链接：%s\n" +
                "-------------\n" +
                "注册邀请码：%s", UserInfoHelper.getInstance().getInviteLink(),inviteCode);
    }

    /**
     * Called with the clicked type before the dialog stores it in shareType.
     */
    public interface OnShareTypeSelectedListener{
        void onShareTypeSelected(ShareType type);
    }

    /**
     * Called after the dialog has stored the clicked platform in sharePlatform.
     */
    public interface OnSharePlatformSelectedListener{
        void onSharePlatformSelected(SharePlatform platform);
    }

    /**
     * name is the button label and icon a drawable id, with 0 meaning no icon.
     */
    public enum ShareType {
        TEXT("分享文案", 0),
        LINK("分享链接", R.mipmap.ic_share_type_link),
        POSTER("分享海报", R.mipmap.ic_share_type_poster),
        IMAGE("分享图片", 0),
        MINIPROGRAM("分享小程序", R.mipmap.ic_share_platform_mp);

        public String name;
        public int icon;

        ShareType(String name, int icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * shareMedia decides the route in share. A null value sends SAVE_LOCAL and MORE to their own
     * branches, and WEIXIN_MP reuses the WEIXIN media but forces a mini-program payload.
     */
    public enum SharePlatform {
        WEIXIN("微信好友", R.mipmap.ic_share_platform_weixin, SHARE_MEDIA.WEIXIN),
        WEIXIN_CIRCLE("朋友圈", R.mipmap.ic_share_platform_weixin_circle, SHARE_MEDIA.WEIXIN_CIRCLE),
        SAVE_LOCAL("保存到手机", R.mipmap.ic_share_platform_save,null),
        WEIXIN_MP("小程序", R.mipmap.ic_share_platform_mp, SHARE_MEDIA.WEIXIN),
        MORE("更多", R.mipmap.ic_share_platform_more, null);

        public String name;
        public SHARE_MEDIA shareMedia;
        public int icon;

        SharePlatform(String name, int icon,SHARE_MEDIA shareMedia) {
            this.name = name;
            this.icon = icon;
            this.shareMedia = shareMedia;
        }
    }

    /**
     * Plain holder for the same share settings the helper keeps in its own fields.
     */
    public static class ShareContent {
        public ShareType type;
        public SharePlatform platform;
        public String title, url, content, description;
        public List<String> imgUrls;
        public String path;
    }

    /**
     * Pairs a poster URL with its bitmap. The bitmap stays null until loaded, and the poster click
     * handler treats null as not ready.
     */
    public static class Poster{
        public String url;
        public Bitmap bitmap;

        public Poster(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        /**
         * Keeps input order; a null list returns null, and an empty list returns an empty list.
         */
        public static List<Poster> make(List<String> urls){
            if(urls==null) return null;
            List<Poster> list = new ArrayList<>(urls.size());
            for (String url : urls) {
                list.add(new Poster(url,null));
            }

            return list;
        }
    }

    /**
     * Shows toasts based on this helper's current sharePlatform, not the media argument, because
     * SAVE_LOCAL reports a null media. Success shows a toast only for local saves, and start and
     * cancel are ignored.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if(SharePlatform.SAVE_LOCAL.equals(sharePlatform)){
                ToastUtil.showToast("图片已保存到相册");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable t) {
            if(SharePlatform.SAVE_LOCAL.equals(sharePlatform)){
                ToastUtil.showToast("保存图片失败");
            }else{
                ToastUtil.showToast("分享失败");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };
}
