/*
 * Keeps one process-wide static stack of activities behind a single eager instance; callers push
 * on creation and remove through finishActivity.
 */
package com.belriza.classcourseware.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    /**
     * 添加 Activity 到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 当前 Activity（最后压入的）
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    /**
     * 移出栈并结束指定 Activity
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // The isFinishing check avoids finishing an activity that is already closing; removal
        // happens first, even if it was never added.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
