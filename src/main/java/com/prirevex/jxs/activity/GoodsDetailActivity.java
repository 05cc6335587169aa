/*
 * Shows one product's detail page and carries out the buy, share, shop and push-recommend actions
 * for it. The intent extras read in initParameters choose the layout variant in initView and the
 * query in getGoodsDetail, whose callback stores the result in goodsDetailBean and fills every
 * view from it. Each click action needs that bean and does nothing until it loads. The buy,
 * share-link and shop-link requests for TAOBAO and PDD items first pass through checkTbAuth or
 * checkPddAuth, which take the real request as a Runnable and run it only once authorization is
 * confirmed. Results the server returns, such as spread URLs and shop URLs, are cached on the
 * bean, so later taps skip the network.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.alibaba.fastjson.JSONObject;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.OpenThirdAppHelper;
import com.prirevex.jxs.helper.PlatformAuthHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.utils.TimeUtils;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.BottomDialog;
import com.prirevex.jxs.view.CommonDialog;
import com.prirevex.jxs.view.JzvdStdExt;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The detail layout is picked in two stages: initView fixes the novice-free or common action bar
 * from source alone, and getGoodsDetail later refines visibility from the loaded data, partly by
 * testing what initView left visible.
 */
public class GoodsDetailActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.tv_shop_name)
    protected TextView shopNameTv;
    @BindView(R.id.tv_goods_name)
    protected TextView goodsNameTv;
    @BindView(R.id.tv_platform)
    protected TextView platformTv;
    @BindView(R.id.tv_origin_price)
    protected TextView originPriceTv;
    @BindView(R.id.tv_price)
    protected TextView priceTv;
    @BindView(R.id.tv_coupon_amount)
    protected TextView couponAmountTv;
    @BindView(R.id.tv_coupon_duration)
    protected TextView couponDurationTv;
    @BindView(R.id.tv_volume_label)
    protected TextView volumeLabelTv;
    @BindView(R.id.tv_volume)
    protected TextView volumeTv;
    @BindView(R.id.tv_goods_code)
    protected TextView goodsCodeTv;
    @BindView(R.id.tv_rate_like)
    protected TextView rateLikeTv;
    @BindView(R.id.tv_rebate_amount)
    protected TextView rebateAmountTv;
    @BindView(R.id.tv_rebate_desc)
    protected TextView rebateDescTv;
    @BindView(R.id.tv_price_type)
    protected TextView priceTypeTv;
    @BindView(R.id.rl_rebate)
    protected RelativeLayout rebateLayout;
    @BindView(R.id.rl_coupon)
    protected RelativeLayout couponRl;
    @BindView(R.id.tv_max_rebate_amount)
    protected TextView maxRebateAmountTv;
    @BindView(R.id.ll_upgrade_free)
    protected LinearLayout upgradeFreeLayout;
    @BindView(R.id.tv_max_level_hint)
    protected TextView maxLevelHint;
    @BindView(R.id.tv_recommend_text)
    protected TextView recommendTextTv;
    @BindView(R.id.tv_goto_shop)
    TextView gotoShopTv;
    @BindView(R.id.ll_detail_img)
    protected LinearLayout detailImgLl;
    @BindView(R.id.tv_rebate_hint_free)
    protected TextView rebateHintFreeTv;
    @BindView(R.id.tv_promote)
    protected TextView promoteTv;
    @BindView(R.id.tv_buy)
    protected TextView buyTv;
    @BindView(R.id.tv_buy_free)
    protected TextView freeBuyTv;
    @BindView(R.id.ll_common_action)
    protected LinearLayout commonActionLayout;
    /**
     * Holds the top carousel, which shows the product video first when there is one and then the
     * images from smallImages.
     */
    @BindView(R.id.banner_main_img)
    protected Banner<GoodsImageItem, BannerAdapter<GoodsImageItem, ? extends RecyclerView.ViewHolder>> mainImgBanner;
    /**
     * A second player outside the banner, made visible only for PDD price-compare items to play an
     * intro clip with a close button.
     */
    @BindView(R.id.video_view)
    JzvdStdExt videoView;
    @BindView(R.id.ib_push_manage)
    ImageButton pushManageBtn;
    /**
     * Reused for two meanings: the tail-payment window of a pre-sale item, or the red-envelope
     * note of a super-value item; each branch resets its text size, drawable and padding.
     */
    @BindView(R.id.tv_retainage_time)
    TextView retainageTimeTv;
    @BindView(R.id.group_recommend_text)
    Group recommendTextGroup;
    @BindView(R.id.group_price)
    Group priceGroup;
    @BindView(R.id.group_pre_sale_discount)
    Group preSaleDiscountGroup;
    @BindView(R.id.tv_pre_sale_discount)
    TextView preSaleDiscountTv;
    @BindView(R.id.tv_pre_sale_final_price)
    TextView preSaleFinalPriceTv;
    @BindView(R.id.tv_pre_sale_price)
    TextView preSalePriceTv;
    @BindView(R.id.layout_pre_sale)
    View preSaleLayout;
    @BindView(R.id.iv_goods_source)
    ImageView goodsSourceIv;
    @BindView(R.id.tv_goods_source_hint)
    TextView goodsSourceHintTv;
    @BindView(R.id.btn_goods_souce_hint)
    Button goodsSourceHintBtn;
    @BindView(R.id.group_goods_source)
    Group goodsSourceGroup;
    @BindView(R.id.layout_super_value_rebate)
    View superValueLayout;
    @BindView(R.id.tv_super_value_price)
    TextView superValuePriceTv;
    @BindView(R.id.tv_super_value_origin_price)
    TextView superValueOriginPriceTv;
    @BindView(R.id.tv_super_value_rebate_desc)
    TextView superValueRebateDescTv;

    /**
     * Null until the first successful load; every click path checks it or is reached only after
     * such a check. Later requests write converted links and shop URLs back into it.
     */
    private GoodsDetailBean goodsDetailBean;
    /**
     * Chooses the layout variant in initView and is sent as the module code when loading; falls
     * back to COMMON when the extra is missing or unknown.
     */
    private Source source;
    private String itemId;
    /**
     * Platform id taken from the intent, used before the detail arrives (for example to show the
     * copy-password button); after loading, goodsDetailBean.itemSource is used instead.
     */
    private int itemSource;
    /**
     * Zero means the caller gave no seller; getGoodsDetail then sends null for it.
     */
    private long sellerId;

    /**
     * Created once in initView and attached to the banner on the first load only; later loads just
     * notify it.
     */
    private BannerAdapter<GoodsImageItem, ? extends RecyclerView.ViewHolder> mainImgAdapter;
    /**
     * The list the adapter reads from; getGoodsDetail clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private List<GoodsImageItem> mainImgs = new ArrayList<>();
    /**
     * Drives the self-closing countdown on the product-source hint; kept so the hint's button can
     * cancel it early.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    /**
     * Starts the single detail request; views are filled only in its callback.
     */
    @Override
    protected void initData() {
        getGoodsDetail();
    }

    /**
     * Reads source and itemSource, so it relies on initParameters having run first. Builds the
     * banner adapter whose view type depends on position, not on item type.
     */
    @Override
    protected void initView() {
        // The two novice-free variants swap the common action bar and rebate block for a single
        // wide buy button and a hint line; they differ only in the button label.
        if (Source.ACTIVITY_NOVICE_FREE == source) {
            commonActionLayout.setVisibility(View.GONE);
            rebateDescTv.setVisibility(View.GONE);
            freeBuyTv.setVisibility(View.VISIBLE);
            rebateHintFreeTv.setVisibility(View.VISIBLE);
            rebateLayout.setVisibility(View.GONE);
            freeBuyTv.setText("免费购买");
        } else if (Source.ACTIVITY_NOVICE_FREE_USED == source) {
            rebateDescTv.setVisibility(View.GONE);
            commonActionLayout.setVisibility(View.GONE);
            freeBuyTv.setVisibility(View.VISIBLE);
            rebateLayout.setVisibility(View.GONE);
            rebateHintFreeTv.setVisibility(View.VISIBLE);
            freeBuyTv.setText("领券购买");
        } else {
            freeBuyTv.setVisibility(View.GONE);
            commonActionLayout.setVisibility(View.VISIBLE);
            rebateLayout.setVisibility(View.VISIBLE);
            rebateDescTv.setVisibility(View.VISIBLE);
            rebateHintFreeTv.setVisibility(View.GONE);
        }
        // The banner is tied to this activity's lifecycle and given a dot indicator; auto loop
        // starts off and is switched on later only when no video is present.
        mainImgBanner.addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(mContext));
        mainImgBanner.isAutoLoop(false);
        // Visibility comes from the intent's itemSource, so it is set before any data arrives.
        findViewById(R.id.tv_copy_pwd).setVisibility(Platform.TAOBAO.id != itemSource ? View.GONE : View.VISIBLE);
        // Two holder kinds exist: position 0 gets a RelativeLayout with a player as child 0 and an
        // ImageView as child 1, every other position a bare ImageView. onBindView relies on that
        // child order.
        mainImgAdapter = new BannerAdapter<GoodsImageItem, BaseViewHolder>(mainImgs) {
            @Override
            public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
                // The player is built for position 0 even when that item turns out to be an image;
                // onBindView then hides it.
                if (viewType == 0) {
                    RelativeLayout relativeLayout = new RelativeLayout(mContext);
                    JzvdStdExt jzvdStdExt = new JzvdStdExt(mContext);
                    jzvdStdExt.fullscreenButton.setVisibility(View.INVISIBLE);
                    relativeLayout.addView(jzvdStdExt, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    relativeLayout.addView(buildImageView());
                    return new BaseViewHolder(relativeLayout);
                } else {
                    return new BaseViewHolder(buildImageView());
                }
            }

            @Override
            public void onBindView(BaseViewHolder holder, GoodsImageItem data, int position, int size) {
                // Holder type 0 only ever comes from position 0, which holds the video when
                // itemVideo was set because getGoodsDetail inserts it at index 0.
                if (holder.getItemViewType() == 0) {
                    RelativeLayout relativeLayout = (RelativeLayout) holder.itemView;
                    JzvdStdExt jzvdStdExt = (JzvdStdExt) relativeLayout.getChildAt(0);
                    ImageView imageView = (ImageView) relativeLayout.getChildAt(1);
                    // Video items show the player and hide the image; image items in the first
                    // slot do the reverse.
                    if (data.type == 1) {
                        imageView.setVisibility(View.GONE);
                        jzvdStdExt.setVisibility(View.VISIBLE);
                        jzvdStdExt.setUp(data.url, null);
                        // Playback starts by itself only on Wi-Fi; on other networks the user must
                        // press play.
                        if (JZUtils.isWifiConnected(mContext)) {
                            jzvdStdExt.startVideo();
                        }
                        // Registers the player with this activity's lifecycle so it follows pause
                        // and destroy along with onPause's releaseAllVideos.
                        jzvdStdExt.addLifecycleObserver(GoodsDetailActivity.this);
                    } else {
                        jzvdStdExt.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        // Images are loaded through the application context and skipped once the
                        // activity is finishing, so no load starts for a closing screen.
                        if (!((Activity) mContext).isFinishing()) {
                            Glide.with(AppContext.getContext()).load(mainImgs.get(position).url).into(imageView);
                        }
                    }
                } else {
                    if (!((Activity) mContext).isFinishing()) {
                        Glide.with(AppContext.getContext()).load(mainImgs.get(position).url).into((ImageView) holder.itemView);
                    }
                }
            }

            // Each image fills its holder and is center-cropped, so differing aspect ratios fill
            // the banner without gaps.
            private ImageView buildImageView() {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }

            // For example, a list of one video and three images gives types 0, 1, 1, 1; without a
            // video the first image still gets type 0.
            @Override
            public int getItemViewType(int position) {
                return position == 0 ? 0 : 1;
            }
        };
        mainImgBanner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reverses what open() writes. A missing or unknown source name makes valueOf throw (a null
     * name throws too), and the catch turns that into COMMON.
     */
    @Override
    protected void initParameters(Intent intent) {
        String sourceName = intent.getStringExtra("source");
        try {
            source = Source.valueOf(sourceName);
        } catch (Exception e) {
            source = Source.COMMON;
        }
        itemId = intent.getStringExtra("itemId");
        // Missing extras read as 0; itemSource 0 matches no platform check below, and sellerId 0
        // is later sent as null.
        itemSource = intent.getIntExtra("itemSource", 0);
        sellerId = intent.getLongExtra("sellerId", 0);
    }

    /**
     * Every action except back, home and upgrade works on goodsDetailBean, so taps before the
     * first load are ignored by the guards in each branch or in the called method.
     */
    @OnClick({R.id.btn_back, R.id.btn_copy_text, R.id.tv_goto_shop, R.id.tv_upgrade_free, R.id.ib_push_manage,
            R.id.tv_copy_pwd, R.id.tv_home_page, R.id.tv_promote, R.id.tv_buy_free, R.id.tv_buy, R.id.rl_coupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_copy_text:
                // Nothing is copied while the detail is missing or when the description is empty.
                if (goodsDetailBean == null || TextUtils.isEmpty(goodsDetailBean.itemDesc)) {
                    return;
                }
                // A description with either link placeholder must be converted first:
                // convertShareContent(0) replaces the placeholder with the spread link and then
                // copies; a plain description is copied at once.
                if (goodsDetailBean.itemDesc.contains("【点击复制转换淘口令】") || goodsDetailBean.itemDesc.contains("【点击复制生成专属链接】")) {
                    convertShareContent(0);
                } else {
                    ClipboardUtil.copy(goodsDetailBean.itemDesc, "复制成功");
                }
                break;
            case R.id.tv_goto_shop:
                // If a shop link is already cached, open it directly. Otherwise fetch one through
                // gotoShop, which does nothing while the detail is missing.
                if (goodsDetailBean != null && (!TextUtils.isEmpty(goodsDetailBean.shopAppSpreadUrl) || !TextUtils.isEmpty(goodsDetailBean.shopSpreadUrl))) {
                    openShop();
                } else {
                    gotoShop();
                }
                break;
            case R.id.tv_upgrade_free:
                // Opens the privilege page with the current user token as its only parameter.
                Map<String, Object> params = new HashMap<>(1);
                params.put("token", UserInfoHelper.getInstance().getToken());
                WebActivity.open(mContext, H5Page.PRIVILEGE, params);
                break;
            case R.id.tv_home_page:
                // Posts a global event so another screen can switch to the home tab, then closes
                // this page.
                EventBus.getDefault().post(new MessageEvent(Event.GOTO_HOME_PAGE));
                finish();
                break;
            case R.id.tv_copy_pwd:
                convertShareContent(1);
                break;
            case R.id.ib_push_manage:
                // The button toggles: an item already joined is removed, and one not joined is
                // added after confirmation. Nothing happens while the detail is missing.
                if (goodsDetailBean == null) {
                    return;
                }
                if (goodsDetailBean.joinRecommend) {
                    cancelRecommend();
                } else {
                    // Adding a TAOBAO item needs a confirmed TAOBAO authorization first; the
                    // confirm dialog shows only after the helper reports success.
                    if (goodsDetailBean.itemSource == Platform.TAOBAO.id) {
                        PlatformAuthHelper.checkTbAuth(this, new PlatformAuthHelper.AuthCallback() {
                            @Override
                            public void onSuccess() {
                                showConfirmRecommendDialog();
                            }

                            @Override
                            public void onFail(String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    } else {
                        showConfirmRecommendDialog();
                    }
                }
                break;
            case R.id.tv_promote:
                convertShareContent(2);
                break;
            case R.id.tv_buy:
            case R.id.tv_buy_free:
            case R.id.rl_coupon:
                // For PDD price-compare items, the no-rebate dialog is shown first, and buy() is
                // reached only from its button. Nothing happens while the detail is missing.
                if (goodsDetailBean == null) {
                    return;
                }
                if (goodsDetailBean.isPddComparePrice()) {
                    showNoRebateDialog();
                } else {
                    // For a TAOBAO item the clipboard is emptied before buy() runs.
                    if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
                        ClipboardUtil.clear();
                    }
                    buy();
                }
                break;
        }
    }

    /**
     * Routes the purchase through the matching authorization check. When the cached flag says the
     * user is already authorized, doBuy runs at once; otherwise it runs as the continuation after
     * the server confirms authorization.
     */
    private void buy() {
        if (goodsDetailBean == null) {
            return;
        }
        if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
            if (UserInfoHelper.getInstance().isTbAuthored()) {
                doBuy();
            } else {
                checkTbAuth(this::doBuy);
            }
        } else if (Platform.PDD.id == goodsDetailBean.itemSource) {
            if (UserInfoHelper.getInstance().isPddAuthored()) {
                doBuy();
            } else {
                checkPddAuth(this::doBuy);
            }
        } else {
            doBuy();
        }
    }

    /**
     * Asks the server for a promotion link for this item and hands it to the platform's app.
     * Assumes goodsDetailBean is set, as buy() checks.
     */
    private void doBuy() {
        Map<String, Object> params = new HashMap<>(8);
        params.put("itemSource", goodsDetailBean.itemSource);
        params.put("sellerId", goodsDetailBean.sellerId);
        params.put("itemId", goodsDetailBean.itemId);
        params.put("itemUrl", goodsDetailBean.itemUrl);
        params.put("couponClickUrl", goodsDetailBean.couponClickUrl);
        params.put("itemTitle", goodsDetailBean.itemTitle);
        params.put("pictUrl", goodsDetailBean.pictUrl);
        params.put("isPG", goodsDetailBean.isPG);
        params.put("inviteCode", UserInfoHelper.getInstance().getInviteCode());
        HttpUtil.get(Url.ITEM_PROMOTION, params, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                // A null body does nothing; TAOBAO and JINGDONG need a non-empty spreadUrl and
                // toast a failure otherwise.
                if (data != null) {
                    String spreadUrl = data.getString("spreadUrl");
                    String appSpreadUrl = data.getString("appSpreadUrl");
                    if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
                        if (TextUtils.isEmpty(spreadUrl)) {
                            ToastUtil.showToast("转链失败，请稍后重试");
                        } else {
                            OpenThirdAppHelper.getInstance().openTbApp(GoodsDetailActivity.this, spreadUrl);
                        }
                    } else if (Platform.JINGDONG.id == goodsDetailBean.itemSource) {
                        if (TextUtils.isEmpty(spreadUrl)) {
                            ToastUtil.showToast("获取购买链接失败，请稍后重试");
                        } else {
                            OpenThirdAppHelper.getInstance().openJdApp(GoodsDetailActivity.this, spreadUrl);
                        }
                    } else {
                        // Every other platform gets both the app link and the web link, each
                        // possibly null.
                        OpenThirdAppHelper.getInstance().openByDeepLink(appSpreadUrl, spreadUrl);
                    }
                }
            }
        });
    }

    /**
     * shareType selects what happens after the link exists: 0 copies the description, 1 copies the
     * share comment, 2 copies share text and opens the share screen. A spread link already on the
     * bean skips the request.
     */
    private void convertShareContent(final int shareType) {
        if (goodsDetailBean == null) {
            return;
        }

        // A link fetched by an earlier conversion is reused, so only the first share of a loaded
        // item calls the server.
        if (!TextUtils.isEmpty(goodsDetailBean.spreadUrl)) {
            convertSuccess(shareType);
            return;
        }

        if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
            if (UserInfoHelper.getInstance().isTbAuthored()) {
                doConvert(shareType);
            } else {
                checkTbAuth(() -> doConvert(shareType));
            }
        } else if (Platform.PDD.id == goodsDetailBean.itemSource) {
            if (UserInfoHelper.getInstance().isPddAuthored()) {
                doConvert(shareType);
            } else {
                checkPddAuth(() -> doConvert(shareType));
            }
        } else {
            doConvert(shareType);
        }
    }

    /**
     * Requests share links, stores them on the bean and writes the link into the description,
     * share content and share comment in place of either placeholder before finishing through
     * convertSuccess.
     */
    private void doConvert(int shareType) {
        Map<String, Object> params = new HashMap<>(8);
        params.put("itemSource", goodsDetailBean.itemSource);
        params.put("sellerId", goodsDetailBean.sellerId);
        params.put("itemId", goodsDetailBean.itemId);
        params.put("itemUrl", goodsDetailBean.itemUrl);
        params.put("couponClickUrl", goodsDetailBean.couponClickUrl);
        params.put("itemTitle", goodsDetailBean.itemTitle);
        params.put("pictUrl", goodsDetailBean.pictUrl);
        params.put("isPG", goodsDetailBean.isPG);
        HttpUtil.get(Url.ITEM_PROMOTION_SHARE, params, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    String spreadUrl = data.getString("spreadUrl");
                    // The three links are stored even when spreadUrl is empty, in which case no
                    // text is rewritten and convertSuccess is not called; the next tap then
                    // requests again because the cached link is still empty.
                    goodsDetailBean.spreadUrl = spreadUrl;
                    goodsDetailBean.mpSpreadUrl = data.getString("mpSpreadUrl");
                    goodsDetailBean.qrcodeUrl = data.getString("qrcodeUrl");
                    // For example, a description ending in the Taobao-password placeholder comes
                    // out ending in the returned link, and a second replace covers the
                    // exclusive-link placeholder.
                    if (!TextUtils.isEmpty(spreadUrl)) {
                        if (!TextUtils.isEmpty(goodsDetailBean.itemDesc)) {
                            goodsDetailBean.itemDesc = goodsDetailBean.itemDesc.replace("【点击复制转换淘口令】", spreadUrl)
                                    .replace("【点击复制生成专属链接】", spreadUrl);
                        }
                        if (!TextUtils.isEmpty(goodsDetailBean.shareContent)) {
                            goodsDetailBean.shareContent = goodsDetailBean.shareContent.replace("【点击复制转换淘口令】", spreadUrl)
                                    .replace("【点击复制生成专属链接】", spreadUrl);
                        }
                        if (!TextUtils.isEmpty(goodsDetailBean.shareComment)) {
                            goodsDetailBean.shareComment = goodsDetailBean.shareComment.replace("【点击复制转换淘口令】", spreadUrl)
                                    .replace("【点击复制生成专属链接】", spreadUrl);
                        } else {
                            // With no share comment from the server, the bare link becomes the
                            // comment, so the copy-password action still has something to copy.
                            goodsDetailBean.shareComment = spreadUrl;
                        }
                        // The description view is refreshed so the visible recommend text shows
                        // the link instead of the placeholder.
                        recommendTextTv.setText(goodsDetailBean.itemDesc);
                        convertSuccess(shareType);
                    }
                }
            }
        });
    }

    /**
     * Runs only when goodsDetailBean holds a spread link, either cached or just fetched; unknown
     * shareType values do nothing.
     */
    private void convertSuccess(int shareType) {
        switch (shareType) {
            case 0: {
                ClipboardUtil.copy(goodsDetailBean.itemDesc, "复制成功");
                break;
            }
            case 1: {
                ClipboardUtil.copy(goodsDetailBean.shareComment, "复制成功");
                break;
            }
            // Sharing copies silently (no toast text): TAOBAO items copy the comment holding the
            // link, others the longer share content; then the share screen opens with the whole
            // bean.
            case 2: {
                if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
                    ClipboardUtil.copy(goodsDetailBean.shareComment, null);
                } else {
                    ClipboardUtil.copy(goodsDetailBean.shareContent, null);
                }
                ShareGoodsActivity.open(mContext, goodsDetailBean);
                break;
            }
        }
    }

    /**
     * Same authorization routing as buy(), but the continuation fetches shop links. Only called
     * when no shop link is cached yet.
     */
    private void gotoShop() {
        if (goodsDetailBean == null) {
            return;
        }
        if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
            if (UserInfoHelper.getInstance().isTbAuthored()) {
                getShopUrl();
            } else {
                checkTbAuth(() -> getShopUrl());
            }
        } else if (Platform.PDD.id == goodsDetailBean.itemSource) {
            if (UserInfoHelper.getInstance().isPddAuthored()) {
                getShopUrl();
            } else {
                checkPddAuth(() -> getShopUrl());
            }
        } else {
            getShopUrl();
        }
    }

    /**
     * Queries the user's PDD authorization. Status 1 records it in UserInfoHelper and runs the
     * continuation; any other status shows the reminder dialog, whose button opens the returned
     * authUrl in a browser.
     */
    private void checkPddAuth(Runnable runnable) {
        HttpUtil.get(Url.USER_AUTH_URL_PDD, null, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    ToastUtil.showToast("查询拼多多授权状态失败");
                    return;
                }

                // getIntValue yields 0 when the field is absent, so a missing status is treated as
                // not authorized.
                int authStatus = data.getIntValue("authStatusPdd");
                if (authStatus == 1) {
                    UserInfoHelper.getInstance().setPddAuth(1);
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    // Without an authUrl there is nothing to offer, so only a toast is shown and
                    // the continuation is dropped.
                    String authUrl = data.getString("authUrl");
                    if (TextUtils.isEmpty(authUrl)) {
                        ToastUtil.showToast("查询拼多多授权信息失败");
                    } else {
                        showRemindAuthDialog(() -> AppUtil.openBrowser(authUrl, true));
                    }
                }
            }
        });
    }

    /**
     * TAOBAO counterpart of checkPddAuth. When not authorized, the reminder dialog leads to an
     * in-app login with the returned authUrl, and the continuation runs once that login reports
     * success.
     */
    private void checkTbAuth(Runnable runnable) {
        HttpUtil.get(Url.USER_AUTH_URL, null, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    ToastUtil.showToast("查询淘宝授权状态失败");
                    return;
                }

                // A missing field reads as 0 and falls to the not-authorized branch.
                int authStatus = data.getIntValue("authStatus");
                if (authStatus == 1) {
                    UserInfoHelper.getInstance().setTbAuth(1);
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    String authUrl = data.getString("authUrl");
                    if (TextUtils.isEmpty(authUrl)) {
                        ToastUtil.showToast("查询淘宝授权信息失败");
                    } else {
                        // The runnable passed here is what the dialog's button triggers; the
                        // original continuation is kept inside the login callback.
                        showRemindAuthDialog(() -> PlatformAuthHelper.showTbLogin(GoodsDetailActivity.this, authUrl,
                                new PlatformAuthHelper.AuthCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (runnable != null) {
                                            runnable.run();
                                        }
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        ToastUtil.showToast(msg);
                                    }
                                }));
                    }
                }
            }
        });
    }

    /**
     * Loads the detail and fills the whole page. Called from initData and again on login success,
     * so every step here must work on a second run over views already filled.
     */
    private void getGoodsDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("itemSource", itemSource);
        params.put("loginType", 3);
        // A seller id of 0 from the intent is sent as null rather than 0.
        params.put("sellerId", sellerId != 0 ? sellerId : null);
        // Sends the source's code, not its type, so the three sources with code 1 send the same
        // module value.
        params.put("module", source.code);
        HttpUtil.get(Url.ITEM_INFO, params, new BeanCallback<GoodsDetailBean>(mContext, true) {
            @Override
            public void onSuccess(GoodsDetailBean data) {
                // A null result leaves the page as it was and keeps goodsDetailBean unchanged.
                if (data == null) {
                    ToastUtil.showToast("该商品已失效");
                    return;
                }

                goodsDetailBean = data;
                // The shared list is refilled: images split on commas first, then the video, if
                // any, is inserted at index 0 so it lands in the type-0 slot.
                mainImgs.clear();
                if (!TextUtils.isEmpty(data.smallImages)) {
                    String[] urls = data.smallImages.split(",");
                    mainImgs.addAll(GoodsImageItem.build(0, urls));
                }
                // Auto loop is turned off with a video so the carousel does not slide away from
                // it, and on for image-only items.
                if (!TextUtils.isEmpty(data.itemVideo)) {
                    mainImgBanner.isAutoLoop(false);
                    mainImgs.addAll(0, GoodsImageItem.build(1, data.itemVideo));
                } else {
                    mainImgBanner.isAutoLoop(true);
                }
                // The banner takes its adapter once; a reload only notifies it, as a second
                // setAdapter registers the banner's observer again and throws.
                if (mainImgBanner.getAdapter() == null) {
                    mainImgBanner.setAdapter(mainImgAdapter);
                }
                mainImgAdapter.notifyDataSetChanged();

                // The list price is shown struck through; the same span is reused later for the
                // super-value layout.
                SpannableString originPriceText = new SpannableString("¥ " + data.reservePrice);
                originPriceText.setSpan(new StrikethroughSpan(), 0, originPriceText.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                originPriceTv.setText(originPriceText);
                priceTv.setText(data.zkFinalPrice);

                // Only reached for sources where initView showed the rebate block; a zero rebate
                // hides it.
                if (rebateLayout.getVisibility() == View.VISIBLE) {
                    if (StringUtil.isZero(data.rebateValue)) {
                        rebateLayout.setVisibility(View.GONE);
                    } else {
                        rebateAmountTv.setText(String.format("¥ %s", data.rebateValue));
                        // Common members see the maximum rebate and the upgrade link; others see
                        // the already-top-level hint instead.
                        if (UserInfoHelper.getInstance().isCommonMember()) {
                            maxRebateAmountTv.setText(String.format("¥ %s", data.maxRebateValue));
                            upgradeFreeLayout.setVisibility(View.VISIBLE);
                            maxLevelHint.setVisibility(View.GONE);
                        } else {
                            maxLevelHint.setVisibility(View.VISIBLE);
                            upgradeFreeLayout.setVisibility(View.GONE);
                        }
                    }
                }

                // Only true for the novice-free sources, where initView showed this hint instead
                // of the rebate block.
                if (rebateHintFreeTv.getVisibility() == View.VISIBLE) {
                    if (Source.ACTIVITY_NOVICE_FREE_USED.equals(source)) {
                        rebateHintFreeTv.setText("对不起，您已购买过新人免单商品，不可重复购买！");
                    } else {
                        // The coupon value is truncated to whole units, e.g. 5.9 shows as 5, while
                        // the refund amount is the final price string as given.
                        if (data.couponValue > 0) {
                            rebateHintFreeTv.setText(String.format(Locale.CHINESE,
                                    "领券立享%d元优惠，下单再返%s元，免费得好礼", (int) data.couponValue, data.zkFinalPrice));
                        } else {
                            rebateHintFreeTv.setText(String.format(Locale.CHINESE, "下单返%s元，免费得好礼", data.zkFinalPrice));
                        }
                    }
                }

                // The source hint starts hidden on every load and is shown below only the first
                // time a given platform is seen.
                goodsSourceGroup.setVisibility(View.GONE);
                Platform platform = Platform.getByItemSource(data.itemSource, data.userType);
                if (platform != null) {
                    // The title is padded with four leading spaces before makeCustImageSpan adds
                    // platform.label to it at size 16.
                    SpannableString spannableString = new SpannableString("    " + data.itemTitle.trim());
                    SpannableString finalSpannableString = SpannableUtil.makeCustImageSpan(mContext, spannableString, platform.label, 16);
                    goodsNameTv.setText(finalSpannableString);
                    platformTv.setVisibility(View.VISIBLE);
                    platformTv.setText(String.format("%s商品", platform.name));
                    platformTv.setCompoundDrawablesWithIntrinsicBounds(platform.icon, 0, 0, 0);
                    // The per-platform flag in SPUtil makes the hint appear once per platform id,
                    // across loads and launches.
                    if (!SPUtil.getBoolean("goods_source_remind_" + platform.id, false)) {
                        goodsSourceGroup.setVisibility(View.VISIBLE);
                        mainImgBanner.setForeground(new ColorDrawable(Color.parseColor("#99000000")));
                        goodsSourceIv.setImageResource(platform.sourceIcon);
                        goodsSourceHintTv.setText(String.format("当前访问的商品来自%s\n" + "购买及售后均由%s为您提供服务\n鲸选师额外为您提供优惠福利！",
                                platform.name, platform.name));
                        goodsSourceHintBtn.setOnClickListener(v -> {
                            goodsSourceGroup.setVisibility(View.GONE);
                            mainImgBanner.setForeground(null);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        });
                        // Six seconds in one-second ticks; the button shows the remaining whole
                        // seconds, e.g. 3500 ms left shows 3.
                        countDownTimer = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                long seconds = millisUntilFinished / 1000;
                                // A tick under one second left gives 0, which closes the hint at
                                // that tick without waiting for onFinish.
                                if (seconds == 0) {
                                    cancel();
                                    goodsSourceGroup.setVisibility(View.GONE);
                                    mainImgBanner.setForeground(null);
                                } else {
                                    goodsSourceHintBtn.setText(String.format(Locale.CHINESE, "我知道了（%d）", seconds));
                                }
                            }

                            @Override
                            public void onFinish() {
                                goodsSourceGroup.setVisibility(View.GONE);
                                mainImgBanner.setForeground(null);
                            }
                        };
                        countDownTimer.start();
                        // The flag is written as soon as the hint starts, so closing early still
                        // counts as seen.
                        SPUtil.putBoolean("goods_source_remind_" + platform.id, true);
                    }
                } else {
                    goodsNameTv.setText(data.itemTitle);
                }
                // The coupon block is shown only for a positive coupon, with its validity dates
                // formatted as year.month.day.
                if (data.couponValue > 0) {
                    couponRl.setVisibility(View.VISIBLE);
                    couponAmountTv.setText(String.valueOf((int) data.couponValue));
                    String start = TimeUtils.formatTime(data.couponStartTime, "yyyy.MM.dd", true);
                    String end = TimeUtils.formatTime(data.couponEndTime, "yyyy.MM.dd", true);
                    couponDurationTv.setText(start + " - " + end);
                }
                // The price label says after-coupon price when a coupon exists and discount price
                // otherwise.
                priceTypeTv.setText(data.couponValue > 0 ? "券后价" : "优惠价");
                // TAOBAO items show the shop rating; others show the positive-review rate. In
                // both, a zero value hides the line and the first characters (the label) get a
                // smaller gray span.
                if (data.itemSource == Platform.TAOBAO.id) {
                    if (StringUtil.isZero(data.shopDsr)) {
                        rateLikeTv.setVisibility(View.GONE);
                    } else {
                        SpannableString line = new SpannableString("店铺评分 " + data.shopDsr);
                        line.setSpan(new AbsoluteSizeSpan(12, true), 0, 4,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        line.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C999999)), 0, 4,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        rateLikeTv.setText(line);
                    }
                } else {
                    // The rate is truncated to whole percent, e.g. 96.7 shows as 96%; the label
                    // span covers the first three characters.
                    int likeRate = (int) data.goodRate;
                    if (likeRate > 0) {
                        SpannableString line = new SpannableString("好评率 " + likeRate + "%");
                        rateLikeTv.setText(line);
                        line.setSpan(new AbsoluteSizeSpan(12, true), 0, 3,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        line.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C999999)), 0, 3,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        rateLikeTv.setText(line);
                    } else {
                        rateLikeTv.setVisibility(View.GONE);
                    }
                }
                // Below 10000 the raw count is shown and non-positive counts hide label and value;
                // larger counts are shown in units of ten thousand with two decimals.
                if (data.volume < 10000) {
                    if (data.volume <= 0) {
                        volumeLabelTv.setVisibility(View.GONE);
                        volumeTv.setVisibility(View.GONE);
                    } else {
                        volumeTv.setText(String.valueOf(data.volume));
                    }
                } else {
                    // For example, 25600 becomes 2.56 and 12345 becomes 1.23.
                    volumeTv.setText(String.format(Locale.CHINESE, "%.2f 万", data.volume / 10000f));
                }
                shopNameTv.setText(data.nick);
                // The go-to-shop link is offered only for TAOBAO items.
                gotoShopTv.setVisibility(Platform.TAOBAO.id == data.itemSource ? View.VISIBLE : View.GONE);
                goodsCodeTv.setText(data.itemId);
                if (TextUtils.isEmpty(data.itemDesc)) {
                    recommendTextGroup.setVisibility(View.GONE);
                } else {
                    recommendTextGroup.setVisibility(View.VISIBLE);
                    // Only one leading newline is dropped; text further down is kept unchanged.
                    if (data.itemDesc.startsWith("\n")) {
                        recommendTextTv.setText(data.itemDesc.replaceFirst("\n", ""));
                    } else {
                        recommendTextTv.setText(data.itemDesc);
                    }
                }

                // The same image list is also stacked full-width below as detail images, in place of
                // those of an earlier load.
                detailImgLl.removeAllViews();
                if (!TextUtils.isEmpty(data.smallImages)) {
                    String[] urls = data.smallImages.split(",");
                    for (String url : urls) {
                        ImageView imageView = new ImageView(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        detailImgLl.addView(imageView, params);
                        Glide.with(AppContext.getContext()).load(url).into(imageView);
                    }
                }
                // The used-up variant disables the buy button. The novice-free variant keeps
                // initView's label and skips the rest.
                if (Source.ACTIVITY_NOVICE_FREE_USED.equals(source)) {
                    freeBuyTv.setEnabled(false);
                    freeBuyTv.setText("新人免单权益已经使用");
                } else if (!Source.ACTIVITY_NOVICE_FREE.equals(source)) {
                    // Only the common-layout sources reach here; the share button shows the share
                    // reward when the item has a rebate.
                    SpannableString spannableShareReward = new SpannableString("分享商品");
                    if (!StringUtil.isZero(data.rebateValue)) {
                        // The first three characters form the label line; the span from index 3
                        // enlarges and bolds the line break and the amount.
                        spannableShareReward = new SpannableString("分享奖\n¥ " + data.promotionCommission);
                        spannableShareReward.setSpan(new AbsoluteSizeSpan(16, true),
                                3, spannableShareReward.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableShareReward.setSpan(new StyleSpan(Typeface.BOLD),
                                3, spannableShareReward.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    promoteTv.setText(spannableShareReward);
                    // PDD price-compare items get a two-line buy label, no rebate breakdown, and
                    // the intro video in the separate player.
                    if (data.isPddComparePrice()) {
                        String text = data.couponValue > 0 ? "领券购买\n比价商品" : "立即购买\n比价商品";
                        SpannableString string = new SpannableString(text);
                        // The last four characters are the second line of the label, shown at
                        // 12sp.
                        string.setSpan(new AbsoluteSizeSpan(12, true), string.length() - 4,
                                string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        buyTv.setText(string);
                        rebateDescTv.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        // The close button is set to 20dp square with 6dp top and right padding.
                        int size = (int) DensityUtil.dip2px(20);
                        videoView.setCloseButtonSize(size, size);
                        size = (int) DensityUtil.dip2px(6);
                        videoView.setCloseButtonPadding(0, size, size, 0);
                        videoView.setUp("https://cdn.shop-app.example/video/pdd_into.mp4",
                                null);
                        videoView.startVideo();
                    } else {
                        // Pre-sale items show the deposit on the buy button; others show the
                        // rebate amount, or a plain label when the rebate is zero.
                        boolean noRebate = StringUtil.isZero(data.rebateValue);
                        SpannableString spannableString;
                        if (data.isPreSale()) {
                            spannableString = new SpannableString("付定金\n¥ " + data.preSaleDeposit);
                            spannableString.setSpan(new AbsoluteSizeSpan(16, true),
                                    3, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                    3, spannableString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        } else {
                            spannableString = new SpannableString("立即购买");
                            if (!noRebate) {
                                spannableString = new SpannableString("购买返\n¥ " + data.rebateValue);
                                spannableString.setSpan(new AbsoluteSizeSpan(16, true),
                                        3, spannableString.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                        3, spannableString.length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }

                        buyTv.setText(spannableString);
                        // The commission breakdown appears only when there is a rebate; it may be
                        // hidden again by the pre-sale or super-value branch below.
                        if (!noRebate) {
                            rebateDescTv.setVisibility(View.VISIBLE);
                            rebateDescTv.setText(String.format("佣金￥%s + 平台补贴￥%s", data.baseCommission,
                                    data.subsidyCommission));
                        } else {
                            rebateDescTv.setVisibility(View.GONE);
                        }
                    }

                    // The push button needs the server's showRecommend flag and one of the five
                    // listed platforms; its icon reflects whether the item has already joined.
                    if (data.showRecommend && (Platform.TAOBAO.id == data.itemSource
                            || Platform.JINGDONG.id == data.itemSource || Platform.PDD.id == data.itemSource
                            || Platform.SUNING.id == data.itemSource || Platform.WEIPINHUI.id == data.itemSource)) {
                        pushManageBtn.setVisibility(View.VISIBLE);
                        pushManageBtn.setImageResource(data.joinRecommend ? R.mipmap.ic_remove_push : R.mipmap.ic_auto_push);
                        NewbieGuide.with(GoodsDetailActivity.this).setLabel("guide_push").addGuidePage(
                                GuidePage.newInstance().setEverywhereCancelable(false)
                                        .setLayoutRes(R.layout.guide_push, R.id.iv_guide_button)).show();
                    } else {
                        pushManageBtn.setVisibility(View.GONE);
                    }

                    // Three mutually exclusive price layouts: pre-sale first, then super-value,
                    // otherwise the normal price group. Each branch hides the others.
                    if (data.isPreSale()) {
                        priceGroup.setVisibility(View.GONE);
                        rebateDescTv.setVisibility(View.GONE);
                        superValueLayout.setVisibility(View.GONE);
                        // With a nonzero discount the discount, final and list prices are all
                        // shown; otherwise only the final price, and INVISIBLE keeps the discount
                        // row's space.
                        if (!StringUtil.isZero(data.preSaleDiscountFee)) {
                            preSaleDiscountGroup.setVisibility(View.VISIBLE);
                            preSaleDiscountTv.setText(data.preSaleDiscountFee);
                            preSaleFinalPriceTv.setText(data.zkFinalPrice);
                            preSalePriceTv.setText(data.reservePrice);
                        } else {
                            preSaleFinalPriceTv.setText(data.zkFinalPrice);
                            preSaleDiscountGroup.setVisibility(View.INVISIBLE);
                        }
                        preSaleLayout.setVisibility(View.VISIBLE);
                        retainageTimeTv.setVisibility(View.VISIBLE);
                        retainageTimeTv.setText(String.format("付尾款时间：%s ~ %s",
                                TimeUtils.formatTime(data.preSaleTailStartTime, "MM.dd HH:mm", true),
                                TimeUtils.formatTime(data.preSaleTailEndTime, "MM.dd HH:mm", true)));
                        retainageTimeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        retainageTimeTv.setTextSize(14);
                    } else if (data.isSuperValue()) {
                        priceGroup.setVisibility(View.GONE);
                        rebateDescTv.setVisibility(View.GONE);
                        preSaleLayout.setVisibility(View.GONE);
                        superValueLayout.setVisibility(View.VISIBLE);
                        retainageTimeTv.setVisibility(View.VISIBLE);
                        superValuePriceTv.setText(data.zkFinalPrice);
                        superValueOriginPriceTv.setText(originPriceText);
                        superValueRebateDescTv.setText(String.format(Locale.CHINESE, "额外返无门槛手机天猫红包 ¥%s",
                                data.returnAmount));
                        retainageTimeTv.setText("购买该商品返红包，红包可在天猫App购买实物商品使用");
                        retainageTimeTv.setOnClickListener(v -> showSuperValueExplainDialog());
                        findViewById(R.id.iv_super_value).setOnClickListener(v -> showSuperValueExplainDialog());
                        retainageTimeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_super_value_check_detail, 0);
                        retainageTimeTv.setTextSize(12);
                        retainageTimeTv.setPadding(0, (int) DensityUtil.dip2px(8), (int) DensityUtil.dip2px(20), (int) DensityUtil.dip2px(8));
                    } else {
                        // Normal items hide both special layouts and restore the plain price
                        // group.
                        retainageTimeTv.setVisibility(View.GONE);
                        preSaleLayout.setVisibility(View.GONE);
                        superValueLayout.setVisibility(View.GONE);
                        priceGroup.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Shows the super-value explanation; its guide button closes the dialog and opens the rebate
     * description page in WebActivity.
     */
    private void showSuperValueExplainDialog() {
        CommonDialog dialog = new CommonDialog.Builder(mContext).create();
        dialog.setContentView(R.layout.dialog_super_value_explain);
        dialog.findViewById(R.id.btn_check_guide).setOnClickListener(v -> {
            dialog.dismiss();
            WebActivity.open(mContext, null, "https://m.shop-app.example/rebate/description", null);
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Shown before buying a PDD price-compare item. Its two buttons lead to sharing or to buy(),
     * each dismissing the dialog; the embedded intro video is released when the dialog closes for
     * any reason.
     */
    private void showNoRebateDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_no_rebate, null);
        BottomDialog dialog = new BottomDialog.Builder(mContext).setContentView(contentView).create();
        Button shareBtn = contentView.findViewById(R.id.btn_promote);
        JzvdStdExt jzvdStdExt = contentView.findViewById(R.id.video_view);

        jzvdStdExt.ivClose.setVisibility(View.GONE);
        jzvdStdExt.fullscreenButton.setVisibility(View.GONE);
        jzvdStdExt.setUp("https://cdn.shop-app.example/video/pdd_into.mp4", null);
        jzvdStdExt.startVideo();

        // The share button shows the share reward only when promotionCommission is nonzero.
        shareBtn.setText(StringUtil.isZero(goodsDetailBean.promotionCommission) ? "分享商品" :
                String.format("分享奖 ¥%s", goodsDetailBean.promotionCommission));
        shareBtn.setOnClickListener(v -> {
            convertShareContent(2);
            dialog.dismiss();
        });
        contentView.findViewById(R.id.btn_no_rebate_buy).setOnClickListener(v -> {
            buy();
            dialog.dismiss();
        });
        dialog.setOnDismissListener(dismissedDialog -> jzvdStdExt.release());
        dialog.show();
    }

    /**
     * Picks the TAOBAO or PDD reminder layout and returns without a dialog for any other platform,
     * so the runnable is then never run. Both layouts must provide iv_close and btn_auth_pdd.
     */
    final void showRemindAuthDialog(Runnable runnable) {
        int layoutId;
        if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
            layoutId = R.layout.dialog_tb_auth;
        } else if (Platform.PDD.id == goodsDetailBean.itemSource) {
            layoutId = R.layout.dialog_pdd_auth;
        } else {
            return;
        }

        // A transparent background and no dismissal on outside touch leave close and auth buttons
        // as the only exits.
        final Dialog dialog = new CommonDialog.Builder(mContext)
                .setBackground(new ColorDrawable(Color.TRANSPARENT))
                .create();
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        // The dialog closes before the runnable runs, so the login screen or browser it opens is
        // not covered.
        dialog.findViewById(R.id.btn_auth_pdd).setOnClickListener(v -> {
            dialog.dismiss();
            if (runnable != null) {
                runnable.run();
            }
        });
        dialog.show();
    }

    /**
     * A cancelled or failed login closes the page, and a successful one reloads the detail so
     * user-dependent values such as rebates are refreshed.
     */
    @Override
    protected void onMessageEvent(Event event, Bundle bundle) {
        switch (event) {
            case LOGIN_CANCEL:
            case LOGIN_FAILED: {
                finish();
                break;
            }
            case LOGIN_SUCCESS: {
                getGoodsDetail();
                break;
            }
        }
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    /**
     * Writes the extras read back by initParameters; the source travels as its enum name, and a
     * sellerId of 0 means none.
     */
    public static void open(Context context, Source source, String itemId, int itemSource, long sellerId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("source", source.name());
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemSource", itemSource);
        intent.putExtra("sellerId", sellerId);
        context.startActivity(intent);
    }

    /**
     * Asks the user to confirm before the item is added to the push list; only confirm calls
     * joinRecommend.
     */
    private void showConfirmRecommendDialog() {
        CommonDialog dialog = new CommonDialog.Builder(mContext).create();
        dialog.setContentView(R.layout.dialog_confirm_recommend);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            joinRecommend();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends item, seller and the common parameters as a query string on a POST with no body. On
     * success the bean flag and icon flip to joined, so the next tap removes it.
     */
    private void joinRecommend() {
        if (goodsDetailBean != null) {
            JSONObject params = new JSONObject();
            params.put("itemSource", goodsDetailBean.itemSource);
            params.put("itemId", goodsDetailBean.itemId);
            params.put("sellerId", goodsDetailBean.sellerId);
            params.putAll(AppContext.getCommonParams());
            String url = HttpUtil.concatParams(Url.RECOMMEND_ITEM, params);
            HttpUtil.post(url, null, new NonJsonCallback(mContext, true) {
                @Override
                public void onSuccess(String data) {
                    ToastUtil.showToast("加入推送成功");
                    goodsDetailBean.joinRecommend = true;
                    pushManageBtn.setImageResource(R.mipmap.ic_remove_push);
                }
            });
        }
    }

    /**
     * Removes the item by recommendInfoId; on success the flag and icon flip back, so the next tap
     * adds it again.
     */
    private void cancelRecommend() {
        if (goodsDetailBean != null) {
            JSONObject params = new JSONObject();
            params.put("recommendInfoId", goodsDetailBean.recommendInfoId);
            params.putAll(AppContext.getCommonParams());
            String url = HttpUtil.concatParams(Url.RECOMMEND_CANCEL, params);
            HttpUtil.post(url, null, new NonJsonCallback(mContext, true) {
                @Override
                public void onSuccess(String data) {
                    ToastUtil.showToast("移出推送成功");
                    goodsDetailBean.joinRecommend = false;
                    pushManageBtn.setImageResource(R.mipmap.ic_auto_push);
                }
            });
        }
    }

    /**
     * Fetches shop links. Only non-empty values overwrite the bean, so a partial answer keeps an
     * earlier link, and the onClick check then finds a cached link next time.
     */
    private void getShopUrl() {
        Map<String, Object> params = new HashMap<>();
        params.put("sellerId", goodsDetailBean.sellerId);
        params.put("itemId", goodsDetailBean.itemId);
        params.put("itemUrl", goodsDetailBean.itemUrl);
        params.put("itemSource", goodsDetailBean.itemSource);
        params.put("itemTitle", goodsDetailBean.itemTitle);
        params.put("pictUrl", goodsDetailBean.pictUrl);
        params.put("nick", goodsDetailBean.nick);
        HttpUtil.get(Url.ITEM_PROMOTION_SHOP, params, new JSONCallback(mContext, true) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    ToastUtil.showToast("获取店铺链接失败");
                    return;
                }
                String appSpreadUrl = data.getString("appSpreadUrl");
                String wapSpreadUrl = data.getString("spreadUrl");
                if (!TextUtils.isEmpty(appSpreadUrl)) {
                    goodsDetailBean.shopAppSpreadUrl = appSpreadUrl;
                }
                if (!TextUtils.isEmpty(wapSpreadUrl)) {
                    goodsDetailBean.shopSpreadUrl = wapSpreadUrl;
                }
                openShop();
            }
        });
    }

    /**
     * TAOBAO and JINGDONG open the web shop link in their own app; other platforms get both the
     * app and web links.
     */
    private void openShop() {
        if (Platform.TAOBAO.id == goodsDetailBean.itemSource) {
            OpenThirdAppHelper.getInstance().openTbApp(this, goodsDetailBean.shopSpreadUrl);
        } else if (Platform.JINGDONG.id == goodsDetailBean.itemSource) {
            OpenThirdAppHelper.getInstance().openJdApp(this, goodsDetailBean.shopSpreadUrl);
        } else {
            OpenThirdAppHelper.getInstance().openByDeepLink(goodsDetailBean.shopAppSpreadUrl, goodsDetailBean.shopSpreadUrl);
        }
    }

    /**
     * Releases every player, including the banner video and the PDD intro, whenever the page
     * leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JzvdStd.releaseAllVideos();
    }

    /**
     * One banner entry: a URL plus a type, 0 for image and 1 for video, which decides what the
     * first banner slot shows.
     */
    private static class GoodsImageItem {

        public String url;
        public int type; //0=图片 1=视频

        public GoodsImageItem(String url, int type) {
            this.url = url;
            this.type = type;
        }

        /**
         * Wraps each URL with the same type, keeping order; for example build(1, videoUrl) yields
         * a one-item list.
         */
        public static List<GoodsImageItem> build(int type, String... urls) {
            List<GoodsImageItem> list = new ArrayList<>(urls.length);
            for (String url : urls) {
                list.add(new GoodsImageItem(url, type));
            }
            return list;
        }
    }

    /**
     * type is the enum's own number; code is what is sent to the server as the module, shared by
     * COMMON and both novice-free values.
     */
    public enum Source {
        COMMON(1, 1), //普通商品
        SEARCH(2, 2), // 搜索转链
        CLIPBOARD(3, 3), // 剪切板转链
        ACTIVITY_NOVICE_FREE(4, 1),  // 新人免单
        ACTIVITY_NOVICE_FREE_USED(5, 1); // 已经使用新人免单

        public int type;
        public int code;

        Source(int type, int code) {
            this.type = type;
            this.code = code;
        }

        /**
         * Matches on code, not type, and returns the first match in declaration order; valOf(1)
         * therefore yields COMMON, never a novice-free value, and an unknown code also yields
         * COMMON.
         */
        public static Source valOf(int value) {
            for (Source source : values()) {
                if (source.code == value) {
                    return source;
                }
            }
            return Source.COMMON;
        }
    }
}
