/*
 * Builds a bottom-sheet dialog where the user picks exactly one group type and at least two group
 * attributes, shown as toggle chips. Each GroupTagBean's checked flag is the shared selection
 * state: the chip listeners write it and then re-sync every chip from it. The confirm button reads
 * the flags back and only passes them to the listener once both rules hold. The beans are changed
 * in place, so callers' lists keep any toggles made even if the dialog is closed without
 * confirming.
 */
package com.prirevex.jxs.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.GroupTagBean;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupTagDialogHelper {
    public static void show(Context context, List<GroupTagBean> groupTypes, List<GroupTagBean> groupAttrs, OnTagSelectedListener callback) {
        // The height cap is 80% of the display, e.g. a 2000px display gives at most 1600px.
        CommonDialog dialog = new CommonDialog.Builder(context)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setMaxHeight((int) (DensityUtil.getDisplayHeight(AppContext.getContext()) * 0.8))
                .create();
        dialog.setContentView(R.layout.dialog_select_group_tag);

        FlexboxLayout layoutGroupType = dialog.findViewById(R.id.layout_group_type);
        FlexboxLayout layoutGroupAttr = dialog.findViewById(R.id.layout_group_attr);

        layoutGroupAttr.setJustifyContent(JustifyContent.FLEX_START);

        // Group type is single-select: checking one clears all others
        CompoundButton.OnCheckedChangeListener groupTypeListener = (button, checked) -> {
            // The tag set in addTag links each chip to its bean.
            GroupTagBean tagBean = (GroupTagBean) button.getTag();
            if (checked) {
                for (GroupTagBean bean : groupTypes) {
                    bean.checked = false;
                }
            }
            // Unchecking the selected type leaves no type selected, which confirm then rejects.
            tagBean.checked = checked;
            // Child i is matched to list element i, so chips must be added in list order and be
            // the only children of the layout. Calling setChecked on a chip whose state changes
            // fires this listener again; the nested call only re-applies the same flags, so it
            // ends there.
            for (int i = 0; i < layoutGroupType.getChildCount(); i++) {
                CheckBox item = (CheckBox) layoutGroupType.getChildAt(i);
                item.setChecked(groupTypes.get(i).checked);
            }
        };
        // Attributes are multi-select, so only the tapped bean changes; the loop just keeps the
        // chips in line with the flags.
        CompoundButton.OnCheckedChangeListener groupAttrListener = (button, checked) -> {
            GroupTagBean tagBean = (GroupTagBean) button.getTag();
            tagBean.checked = checked;
            for (int i = 0; i < layoutGroupAttr.getChildCount(); i++) {
                CheckBox item = (CheckBox) layoutGroupAttr.getChildAt(i);
                item.setChecked(groupAttrs.get(i).checked);
            }
        };
        for (GroupTagBean type : groupTypes) {
            addTag(context, type, layoutGroupType, groupTypeListener);
        }
        for (GroupTagBean attr : groupAttrs) {
            addTag(context, attr, layoutGroupAttr, groupAttrListener);
        }
        View btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(view -> {
            GroupTagBean type = null;
            List<GroupTagBean> attrList = new ArrayList<>();
            // If several types are flagged on entry, the first in list order wins.
            for (GroupTagBean bean : groupTypes) {
                if (bean.checked) {
                    type = bean;
                    break;
                }
            }
            for (GroupTagBean bean : groupAttrs) {
                if (bean.checked) {
                    attrList.add(bean);
                }
            }
            // On a failed check the dialog stays open so the user can fix the selection.
            if (type == null) {
                ToastUtil.showToast("请选择一个群类型标签");
                return;
            }
            if (attrList.size() < 2) {
                ToastUtil.showToast("请至少选择两个群属性标签");
                return;
            }
            if (callback != null) {
                callback.onTagSelected(type, attrList);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    public interface OnTagSelectedListener {
        void onTagSelected(GroupTagBean groupType, List<GroupTagBean> groupAttrList);
    }

    /**
     * Builds one chip for the bean, styled by selectors and padded 22dp by 4dp (44px by 8px at
     * density 2). It is attached only when the parent is a FlexboxLayout.
     */
    public static void addTag(Context context, GroupTagBean bean, ViewGroup parent, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox item = new CheckBox(context);
        item.setBackgroundResource(R.drawable.bg_selector_item_group_tag);
        item.setButtonDrawable(null);
        item.setTextColor(context.getResources().getColorStateList(R.color.color_selector_item_group_tag));
        item.setGravity(Gravity.CENTER);
        item.setTextSize(15f);
        item.setText(bean.desc);
        item.setTag(bean);
        // The initial state is set before the listener is attached, so it does not trigger the
        // re-sync.
        item.setChecked(bean.checked);
        item.setMinimumWidth((int) DensityUtil.dip2px(45));
        int padHor = (int) DensityUtil.dip2px(22);
        int padVer = (int) DensityUtil.dip2px(4);
        item.setPadding(padHor, padVer, padHor, padVer);
        item.setOnCheckedChangeListener(listener);
        if (parent instanceof FlexboxLayout) {
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = lp.rightMargin = (int) DensityUtil.dip2px(15);
            parent.addView(item, lp);
        }
    }
}
