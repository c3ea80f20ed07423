/*
 * Hosts a web game in a WebView loaded from the url extra, with JavaScript, DOM storage and
 * gesture-free media playback on. A static listener, shared by every instance and subclass, gets a
 * start on each resume, a stop on each pause and a final call on destroy, so timing follows the
 * page being on screen.
 */
package com.belriza.classcourseware.view.x5;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.artifex.mupdf.viewer.OnPdfLogListener;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;

/**
 * 游戏页：在 WebView 中打开 "url" 参数的页面。显示时开始计时，离开时停止计时，销毁时通知监听。
 */
public class AgentWebActivity extends BaseActivity {

    private static OnPdfLogListener mOnPdfLogListener;

    private WebView mWebView;

    /**
     * 监听是静态的，打开页面前设置，后设置的替换先前的。
     */
    public static void setOnPdfLogListener(OnPdfLogListener listener) {
        mOnPdfLogListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_game;
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.wv_game);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Every requested resource is granted, with no prompt of its own.
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // 游戏需要麦克风，应用已在打开前取得录音权限
                request.grant(request.getResources());
            }
        });
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOnPdfLogListener != null) {
            mOnPdfLogListener.onPdfStartCount();
        }
    }

    @Override
    protected void onPause() {
        if (mOnPdfLogListener != null) {
            mOnPdfLogListener.onPdfStopCount();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the listener is told and before super.onDestroy runs.
        mWebView.destroy();
        if (mOnPdfLogListener != null) {
            mOnPdfLogListener.onPdfOnDestory();
        }
        super.onDestroy();
    }
}
