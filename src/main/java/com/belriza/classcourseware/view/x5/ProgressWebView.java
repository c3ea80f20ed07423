/*
 * Adds a thin horizontal ProgressBar as a child of the SDK WebView; callers drive its value and
 * visibility from their own progress callbacks.
 */
package com.belriza.classcourseware.view.x5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebView;

/**
 * 顶部带细进度条的 WebView，使用者在自己的 WebChromeClient 中通过 getProgressbar / progressbarIsVisibility 控制进度条。
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 lets progress values from 0 to 100 be set directly.
        progressbar.setMax(100);
        // 3dp in pixels: density 2.0 gives 6px, and the cast truncates.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // Full width, pinned at x 0 and y 0 along the top edge.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
    }

    public ProgressBar getProgressbar() {
        return progressbar;
    }

    public void progressbarIsVisibility(boolean isVisibility) {
        progressbar.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }
}
