/*
 * Status view for StatusLayout with three panels, loading, empty and retry, inflated from one
 * layout; each show method makes its own panel visible and hides the other two. The empty message
 * and the retry action are fixed at construction.
 */
package com.belriza.classcourseware.weight.loading;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;

/**
 * 网络请求结果状态视图：加载中、空数据（显示传入的提示文字）、网络异常可重试
 */
public class NetResultStatusView extends FrameLayout implements StatusLayout.StatusView {

    /**
     * 重试点击回调；也是 Runnable，lambda、匿名 Runnable 和本接口都可传给 getInstance
     */
    public interface onRetryClickLister extends Runnable {
        void onRetryClick();

        /**
         * The default run forwards to onRetryClick, so an implementation of this interface needs
         * only that method and fits the Runnable parameter.
         */
        @Override
        default void run() {
            onRetryClick();
        }
    }

    private View layoutLoading;
    private View layoutEmpty;
    private View layoutRetry;

    public static NetResultStatusView getInstance(Context context, String message, Runnable retry) {
        return new NetResultStatusView(context, message, retry);
    }

    private NetResultStatusView(Context context, String message, Runnable retry) {
        super(context);
        // Inflates into this FrameLayout itself, so the panels are its children before the lookups
        // below.
        inflate(context, R.layout.status_net_result, this);
        layoutLoading = findViewById(R.id.pb_status_loading);
        layoutEmpty = findViewById(R.id.layout_status_empty);
        layoutRetry = findViewById(R.id.layout_status_retry);
        ((TextView) findViewById(R.id.tv_status_msg)).setText(message);
        findViewById(R.id.btn_status_retry).setOnClickListener(v -> retry.run());
    }

    @Override
    public void showLoading() {
        show(layoutLoading);
    }

    @Override
    public void showEmpty() {
        show(layoutEmpty);
    }

    @Override
    public void showRetry() {
        show(layoutRetry);
    }

    private void show(View view) {
        // Comparing by identity means a view other than the three panels would hide all of them.
        layoutLoading.setVisibility(view == layoutLoading ? VISIBLE : GONE);
        layoutEmpty.setVisibility(view == layoutEmpty ? VISIBLE : GONE);
        layoutRetry.setVisibility(view == layoutRetry ? VISIBLE : GONE);
    }
}
