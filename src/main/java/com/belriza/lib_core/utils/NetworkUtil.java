/*
 * Reports whether the device has an active network that the system marks as available, using the
 * application context so no Activity is kept alive.
 */
package com.belriza.lib_core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具类
 */
public class NetworkUtil {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            // Having no active network at all, such as in airplane mode, also counts as
            // unavailable.
            if (networkinfo == null || !networkinfo.isAvailable()) {
                return false;
            }
        return true;
    }




}
