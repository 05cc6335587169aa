/*
 * Shows short toasts on the main thread; calls made from other threads are re-posted through a
 * handler bound to the main looper.
 */
package com.prirevex.jxs.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.prirevex.jxs.application.AppContext;

/**
 * Toast 提示工具类
 */
public final class ToastUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 短时提示; 文字为空时不提示. 可在任意线程调用, 总在主线程显示
     */
    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call re-enters showToast on the main thread and then passes this check.
            HANDLER.post(() -> showToast(text));
            return;
        }
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
