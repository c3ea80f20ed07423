/*
 * Forwards debug and error messages unchanged to android.util.Log with the caller's tag.
 */
package com.belriza.classcourseware.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
