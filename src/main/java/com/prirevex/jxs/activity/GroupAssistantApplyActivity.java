/*
 * Collects an application for a group assistant and posts it to the server. The application holds
 * the group name, a group type and tags picked in a dialog, and three uploaded screenshots.
 * initData seeds selectedTags with a placeholder bean, which the flex-wrapped adapter draws as the
 * trailing add button. Tapping that button loads the tag dictionary if needed and opens the
 * picker, and the picker's result is spliced in front of the placeholder. Each picked image goes
 * through compress, which may shrink it, and then through uploadImage, which stores the returned
 * URL in images and adds a thumbnail with its own delete button. checkCanApply gates the apply
 * button after each change, and doApply builds the request from these shared fields.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GroupTagBean;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.helper.OssHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.utils.AppUtil;
import com.prirevex.jxs.utils.BitmapUtil;
import com.prirevex.jxs.utils.ClipboardUtil;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.StringUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.GroupTagDialogHelper;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAssistantApplyActivity extends BaseActivity {
    @BindView(R.id.rv_group_tag)
    RecyclerView groupTagRv;
    @BindView(R.id.tv_group_name)
    TextView groupNameTv;
    @BindView(R.id.btn_apply_now)
    Button applyBtn;
    @BindView(R.id.iv_group_img_add)
    ImageView addImgIV;
    @BindView(R.id.layout_group_img)
    LinearLayout groupImgLayout;

    /**
     * Backed directly by selectedTags, so changes to that list appear only after
     * notifyDataSetChanged is called.
     */
    private BaseQuickAdapter<GroupTagBean, BaseViewHolder> groupTagAdapter;
    private String groupName;
    /**
     * Set only from the tag dialog's callback; doApply reads its code, so it must be non-null
     * before an application is sent.
     */
    private GroupTagBean selectedType;
    private String requestId;
    /**
     * Becomes true once the dialog returns a selection and is never reset; checkCanApply treats it
     * as the tag requirement.
     */
    private boolean tagsOk;
    /**
     * Filled from the tag dictionary response together with attrTags; both must be non-empty
     * before the selection dialog opens.
     */
    private List<GroupTagBean> typeTags = new ArrayList<>();
    private List<GroupTagBean> attrTags = new ArrayList<>();
    /**
     * Adapter data: just [placeholder] before a selection, or [type, chosen tags..., placeholder]
     * after one. The placeholder must stay last because getItemViewType marks the last position as
     * the add button.
     */
    private List<GroupTagBean> selectedTags = new ArrayList<>();
    /**
     * URLs returned by uploads, in upload order. Three are required to apply, and the add button
     * hides once there are three. Each thumbnail container is tagged with its URL so that delete
     * can remove the matching entry.
     */
    private List<String> images = new ArrayList<>(3);

    /**
     * The extras are read back in initParameters; an empty requestId makes initData fetch the
     * group name from the server instead of using the one passed here.
     */
    public static void open(Context context, String requestId, String groupName) {
        Intent intent = new Intent(context, GroupAssistantApplyActivity.class);
        intent.putExtra("requestId", requestId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);
        groupName = intent.getStringExtra("groupName");
        requestId = intent.getStringExtra("requestId");
    }

    @Override
    protected void initView() {
        setPageTitle("申请开通群助手");
        // Row direction with wrapping lets the tag chips flow onto new lines like words in a
        // paragraph.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        groupTagRv.setLayoutManager(flexboxLayoutManager);
        // Layout id 0 is never inflated because onCreateDefViewHolder builds each item in code.
        // Both view types are a LinearLayout with a single TextView, which convert reads back as
        // child 0.
        groupTagAdapter = new BaseQuickAdapter<GroupTagBean, BaseViewHolder>(0, selectedTags) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, GroupTagBean item) {
                int type = baseViewHolder.getItemViewType();
                LinearLayout vgLayout = (LinearLayout) baseViewHolder.itemView;
                TextView tagTv = (TextView) vgLayout.getChildAt(0);
                if (type == 0) {
                    // More than one item means tags have been chosen, so the add button drops its
                    // hint text; with only the placeholder it shows the prompt.
                    if(getData().size()>1){
                        tagTv.setText("");
                    }else{
                        tagTv.setText("点击添加标签");
                    }
                    tagTv.setOnClickListener(v -> showGroupTagSelectionDialog());
                } else {
                    tagTv.setText(item.desc);
                    tagTv.setOnClickListener(null);
                }
            }

            @Override
            protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
                LinearLayout vgLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = (int) DensityUtil.dip2px(15);

                // View type 0 is the add button, with an icon, a hint and a smaller font; type 1
                // is a tag chip that only shows its desc.
                if (viewType == 0) {
                    TextView tagTv = new TextView(mContext);
                    tagTv.setBackgroundResource(R.drawable.bg_btn_add_group_tag);
                    tagTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_add_group_tag, 0, 0, 0);
                    tagTv.setCompoundDrawablePadding((int) DensityUtil.dip2px(6));
                    tagTv.setTextColor(getResources().getColor(R.color.C333333));
                    tagTv.setGravity(Gravity.CENTER);
                    tagTv.setTextSize(13);
                    tagTv.setMinimumWidth((int) DensityUtil.dip2px(45));
                    int padding = (int) DensityUtil.dip2px(16);
                    int paddingV = (int) DensityUtil.dip2px(6);
                    tagTv.setPadding(padding, paddingV, padding, paddingV);
                    vgLayout.addView(tagTv, params);
                } else {
                    TextView tagTv = new TextView(mContext);
                    tagTv.setBackgroundResource(R.drawable.bg_group_tag);
                    tagTv.setTextColor(getResources().getColor(R.color.C7F694E));
                    tagTv.setGravity(Gravity.CENTER);
                    tagTv.setTextSize(15);
                    tagTv.setMinimumWidth((int) DensityUtil.dip2px(45));
                    int padding = (int) DensityUtil.dip2px(22);
                    int paddingV = (int) DensityUtil.dip2px(4);
                    tagTv.setPadding(padding, paddingV, padding, paddingV);

                    vgLayout.addView(tagTv, params);
                }
                return createBaseViewHolder(vgLayout);
            }

            @Override
            public int getItemViewType(int position) {
                // Only the last position is the add button. For example, with 4 items, positions 0
                // to 2 are chips and position 3 is the button.
                if (position == getData().size() - 1) {
                    return 0;
                } else {
                    return 1;
                }
            }
        };
        groupTagRv.setAdapter(groupTagAdapter);
        // The transparent 5dp divider only adds horizontal gaps between chips; vertical spacing
        // comes from the 15dp bottom margin set on each item.
        groupTagRv.addItemDecoration(new VerticalDividerItemDecoration.Builder(mContext)
                .color(Color.TRANSPARENT)
                .size((int) DensityUtil.dip2px(5))
                .build());
    }


    @Override
    protected void initData() {
        super.initData();
        // Seeds the placeholder so that the add button appears before any tags are chosen.
        resetSelectedTag();
        // A non-empty requestId means the name came in the intent; otherwise it is fetched, and
        // the label is set in that request's callback.
        if (!TextUtils.isEmpty(requestId)) {
            setGroupNameText();
        } else {
            getGroupName();
        }
    }

    @OnClick({R.id.btn_apply_now, R.id.btn_copy_group_name, R.id.iv_group_img_add, R.id.tv_group_image_check})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_apply_now:
                // Runs the full check with toasts, because the button may have been enabled by the
                // silent check, which passes over the name and type tests.
                if (checkCanApply(true)) {
                    doApply();
                }
                break;
            case R.id.btn_copy_group_name:
                ClipboardUtil.copy(groupName, "复制成功");
                break;
            case R.id.iv_group_img_add:
                // Read-storage permission is requested before picking. On grant the gallery opens;
                // a toast is shown only when the denial is permanent, so an ordinary refusal gives
                // no message.
                XXPermissions.with(this).permission(Manifest.permission.READ_EXTERNAL_STORAGE).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        selectPictures();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            ToastUtil.showToast("请授予访问相册的权限");
                        }
                    }
                });
                break;
            case R.id.tv_group_image_check:
                startActivity(new Intent(mContext, GroupAssistantSampleActivity.class));
                break;
        }
    }

    private void showGroupTagSelectionDialog() {
        // Fetches the dictionary on first use. getGroupTagDict calls back into this method only
        // after both lists are non-empty, so the dialog opens once the load is done and no request
        // loop can form.
        if (ListUtil.isEmpty(typeTags) || ListUtil.isEmpty(attrTags)) {
            getGroupTagDict();
            return;
        }

        GroupTagDialogHelper.show(mContext, typeTags, attrTags, (type, tags) -> {
            //选择好标签 刷新
            selectedType = type;
            // Resetting first drops any earlier pick, then the tags and the type are inserted at
            // the front. For example, type T with tags [A, B] gives [T, A, B, placeholder].
            resetSelectedTag();
            selectedTags.addAll(0, tags);
            selectedTags.add(0, type);
            groupTagAdapter.notifyDataSetChanged();

            tagsOk = true;
            // Uses the silent check so that no toast appears while the user is still filling in
            // the form.
            applyBtn.setEnabled(checkCanApply(false));
        });
    }

    private void resetSelectedTag() {
        // Leaves only the placeholder bean, which the adapter renders as the add button; doApply
        // relies on it being the last entry.
        selectedTags.clear();
        selectedTags.add(new GroupTagBean());
    }

    /**
     * Returns false at the first failing requirement, checked in the order name, type, tags, then
     * images. The name and type tests apply only when showErrorMessage is true. The silent form
     * therefore rests on tagsOk and the image count, and tagsOk is set only together with
     * selectedType in the tag dialog.
     */
    private boolean checkCanApply(boolean showErrorMessage) {
        if (TextUtils.isEmpty(groupName) && showErrorMessage) {
            ToastUtil.showToast("获取群名失败，请退出页面重试");
            return false;
        }
        if (selectedType == null && showErrorMessage) {
            ToastUtil.showToast("请选择群类型");
            return false;
        }
        if (!tagsOk) {
            if (showErrorMessage)
                ToastUtil.showToast("请选择群标签");
            return false;
        }
        // At least three uploaded URLs are required; updateViewStatus uses the same threshold,
        // written as more than two.
        if (images == null || images.size() < 3) {
            if (showErrorMessage)
                ToastUtil.showToast("请按要求上传群截图");
            return false;
        }
        return true;
    }

    private void getGroupTagDict() {
        // On success, each list is replaced only when its field is non-empty. A missing field
        // therefore keeps the earlier list and shows the failure toast instead of opening the
        // dialog.
        HttpUtil.get(Url.GROUP_ROBOT_TAGS, null, new JSONCallback(mContext, false) {

            @Override
            public void onSuccess(JSONObject data) {
                if (data == null) {
                    ToastUtil.showToast("查询标签配置失败，请重试");
                    return;
                }
                String types = data.getString("types");
                String tags = data.getString("tags");
                if (!TextUtils.isEmpty(types)) {
                    typeTags = JSON.parseArray(types, GroupTagBean.class);
                }
                if (!TextUtils.isEmpty(tags)) {
                    attrTags = JSON.parseArray(tags, GroupTagBean.class);
                }
                if (ListUtil.isEmpty(typeTags) || ListUtil.isEmpty(attrTags)) {
                    ToastUtil.showToast("查询标签配置失败，请重试");
                    return;
                }
                showGroupTagSelectionDialog();
            }
        });
    }

    private void getGroupName() {
        HttpUtil.get(Url.GROUP_ROBOT_REQUEST_PRE, null, new JSONCallback(mContext, false) {

            @Override
            public void onSuccess(JSONObject data) {
                // A missing or empty name leaves groupName unset; checkCanApply(true) then blocks
                // the application with a retry prompt.
                if (data == null || TextUtils.isEmpty(data.getString("groupName"))) {
                    ToastUtil.showToast("获取群名称失败，请重试");
                    return;
                }
                groupName = data.getString("groupName");
                setGroupNameText();
            }
        });
    }

    private void setGroupNameText() {
        // The prefix 将群名修改为“ is seven characters long, so the span from 7 to 7 plus the name
        // length colours exactly the name. For example, a four-character name spans 7 to 11, and
        // the closing quote keeps the default colour.
        SpannableString spannableString = new SpannableString(String.format("将群名修改为“%s”", groupName));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C333333)),
                7, groupName.length() + 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        groupNameTv.setText(spannableString);
    }

    /**
     * Sends the form as query parameters on a POST with no body: the common params plus requestId,
     * groupName, the type code, the comma-joined tags and the comma-joined image URLs. A response
     * of exactly "1" opens the auditing screen and closes this one; any other text shows a failure
     * toast.
     */
    private void doApply() {
        StringBuilder stringBuilder = new StringBuilder();
        // Index 0 is the group type, sent separately as "type", and the last is the placeholder
        // bean, so both are skipped.
        for (int i = 0; i < selectedTags.size() - 1; i++) {
            if (i == 0) {
                continue;
            }
            stringBuilder.append(selectedTags.get(i).desc);
            stringBuilder.append(",");
        }
        // Example: [T, A, B, placeholder] loops over i = 0 to 2, skips T and yields "A,B,". The
        // substring below drops the trailing comma, so "A,B" is sent.
        String tagList = stringBuilder.toString();
        // Copying into a new HashMap keeps the keys added below out of the map returned by
        // getCommonParams.
        Map<String, Object> map = new HashMap<>(AppContext.getCommonParams());
        map.put("requestId", requestId);
        map.put("groupName", groupName);
        map.put("type", selectedType.code);
        map.put("tagList", tagList.substring(0, tagList.length() - 1));
        map.put("images", StringUtil.join(",", images));
        HttpUtil.post(HttpUtil.concatParams(Url.GROUP_ROBOT_REQUEST, map), null,
                new NonJsonCallback(mContext, true) {

                    @Override
                    public void onSuccess(String data) {
                        if ("1".equals(data)) {
                            //申请成功
                            mContext.startActivity(new Intent(mContext, GroupAssistantAuditingActivity.class));
                            finish();
                        } else {
                            ToastUtil.showToast("申请失败，请联系客服");
                        }
                    }
                });
    }


    private void selectPictures() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, 0x105);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, and a Uri that resolves to no file
        // path is dropped without a message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x105:
                    if (data == null) {
                        return;
                    }
                    String filePath = AppUtil.getRealPathFromUri(data.getData());
                    if (!TextUtils.isEmpty(filePath)) {
                        compress(new File(filePath));
                    }
                    break;
            }
        }
    }

    private void compress(File srcFile) {
        if (srcFile == null || !srcFile.exists()) {
            LogUtil.e(TAG, "Compress file bud not found it");
            return;
        }
        // Files of 3 MB or less upload unchanged. Larger ones are compressed toward 3 MB into the
        // disk cache under the file name prefixed with a hash of the source's path.
        long maxSize = 3 * 1024 * 1024L;
        if (srcFile.length() <= maxSize) {
            uploadImage(srcFile, false);
            return;
        }
        File targetFile = AppUtil.getDiskCacheFile(AppContext.getContext(), srcFile);
        // A cached file of the same source is reused without compressing again; sources of the
        // same name in other folders map to other cache files.
        if (targetFile.exists()) {
            // already compressed earlier
            uploadImage(targetFile, true);
            return;
        }
        BitmapUtil bitmapUtil = new BitmapUtil(mContext);
        // Writes the result to targetFile, so a later pick of the same source finds it through the
        // exists check above.
        bitmapUtil.compressImage(srcFile, maxSize, 10, targetFile, new BitmapUtil.Callback() {

            @Override
            public void onCompressPre() {

            }

            @Override
            public void onCompressOK(File outFile) {
                LogUtil.d(TAG, "onCompressOK: " + outFile.getAbsolutePath());
                uploadImage(outFile, true);
            }

            @Override
            public void onCompressFailed(String error) {
                LogUtil.d(TAG, "onCompressFailed: " + error);
                // When compression fails, the original file is uploaded anyway, so the image is
                // still added, only at full size.
                uploadImage(srcFile, false);
            }
        });
    }

    private void uploadImage(File file, boolean compressed) {
        // The progress dialog stays up for the whole upload. Both callbacks switch to the UI
        // thread before they touch views, images or the dialog, and each path dismisses the
        // dialog.
        showProgressDialog();
        OssHelper.getInstance().uploadImage(OssHelper.ImageType.GROUP, file, new OssHelper.UploadImageCallback() {

            @Override
            public void onSuccess(String url) {
                LogUtil.d(TAG, url);
                runOnUiThread(() -> {
                    // The URL is recorded first, so updateViewStatus below counts this image when
                    // it toggles the add and apply buttons.
                    images.add(url);
                    View imageView = createImage(file);
                    int size = (int) DensityUtil.dip2px(70);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.rightMargin = (int) DensityUtil.dip2px(10);
                    // Tags the returned container rather than the inner image. The delete listener
                    // set in createImage reads this tag when clicked, which can only happen after
                    // this line has run.
                    imageView.setTag(url);
                    groupImgLayout.addView(imageView, params);
                    updateViewStatus();
                    dismissProgressDialog();
                });
            }

            @Override
            public void onFailed(Exception e) {
                runOnUiThread(() -> {
                    dismissProgressDialog();
                    ToastUtil.showToast("图片上传失败");
                    LogUtil.e(TAG, e);
                });
            }
        });
    }

    /**
     * Builds a 70dp rounded thumbnail with a delete icon pinned at the top right inside a
     * RelativeLayout. Deleting removes both the container and the URL it is tagged with, which
     * keeps images and the shown thumbnails in step.
     */
    private View createImage(File file) {
        RoundedImageView imageView = new RoundedImageView(mContext);
        imageView.setCornerRadius(DensityUtil.dip2px(4));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) DensityUtil.dip2px(70);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.addView(imageView, size, size);

        ImageView deleteImage = new ImageView(mContext);
        deleteImage.setImageResource(R.mipmap.ic_delete_group_img);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) DensityUtil.dip2px(19)
                , (int) DensityUtil.dip2px(20));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayout.addView(deleteImage, params);

        // Glide loads the local file, so the thumbnail shows what was picked or compressed rather
        // than fetching the uploaded URL.
        Glide.with(mContext).load(file).override(size, size).into(imageView);
        deleteImage.setOnClickListener(v -> {
            groupImgLayout.removeView(relativeLayout);
            // List.remove(Object) drops the first entry equal to this container's URL tag.
            images.remove(relativeLayout.getTag());
            updateViewStatus();
        });
        return relativeLayout;
    }


    private void updateViewStatus() {
        // More than two images hides the add button and lets the silent check decide the apply
        // button. Fewer images show the add button and always disable apply, so deleting below
        // three turns apply off.
        if (images != null && images.size() > 2) {
            addImgIV.setVisibility(View.GONE);
            applyBtn.setEnabled(checkCanApply(false));
        } else {
            applyBtn.setEnabled(false);
            addImgIV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assistant_apply;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
