// Stand-in for Tencent X5's com.tencent.smtt.sdk.CookieSyncManager, handing on to android.webkit.CookieSyncManager.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    @SuppressWarnings("deprecation")
    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }
}
