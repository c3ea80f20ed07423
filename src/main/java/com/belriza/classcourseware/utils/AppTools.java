/*
 * Throttles clicks with one timestamp shared by all callers.
 */
package com.belriza.classcourseware.utils;

/**
 * 防止快速重复点击
 */
public class AppTools {
    private static long lastClickTime;

    /**
     * @return true 表示距上次允许的点击已超过 ms 毫秒，本次点击有效
     */
    public static synchronized boolean isClickAllowed(long ms) {
        long now = System.currentTimeMillis();
        // Example: ms 500, last accepted at 1000; 1400 is rejected without moving the mark, 1500
        // passes.
        if (now - lastClickTime >= ms) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
