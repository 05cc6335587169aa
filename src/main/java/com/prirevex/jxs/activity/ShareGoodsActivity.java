/*
 * Builds the goods-sharing screen: a horizontal list of the goods' image URLs with checkboxes, a
 * recommend-reason text, and a share text put together from three checkboxes, plus buttons that
 * copy text or share to a platform. For most platforms, sharing first asks for storage-write
 * permission. It then loads the first image and the user avatar with Glide on an io thread and
 * draws a poster with drawImage. On the main thread it saves the poster to the gallery and hands
 * it, with the other checked images, to ShareHelper or the system chooser. The WEIXIN_MP platform
 * skips the permission request and draws a smaller card with drawMpImage. Shared state is the
 * imageItems list, whose item 0 is the poster source, and the hasLineBreak flag that links how
 * shareComment is shown and copied.
 */
package com.prirevex.jxs.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 分享商品
 */
public class ShareGoodsActivity extends BaseActivity {

    /**
     * Views are bound by ButterKnife from the activity layout; the three checkboxes together
     * decide which parts the share text in commentTextTv holds.
     */
    @BindView(R.id.cb_link_buy)
    CheckBox buyLinkCb;
    @BindView(R.id.cb_link_download)
    CheckBox downloadLinkCb;
    @BindView(R.id.cb_invite_code)
    CheckBox inviteCodeCb;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_image_selected_count)
    TextView imgSelectedCountTv;
    @BindView(R.id.tv_image_total_count)
    TextView imgTotalCountTv;
    /**
     * Shows shareComment at first, then the text rebuilt by the checkbox listener in initView.
     */
    @BindView(R.id.tv_comment_text)
    TextView commentTextTv;
    @BindView(R.id.tv_platform_weixin)
    TextView wxPlatformTv;
    @BindView(R.id.tv_platform_weixin_mp)
    TextView mpPlatformTv;
    @BindView(R.id.tv_lock_fans_mp)
    TextView lockFansTv;
    @BindView(R.id.tv_platform_save)
    TextView saveTv;
    @BindView(R.id.tv_platform_weixin_circle)
    TextView wxCirclePlatformTv;
    @BindView(R.id.tv_platform_more)
    TextView moreTv;
    @BindView(R.id.tv_recommend_reason)
    TextView recommendReasonTv;

    /**
     * Set in initParameters from the launching intent and read by nearly every method below,
     * including the background drawing code.
     */
    private GoodsDetailBean goodsDetailBean;

    /**
     * One item per URL in smallImages, in order; the adapter holds this same list, so checked
     * flags changed here appear after a notify. Item 0 is the poster source: clicking it opens
     * GoodsPosterActivity, only it shows the qrcode mark, and doShare uses its URL to draw the
     * poster instead of sharing it as an image.
     */
    private List<GoodsImageItem> imageItems = new ArrayList<>();

    private GoodsImageAdapter goodsImageAdapter;

    /**
     * True when shareComment began with a newline; the text view shows it without that newline,
     * and copying the comment text puts it back in front.
     */
    private boolean hasLineBreak;

    /**
     * Puts the bean under the key "goodsDetailBean", the same key initParameters reads, so both
     * must keep matching.
     */
    public static void open(Context context, GoodsDetailBean goodsDetailBean) {
        Intent intent = new Intent(context, ShareGoodsActivity.class);
        intent.putExtra("goodsDetailBean", goodsDetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        // A missing extra shows a toast and finishes the activity.
        goodsDetailBean = intent.getParcelableExtra("goodsDetailBean");
        if (goodsDetailBean == null) {
            ToastUtil.showToast("获取商品信息失败");
            finish();
        }

    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_goods;
    }

    @Override
    protected void initView() {
        setPageTitle("分享商品");

        // smallImages is comma-separated; "a,b,c,d" gives four items checked true, false, true,
        // true. A null or empty value gives no items and a total of "/0".
        if (!TextUtils.isEmpty(goodsDetailBean.smallImages)) {
            String[] imageUrls = goodsDetailBean.smallImages.split(",");
            //商品默认选中第1、3、4张
            imageItems.addAll(GoodsImageItem.make(imageUrls));
        }

        imgTotalCountTv.setText(String.format(Locale.CHINESE, "/%d", imageItems.size()));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size(DensityUtil.dip2px(AppContext.getContext(), 10))
                .build());

        goodsImageAdapter = new GoodsImageAdapter(R.layout.item_goods_image_list, imageItems);
        // The position comes from the tag set in onBindViewHolder. The count is recomputed over
        // the whole list on each change, so it includes item 0 when that item is checked, even
        // though doShare never shares item 0 as an image.
        goodsImageAdapter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int position = (int) buttonView.getTag();
            imageItems.get(position).checked = isChecked;

            int selectedCount = 0;
            for (GoodsImageItem item : imageItems) {
                if (item.checked) {
                    selectedCount++;
                }
            }
            imgSelectedCountTv.setText(String.format("%s", selectedCount));
        });

        // Position 0 opens the poster page; any other position opens the gallery with that item's
        // URL.
        goodsImageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0) {
                GoodsPosterActivity.open(mContext, goodsDetailBean);
            } else {
                ImageGalleryActivity.open(mContext, imageItems.get(position).url);
            }
        });

        recyclerView.setAdapter(goodsImageAdapter);

        recommendReasonTv.setText(goodsDetailBean.shareContent);

        // For "\nabc" the view shows "abc" and hasLineBreak becomes true; replaceFirst removes
        // only the leading newline.
        if (!TextUtils.isEmpty(goodsDetailBean.shareComment)) {
            if (goodsDetailBean.shareComment.startsWith("\n")) {
                commentTextTv.setText(goodsDetailBean.shareComment.replaceFirst("\n", ""));
                hasLineBreak = true;
            } else {
                commentTextTv.setText(goodsDetailBean.shareComment);
                hasLineBreak = false;
            }
        }

        //是否是淘宝
        boolean isTaoBao = Platform.TAOBAO.id == goodsDetailBean.itemSource;

        // For TAOBAO goods the mini-program and lock-fans entries are hidden and the save entry is
        // shown; for any other source it is the reverse.
        mpPlatformTv.setVisibility(isTaoBao ? View.GONE : View.VISIBLE);
        lockFansTv.setVisibility(isTaoBao ? View.GONE : View.VISIBLE);
        saveTv.setVisibility(isTaoBao ? View.VISIBLE : View.GONE);

        buyLinkCb.setText(isTaoBao ? "淘口令" : "抢购链接");

        // One listener for all three checkboxes. If a change leaves none checked, it shows a toast
        // and re-checks the box; that setChecked fires this listener again, now with one box
        // checked, so the else branch rebuilds the text.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = (buttonView, isChecked) -> {
            if (!buyLinkCb.isChecked() && !downloadLinkCb.isChecked() && !inviteCodeCb.isChecked()) {
                ToastUtil.showToast("请至少选择一种文案");
                buttonView.setChecked(!isChecked);
            } else {
                // The buy part is shareComment without its leading newline plus "\n"; it stays
                // empty when that box is unchecked or the comment is empty.
                String buy = "";
                if (buyLinkCb.isChecked() && !TextUtils.isEmpty(goodsDetailBean.shareComment)) {
                    if (hasLineBreak) {
                        buy = goodsDetailBean.shareComment.replaceFirst("\n", "") + "\n";
                    } else {
                        buy = goodsDetailBean.shareComment + "\n";
                    }
                }

                String download = "";
                if (downloadLinkCb.isChecked()) {
                    // The rebate becomes the value plus "元" unless StringUtil.isZero reports zero,
                    // in which case it is left out; the invite link comes from UserInfoHelper.
                    download = String.format("【联系我下载鲸选师App】还可获得%s现金返利！\n下载链接：%s\n",
                            StringUtil.isZero(goodsDetailBean.rebateValue) ? "" : goodsDetailBean.rebateValue + "元",
                            UserInfoHelper.getInstance().getInviteLink());
                }

                String invite = "";
                if (inviteCodeCb.isChecked()) {
                    invite = String.format("专属邀请码：%s",
                            UserInfoHelper.getInstance().getShowInviteCode());
                }

                // The parts are always joined in the order buy, download, invite, whatever order
                // the boxes were ticked in.
                commentTextTv.setText(buy + download + invite);
            }
        };

        buyLinkCb.setOnCheckedChangeListener(onCheckedChangeListener);
        downloadLinkCb.setOnCheckedChangeListener(onCheckedChangeListener);
        inviteCodeCb.setOnCheckedChangeListener(onCheckedChangeListener);

        // The listener fires only if this changes the box's state; then it replaces the raw
        // shareComment with the text built from all three boxes.
        buyLinkCb.setChecked(true);
    }


    @OnClick({R.id.tv_remind, R.id.tv_select_all, R.id.tv_platform_weixin, R.id.tv_platform_weixin_circle, R.id.tv_platform_save, R.id.tv_platform_more, R.id.tv_platform_weixin_mp
            , R.id.tv_copy_recommend_reason, R.id.tv_copy_comment_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_remind:
                //去发文
                WebActivity.open(mContext, H5Page.SHARE_GUIDE, null);
                break;
            case R.id.tv_select_all:
                //全选图片
                for (GoodsImageItem item : imageItems) {
                    // Every item is checked, item 0 included, so the count shown equals the list
                    // size.
                    item.checked = true;
                }
                // Rebinding calls setChecked on each visible checkbox; any listener calls this
                // triggers write back the value just set.
                goodsImageAdapter.notifyDataSetChanged();
                imgSelectedCountTv.setText(String.valueOf(imageItems.size()));
                break;
            case R.id.tv_platform_weixin:
                shareAndSave(ShareHelper.SharePlatform.WEIXIN);
                break;
            case R.id.tv_platform_weixin_circle:
                shareAndSave(ShareHelper.SharePlatform.WEIXIN_CIRCLE);
                break;
            case R.id.tv_platform_save:
                shareAndSave(ShareHelper.SharePlatform.SAVE_LOCAL);
                break;
            case R.id.tv_platform_more:
                shareAndSave(ShareHelper.SharePlatform.MORE);
                break;
            case R.id.tv_platform_weixin_mp:
                shareAndSave(ShareHelper.SharePlatform.WEIXIN_MP);
                break;
            case R.id.tv_copy_recommend_reason:
                //复制推荐理由
                ClipboardUtil.copy(recommendReasonTv.getText().toString(), "复制成功");
                break;
            case R.id.tv_copy_comment_text:
                //复制文案内容
                String commentText = commentTextTv.getText().toString();
                // Puts back the newline removed for display, so "abc" with hasLineBreak copies as
                // "\nabc"; this applies even after the checkboxes rebuilt the text.
                commentText = hasLineBreak ? "\n" + commentText : commentText;
                ClipboardUtil.copy(commentText, "复制成功");
                break;
        }
    }

    /**
     * Opens a bottom dialog whose button starts another app by its package launch intent, copied
     * into a fresh MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK. Any exception, including one
     * from a null launch intent, shows the failure toast.
     */
    final void showWeixinCircleShareDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wechat_circle_share_hint, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext)
                .setContentView(contentView)
                .create();
        contentView.findViewById(R.id.btn_open_wechat).setOnClickListener((v) -> {
            try {
                PackageManager packageManager = getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.setComponent(intent.getComponent());
                startActivity(startIntent);
            } catch (Exception e) {
                ToastUtil.showToast("操作失败");
            }
        });
        dialog.show();
    }

    /**
     * 申请访问存储权限，分享并保存到相册
     */
    private void shareAndSave(ShareHelper.SharePlatform sharePlatform) {
        // A null platform does nothing; WEIXIN_MP is drawn and shared without asking for storage
        // permission.
        if (sharePlatform == null) {
            return;
        }
        if (ShareHelper.SharePlatform.WEIXIN_MP == sharePlatform) {
            doShare2WeixinMp();
            return;
        }

        // hasPermission proceeds to doShare even when isAll is false; on denial a toast appears
        // only when quick is true, and otherwise nothing happens.
        XXPermissions.with(this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        doShare(sharePlatform);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            ToastUtil.showToast("请授予保存图片到相册的权限");
                        }
                    }
                });
    }

    private void doShare(ShareHelper.SharePlatform sharePlatform) {
        showProgressDialog();

        // Collects checked URLs, skipping index 0. With items [p, a, b, c] checked [t, f, t, t]
        // the result is [b, c].
        final List<String> selectedImageUrls = new ArrayList<>();
        for (int i = 0; i < imageItems.size(); i++) {
            if (i == 0) {
                continue;
            }
            GoodsImageItem item = imageItems.get(i);
            if (item.checked) {
                selectedImageUrls.add(item.url);
            }
        }

        // More than one selected URL switches WEIXIN and WEIXIN_CIRCLE to the multi-image path
        // below; other platforms always take the single-poster path.
        final boolean applyShareMultipleImg = selectedImageUrls.size() > 1;

        //生成1张海报分享并保存到相册
        // Goods with no images give an empty url, so the poster fails with its toast below.
        Observable.just(imageItems.isEmpty() ? "" : imageItems.get(0).url).map(url -> {
                    // subscribeOn runs this map on an io thread, so the blocking Glide get calls
                    // stay off the main thread; observeOn moves the result back to it.
                    try {
                        Bitmap picBmp = null;
                        // The source image is the mapped value, the first URL or "" when there is
                        // none.
                        FutureTarget<Bitmap> picBmpFuture = null;
                        // submit only starts the loads; both futures are created before any get,
                        // so the picture and the avatar load in parallel.
                        if (!TextUtils.isEmpty(url)) {
                            picBmpFuture = Glide.with(ShareGoodsActivity.this)
                                    .asBitmap()
                                    .load(url)
                                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                        }
                        FutureTarget<Bitmap> avatorBmpFuture = null;
                        String avatarUrl = UserInfoHelper.getInstance().getAvatar();
                        if (!TextUtils.isEmpty(avatarUrl)) {
                            // The avatar is cropped to a 60dp circle, which matches the 30dp
                            // radius drawImage uses when placing it.
                            int size = (int) DensityUtil.dip2px(60);
                            avatorBmpFuture = Glide.with(ShareGoodsActivity.this)
                                    .asBitmap()
                                    .load(avatarUrl)
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .submit(size, size);
                        }
                        // get is called a second time after the null check; a finished future
                        // returns the same bitmap again.
                        if (picBmpFuture != null && picBmpFuture.get() != null) {
                            picBmp = picBmpFuture.get();
                        }
                        // A poster is drawn only when the source picture loaded; a missing avatar
                        // just leaves the avatar out. Any exception is logged and falls through to
                        // return null.
                        if (picBmp != null) {
                            return drawImage(picBmp, avatorBmpFuture != null ? avatorBmpFuture.get() : null);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareBmp -> {
                    // When a poster was drawn, its gallery URI is the first entry, so it comes
                    // before the other images in a multi-image share.
                    final ArrayList<Uri> uris = new ArrayList<>();
                    String shareImgPath = null;
                    if (shareBmp != null) {
                        // A random UUID with its hyphens removed plus ".jpeg" gives each poster a
                        // new file name.
                        String imageFileName = UUID.randomUUID().toString().replaceAll("-", "")
                                + ".jpeg";
                        shareImgPath = ImageUtil.saveBitmap2Gallery(mContext, shareBmp, imageFileName);
                        uris.add(getUriFromPath(shareImgPath));
                    }

                    // The selected images are saved to the gallery first. WEIXIN then sends the
                    // poster and those images through the system chooser. WEIXIN_CIRCLE copies the
                    // recommend reason and shows the hint dialog, and the saved images are not
                    // attached.
                    if (applyShareMultipleImg &&
                            (ShareHelper.SharePlatform.WEIXIN.equals(sharePlatform)
                                    || ShareHelper.SharePlatform.WEIXIN_CIRCLE.equals(sharePlatform))) {
                        ImageUtil.downloadImagesToGallery2(selectedImageUrls, new ImageUtil.OnImagesDownloadListener() {
                            @Override
                            public void onSuccess(List<String> imagePaths) {
                                // 保存图片成功
                                dismissProgressDialog();
                                // Each saved path is turned into a MediaStore URI and appended
                                // after the poster's URI.
                                if (ShareHelper.SharePlatform.WEIXIN.equals(sharePlatform)) {
                                    for (String imagePath : imagePaths) {
                                        Uri childUri = getUriFromPath(imagePath);
                                        uris.add(childUri);
                                    }
                                    shareBySystem(uris);
                                } else {
                                    ClipboardUtil.copy(recommendReasonTv.getText().toString(), "复制成功");
                                    showWeixinCircleShareDialog();
                                }
                            }

                            @Override
                            public void onFailure(List<String> errorUrls) {
                                // 保存图片失败
                                dismissProgressDialog();
                                // The failure toast appears only when failed URLs are reported;
                                // the progress dialog is dismissed either way.
                                if (!ListUtil.isEmpty(errorUrls)) {
                                    ToastUtil.showToast("保存图片到相册失败，请重试");
                                }
                            }
                        });
                    } else {
                        // Single-poster path: a poster must have been saved, or the failure toast
                        // shows and nothing is shared.
                        dismissProgressDialog();
                        if (TextUtils.isEmpty(shareImgPath)) {
                            ToastUtil.showToast("生成分享素材失败");
                            return;
                        }
                        // These fields are all set before share(), which uses them; imgUrls holds
                        // the checked URLs other than item 0.
                        ShareHelper shareHelper = new ShareHelper(mContext);
                        shareHelper.imgType = 2;
                        shareHelper.shareFile = new File(shareImgPath);
                        shareHelper.shareType = ShareHelper.ShareType.IMAGE;
                        shareHelper.sharePlatform = sharePlatform;
                        shareHelper.imgUrls = selectedImageUrls;
                        shareHelper.saveAllImgs = true;
                        shareHelper.share();
                    }
                }, e -> {
                    // Any error in the pipeline dismisses the progress dialog, logs the error and
                    // shows the same failure toast.
                    dismissProgressDialog();
                    LogUtil.e(TAG, e);
                    ToastUtil.showToast("生成分享素材失败");
                });
    }

    final Uri getUriFromPath(String path) {
        Uri uri = null;
        ContentResolver resolver = AppContext.getContext().getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
        // The cursor is closed whether or not a row matched.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                uri = Uri.withAppendedPath(baseUri, "" + _id);
            }
            cursor.close();
        }
        // With no matching row, a new row with DATA set to the path is inserted, and the URI
        // returned by insert is used.
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = AppContext.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return uri;
    }

    /**
     * Draws a mini-program card from the first image loaded at 126dp square, then shares it
     * through ShareHelper as WEIXIN_MP. On error the dialog is dismissed and the error logged,
     * with no toast.
     */
    private void doShare2WeixinMp() {
        showProgressDialog();

        //生成小程序卡片分享
        // Goods with no images give an empty url, so no card is drawn and nothing is shared.
        Observable.just(imageItems.isEmpty() ? "" : imageItems.get(0).url).map(url -> {
                    try {
                        Bitmap picBmp = null;
                        FutureTarget<Bitmap> bmpFuture = null;
                        if (!TextUtils.isEmpty(url)) {
                            int size = (int) DensityUtil.dip2px(126);
                            bmpFuture = Glide.with(ShareGoodsActivity.this)
                                    .asBitmap()
                                    .load(url)
                                    .submit(size, size);
                        }
                        if (bmpFuture != null && bmpFuture.get() != null) {
                            picBmp = bmpFuture.get();
                        }
                        if (picBmp != null) {
                            return drawMpImage(picBmp);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                    return null;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareBmp -> {
                    dismissProgressDialog();
                    ShareHelper shareHelper = new ShareHelper(mContext);
                    shareHelper.sharePlatform = ShareHelper.SharePlatform.WEIXIN_MP;
                    shareHelper.url = UserInfoHelper.getInstance().getInviteLink();
                    // With platform name "X", price "9.9" and title "T", the title reads
                    // "【X】9.9元即享T".
                    shareHelper.title = String.format("【%s】%s元即享%s",
                            Platform.getByItemSource(goodsDetailBean.itemSource, goodsDetailBean.userType).name,
                            goodsDetailBean.zkFinalPrice, goodsDetailBean.itemTitle);
                    // With invite code c1, itemId 123, itemSource 1 and sellerId 5, the path is
                    // /pages/details/index?c=c1&id=123&source=1&m=5.
                    shareHelper.path = String.format("/pages/details/index?c=%s&id=%s&source=%s&m=%s",
                            UserInfoHelper.getInstance().getInviteCode(), goodsDetailBean.itemId, goodsDetailBean.itemSource, goodsDetailBean.sellerId);
                    shareHelper.shareBitmap = shareBmp;
                    shareHelper.imgUrls = Collections.singletonList(imageItems.get(0).url);
                    shareHelper.share();
                }, e -> {
                    dismissProgressDialog();
                    LogUtil.e(TAG, e);
                });
    }

    final void shareBySystem(ArrayList<Uri> uris) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "多图分享"));
    }

    /**
     * Draws a 222×182dp card on white: the picture at top-left, a red bar below it, and a grey
     * price panel to the right holding the coupon, the struck original price and the final price.
     */
    private Bitmap drawMpImage(Bitmap picBmp) {
        int width = (int) DensityUtil.dip2px(222);
        int height = (int) DensityUtil.dip2px(182);
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBmp);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //画图片
        canvas.drawBitmap(picBmp, 0, 0, paint);

        //画平台标签
        {
            Platform platform = Platform.getByItemSource(goodsDetailBean.itemSource, goodsDetailBean.userType);
            if (platform != null) {
                // The platform's label resource is scaled to 34dp wide and drawn over the
                // picture's top-left corner; an unknown platform draws no label.
                Bitmap logoBmp = BitmapFactory.decodeResource(AppContext.getContext().getResources(), platform.label);
                int logoWidth = (int) DensityUtil.dip2px(34);
                logoBmp = BitmapUtil.scaleBitmap(logoBmp, logoWidth);
                canvas.drawBitmap(logoBmp, 0, 0, paint);
            }
        }

        // The paint is reset after the bitmap drawing so later fills start from plain anti-aliased
        // state.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        //画立即抢购底部圆角矩形
        {
            // A bar 30dp tall spans the full width under the picture. The radii array lists x and
            // y pairs for top-left, top-right, bottom-right and bottom-left, so only the bottom
            // corners are rounded.
            paint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.CE44A59));
            Path path = new Path();
            float radius = DensityUtil.dip2px(4);
            RectF rectF = new RectF(0, picBmp.getHeight(), newBmp.getWidth(), picBmp.getHeight() + DensityUtil.dip2px(30));
            path.addRoundRect(rectF, new float[]{0, 0, 0, 0, radius, radius, radius, radius}, Path.Direction.CCW);
            canvas.drawPath(path, paint);

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(DensityUtil.dip2px(14));
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The baseline centers the text: with font top -15 and bottom 4 it sits at centerY +
            // 19/2 - 4 = centerY + 5.5.
            canvas.drawText("立即抢购", newBmp.getWidth() >> 1, rectF.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom, textPaint);
        }

        //画价格区域
        {
            // The grey panel fills the picture's height to the right of it, with only its
            // top-right corner rounded.
            paint.setColor(Color.parseColor("#fff4f4f4"));
            Path path = new Path();
            float topRightRadius = DensityUtil.dip2px(4);
            //@formatter:off
            path.addRoundRect(picBmp.getWidth(), 0, newBmp.getWidth(), picBmp.getHeight(),
                    new float[]{0, 0, topRightRadius, topRightRadius, 0, 0, 0, 0},
                    Path.Direction.CCW);
            //@formatter:on
            canvas.drawPath(path, paint);
        }

        //画优惠券
        float bmpLeftMargin = DensityUtil.dip2px(9);
        float bmpTopMargin = DensityUtil.dip2px(7);
        float bmpWidth = DensityUtil.dip2px(64);
        float bmpHeight = DensityUtil.dip2px(32);
        float topMargin = DensityUtil.dip2px(4);
        // The coupon box is 64×32dp, 9dp right of the picture's edge and 7dp from the top.
        RectF bmpRectF = new RectF(picBmp.getWidth() + bmpLeftMargin, bmpTopMargin, picBmp.getWidth() + bmpLeftMargin + bmpWidth, bmpTopMargin + bmpHeight);
        {
            Bitmap couponBmp = BitmapFactory.decodeResource(AppContext.getContext().getResources(), R.mipmap.bg_share_mp_coupon);
            canvas.drawBitmap(couponBmp, bmpRectF.left, bmpRectF.top, paint);

            textPaint.setTextSize(DensityUtil.dip2px(9));
            // Font top is negative, so subtracting it turns the wanted top edge of the text into a
            // baseline.
            canvas.drawText("优惠券", bmpRectF.centerX(), bmpRectF.top + topMargin - textPaint.getFontMetrics().top, textPaint);

            textPaint.setTextSize(DensityUtil.dip2px(11));
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            // couponValue is printed with two decimals; 5 becomes "5.00元".
            canvas.drawText(String.format(Locale.CHINESE, "%.2f元", goodsDetailBean.couponValue), bmpRectF.centerX(), bmpRectF.top + DensityUtil.dip2px(15) - textPaint.getFontMetrics().top, textPaint);
        }

        paint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.CE44A59));
        float topMargin2 = DensityUtil.dip2px(5);
        // A second box of the same size 5dp below the coupon; only its bottom is used, as the
        // anchor for both prices.
        RectF rect2 = new RectF(bmpRectF.left, bmpRectF.bottom + topMargin2, bmpRectF.right, bmpRectF.bottom + topMargin2 + bmpHeight);
        float textRightMargin = DensityUtil.dip2px(2);
        textPaint.setTextSize(DensityUtil.dip2px(10));
        textPaint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.C999999));
        // setFlags replaces every flag, so anti-aliasing is named again with strike-through; the
        // later setFlags(ANTI_ALIAS_FLAG) removes the strike.
        textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.DEFAULT);

        //画原价
        float priceBottomMargin = DensityUtil.dip2px(8);
        float leftMargin = DensityUtil.dip2px(8);
        canvas.drawText(String.format("¥ %s", goodsDetailBean.reservePrice), picBmp.getWidth() + leftMargin, rect2.bottom + priceBottomMargin - textPaint.getFontMetrics().top, textPaint);

        //画抢购价
        textPaint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.CE44A59));
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        float priceBottomMargin2 = DensityUtil.dip2px(25);
        // The currency sign is drawn at 10dp size, bmpTopMargin right of the picture and 25dp
        // below the anchor. The bold 15dp price goes 17dp right of the picture and 20dp below the
        // anchor.
        canvas.drawText("¥", picBmp.getWidth() + bmpTopMargin, rect2.bottom + priceBottomMargin2 - textPaint.getFontMetrics().top, textPaint);

        float priceTextLeftMargin = DensityUtil.dip2px(15);
        float priceBottomMargin3 = DensityUtil.dip2px(20);
        textPaint.setTextSize(DensityUtil.dip2px(15));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(goodsDetailBean.zkFinalPrice, picBmp.getWidth() + priceTextLeftMargin + textRightMargin, rect2.bottom + priceBottomMargin3 - textPaint.getFontMetrics().top, textPaint);

        return newBmp;
    }

    //绘制图片
    private Bitmap drawImage(Bitmap picBmp, Bitmap avatarBmp) {
        int screenWidth = DensityUtil.getDisplayWidth(AppContext.getContext());
        int screenHeight = DensityUtil.getDisplayHeight(AppContext.getContext()) - ImmersionBar.getStatusBarHeight(this) - ImmersionBar.getNavigationBarHeight(this);
        Bitmap newBmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        //重新缩放，100%宽度
        picBmp = BitmapUtil.scaleBitmap(picBmp, screenWidth, screenWidth);
        // The picture is scaled to a screenWidth square and drawn at the top with filtering and
        // dither.
        Canvas canvas = new Canvas(newBmp);
        canvas.drawColor(Color.WHITE);
        //处理底图缩放后的锯齿
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        canvas.drawBitmap(picBmp, 0, 0, bitmapPaint);

        //绘标题
        SpannableString title = SpannableUtil.makeCustImageSpan
                (mContext, "    " + goodsDetailBean.itemTitle, Platform.getByItemSource(goodsDetailBean.itemSource, goodsDetailBean.userType).label, 16);
        // The title is a span from SpannableUtil.makeCustImageSpan, built from four spaces plus
        // the item title and the platform label resource; it is drawn bold at 16dp.
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.dip2px(16));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(getResources().getColor(R.color.C333333));
        canvas.save();
        int margin = (int) DensityUtil.dip2px(20);
        //@formatter:off
        float top = DensityUtil.dip2px(57) + picBmp.getHeight();
        // The layout width is the canvas width minus one 20dp margin, and the translation shifts
        // it right by that margin. The title starts 57dp below the picture, and save/restore undo
        // the translation.
        StaticLayout staticLayout = new StaticLayout(title, textPaint, canvas.getWidth() - margin,  Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        canvas.translate(margin, top);
        staticLayout.draw(canvas);
        canvas.restore();
        //@formatter:on


        // 绘价格
        float offsetTop = DensityUtil.dip2px(31) + top + staticLayout.getHeight();
        // The price baseline sits 31dp below the title. The sign, the bold price and "券后价" follow
        // one another using measured widths: with margin 60px, sign 40px and price 150px, the
        // label starts at x = 250.
        float priceSymbolWidth;
        float priceWidth;
        {
            // 绘价格符号
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(DensityUtil.dip2px(15));
            textPaint.setColor(getResources().getColor(R.color.CE44A59));
            priceSymbolWidth = textPaint.measureText("￥");
            canvas.drawText("￥", margin, offsetTop, textPaint);

            // 绘价格（bold）
            textPaint.setTextSize(DensityUtil.dip2px(30));
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            priceWidth = textPaint.measureText(goodsDetailBean.zkFinalPrice);
            canvas.drawText(goodsDetailBean.zkFinalPrice, margin + priceSymbolWidth, offsetTop, textPaint);

            // 绘券后价
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(DensityUtil.dip2px(13));
            canvas.drawText("券后价", margin + priceSymbolWidth + priceWidth, offsetTop, textPaint);

            // 绘原价（删除线）
            textPaint.setColor(getResources().getColor(R.color.C999999));
            textPaint.setTextSize(DensityUtil.dip2px(15));
            String str = String.format("￥ %s", goodsDetailBean.reservePrice);
            // The original price moves down by 4dp plus the tight text-bounds height of its own
            // string.
            int height = measureTextHeight(str, textPaint);
            offsetTop = offsetTop + DensityUtil.dip2px(4) + height;
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            canvas.drawText(str, margin, offsetTop, textPaint);
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        Bitmap couponBmp;
        // 绘优惠券
        {
            float topMargin = offsetTop + DensityUtil.dip2px(9);
            float couponPaddingH = DensityUtil.dip2px(10);

            // A coupon badge is drawn only for a positive couponValue; "%.0f" rounds it, so 10.0
            // prints as "10元券".
            if (goodsDetailBean.couponValue > 0) {
                String couponStr = String.format(Locale.CHINESE, "%.0f元券", goodsDetailBean.couponValue);
                // 画文字
                textPaint.setTextSize(DensityUtil.dip2px(12));
                float couponStrWidth = textPaint.measureText(couponStr);

                // 画优惠券背景
                couponBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_goods_coupon);
                // The background is scaled to the text width plus 10dp padding on each side, and
                // 20dp high.
                couponBmp = BitmapUtil.scaleBitmap(couponBmp, (int) (couponStrWidth + couponPaddingH * 2), (int) DensityUtil.dip2px(20));
                RectF couponBmpRect = new RectF(margin, topMargin, margin + couponBmp.getWidth(), topMargin + couponBmp.getHeight());
                canvas.drawBitmap(couponBmp, couponBmpRect.left, couponBmpRect.top, bitmapPaint);


                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(Paint.Align.CENTER);

                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                canvas.drawText(couponStr, couponBmpRect.centerX(),
                        couponBmpRect.centerY() + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom, textPaint);
            }
        }

        //绘二维码
        int qrcodeWidth = (int) DensityUtil.dip2px(84);
        // The QR code is 84dp wide, made from qrcodeUrl with a logo in the middle; if creation
        // returns null, both the code and its caption are skipped.
        Bitmap qrBmp = BitmapUtil.createQRCodeWithLogo(goodsDetailBean.qrcodeUrl, qrcodeWidth, BitmapFactory.decodeResource(getResources(), R.drawable.ic_qrcode_logo));
        if (qrBmp != null) {
            float qrLeftMargin = DensityUtil.dip2px(25);
            float qrTopMargin = top + staticLayout.getHeight();
            // The code is placed 25dp from the right edge, with its top level with the bottom of
            // the title.
            canvas.drawBitmap(qrBmp, screenWidth - qrBmp.getWidth() - qrLeftMargin, qrTopMargin, bitmapPaint);

            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(DensityUtil.dip2px(12));
            textPaint.setColor(getResources().getColor(R.color.C999999));
            float qrAdjustWidth = textPaint.measureText("长按识别二维码");
            // The caption is centered under the code by shifting left by half the width
            // difference: a 100px caption under an 84px code starts 8px left of the code.
            float qrTextLeftMargin = screenWidth - qrBmp.getWidth() - qrLeftMargin - (qrAdjustWidth - qrcodeWidth) / 2;
            float qrTextTopMargin = top + staticLayout.getHeight() + qrcodeWidth;
            // Subtracting the negative ascent puts the caption's top at the code's bottom edge.
            canvas.drawText("长按识别二维码", qrTextLeftMargin, qrTextTopMargin - textPaint.getFontMetricsInt().ascent, textPaint);
        }

        //绘头像、边框、文字
        {
            // A white circle of radius 35dp is centered 44dp from the left and 11dp below the
            // picture's bottom, so it overlaps the picture's lower edge.
            float left = DensityUtil.dip2px(9);
            float width = DensityUtil.dip2px(35);
            float offset = DensityUtil.dip2px(24);
            float centerY = width - offset + picBmp.getHeight();
            float centerX = left + width;
            textPaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, width, textPaint);

            float bubblePaddingV = DensityUtil.dip2px(8);
            float bubblePaddingH = DensityUtil.dip2px(20);
            float bubbleRadius = DensityUtil.dip2px(90);
            textPaint.setTextSize(DensityUtil.dip2px(15));
            textPaint.setTextAlign(Paint.Align.LEFT);
            String slogan = "为你推荐全网最佳优惠和返利";
            float sloganWidth = textPaint.measureText(slogan);
            float sloganHeight = measureTextHeight(slogan, textPaint);
            Path path = new Path();
            // The bubble runs from the circle's center to past the slogan, reaching sloganHeight
            // plus 8dp above and below centerY, and only its right corners are rounded. It is
            // filled with the same white paint as the circle.
            path.addRoundRect(centerX, centerY - sloganHeight - bubblePaddingV, centerX + width + sloganWidth + bubblePaddingH, centerY + sloganHeight + bubblePaddingV,
                    new float[]{0, 0, bubbleRadius, bubbleRadius, bubbleRadius, bubbleRadius, 0, 0}, Path.Direction.CCW);
            canvas.drawPath(path, textPaint);

            textPaint.setColor(getResources().getColor(R.color.C333333));
            // The first line's baseline sits one descent above centerY and the slogan sits one
            // text-bounds height below it, so the two lines straddle the circle's center.
            canvas.drawText("发现购物神器", centerX + width, centerY - textPaint.getFontMetricsInt().descent, textPaint);
            canvas.drawText(slogan, centerX + width, centerY + measureTextHeight(slogan, textPaint), textPaint);

            if (avatarBmp != null) {
                Paint avatarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                avatarPaint.setColor(Color.WHITE);
                float radius = DensityUtil.dip2px(30);
                // The 60dp avatar is offset by its 30dp radius so it is centered in the white
                // circle.
                canvas.drawBitmap(avatarBmp, centerX - radius, centerY - radius, avatarPaint);
            }
        }

        // The height kept is the title's bottom plus the QR width plus 30dp; everything below that
        // is cut off.
        return BitmapUtil.cropBitmap(newBmp, newBmp.getWidth(), (int) (top + staticLayout.getHeight() + qrcodeWidth + DensityUtil.dip2px(30)));
    }

    /**
     * Returns the tight glyph-bounds height of this exact text rather than the font's line height,
     * so it changes with the characters measured.
     */
    private int measureTextHeight(String text, Paint paint) {
        Rect boundsRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), boundsRect);
        return boundsRect.height();
    }

    /**
     * Binding is done in onBindViewHolder itself, so convert is empty. The adapter keeps its own
     * reference to the same list the activity holds as imageItems.
     */
    private static class GoodsImageAdapter extends BaseQuickAdapter<GoodsImageItem, BaseViewHolder> {

        private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

        private List<GoodsImageItem> data;

        public GoodsImageAdapter(int layoutResId, List<GoodsImageItem> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            GoodsImageItem item = data.get(position);
            // Glide is given the application context for each image load.
            Glide.with(AppContext.getContext()).load(item.url).into((ImageView) holder.findView(R.id.iv_goods_image));

            CheckBox cb = holder.findView(R.id.cb_select);
            if (cb != null) {
                // The tag is set before setChecked, so a listener fired by a reused checkbox
                // updates this row's item, and it writes back that item's own value.
                cb.setTag(position);
                cb.setChecked(item.checked);
                if (onCheckedChangeListener != null) {
                    cb.setOnCheckedChangeListener(onCheckedChangeListener);
                }
            }

            // Only position 0 shows the qrcode mark.
            holder.setVisible(R.id.iv_qrcode, position == 0);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsImageItem item) {

        }

        /**
         * Returns the adapter so calls can be chained.
         */
        public GoodsImageAdapter setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
            this.onCheckedChangeListener = onCheckedChangeListener;
            return this;
        }
    }

    private static class GoodsImageItem {
        public Bitmap bitmap;
        public String url;
        public boolean checked;

        public GoodsImageItem(String url, boolean checked) {
            this.url = url;
            this.checked = checked;
        }

        /**
         * Items at indexes 0, 2 and 3 start checked; a null or empty array gives an empty list.
         */
        private static List<GoodsImageItem> make(String[] imageUrls) {
            List<GoodsImageItem> imageItems = new ArrayList<>();
            if (imageUrls != null && imageUrls.length > 0) {
                for (int i = 0; i < imageUrls.length; i++) {
                    imageItems.add(new GoodsImageItem(imageUrls[i], i == 0 || i == 2 || i == 3));
                }
            }
            return imageItems;
        }
    }

    /**
     * Shows the progress dialog before running, returns null from the background step, and
     * dismisses the dialog afterwards.
     */
    private class DrawImageTask extends AsyncTask<GoodsImageItem, Integer, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Bitmap doInBackground(GoodsImageItem... goodsImageItems) {
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            dismissProgressDialog();
        }
    }
}
