/*
 * Copies text to, reads text from and clears the system clipboard, fetching the context from
 * AppContext on every call. Text copied here carries the label LABEL, and read returns null for a
 * clip with that label, so the app does not read back its own copies. Every method logs and
 * swallows its exceptions, so callers never see an error.
 */
package com.prirevex.jxs.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.prirevex.jxs.application.AppContext;

/**
 * 剪切板内容工具类
 */
public class ClipboardUtil {

    private static final String TAG = "ClipboardUtil";

    /**
     * Marks clips written by copy; read compares each clip description's label against it.
     */
    private static final String LABEL = "jxs";

    /**
     * 文字复制到剪贴板
     *
     * @param text 文字
     */
    public static void copy(String text) {
        // Passing a null toastString means no toast is shown.
        copy(text, null);
    }

    /**
     * 文字复制到剪贴板
     *
     * @param text        文字
     * @param toastString 提示文字, 为null时不提示
     */
    public static void copy(String text, String toastString) {
        try {
            Context context = AppContext.getContext();
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(LABEL, text));
            // The toast appears only after setPrimaryClip has returned, so a failed copy shows
            // none.
            if (!TextUtils.isEmpty(toastString)) {
                ToastUtil.showToast(toastString);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }

    /**
     * 从剪贴板读取文字
     *
     * @return 文字 or null
     */
    public static String read() {
        try {
            Context context = AppContext.getContext();
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = cmb.getPrimaryClip();
            // An empty clipboard gives null, and only the first item is read; an item without
            // text, such as a URI or intent, also gives null.
            if (data != null && data.getItemCount() > 0) {
                ClipDescription description = data.getDescription();
                if (description != null && !TextUtils.isEmpty(description.getLabel())) {
                    if (LABEL.equals(description.getLabel().toString())) {
                        // 同 label 的不读取内容，避免干扰
                        return null;
                    }
                }
                ClipData.Item item = data.getItemAt(0);
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    return item.getText().toString();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    /**
     * 清除剪贴板内容
     */
    public static void clear() {
        try {
            Context context = AppContext.getContext();
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = cmb.getPrimaryClip();
            if (data != null && data.getItemCount() > 0) {
                ClipData.Item item = data.getItemAt(0);
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    // clearPrimaryClip exists from API 28; older versions overwrite the clip with
                    // empty text. Nothing is cleared unless the first item holds text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cmb.clearPrimaryClip();
                    } else {
                        cmb.setText("");
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }
    }
}
