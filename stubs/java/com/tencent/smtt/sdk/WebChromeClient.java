// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebChromeClient (see WebView: the system client calls these).
package com.tencent.smtt.sdk;

public class WebChromeClient {

    /** newProgress: 0..100 of the page being loaded. */
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
