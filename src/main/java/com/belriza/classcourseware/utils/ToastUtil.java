/*
 * Shows short toasts through Global.mContext, which must be set before any call.
 */
package com.belriza.classcourseware.utils;

import android.widget.Toast;

import com.belriza.classcourseware.global.Global;

/**
 * Toast 工具（使用 Application 上下文）
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(Global.mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
