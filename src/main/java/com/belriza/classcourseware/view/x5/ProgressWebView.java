package com.belriza.classcourseware.view.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 顶部带细进度条的 WebView。默认由内置的 WebChromeClient 驱动进度条，
 * 使用者设置自己的 WebChromeClient 后可通过 getProgressbar / progressbarIsVisibility 自行控制。
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setMax(100);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressbarIsVisibility(false);
                } else {
                    progressbarIsVisibility(true);
                    progressbar.setProgress(newProgress);
                }
            }
        });
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public void progressbarIsVisibility(boolean isVisibility) {
        progressbar.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }
}
