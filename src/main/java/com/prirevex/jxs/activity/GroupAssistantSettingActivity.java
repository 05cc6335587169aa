/*
 * Shows and edits the assistant settings of one WeChat group, identified by the id passed to open.
 * On start it fetches the group's record into mGroupInfoBean, and every dialog reads its starting
 * values from that record; clicks are ignored until the load succeeds. Each edit builds a sparse
 * GroupInfoBean holding only the changed fields. updateGroupInfo fills in the rest from
 * mGroupInfoBean and posts the whole record, and on success updateUI copies the changed fields
 * back and redraws them. Tag choices come from a dictionary fetched on the first tag click and
 * kept in two lists for later opens.
 */
package com.prirevex.jxs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;
import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.GroupInfoBean;
import com.prirevex.jxs.bean.GroupTagBean;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.network.callback.NonJsonCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.CommonDialog;
import com.prirevex.jxs.view.GroupTagDialogHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 微信群小助手设置页面
 */
public class GroupAssistantSettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sb_push_setting) SwitchButton pushSettingSb;
    @BindView(R.id.tv_group_name) TextView groupNameTv;
    @BindView(R.id.tv_push_time) TextView pushTimeTv;
    @BindView(R.id.tv_user_count) TextView userCountTv;
    @BindView(R.id.tv_push_frequency) TextView pushFrequencyTv;
    @BindView(R.id.tv_welcome_text) TextView welcomeTextTv;
    @BindView(R.id.layout_tag) FlexboxLayout tagLayout;

    /**
     * Last known server state of the group; null until getGroupInfo succeeds, then updated field
     * by field by updateUI after each successful edit.
     */
    private GroupInfoBean mGroupInfoBean;
    /**
     * Type and attribute tag dictionaries; empty until getGroupTagDict fills them, then reused
     * each time the tag dialog opens.
     */
    private List<GroupTagBean> typeTagData = new ArrayList<>();
    private List<GroupTagBean> attrTagData = new ArrayList<>();

    private long wxGroupId;

    /**
     * Starts the page for one group; the id travels as the "wxGroupId" extra that initParameters
     * reads back.
     */
    public static void open(Context context, long wxGroupId) {
        Intent intent = new Intent(context, GroupAssistantSettingActivity.class);
        intent.putExtra("wxGroupId", wxGroupId);
        context.startActivity(intent);
    }

    @Override
    protected void initParameters(Intent intent) {
        super.initParameters(intent);

        // A missing extra yields 0, which is then sent as the groupId of every request.
        wxGroupId = intent.getLongExtra("wxGroupId", 0L);
    }

    @Override
    protected void initView() {
        setPageTitle("微信群设置");

        welcomeTextTv.setOnClickListener(this);
        pushFrequencyTv.setOnClickListener(this);
        pushTimeTv.setOnClickListener(this);
        findViewById(R.id.tv_group_tag_select).setOnClickListener(this);

        // 设置【开启小助手】开关
        pushSettingSb.setOnCheckedChangeListener((view, isChecked) -> {
            // Nothing is sent until the group info has loaded; updateUI then sets the switch.
            if (mGroupInfoBean == null) {
                return;
            }
            // 请求服务器更新状态
            GroupInfoBean infoBean = new GroupInfoBean();
            // Only pushSwitch is set, so updateGroupInfo takes every other field from the loaded
            // record.
            infoBean.pushSwitch = isChecked ? 1 : 0;
            updateGroupInfo(infoBean);
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // Starts the load that sets mGroupInfoBean, which the guards in onClick and the switch
        // listener wait for.
        getGroupInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_assistant_setting;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public void onClick(View view) {
        // Every dialog starts from the loaded group info, so none opens before it has loaded.
        if (mGroupInfoBean == null) {
            return;
        }
        switch (view.getId()) {
            // 更新群标签
            case R.id.tv_group_tag_select:
                showGroupTagSelectionDialog();
                break;
            // 更新推送频率
            case R.id.tv_push_frequency:
                showUpdatePushFrequencyDialog();
                break;
            // 更新推送时间
            case R.id.tv_push_time:
                showUpdatePushTimeDialog();
                break;
            // 更新欢迎语
            case R.id.tv_welcome_text:
                showUpdateWelcomeTextDialog();
                break;
        }
    }

    // 设置群标签
    private void showGroupTagSelectionDialog() {
        // 如果有群标签数据，立即显示弹窗。否则先请求数据，成功后再显示弹窗
        if (!ListUtil.isEmpty(typeTagData) && !ListUtil.isEmpty(attrTagData)) {
            // The callback receives one type tag and a list of attribute tags.
            GroupTagDialogHelper.show(mContext, typeTagData, attrTagData, (typeTag, attrTagList) -> {
                GroupInfoBean infoBean = new GroupInfoBean();
                infoBean.type = typeTag.code;
                // Attribute descs are joined with commas, the same format getGroupTagDict and
                // updateUI split on; e.g. descs "A" and "B" give "A,B," and the substring drops
                // the trailing comma to leave "A,B".
                StringBuilder sb = new StringBuilder();
                for (GroupTagBean tagBean : attrTagList) {
                    sb.append(tagBean.desc).append(",");
                }
                String tagStr = sb.toString();
                infoBean.tag = tagStr.substring(0, tagStr.length() - 1);
                updateGroupInfo(infoBean);
            });

        } else {
            // Shows no dialog now; getGroupTagDict calls back into this method once both lists are
            // filled.
            getGroupTagDict();
        }
    }

    private void getGroupTagDict() {
        // Reads the dictionary from the "types" and "tags" keys of the response; each holds a JSON
        // array of GroupTagBean.
        HttpUtil.get(Url.GROUP_ROBOT_TAGS, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject object) {
                if (object == null) {
                    ToastUtil.showToast("查询标签配置失败，请重试");
                    return;
                }

                String typeStr = object.getString("types");
                String attrStr = object.getString("tags");
                // An empty or missing key keeps the previous list instead of clearing it.
                if (!TextUtils.isEmpty(typeStr)) {
                    typeTagData = JSON.parseArray(typeStr, GroupTagBean.class);
                }
                if (!TextUtils.isEmpty(attrStr)) {
                    attrTagData = JSON.parseArray(attrStr, GroupTagBean.class);
                }

                // 选中当前群标签
                if (!ListUtil.isEmpty(typeTagData)) {
                    for (GroupTagBean groupTagBean : typeTagData) {
                        // mGroupInfoBean is non-null here because this fetch starts only from
                        // onClick, which returns early until the group info has loaded. The type
                        // whose code matches the group's current type is pre-checked.
                        if (groupTagBean.code != null && groupTagBean.code.equals(mGroupInfoBean.type)) {
                            groupTagBean.checked = true;
                        }
                    }
                }
                if (!ListUtil.isEmpty(attrTagData) && mGroupInfoBean.tag != null) {
                    // The stored tag string is comma-separated, the same format built when saving;
                    // each attribute tag is checked only if its desc appears in it. A group with no
                    // tags yet leaves them all unchecked.
                    List<String> list = Arrays.asList(mGroupInfoBean.tag.split(","));
                    for (GroupTagBean groupTagBean : attrTagData) {
                        groupTagBean.checked = list.contains(groupTagBean.desc);
                    }
                }

                // A response that leaves either list empty waits for the next tap instead of
                // looping here.
                if (ListUtil.isEmpty(typeTagData) || ListUtil.isEmpty(attrTagData)) {
                    ToastUtil.showToast("查询标签配置失败，请重试");
                    return;
                }
                // 然后显示标签弹窗
                showGroupTagSelectionDialog();
            }
        });
    }

    // 设置推送时间
    private void showUpdatePushTimeDialog() {
        // 创建并显示弹窗
        CommonDialog commonDialog = new CommonDialog.Builder(mContext)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        commonDialog.setContentView(R.layout.dialog_update_push_time);
        // Two wheels pick whole hours: start from 08:00 to 23:00 and end from 09:00 to 24:00, 16
        // entries each.
        WheelView startTimeWheel = commonDialog.findViewById(R.id.wheel_view_start);
        WheelView endTimeWheel = commonDialog.findViewById(R.id.wheel_view_end);
        startTimeWheel.setCyclic(false);
        startTimeWheel.setDividerColor(Color.TRANSPARENT);
        startTimeWheel.setTextSize(30);
        startTimeWheel.setItemsVisibleCount(3);
        startTimeWheel.setTextColorCenter(getResources().getColor(R.color.C333333));
        startTimeWheel.setTextColorOut(getResources().getColor(R.color.C999999));
        endTimeWheel.setCyclic(false);
        endTimeWheel.setDividerColor(Color.TRANSPARENT);
        endTimeWheel.setTextSize(30);
        endTimeWheel.setItemsVisibleCount(3);
        endTimeWheel.setTextColorCenter(getResources().getColor(R.color.C333333));
        endTimeWheel.setTextColorOut(getResources().getColor(R.color.C999999));
        List<PushTimeItem> startTimeList = generateTimeSeq(8, 23);
        List<PushTimeItem> endTimeList = generateTimeSeq(9, 24);
        WheelViewAdapter startWheelViewAdapter = new WheelViewAdapter(startTimeList);
        WheelViewAdapter endWheelViewAdapter = new WheelViewAdapter(endTimeList);
        startTimeWheel.setAdapter(startWheelViewAdapter);
        endTimeWheel.setAdapter(endWheelViewAdapter);
        // The wheel index is the hour minus the list's first hour; e.g. a stored window of 10 to
        // 22 selects start index 2 and end index 13.
        startTimeWheel.setCurrentItem(mGroupInfoBean.pushStartTime - 8);
        endTimeWheel.setCurrentItem(mGroupInfoBean.pushEndTime - 9);

        commonDialog.findViewById(R.id.btn_confirm_update).setOnClickListener(v -> {
            // The selected index maps back through the same lists that back the adapters.
            PushTimeItem timeItemStart = startTimeList.get(startTimeWheel.getCurrentItem());
            PushTimeItem timeItemEnd = endTimeList.get(endTimeWheel.getCurrentItem());
            // Equal hours are rejected too, e.g. start 20 with end 20; the dialog stays open so
            // the user can change the choice.
            if (timeItemStart.time >= timeItemEnd.time) {
                ToastUtil.showToast("开始时间必须小于结束时间");
                return;
            }

            GroupInfoBean infoBean = new GroupInfoBean();
            infoBean.pushStartTime = timeItemStart.time;
            infoBean.pushEndTime = timeItemEnd.time;
            updateGroupInfo(infoBean);
            // Dismissed right after the request is sent, without waiting for its result.
            commonDialog.dismiss();
        });
        commonDialog.show();
    }

    // 设置推送频率
    private void showUpdatePushFrequencyDialog() {
        // 创建并显示弹窗
        CommonDialog commonDialog = new CommonDialog.Builder(mContext)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        commonDialog.setContentView(R.layout.dialog_update_push_frequency);
        WheelView wheelView = commonDialog.findViewById(R.id.wheelView);
        wheelView.setCyclic(false);
        wheelView.setDividerColor(Color.TRANSPARENT);
        wheelView.setTextSize(30);
        wheelView.setItemsVisibleCount(3);
        wheelView.setTextColorCenter(getResources().getColor(R.color.C333333));
        wheelView.setTextColorOut(getResources().getColor(R.color.C999999));
        // Starts with pushFrequency null, and it is set only when the wheel selection changes, so
        // confirming without scrolling makes updateGroupInfo resend the current frequency.
        GroupInfoBean infoBean = new GroupInfoBean();
        // Five entries, "1" to "5": index i shows i + 1 and indexOf reverses that.
        wheelView.setAdapter(new WheelAdapter<String>() {
            @Override
            public String getItem(int index) {
                return String.valueOf(index + 1);
            }

            @Override
            public int indexOf(String o) {
                return Integer.parseInt(o) - 1;
            }

            @Override
            public int getItemsCount() {
                return 5;
            }
        });
        // A stored frequency of 3 selects index 2.
        wheelView.setCurrentItem(mGroupInfoBean.pushFrequency - 1);
        wheelView.setOnItemSelectedListener(index -> infoBean.pushFrequency = index + 1);
        commonDialog.findViewById(R.id.btn_confirm_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();

                // 请求服务器更新频率
                updateGroupInfo(infoBean);
            }
        });
        commonDialog.show();
    }

    // 设置欢迎语
    private void showUpdateWelcomeTextDialog() {
        // 创建并显示弹窗
        CommonDialog commonDialog = new CommonDialog.Builder(mContext)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
        commonDialog.setContentView(R.layout.dialog_update_welcome_text);
        EditText inputEt = commonDialog.findViewById(R.id.editText);
        // Pre-fills the input with the current greeting and puts the cursor after its last
        // character.
        if (!TextUtils.isEmpty(mGroupInfoBean.greetMsg)) {
            inputEt.setText(mGroupInfoBean.greetMsg);
            inputEt.setSelection(mGroupInfoBean.greetMsg.length());
        }

        // 确定更新
        commonDialog.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Trimmed, so input of only spaces counts as empty and is rejected.
            String inputText = inputEt.getText().toString().trim();
            if (TextUtils.isEmpty(inputText)) {
                ToastUtil.showToast("请输入新的欢迎语");
                return;
            }

            GroupInfoBean infoBean = new GroupInfoBean();
            infoBean.greetMsg = inputText;
            updateGroupInfo(infoBean);
            commonDialog.dismiss();
        });
        commonDialog.show();
    }

    // 更新群配置信息
    private void updateGroupInfo(GroupInfoBean updateInfo) {
        // The server receives the full record on each edit. Each field comes from updateInfo when
        // set and otherwise from mGroupInfoBean, so unset fields keep their loaded values.
        // Requires mGroupInfoBean to be loaded.
        Map<String, Object> param = new HashMap<>();
        param.put("groupId", wxGroupId);
        param.put("type", updateInfo.type != null ? updateInfo.type : mGroupInfoBean.type);
        param.put("tags", updateInfo.tag != null ? updateInfo.tag : mGroupInfoBean.tag);
        param.put("pushSwitch", updateInfo.pushSwitch != null ? updateInfo.pushSwitch : mGroupInfoBean.pushSwitch);
        param.put("pushFrequency", updateInfo.pushFrequency != null ? updateInfo.pushFrequency : mGroupInfoBean.pushFrequency);
        param.put("greetMsg", updateInfo.greetMsg != null ? updateInfo.greetMsg : mGroupInfoBean.greetMsg);
        param.put("pushStartTime", updateInfo.pushStartTime != null ? updateInfo.pushStartTime : mGroupInfoBean.pushStartTime);
        param.put("pushEndTime", updateInfo.pushEndTime != null ? updateInfo.pushEndTime : mGroupInfoBean.pushEndTime);

        // The parameters go into the URL query, and the POST body is null.
        String url = HttpUtil.concatParams(Url.GROUP_ROBOT_EDIT, param);
        HttpUtil.post(url, null, new NonJsonCallback(mContext) {
            @Override
            public void onSuccess(String msg) {
                ToastUtil.showToast("修改成功");
                // Passes only the sparse updateInfo, so updateUI redraws and stores just the
                // fields this edit changed.
                updateUI(updateInfo);
            }
        });
    }

    // 获取群配置信息
    private void getGroupInfo() {
        Map<String, Object> param = new HashMap<>(1);
        param.put("groupId", wxGroupId);

        HttpUtil.get(Url.GROUP_ROBOT_INFO, param, new BeanCallback<GroupInfoBean>(mContext) {
            @Override
            public void onSuccess(GroupInfoBean infoBean) {
                if (infoBean == null) {
                    ToastUtil.showToast("查询群信息失败，请退出页面重试");
                    return;
                }

                // Stored before updateUI, because updateUI writes each field into mGroupInfoBean;
                // here the two are the same object, so those writes change nothing.
                mGroupInfoBean = infoBean;
                updateUI(mGroupInfoBean);
            }
        });
    }

    // 刷新页面
    private void updateUI(GroupInfoBean groupInfoBean) {
        // Each block runs only for a field present in groupInfoBean, so a sparse update leaves the
        // other views and stored values untouched. A nonzero pushSwitch means on.
        if (groupInfoBean.pushSwitch != null) {
            pushSettingSb.setChecked(groupInfoBean.pushSwitch != 0);
            mGroupInfoBean.pushSwitch = groupInfoBean.pushSwitch;
        }
        // The type is kept for later requests but has no view of its own.
        if (groupInfoBean.type != null) {
            mGroupInfoBean.type = groupInfoBean.type;
        }
        if (groupInfoBean.pushFrequency != null) {
            pushFrequencyTv.setText(String.format(Locale.CHINESE, "%d件/小时",  groupInfoBean.pushFrequency));
            mGroupInfoBean.pushFrequency = groupInfoBean.pushFrequency;
        }
        // Shown only when both hours are present; e.g. 8 and 22 render as "08:00-22:00".
        if (groupInfoBean.pushStartTime != null && groupInfoBean.pushEndTime != null) {
            pushTimeTv.setText(String.format(Locale.CHINESE, "%02d:00-%02d:00", groupInfoBean.pushStartTime, groupInfoBean.pushEndTime));
            mGroupInfoBean.pushStartTime = groupInfoBean.pushStartTime;
            mGroupInfoBean.pushEndTime = groupInfoBean.pushEndTime;
        }
        if (groupInfoBean.userCount != null) {
            userCountTv.setText(String.format(Locale.CHINESE, "%d", groupInfoBean.userCount));
            mGroupInfoBean.userCount = groupInfoBean.userCount;
        }
        // Text fields count as absent when empty, so an empty name, greeting or tag string never
        // replaces the one already shown.
        if (!TextUtils.isEmpty(groupInfoBean.groupName)) {
            groupNameTv.setText(groupInfoBean.groupName);
            mGroupInfoBean.groupName = groupInfoBean.groupName;
        }
        if (!TextUtils.isEmpty(groupInfoBean.greetMsg)) {
            welcomeTextTv.setText(groupInfoBean.greetMsg);
            mGroupInfoBean.greetMsg = groupInfoBean.greetMsg;
        }
        if (!TextUtils.isEmpty(groupInfoBean.tag)) {
            // The tag chips are rebuilt from scratch, one per comma-separated entry.
            tagLayout.removeAllViews();

            String[] tags = groupInfoBean.tag.split(",");
            for (String tag : tags) {
                addTag(tag);
            }
            mGroupInfoBean.tag = groupInfoBean.tag;
        }
    }

    // 动态添加群标签
    private void addTag(String tag) {
        TextView tv = new TextView(mContext);
        tv.setBackgroundResource(R.drawable.bg_group_tag);
        tv.setTextColor(getResources().getColor(R.color.C7F694E));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(13);
        tv.setText(tag);
        // Sizes are given in dp and converted to pixels: 54 minimum width, 8 horizontal padding
        // and 3 vertical padding.
        tv.setMinimumWidth((int) DensityUtil.dip2px(54));
        int paddingH = (int) DensityUtil.dip2px(8);
        int paddingV = (int) DensityUtil.dip2px(3);
        tv.setPadding(paddingH, paddingV, paddingH, paddingV);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = (int) DensityUtil.dip2px(10);
        // The same 10dp gap is used to the right and below, spacing chips across a row and between
        // wrapped rows.
        layoutParams.bottomMargin = layoutParams.rightMargin;
        tagLayout.addView(tv, layoutParams);
    }

    /**
     * Builds one item per whole hour from start to end inclusive, each labelled as a two-digit
     * "HH:00"; e.g. (8, 23) gives 16 items, "08:00" to "23:00".
     */
    private List<PushTimeItem> generateTimeSeq(int start, int end) {
        List<PushTimeItem> timeList = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            PushTimeItem item = new PushTimeItem();
            item.time = i;
            item.showTime = String.format(Locale.CHINESE, "%02d:00", i);
            timeList.add(item);
        }
        return timeList;
    }

    // 时间表示类
    private static class PushTimeItem implements IPickerViewData {

        public String showTime;
        /**
         * Hour value sent to the server; showTime is its label on the wheel.
         */
        public int time;

        @Override
        public String getPickerViewText() {
            return showTime;
        }
    }

    // WheelView展示时间的适配器
    private static class WheelViewAdapter implements WheelAdapter<PushTimeItem> {
        /**
         * Backs the wheel with the given list, so wheel index i is list item i.
         */
        private List<PushTimeItem> data;

        public WheelViewAdapter(List<PushTimeItem> data) {
            this.data = data;
        }

        @Override
        public int getItemsCount() {
            return data.size();
        }

        @Override
        public PushTimeItem getItem(int index) {
            return data.get(index);
        }

        @Override
        public int indexOf(PushTimeItem o) {
            // Uses equals, which PushTimeItem does not override, so only the very instances in the
            // list are found.
            return data.indexOf(o);
        }
    }
}
