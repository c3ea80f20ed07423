/*
 * Filters repeated taps on the same view within a time window, keeping static state shared by all
 * callers.
 */
package com.belriza.lib_core.utils;

import android.view.View;

public final class XClickUtil {
    public static long SHOORT_TIME = 500L;// 过滤时间

    private static long mLastClickTime;
    private static int mLastClickViewId;

    public static boolean isFastDoubleClick(View v, long time) {
        int id = v.getId();
        long now = System.currentTimeMillis();
        // The window is measured from the last accepted click. With time 500, a click at 0
        // followed by one at 300 is filtered, while a click at 600 passes.
        if (Math.abs(now - mLastClickTime) < time && id == mLastClickViewId) {
            return true;
        } else {
            mLastClickTime = now;
            mLastClickViewId = id;
            return false;
        }
    }


}
