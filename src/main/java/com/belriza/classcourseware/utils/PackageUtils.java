/*
 * Reads this app's version data and any installed package's uid from PackageManager, returning
 * fallback values instead of throwing when a lookup fails.
 */
package com.belriza.classcourseware.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * 当前版本号 versionCode
     */
    public static int getLocalVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for a failed lookup of the app's own package.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前版本名 versionName
     */
    public static String getLocalVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 指定包名应用的 uid，未安装返回 -1
     */
    public static int getPackageUid(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).uid;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic package info, which already includes versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
