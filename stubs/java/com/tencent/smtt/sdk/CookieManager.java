// Stand-in for Tencent X5's com.tencent.smtt.sdk.CookieManager, handing on to android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static CookieManager instance;

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    /**
     * Always the system store; X5 uses its own kernel's store when loaded.
     */
    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void removeSessionCookie() {
        system().removeSessionCookies(null);
    }

    public void removeAllCookie() {
        system().removeAllCookies(null);
    }
}
