/*
 * Shows a list of articles in a RecyclerView, optionally headed by one promotion image row, and
 * handles the row buttons for viewing goods, sharing and copying. onBindViewHolder fills each row
 * and tags its buttons with the article's index in data, which onClick reads back. Copy and share
 * clicks may first ask a server to turn placeholder or link text into promotion text. The
 * ArticleBean is then changed in place, its row is refreshed through notifyItemChangedWrapper, and
 * the result is copied. All sharing goes through one lazily created ShareHelper; when type is not
 * 0, an article with images is shared as a poster bitmap built by drawImage on an io thread.
 */
package com.prirevex.jxs.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.activity.ImageGalleryActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.ArticleBean;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ImageUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.prirevex.jxs.view.NineGridImageView2;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

public class DayPushAdapter
        extends RecyclerView.Adapter<DayPushAdapter.ViewHolder>
        implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "DayPushAdapter";

    /**
     * Taken from the fragment at construction and used for views, dialogs, requests and Glide
     * loads.
     */
    Context mContext;
    /**
     * Articles in display order. With a promotion bean set, adapter position p shows data[p - 1].
     * Converted text is written back into these same beans.
     */
    private List<ArticleBean> data;
    Fragment fragment;
    ShareHelper shareHelper;
    /**
     * Shared by every row's nine-grid view and built once in initListener.
     */
    private NineGridImageViewAdapter<String> nineGridImageViewAdapter;
    /**
     * 0 shows the publish time, goods button and commission, and shares article images directly.
     * Any other value hides those and shares a composed poster instead.
     */
    int type;
    /**
     * When set, an extra row at adapter position 0 shows its image, and every article moves down
     * by one.
     */
    private PromotionPositionBean promotionPositionBean;

    /**
     * The fragment supplies the context, the activity used for auth and permission prompts, and
     * the Glide lifecycle for poster loads.
     */
    public DayPushAdapter(Fragment fragment, List<ArticleBean> data, int type) {
        this.fragment = fragment;
        this.mContext = fragment.getContext();
        this.data = data;
        this.type = type;
        initListener();
    }

    private void initListener() {
        // Grid cells load their URL with Glide. A tap opens the gallery at the tapped index with
        // all of that article's image URLs.
        nineGridImageViewAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                Glide.with(context).load(url).into(imageView);
            }

            @Override
            public void onItemImageClick(Context context, int index, List<String> list) {
                // toArray with an empty array yields a new String[] sized to the list.
                String[] imgs=list.toArray(new String[] {});
                ImageGalleryActivity.open(DayPushAdapter.this.mContext,imgs,index,false,false);
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is the promotion header, a bare ImageView. adjustViewBounds with a
        // wrap-content height lets its height follow the image's aspect ratio at full width.
        if (viewType == 1) {
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(imageView);
        }
        // attachToRoot is false because RecyclerView adds the row itself, but parent still
        // supplies the layout params.
        return new ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_day_push, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // On a header holder only promotionIv is set, so none of the article fields below may be
        // touched on this path.
        if (getItemViewType(position) == 1) {
            // 最上面是运营位
            Glide.with(mContext).load(promotionPositionBean.image).into(holder.promotionIv);
            holder.promotionIv.setOnClickListener(v -> promotionPositionBean.checkDetail(mContext));
            return;
        }
        // Turns the adapter position into a data index: with a header, position 3 reads
        // data.get(2). The index, not the adapter position, goes into the button tags, and
        // notifyItemChangedWrapper turns it back.
        if (promotionPositionBean != null) {
            position--;
        }
        ArticleBean article = data.get(position);
        // Each branch below either sets or clears its view, because a recycled holder keeps the
        // text, tags, listeners and visibility of the row it showed before.
        if (article != null) {
            holder.nineGridLayout.setAdapter(nineGridImageViewAdapter);
            holder.authorTv.setText(article.publishName);
            holder.contentTv.setText(article.content);

            if (type == 0 && !TextUtils.isEmpty(article.publishTimeShow)) {
                holder.pubTimeTv.setVisibility(View.VISIBLE);
                holder.pubTimeTv.setText(article.publishTimeShow);
            } else {
                holder.pubTimeTv.setVisibility(View.GONE);
                holder.pubTimeTv.setText(null);
            }

            if (!TextUtils.isEmpty(article.comment)) {
                holder.commentLayout.setVisibility(View.VISIBLE);
                // Only one leading line break is removed, so "\n\nabc" shows as "\nabc".
                if (article.comment.startsWith("\n")) {
                    holder.commentTv.setText(article.comment.replaceFirst("\n", ""));
                } else {
                    holder.commentTv.setText(article.comment);
                }
                // onClick reads this tag as the data index. Clearing it in the else branch goes
                // together with removing the listener.
                holder.copyCommentTv.setTag(position);
                holder.copyCommentTv.setOnClickListener(this);
            } else {
                holder.commentLayout.setVisibility(View.GONE);
                holder.commentTv.setText(null);
                holder.copyCommentTv.setTag(null);
                holder.copyCommentTv.setOnClickListener(null);
            }

            // Caps each grid image at 120 dp.
            holder.nineGridLayout.setMaxImgSize((int) DensityUtil.dip2px(120));
            holder.nineGridLayout.setImagesData(article.imageList);

            // The platform label and tags are rebuilt from scratch on every bind. Without this,
            // views from earlier binds would pile up in the recycled layout.
            holder.tagLayout.removeAllViews();
            // 查看商品按钮
            if (article.itemTbDTO != null && type == 0) {
                holder.checkGoodsTv.setVisibility(View.VISIBLE);
                holder.checkGoodsTv.setTag(position);
                holder.checkGoodsTv.setOnClickListener(this);

                // 显示分享奖
                if (!TextUtils.isEmpty(article.itemTbDTO.promotionCommission)) {
                    holder.promotionAmountTv.setVisibility(View.VISIBLE);
                    holder.promotionAmountTv.setText(
                            String.format("分享奖 ¥  %s", article.itemTbDTO.promotionCommission));
                } else {
                    holder.promotionAmountTv.setVisibility(View.GONE);
                    holder.promotionAmountTv.setText(null);
                }
                // The label icon depends on both itemSource and userType. No label is added when
                // they match no Platform.
                Platform platform = Platform
                        .getByItemSource(article.itemTbDTO.itemSource, article.itemTbDTO.userType);
                if (platform != null) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(platform.label);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = DensityUtil
                            .dip2px(AppContext.getContext(), 6);
                    holder.tagLayout.addView(iv, layoutParams);
                }
            } else {
                holder.checkGoodsTv.setVisibility(View.GONE);
                holder.checkGoodsTv.setTag(null);
                holder.checkGoodsTv.setOnClickListener(null);
                holder.promotionAmountTv.setVisibility(View.GONE);
                holder.promotionAmountTv.setText(null);
            }

            if (!ListUtil.isEmpty(article.tagList)) {
                for (int i = 0; i < article.tagList.size(); i++) {
                    final String tag = article.tagList.get(i);
                    TextView tv = new TextView(mContext);
                    tv.setText(tag);
                    tv.setTextSize(12);
                    tv.setTextColor(ContextCompat
                            .getColor(AppContext.getContext(), R.color.CE44A59));
                    tv.setBackground(ContextCompat
                            .getDrawable(mContext, R.drawable.bg_article_tag));
                    int padding = DensityUtil
                            .dip2px(AppContext.getContext(), 5);
                    tv.setPadding(padding, 0, padding, 0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.rightMargin = DensityUtil
                            .dip2px(AppContext.getContext(), 6);
                    holder.tagLayout.addView(tv, layoutParams);
                }
            }
            // Hidden when neither a platform label nor any tag was added.
            holder.tagLayout.setVisibility(
                    holder.tagLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

            // The share button is tagged and wired on every article row, whatever the type.
            holder.shareBtn.setTag(position);
            holder.shareBtn.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header, so 10 articles give 11 rows.
        if (promotionPositionBean != null) {
            // 有运营位
            return data.size() + 1;
        }
        return data.size();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(final View v) {
        // Listeners are only ever set together with an Integer tag holding the data index, so this
        // cast matches what onBindViewHolder stored.
        int position = (int) v.getTag();
        final ArticleBean articleBean = data.get(position);
        switch (v.getId()) {
            case R.id.tv_check_goods:
                // Reachable only when itemTbDTO was non-null and type was 0 at bind time, because
                // otherwise the goods button is hidden and has no listener.
                GoodsDetailActivity.open(mContext, GoodsDetailActivity.Source.COMMON,
                        articleBean.itemTbDTO.itemId, articleBean.itemTbDTO.itemSource,
                        articleBean.itemTbDTO.sellerId);
                break;

            case R.id.tv_share:
                // The share is reported to the server first, before any conversion or auth prompt.
                share(articleBean.id);
                String content = articleBean.content;
                // For TAOBAO articles, content that still holds the placeholder needs a password
                // from getTbPwd, after auth if the user lacks it, and getTbPwd then opens the
                // share dialog. Already converted content is copied as it is and shared. The
                // return keeps convertText from running for these articles.
                if (Platform.TAOBAO.id == articleBean.relationSource) {
                    // 淘宝素材
                    if (content.contains("【点击复制转换淘口令】")) {
                        // 未转换
                        if (UserInfoHelper.getInstance().isTbAuthored()) {
                            getTbPwd(articleBean, position, true);
                        } else {
                            PlatformAuthHelper.checkTbAuth(fragment.getActivity(),
                                    new PlatformAuthHelper.AuthCallback() {
                                        @Override
                                        public void onSuccess() {
                                            getTbPwd(articleBean, position, true);
                                        }

                                        @Override
                                        public void onFail(String errorMsg) {
                                            ToastUtil.showToast(errorMsg);
                                        }
                                    });
                        }
                    } else {
                        ClipboardUtil.copy(articleBean.content, "已复制到剪贴板");
                        showShareDialog(articleBean);
                    }
                    return;
                }
                // For any other source, convertText copies or converts the content and then opens
                // the share dialog.
                convertText(articleBean, position, false);
                break;

            case R.id.tv_copy_comment:
                String comment = articleBean.comment;
                if (TextUtils.isEmpty(comment)) {
                    return;
                }
                // For articleType 1 on TAOBAO, a stored tbPwd is copied only when the comment no
                // longer holds the placeholder. Otherwise a new password is fetched, without
                // opening the share dialog. Other sources have the links in the comment converted.
                if (articleBean.articleType == 1) {
                    if (Platform.TAOBAO.id == articleBean.relationSource) {
                        // 淘宝素材
                        if (TextUtils.isEmpty(articleBean.tbPwd) || comment
                                .contains("【点击复制转换淘口令】")) {
                            // 未转换
                            if (UserInfoHelper.getInstance().isTbAuthored()) {
                                getTbPwd(articleBean, position, false);
                            } else {
                                PlatformAuthHelper.checkTbAuth(fragment.getActivity(),
                                        new PlatformAuthHelper.AuthCallback() {
                                            @Override
                                            public void onSuccess() {
                                                getTbPwd(articleBean, position, false);
                                            }

                                            @Override
                                            public void onFail(String errorMsg) {
                                                ToastUtil.showToast(errorMsg);
                                            }
                                        });
                            }
                        } else {
                            ClipboardUtil.copy(articleBean.tbPwd, "淘口令已复制到剪贴板");
                        }
                    } else {
                        // 需要转链
                        convertText(articleBean, position, true);
                    }

                } else if (articleBean.articleType ==
                        4) {
                    queryRecommendActivity(articleBean, position);
                } else {
                    ClipboardUtil.copy(articleBean.comment, "已复制到剪贴板");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 将内容和评论中的口令占位符替换为转换结果，并复制评论
     */
    private void queryRecommendActivity(ArticleBean articleBean, int position) {
        if (articleBean == null) {
            return;
        }
        // Once converted, the stored comment already holds the promotion text, so the request is
        // not repeated.
        if (articleBean.commentConverted) {
            ClipboardUtil.copy(articleBean.comment, "已复制到剪贴板");
            return;
        }

        JSONObject params = new JSONObject();
        params.put("materialId", articleBean.relationId);
        params.put("materialUrl", articleBean.relationUrl);
        params.put("source", articleBean.relationSource);
        // Sends a POST with a JSON body, unlike the GET requests used elsewhere in this class.
        // Nothing happens when data is null.
        HttpUtil.post(Url.ITEM_EXPAND_TRANSFER, params,
                new JSONCallback(mContext, true) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (data != null) {
                            // The same sourceContent replaces both placeholder kinds in content
                            // and comment. A field that was empty is left as it is and its
                            // converted flag stays unset.
                            String spreadContent = data.getString("sourceContent");
                            if (!TextUtils.isEmpty(articleBean.content)) {
                                articleBean.contentConverted = true;
                                articleBean.content = articleBean.content
                                        .replace("【点击复制转换淘口令】", spreadContent)
                                        .replace("【点击复制生成专属链接】", spreadContent);
                            }

                            if (!TextUtils.isEmpty(articleBean.comment)) {
                                articleBean.commentConverted = true;
                                articleBean.comment = articleBean.comment
                                        .replace("【点击复制转换淘口令】", spreadContent)
                                        .replace("【点击复制生成专属链接】", spreadContent);
                            }
                            // Refreshes by data index; the wrapper adds one when there is a
                            // header.
                            notifyItemChangedWrapper(position);
                            // Copies the comment, which is the text this button acts on.
                            ClipboardUtil.copy(articleBean.comment, "已复制到剪贴板");
                        }
                    }
                });
    }

    /**
     * Fetches a promotion password (spreadUrl) for the item and writes it into tbPwd and over the
     * placeholder in content and comment. When isShareAction is true, it also opens the share
     * dialog after copying. An empty spreadUrl leaves the bean untouched and copies nothing.
     */
    private void getTbPwd(ArticleBean articleBean, int position, boolean isShareAction) {
        if (articleBean == null || articleBean.itemTbDTO == null) {
            return;
        }

        ArticleBean.ItemTbDTO itemTbDTO = articleBean.itemTbDTO;
        Map<String, Object> params = new HashMap<>(8);
        params.put("itemSource", itemTbDTO.itemSource);
        params.put("sellerId", itemTbDTO.sellerId);
        params.put("itemId", itemTbDTO.itemId);
        params.put("itemUrl", itemTbDTO.itemUrl);
        params.put("couponClickUrl", itemTbDTO.couponClickUrl);
        params.put("itemTitle", itemTbDTO.itemTitle);
        params.put("pictUrl", itemTbDTO.pictUrl);
        params.put("isPG", itemTbDTO.isPG);
        HttpUtil.get(Url.ITEM_PROMOTION_SHARE, params, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    String spreadUrl = data.getString("spreadUrl");
                    if (!TextUtils.isEmpty(spreadUrl)) {
                        // Storing tbPwd lets a later comment copy skip this request once the
                        // placeholder is gone from the comment.
                        articleBean.tbPwd = spreadUrl;
                        if (!TextUtils.isEmpty(articleBean.content)) {
                            articleBean.content = articleBean.content
                                    .replace("【点击复制转换淘口令】", spreadUrl);
                        }
                        if (!TextUtils.isEmpty(articleBean.comment)) {
                            articleBean.comment = articleBean.comment
                                    .replace("【点击复制转换淘口令】", spreadUrl);
                        }
                        notifyItemChangedWrapper(position);
                        // The comment is copied even on the share path, so after a share the
                        // clipboard holds the comment text.
                        ClipboardUtil.copy(articleBean.comment, "淘口令已复制到剪贴板");
                        if (isShareAction) {
                            showShareDialog(articleBean);
                        }
                    }
                }
            }
        });
    }

    /**
     * Variant of showShareDialog that hands the image list straight to ShareHelper. When type is
     * not 0, it instead shares a single poster made from the first image. Sharing proceeds only
     * after WRITE_EXTERNAL_STORAGE is granted, and a denial does nothing.
     */
    private void showShareDialog2(ArticleBean articleBean) {
        if (articleBean == null) {
            return;
        }

        if (shareHelper == null) {
            shareHelper = new ShareHelper(mContext);
        }
        // The helper is reused across articles, so content and shareType are set afresh for each
        // dialog.
        shareHelper.content = articleBean.content;

        ShareHelper.SharePlatform[] platforms;
        if (ListUtil.isEmpty(articleBean.imageList)) {
            // 分享文本内容
            shareHelper.shareType = ShareHelper.ShareType.TEXT;
            platforms = new ShareHelper.SharePlatform[]{ShareHelper.SharePlatform.WEIXIN,
                    ShareHelper.SharePlatform.WEIXIN_CIRCLE,
                    ShareHelper.SharePlatform.MORE};
        } else {
            // 分享图片
            shareHelper.shareType = ShareHelper.ShareType.IMAGE;
            platforms = new ShareHelper.SharePlatform[]{ShareHelper.SharePlatform.WEIXIN,
                    ShareHelper.SharePlatform.WEIXIN_CIRCLE,
                    ShareHelper.SharePlatform.SAVE_LOCAL,
                    ShareHelper.SharePlatform.MORE};
            shareHelper.imgUrls = articleBean.imageList;
        }
        shareHelper.showSelectSharePlatformDialog(null, platforms,
                new ShareHelper.OnSharePlatformSelectedListener() {
                    @Override
                    public void onSharePlatformSelected(
                            ShareHelper.SharePlatform platform) {
                        if (type == 0) {
                            // saveAllImgs is set before the permission request so that share()
                            // sees it once permission is granted.
                            shareHelper.saveAllImgs = true;
                            XXPermissions.with(fragment.getActivity())
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted,
                                                boolean isAll) {
                                            shareHelper.share();
                                        }

                                        @Override
                                        public void noPermission(List<String> denied,
                                                boolean quick) {
                                        }
                                    });
                        } else {
                            if (ListUtil.isEmpty(articleBean.imageList)) {
                                return;
                            }
                            // Loads only the first image. FutureTarget.get() blocks until Glide
                            // finishes, which is why this runs on the io scheduler and the result
                            // is handled on the main thread.
                            Observable.just(articleBean.imageList.get(0))
                                    .map(s -> {
                                        try {
                                            // 图片
                                            FutureTarget<Bitmap> target = null;
                                            if (!TextUtils.isEmpty(s)) {
                                                target = Glide.with(fragment)
                                                        .asBitmap()
                                                        .load(s)
                                                        .submit(Target.SIZE_ORIGINAL,
                                                                Target.SIZE_ORIGINAL);
                                            }

                                            // 头像
                                            String avatar = UserInfoHelper.getInstance()
                                                    .getAvatar();
                                            FutureTarget<Bitmap> targetAvatar = null;
                                            if (!TextUtils.isEmpty(avatar)) {
                                                int size = (int) DensityUtil.dip2px(60);
                                                targetAvatar = Glide.with(fragment)
                                                        .asBitmap()
                                                        .load(avatar)
                                                        .apply(RequestOptions
                                                                .bitmapTransform(new CircleCrop()))
                                                        .submit(size, size);
                                            }

                                            if (target != null && target.get() != null) {
                                                return drawImage(target.get(),
                                                        targetAvatar != null ? targetAvatar.get() : null);
                                            }
                                        } catch (Exception e) {
                                            LogUtil.e(TAG, e);
                                        }
                                        return null;
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bitmap -> {
                                        if (bitmap == null) {
                                            ToastUtil.showToast("生成分享素材失败");
                                            return;
                                        }

                                        // The poster replaces the URL list as the thing to share;
                                        // imgType and shareBitmap must be set before share() runs.
                                        shareHelper.imgType = 3;
                                        shareHelper.shareBitmap = bitmap;
                                        shareHelper.saveAllImgs = true;
                                        XXPermissions.with(fragment.getActivity())
                                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .request(new OnPermission() {
                                                    @Override
                                                    public void hasPermission(List<String> granted,
                                                            boolean isAll) {
                                                        shareHelper.share();
                                                    }

                                                    @Override
                                                    public void noPermission(List<String> denied,
                                                            boolean quick) {
                                                    }
                                                });
                                    }, e -> LogUtil.e(TAG, e));
                        }
                    }
                }).show();
    }

    /**
     * Opens the platform picker for an article, offering text or image platforms depending on
     * whether it has images. With type 0, the images are downloaded and shared by shareImages.
     * Otherwise a poster is composed from the first image and the user's avatar. A single-image
     * article shares the poster bitmap itself. With several images, the poster is saved to the
     * gallery, all images are downloaded, and the result is sent on according to the chosen
     * platform.
     */
    private void showShareDialog(ArticleBean articleBean) {
        if (articleBean == null) {
            return;
        }

        if (shareHelper == null) {
            shareHelper = new ShareHelper(mContext);
        }
        shareHelper.content = articleBean.content;

        ShareHelper.SharePlatform[] platforms;
        // With no images, the dialog offers three text platforms. With images, SAVE_LOCAL is added
        // as a fourth.
        if (ListUtil.isEmpty(articleBean.imageList)) {
            // 分享文本内容
            shareHelper.shareType = ShareHelper.ShareType.TEXT;
            platforms = new ShareHelper.SharePlatform[]{ShareHelper.SharePlatform.WEIXIN,
                    ShareHelper.SharePlatform.WEIXIN_CIRCLE,
                    ShareHelper.SharePlatform.MORE};
        } else {
            // 分享图片
            shareHelper.shareType = ShareHelper.ShareType.IMAGE;
            platforms = new ShareHelper.SharePlatform[]{ShareHelper.SharePlatform.WEIXIN,
                    ShareHelper.SharePlatform.WEIXIN_CIRCLE,
                    ShareHelper.SharePlatform.SAVE_LOCAL,
                    ShareHelper.SharePlatform.MORE};
        }
        // This lambda runs when the user picks a platform, after this method has returned, and
        // reads articleBean and shareHelper at that point.
        shareHelper.showSelectSharePlatformDialog(null, platforms, platform -> {
            if (type == 0) {
                if (ListUtil.isEmpty(articleBean.imageList)) {
                    // 没有图片，直接分享
                    shareHelper.share();
                } else {
                    shareImages(platform, articleBean.imageList);
                }
            } else {
                if (ListUtil.isEmpty(articleBean.imageList)) {
                    shareHelper.share();
                } else {
                    // Only the first image goes into the poster. get() blocks, hence the io
                    // scheduler.
                    Observable.just(articleBean.imageList.get(0))
                            .map(s -> {
                                try {
                                    // 图片
                                    FutureTarget<Bitmap> target = null;
                                    if (!TextUtils.isEmpty(s)) {
                                        target = Glide.with(fragment)
                                                .asBitmap()
                                                .load(s)
                                                .submit(Target.SIZE_ORIGINAL,
                                                        Target.SIZE_ORIGINAL);
                                    }

                                    // 头像
                                    String avatar = UserInfoHelper.getInstance()
                                            .getAvatar();
                                    FutureTarget<Bitmap> targetAvatar = null;
                                    if (!TextUtils.isEmpty(avatar)) {
                                        // The avatar is requested at 60 dp and circle-cropped,
                                        // which matches the 30 dp offset drawImage uses to centre
                                        // it.
                                        int size = (int) DensityUtil.dip2px(60);
                                        targetAvatar = Glide.with(fragment)
                                                .asBitmap()
                                                .load(avatar)
                                                .apply(RequestOptions
                                                        .bitmapTransform(new CircleCrop()))
                                                .submit(size, size);
                                    }

                                    if (target != null && target.get() != null) {
                                        return drawImage(target.get(),
                                                targetAvatar != null ? targetAvatar.get() : null);
                                    }
                                } catch (Exception e) {
                                    LogUtil.e(TAG, e);
                                }
                                return null;
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(bitmap -> {
                                if (bitmap == null) {
                                    ToastUtil.showToast("生成分享素材失败");
                                    return;
                                }

                                XXPermissions.with(fragment.getActivity())
                                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .request(new OnPermission() {
                                            @Override
                                            public void hasPermission(List<String> granted,
                                                    boolean isAll) {
                                                // With one image, the poster alone is shared through
                                                // ShareHelper as a bitmap.
                                                if (articleBean.imageList
                                                        .size() == 1) {
                                                    shareHelper.shareBitmap = bitmap;
                                                    shareHelper.imgType = 3;
                                                    shareHelper.share();
                                                } else {
                                                    // With several images, the poster is saved under a
                                                    // random name: a UUID with its dashes removed, which
                                                    // is 32 hex characters, plus ".jpeg".
                                                    String path = ImageUtil
                                                            .saveBitmap2Gallery(
                                                                    mContext, bitmap,
                                                                    UUID.randomUUID()
                                                                            .toString().replaceAll("-", "")
                                                                            + ".jpeg");
                                                    ImageUtil.downloadImagesToGallery2(
                                                            articleBean.imageList,
                                                            new ImageUtil.OnImagesDownloadListener() {
                                                                @Override
                                                                public void onSuccess(List<String> fileList) {
                                                                    // WEIXIN puts the poster first and then every
                                                                    // downloaded file into one system share.
                                                                    // WEIXIN_CIRCLE only shows the hint dialog. Other
                                                                    // platforms pass the URL list to ShareHelper.
                                                                    if (ShareHelper.SharePlatform.WEIXIN
                                                                            .equals(platform)) {
                                                                        // 系统分享
                                                                        ArrayList<Uri> uriList = new ArrayList<>();
                                                                        uriList.add(AppUtil.getUriFromPath(path));
                                                                        for (String s : fileList) {
                                                                            uriList.add(AppUtil.getUriFromPath(s));
                                                                        }

                                                                        AppUtil.shareBySystem(mContext,
                                                                                uriList);
                                                                    } else if (ShareHelper.SharePlatform.WEIXIN_CIRCLE
                                                                            .equals(platform)) {
                                                                        // 分享到微信朋友圈
                                                                        showWeixinCircleShareDialog();
                                                                    } else {
                                                                        // 弹出其它分享渠道
                                                                        shareHelper.imgUrls = articleBean.imageList;
                                                                        shareHelper.saveAllImgs = false;
                                                                        shareHelper
                                                                                .share();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(
                                                                        List<String> errorList) {
                                                                    // A toast appears only when some images failed; an
                                                                    // empty error list shows nothing.
                                                                    if (!ListUtil
                                                                            .isEmpty(errorList)) {
                                                                        ToastUtil.showToast(
                                                                                "图片保存失败，请重试");
                                                                    }
                                                                }
                                                            });
                                                }
                                            }

                                            @Override
                                            public void noPermission(List<String> denied,
                                                    boolean quick) {
                                            }
                                        });
                            }, e -> LogUtil.e(TAG, e));
                }
            }
        }).show();
    }

    /**
     * Asks for storage permission and then downloads every image. With more than one image, WEIXIN
     * gets a system share of all the files and WEIXIN_CIRCLE gets the hint dialog; any other
     * platform does nothing further. A single image goes to ShareHelper through its URL list. A
     * denial shows a toast only when quick is true.
     */
    private void shareImages(ShareHelper.SharePlatform platform,
            List<String> imgList) {
        XXPermissions.with(fragment.getActivity())
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(
                        new OnPermission() {
                            @Override
                            public void hasPermission(
                                    List<String> granted,
                                    boolean isAll) {
                                ImageUtil.downloadImagesToGallery2(imgList, new ImageUtil.OnImagesDownloadListener() {
                                    @Override
                                    public void onSuccess(List<String> fileList) {
                                        if (imgList.size() > 1) {
                                            if (ShareHelper.SharePlatform.WEIXIN.equals(platform)) {
                                                // 系统分享
                                                ArrayList<Uri> uriList = new ArrayList<>();
                                                for (String s : fileList) {
                                                    uriList.add(AppUtil.getUriFromPath(s));
                                                }
                                                AppUtil.shareBySystem(mContext, uriList);
                                            } else if (ShareHelper.SharePlatform.WEIXIN_CIRCLE
                                                    .equals(platform)) {
                                                // 分享到微信朋友圈
                                                showWeixinCircleShareDialog();
                                            }
                                            return;
                                        }
                                        shareHelper.imgUrls = imgList;
                                        shareHelper.saveAllImgs = false;
                                        shareHelper.share();
                                    }

                                    @Override
                                    public void onFailure(List<String> errorList) {
                                        if (!ListUtil.isEmpty(errorList)) {
                                            ToastUtil.showToast("图片保存失败，请重试");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void noPermission(List<String> denied,
                                    boolean quick) {
                                if (quick) {
                                    ToastUtil.showToast("请授予图片保存权限");
                                }
                            }
                        });
    }

    /**
     * Shows a bottom dialog whose button launches an app by the package name given below.
     * getLaunchIntentForPackage returns null when that package is not installed; getComponent()
     * then throws, and the catch shows the failure toast.
     */
    final void showWeixinCircleShareDialog() {
        // 分享到微信朋友圈
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_wechat_circle_share_hint, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext)
                .setContentView(view)
                .create();
        view.findViewById(R.id.btn_open_wechat)
                .setOnClickListener(v -> {
                    try {
                        PackageManager packageManager = AppContext.getContext()
                                .getPackageManager();
                        Intent launchIntent =
                                packageManager.getLaunchIntentForPackage("com.tencent.mm");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(launchIntent.getComponent());
                        AppContext.getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast("操作失败");
                    }
                });
        dialog.show();
    }

    /**
     * Composes the share poster. The product image, scaled to screen width, sits on top with the
     * ad resource below it. Along the seam between them go a white circle, a rounded name pill and
     * the avatar. A QR code of the user's invite link sits at the right of the ad area. Returns a
     * new ARGB_8888 bitmap of screen width.
     */
    final Bitmap drawImage(Bitmap bitmap, Bitmap avatar) {
        int screenWidth = DensityUtil.getDisplayWidth(AppContext.getContext());
        // 商品图片，按屏幕宽度缩放
        bitmap = BitmapUtil.scaleBitmap(bitmap, screenWidth);
        Bitmap bitmapAd = BitmapUtil.scaleBitmap(BitmapFactory
                .decodeResource(AppContext.getContext().getResources(),
                        R.mipmap.ic_share_market_material), screenWidth);

        // 总高度 = 商品图片 + 代言图片
        Bitmap bitmapCreate = Bitmap
                .createBitmap(screenWidth, bitmap.getHeight() + bitmapAd.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapCreate);
        // 画底色
        canvas.drawColor(Color.WHITE);
        // 基准y
        final float baseY = bitmap.getHeight();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // 商品图片
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // 代言素材
        canvas.drawBitmap(bitmapAd, 0, baseY, paint);


        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.dip2px(16));
        textPaint.setStyle(Paint.Style.FILL);

        // 头像左边距
        float avatarMarginLeft = DensityUtil.dip2px(15);
        // 头像半径
        float avatarRadius = DensityUtil.dip2px(35);
        // With a 15 dp margin and a 35 dp radius, the circle centre lies 50 dp from the left, on
        // the seam, so the circle straddles both images.
        float circleX = avatarMarginLeft + avatarRadius;
        float circleY = baseY;
        // 头像底色
        textPaint.reset();
        textPaint.setColor(Color.WHITE);
        // 画白色圆点
        canvas.drawCircle(circleX, circleY, avatarRadius, textPaint);

        float paddingVertical = DensityUtil.dip2px(8);
        float paddingHorizontal = DensityUtil.dip2px(20);

        // 推荐用户名
        String authorName = String
                .format("%s 推荐", UserInfoHelper.getInstance().getName())
                .trim();
        textPaint.setTextSize(DensityUtil.dip2px(15));
        // 文字宽度
        float textWidth = textPaint.measureText(authorName);
        float height = measureTextHeight(authorName, textPaint);
        Paint pillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pillPaint.setColor(Color.WHITE);
        pillPaint.setShadowLayer(8, 0f, 0f, Color.parseColor("#26000000"));
        // The pill runs from the circle centre to 20 dp past the end of the text. Its height is 2
        // × (text height + 8 dp), centred on the seam.
        Path path = new Path();
        float corner = DensityUtil.dip2px(90);
        // 用户名文字起始x
        float textX = avatarMarginLeft + (avatarRadius * 2f);
        // Corner pairs run top-left, top-right, bottom-right, bottom-left. This gives square left
        // corners and 90 dp right corners, so the right end is fully rounded.
        float[] radius = new float[]{0, 0, corner, corner, corner, corner, 0, 0};
        path.addRoundRect(circleX, circleY - height - paddingVertical,
                textWidth + textX + paddingHorizontal,
                circleY + height + paddingVertical, radius, Path.Direction.CCW);
        // Drawn after the white circle, so the pill overlaps the circle's right side; the avatar
        // drawn later sits on top of both.
        canvas.drawPath(path, pillPaint);

        textPaint.setColor(ContextCompat.getColor(AppContext.getContext(), R.color.C333333));
        // The baseline sits at the seam plus half the glyph height, which puts the text roughly
        // centred on the seam.
        canvas.drawText(authorName, textX,
                circleY + height / 2f, textPaint);


        if (avatar != null) {
            float offset = DensityUtil.dip2px(30);
            // A 60 dp avatar shifted by 30 dp is centred on the 35 dp circle, leaving a 5 dp white
            // ring around it.
            canvas.drawBitmap(avatar, circleX - offset, circleY - offset, paint);
        }

        // 二维码
        int qrSize = (int) DensityUtil.dip2px(84);
        Bitmap qrcode = BitmapUtil.createQRCodeWithLogo(
                UserInfoHelper.getInstance().getInviteLink(), qrSize,
                BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.ic_qrcode_logo));
        if (qrcode != null) {
            // The QR code is placed 33 dp below the seam and 20 dp from the right edge. It is
            // skipped when createQRCodeWithLogo returns null.
            float qrY = baseY + DensityUtil.dip2px(33);
            float qrX = screenWidth - qrcode.getWidth() - DensityUtil.dip2px(20);
            canvas.drawBitmap(qrcode, qrX, qrY, paint);
        }

        return bitmapCreate;
    }

    /**
     * Uses the glyph bounds of this exact text rather than the font metrics, so the height varies
     * with the characters drawn.
     */
    private int measureTextHeight(String text, TextPaint textPaint) {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /**
     * Copies the content (or the comment when isComment is true) unchanged when it has no "http"
     * or was already converted. Otherwise it converts the text through doConvert, first asking for
     * PDD auth when the article comes from PDD and the user lacks it. On the content path, the
     * share dialog follows the copy.
     */
    private void convertText(ArticleBean articleBean, int position, boolean isComment) {
        String content = isComment ? articleBean.comment : articleBean.content;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (!content.contains("http") ||
                (isComment && articleBean.commentConverted) ||
                (!isComment && articleBean.contentConverted)) {
            // 无需转换，直接复制
            ClipboardUtil.copy(content, "复制成功");
            if (!isComment) {
                showShareDialog(articleBean);
            }
            return;
        }
        // 进行转换
        if (Platform.PDD.id == articleBean.relationSource) {
            // 拼多多
            if (UserInfoHelper.getInstance().isPddAuthored()) {
                doConvert(articleBean, position, content, isComment);
            } else {
                PlatformAuthHelper
                        .checkPddAuth(fragment.getActivity(), new PlatformAuthHelper.AuthCallback() {
                            @Override
                            public void onSuccess() {
                                doConvert(articleBean, position, content, isComment);
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                ToastUtil.showToast(errorMsg);
                            }
                        });
            }
        } else {
            doConvert(articleBean, position, content, isComment);
        }
    }


    private void doConvert(ArticleBean articleBean, int position, String content,
            boolean isComment) {
        Map<String, Object> params = new HashMap<>(2);
        // The whole text is sent, and the server returns its full replacement.
        params.put("content", content);
        HttpUtil.get(Url.ITEM_TRANSFER, params,
                new JSONCallback(mContext, true) {
                    @Override
                    public void onSuccess(JSONObject data) {
                        if (data != null) {
                            String spreadContent = data.getString("spreadContent");
                            // Unlike getTbPwd, this replaces the whole field with spreadContent.
                            // The flag makes the next click copy without converting again.
                            if (isComment) {
                                articleBean.comment = spreadContent;
                                articleBean.commentConverted = true;
                            } else {
                                articleBean.content = spreadContent;
                                articleBean.contentConverted = true;
                            }
                            notifyItemChangedWrapper(position);
                            ClipboardUtil.copy(spreadContent, "已复制到剪贴板");
                            if (!isComment) {
                                showShareDialog(articleBean);
                            }
                        }
                    }
                });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Acts only for request code 264, and only once a ShareHelper exists.
        if (264 == requestCode &&
                shareHelper != null) {
            shareHelper.share();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // DO NOTHING
    }

    /**
     * Reports a share of the article id. The response is ignored and no UI is shown.
     */
    private void share(long id) {
        Map<String, Object> params = new HashMap<>(Collections.singletonMap("id", id));
        HttpUtil.get(Url.CONTENT_ARTICLE_SHARES, params, new NonJsonCallback(mContext, false) {
            @Override
            public void onSuccess(String data) {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header set is type 1; every article row is type 2.
        if (position == 0 && promotionPositionBean != null) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Serves both row kinds. A header holder sets only promotionIv, and an article holder sets
     * only the ButterKnife fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView promotionIv;

        @BindView(R.id.tv_share)
        protected TextView shareBtn;
        @BindView(R.id.iv_avatar)
        protected ImageView avatarIv;
        @BindView(R.id.tv_author)
        protected TextView authorTv;
        @BindView(R.id.tv_content)
        protected TextView contentTv;
        @BindView(R.id.tv_promotion_amount)
        protected TextView promotionAmountTv;
        @BindView(R.id.tv_check_goods)
        protected TextView checkGoodsTv;
        @BindView(R.id.layout_nine_grid)
        protected NineGridImageView2<String> nineGridLayout;
        @BindView(R.id.tv_pub_time)
        protected TextView pubTimeTv;
        @BindView(R.id.tv_comment)
        protected EmojiTextView commentTv;
        @BindView(R.id.tv_copy_comment)
        protected TextView copyCommentTv;
        @BindView(R.id.ll_tags)
        protected LinearLayout tagLayout;
        @BindView(R.id.layout_comment)
        protected ConstraintLayout commentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The header root is the bare ImageView from onCreateViewHolder. This test depends on
            // the root of item_day_push not being an ImageView, since that row needs ButterKnife
            // to bind all twelve ids.
            if (itemView instanceof ImageView) {
                promotionIv = (ImageView) itemView;
                return;
            }
            ButterKnife.bind(this, itemView);
        }
    }

    private void notifyItemChangedWrapper(int position) {
        // Maps a data index back to an adapter position: with a header, index 2 refreshes position
        // 3.
        notifyItemChanged(promotionPositionBean != null ? position + 1 : position);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
    }

    /**
     * Returns the adapter for chaining. Every position mapping in this class reads this field, so
     * it decides whether position 0 is the header.
     */
    public DayPushAdapter setPromotionPositionBean(PromotionPositionBean positionBean) {
        this.promotionPositionBean = positionBean;
        return this;
    }
}
