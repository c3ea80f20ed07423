/*
 * Reads screen size and system bar heights through a static application context, which init must
 * set before any other call. It also sets a window's alpha. Bar heights come from the platform's
 * dimension resources, looked up by name.
 */
package com.belriza.lib_core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * 屏幕相关工具，使用前在 Application 中 init
 */
public class ScreenUtils {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth() {
        // Width of the display metrics of the resources, which can differ from the real size that
        // getScreenRealHeight reads from the display.
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕真实高度（包含状态栏和导航栏，px）
     */
    public static int getScreenRealHeight() {
        // getRealSize includes the areas taken by system bars, unlike the display metrics.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight() {
        return getDimension("status_bar_height");
    }

    /**
     * 导航栏高度（px）
     */
    public static int getNavigationBarHeight() {
        return getDimension("navigation_bar_height");
    }

    private static int getDimension(String name) {
        Resources res = mContext.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, and 0 is then returned instead of reading a
        // missing resource.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 设置窗口透明度（弹窗时背景变暗）
     */
    public static void setScreentAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
