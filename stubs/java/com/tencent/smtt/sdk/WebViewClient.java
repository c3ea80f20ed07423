// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebViewClient (see WebView: the system client calls these).
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** true: the app handles the url; false (default): the web view loads it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
