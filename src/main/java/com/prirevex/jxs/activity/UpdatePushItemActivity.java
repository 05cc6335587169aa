/*
 * Edits an existing product push: it loads the push's product card, image URLs and text blocks by
 * pushItemId, lets the user change them, and posts the edited lists back. initView must build
 * imgAdapter before getPushItemDetail's callback fills imageList; from then on, imageList is the
 * one list the adapter shows and doUpdateInfo sends. A new picture goes through a permission
 * request, the picker, optional compression and an upload through OssHelper, and only the returned
 * URL enters imageList. Text blocks live as wrapper views inside textLayout, and doUpdateInfo
 * reads them back from that view tree, so no separate text list is kept.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.bean.PushItemBean;
import com.prirevex.jxs.constant.Platform;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.OssHelper;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SpannableUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UpdatePushItemActivity extends BaseActivity {
    /**
     * These caps only hide the add controls: the add-picture tile hides at three images and the
     * add-text button at three text blocks, while loaded data is added in full.
     */
    private final static int MAX_COUNT_IMG     = 3;
    private final static int MAX_COUNT_CONTENT = 3;
    /**
     * Id of the push being edited, read from the "pushItemId" extra; it is 0 when the extra is
     * absent, and it is sent as recommendInfoId on both load and save.
     */
    private long                                pushItemId;
    /**
     * Image URLs shown by imgAdapter and sent on save; every change here is followed by
     * notifyDataSetChanged, which the observer needs in order to update the add-picture tile.
     */
    private List<String>                        imageList = new ArrayList<>();
    @BindView(R.id.iv_goods_image)
    ImageView                                   itemImageIv;
    @BindView(R.id.tv_goods_name)
    TextView                                    itemNameTv;
    @BindView(R.id.tv_goods_coupon)
    TextView                                    itemCouponTv;
    @BindView(R.id.tv_goods_rebate)
    TextView                                    itemRebateTv;
    @BindView(R.id.tv_goods_origin_price)
    TextView                                    itemoriginPriceTv;
    @BindView(R.id.tv_goods_price)
    TextView                                    itemPriceTv;
    @BindView(R.id.tv_goods_sales)
    TextView                                    itemSalesTv;
    @BindView(R.id.tv_promotion)
    TextView                                    itemPromotionTv;
    @BindView(R.id.layout_text)
    LinearLayout                                textLayout;
    @BindView(R.id.rv_img)
    RecyclerView                                imgRv;
    @BindView(R.id.btn_add_text)
    Button                                      addTextBtn;
    private BaseQuickAdapter<String, BaseViewHolder> imgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_push_item;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        pushItemId = intent.getLongExtra("pushItemId", 0L);
    }

    @Override
    protected void initView() {
        // Delete handler shared by all image items; it reads the position each item stored in its
        // delete icon's tag and removes that URL, and the full refresh rebinds every tag, so later
        // positions stay correct.
        final View.OnClickListener listener = view -> {
            int pos = (int) view.getTag();
            imageList.remove(pos);
            imgAdapter.notifyDataSetChanged();
        };
        setPageTitle("修改商品推送信息");
        imgAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goods_image_list_edit, imageList) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {

            }

            // Binding is done here rather than in convert, working from the raw adapter position;
            // no header is added, so that position is the imageList index, and the footer (the
            // add-picture tile) is skipped.
            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                if (holder.getItemViewType() != FOOTER_VIEW) {
                    String url = imageList.get(position);
                    ImageView goodsImageIv = holder.findView(R.id.iv_goods_image);
                    ImageView deleteIv = holder.findView(R.id.iv_delete);
                    if (goodsImageIv != null) {
                        Glide.with(goodsImageIv).load(url).into(goodsImageIv);
                    }
                    if (deleteIv != null) {
                        deleteIv.setTag(position);
                        deleteIv.setOnClickListener(listener);
                    }
                }
            }
        };
        imgRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        imgRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext).color(Color.TRANSPARENT).size((int) DensityUtil.dip2px(10)).build());
        // The add-picture tile is a 70dp footer after the images; tapping it asks for storage read
        // permission, and it opens the picker only once that is granted.
        final RoundedImageView addImgIv = new RoundedImageView(mContext);
        int size = (int) DensityUtil.dip2px(70);
        addImgIv.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        addImgIv.setImageResource(R.mipmap.ic_add_group_img);
        imgAdapter.addFooterView(addImgIv, 0, LinearLayout.HORIZONTAL);
        addImgIv.setOnClickListener(v -> XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        selectPictures();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            ToastUtil.showToast("请授予访问相册的权限");
                        }
                    }
                }));
        // Shows the add tile while fewer than three images exist: with 3 URLs it goes GONE, and
        // deleting one brings it back. Only notifyDataSetChanged reaches onChanged, so range-based
        // notify calls would leave the tile stale.
        imgAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                addImgIv.setVisibility(imageList.size() < MAX_COUNT_IMG ? View.VISIBLE : View.GONE);
            }
        });
        imgRv.setAdapter(imgAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        getPushItemDetail();
    }

    @OnClick({R.id.btn_add_text, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_text:
                addContent(createContentView(null, true));
                // Only this path passes true for requestFocus; once the new block makes three or
                // more, the button hides, and each block's delete icon shows it again below three.
                if (textLayout.getChildCount() >= MAX_COUNT_CONTENT) {
                    addTextBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_confirm:
                doUpdateInfo();
                break;
        }
    }

    private void getPushItemDetail() {
        Map<String, Object> map = new HashMap<>(1);
        map.put("recommendInfoId", pushItemId);
        HttpUtil.get(Url.RECOMMEND_INFO, map, new BeanCallback<PushItemBean>(mContext, false) {
            @Override
            public void onSuccess(PushItemBean response) {
                // A null bean ends the load with a toast and leaves the page unfilled.
                if (response == null) {
                    ToastUtil.showToast("查询推品详情失败，请退出页面重试");
                    return;
                }
                if (!ListUtil.isEmpty(response.itemTbDTO)) {
                    // Only the first item of itemTbDTO fills the product card.
                    GoodsListItemBean info = response.itemTbDTO.get(0);
                    if (!TextUtils.isEmpty(info.pictUrl)) {
                        Glide.with(mContext).load(info.pictUrl).into(itemImageIv);
                    }
                    Platform platform = Platform.getByItemSource(info.itemSource, info.userType);
                    // Uses shortTitle when it is non-empty and itemTitle otherwise, trimmed either
                    // way.
                    String title = (StringUtil.isEmpty(info.shortTitle) ? info.itemTitle : info.shortTitle).trim();
                    if (platform != null) {
                        // With a known platform, four spaces are put before the title and the
                        // string is handed with platform.label to SpannableUtil.makeCustImageSpan;
                        // an unknown platform shows the plain title.
                        SpannableString spannableString = new SpannableString("    " + title);
                        SpannableString ss = SpannableUtil.makeCustImageSpan(AppContext.getContext(), spannableString,
                                platform.label, 14);
                        itemNameTv.setText(ss);
                    } else {
                        itemNameTv.setText(title);
                    }
                    if (info.couponValue > 0) {
                        itemCouponTv.setVisibility(View.VISIBLE);
                        // couponValue is cut to an int, so 5.9 shows as "5元券"; a value of zero or
                        // less hides the coupon view.
                        itemCouponTv.setText(String.format(Locale.CHINESE, "%d元券", (int) info.couponValue));
                    } else {
                        itemCouponTv.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(info.rebateValue)) {
                        itemRebateTv.setVisibility(View.VISIBLE);
                        itemRebateTv.setText(String.format("返 ¥ %s", info.rebateValue));
                    } else {
                        itemRebateTv.setVisibility(View.GONE);
                    }
                    // The original price is struck through over its whole length, and the final
                    // price shows unstyled.
                    SpannableString spannableString = new SpannableString(info.reservePrice);
                    spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemoriginPriceTv.setText(spannableString);
                    itemPriceTv.setText(info.zkFinalPrice);
                    // Below 10000 the sales count shows as a whole number; from 10000 up it is
                    // shown in units of ten thousand with two decimals, so 12345 becomes "1.23
                    // 万人".
                    if (info.volume < 10000) {
                        itemSalesTv.setText(String.format(Locale.CHINESE, "%d人", info.volume));
                    } else {
                        itemSalesTv.setText(String.format(Locale.CHINESE, "%.2f 万人", info.volume / 10000f));
                    }
                    itemPromotionTv.setText(String.format(Locale.CHINESE, "分享奖 ¥ %.2f", info.promotionCommission));
                }
                if (!ListUtil.isEmpty(response.imageUrlList)) {
                    // Loaded URLs are appended, and the refresh also re-checks the add tile
                    // through the observer.
                    imageList.addAll(response.imageUrlList);
                    imgAdapter.notifyDataSetChanged();
                }
                // Loaded text blocks are all added; the add button hides once three or more
                // exist, as after a tap on it.
                if (!ListUtil.isEmpty(response.contentList)) {
                    for (int i = 0; i < response.contentList.size(); i++) {
                        String text = response.contentList.get(i);
                        // Loaded blocks pass false, so none of them takes focus.
                        View view = createContentView(text, false);
                        addContent(view);
                    }
                    if (textLayout.getChildCount() >= MAX_COUNT_CONTENT) {
                        addTextBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Builds one text block: a RelativeLayout whose first child is the EditText and whose second
     * is the delete icon. doUpdateInfo depends on that child order and reads child 0 as the
     * EditText.
     */
    private View createContentView(String text, boolean isRequestFocus) {
        AppCompatEditText editText = new AppCompatEditText(mContext);
        editText.setText(text);
        editText.setTextSize(15);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(getResources().getColor(R.color.C666666));
        editText.setHint("请输入商品推送文案");
        editText.setHintTextColor(Color.parseColor("#D8D8D8"));

        RelativeLayout layout = new RelativeLayout(mContext);
        if (isRequestFocus) {
            editText.requestFocus();
        }
        layout.setBackgroundResource(R.drawable.bg_hint_write_off);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Inside the wrapper the text gets 14dp side margins and 11dp/15dp top/bottom margins, and
        // the 19x20dp delete icon is pinned to the top-right corner.
        params.leftMargin = (int) DensityUtil.dip2px(14);
        params.rightMargin = params.leftMargin;
        params.topMargin = (int) DensityUtil.dip2px(11);
        params.bottomMargin = (int) DensityUtil.dip2px(15);
        layout.addView(editText, params);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(R.mipmap.ic_delete_group_img);
        params = new RelativeLayout.LayoutParams((int) DensityUtil.dip2px(19), (int) DensityUtil.dip2px(20));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.setTag(1);
        layout.addView(imageView, params);

        // Deleting removes the whole wrapper and shows the add-text button again once fewer than
        // three blocks remain.
        imageView.setOnClickListener(view -> {
            textLayout.removeView(layout);
            int childCount = textLayout.getChildCount();
            if (childCount < MAX_COUNT_CONTENT) {
                addTextBtn.setVisibility(View.VISIBLE);
            }
        });
        return layout;
    }

    final void selectPictures() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 0x105 is the request code that onActivityResult accepts; results with any other code are
        // ignored there.
        startActivityForResult(intent, 0x105);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are dropped, and so is a pick whose
        // Uri gives no file path through AppUtil.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode != 0x105)
            return;
        if (data != null) {
            final String path = AppUtil.getRealPathFromUri(data.getData());
            if (!TextUtils.isEmpty(path))
                compress(new File(path));
        }
    }

    /**
     * Files up to 3 * 1024 * 1024 = 3145728 bytes are uploaded as picked; larger ones are first
     * compressed toward that size into a disk-cache file.
     */
    private void compress(final File file) {
        if (file == null || !file.exists()) {
            LogUtil.e(TAG, "Compress file bud not found it");
            return;
        }
        if (file.length() <= 3 * 1024 * 1024) {
            uploadImage(file, false);
            return;
        }
        // The cache name carries a hash of the source's path, so pictures of the same name from
        // other folders do not share it.
        File cacheFile = AppUtil.getDiskCacheFile(AppContext.getContext(), file);
        // A cached file of this source is reused as already compressed.
        if (cacheFile.exists()) {
            uploadImage(cacheFile, true);
            return;
        }
        // On success the compressed file is uploaded; if compression fails, the original large
        // file is uploaded instead, so the pick is not lost.
        BitmapUtil bitmapUtil = new BitmapUtil(mContext);
        bitmapUtil.compressImage(file, 3 * 1024 * 1024, 10,
                cacheFile, new BitmapUtil.Callback() {
                    @Override
                    public void onCompressPre() {

                    }

                    @Override
                    public void onCompressOK(File after) {
                        LogUtil.d(TAG, "onCompressOK: " + after.getAbsolutePath());
                        uploadImage(after, true);
                    }

                    @Override
                    public void onCompressFailed(String message) {
                        LogUtil.d(TAG, "onCompressFailed: " + message);
                        uploadImage(file, false);
                    }
                });
    }

    /**
     * Both callbacks go to the UI thread through runOnUiThread, so imageList and imgAdapter are
     * changed only there; on success the URL is appended and the add tile re-checked.
     */
    private void uploadImage(File file, boolean needRecycle) {
        OssHelper.getInstance().uploadImage(OssHelper.ImageType.GOODS,
                file, new OssHelper.UploadImageCallback() {
                    @Override
                    public void onSuccess(String url) {
                        runOnUiThread(() -> {
                            imageList.add(url);
                            imgAdapter.notifyDataSetChanged();
                        });
                    }

                    @Override
                    public void onFailed(Exception e) {
                        runOnUiThread(() -> {
                            ToastUtil.showToast("图片上传失败");
                            LogUtil.e(TAG, e);
                        });
                    }
                });
    }


    /**
     * Adds a block at the end of textLayout at full width with a 10dp gap below; a null view is
     * ignored.
     */
    private void addContent(View view) {
        if (view == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = (int) DensityUtil.dip2px(10);
        textLayout.addView(view, params);
    }

    /**
     * Checks in this order: at least one image URL, then at least one text block that is non-empty
     * after trimming. Blank blocks are left out of contentList rather than rejected, so blocks
     * "a", "  ", "b" send ["a", "b"].
     */
    private void doUpdateInfo() {
        if (ListUtil.isEmpty(imageList)) {
            ToastUtil.showToast("请至少选择一张推送图片");
            return;
        }
        int count = textLayout.getChildCount();
        List<String> contentList = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            RelativeLayout layout = (RelativeLayout) textLayout.getChildAt(i);
            EditText editText = (EditText) layout.getChildAt(0);
            String content = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                contentList.add(content);
            }
        }
        if (ListUtil.isEmpty(contentList)) {
            ToastUtil.showToast("请至少选择一条推送文案");
            return;
        }

        JSONObject object = new JSONObject();
        object.put("recommendInfoId", pushItemId);
        object.put("imageUrlList", imageList);
        object.put("contentList", contentList);
        // videoUrlList and tagList are put explicitly with null values.
        object.put("videoUrlList", null);
        object.put("tagList", null);
        HttpUtil.post(Url.RECOMMEND_INFO_MODIFY, object, new NonJsonCallback(mContext, true) {
            @Override
            public void onSuccess(String response) {
                // Only success is handled here: a toast, then finish().
                ToastUtil.showToast("修改成功");
                finish();
            }
        });
    }

    /**
     * Starts the editor for one push; the extra key must match the one read in initParameters.
     */
    public static void open(Context context, long pushItemId) {
        Intent intent = new Intent(context, UpdatePushItemActivity.class);
        intent.putExtra("pushItemId", pushItemId);
        context.startActivity(intent);
    }
}
