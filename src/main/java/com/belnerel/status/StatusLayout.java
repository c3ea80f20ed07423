package com.belnerel.status;

import android.view.View;
import android.view.ViewGroup;

/**
 * 状态布局：把状态视图换到内容视图所在的位置（同一父布局、同一下标、同一布局参数），或换回内容视图。
 */
public class StatusLayout {

    /**
     * 状态视图实现此接口，由 StatusLayout 告知要显示哪种状态
     */
    public interface StatusView {
        void showLoading();

        void showEmpty();

        void showRetry();
    }

    private final View contentView;
    private final View statusView;

    private StatusLayout(Builder builder) {
        contentView = builder.contentView;
        statusView = builder.statusView;
    }

    public void showContent() {
        swap(statusView, contentView);
    }

    public void showLoading() {
        swap(contentView, statusView);
        if (statusView instanceof StatusView) {
            ((StatusView) statusView).showLoading();
        }
    }

    public void showEmpty() {
        swap(contentView, statusView);
        if (statusView instanceof StatusView) {
            ((StatusView) statusView).showEmpty();
        }
    }

    public void showRetry() {
        swap(contentView, statusView);
        if (statusView instanceof StatusView) {
            ((StatusView) statusView).showRetry();
        }
    }

    /**
     * 用 in 替换 out；out 不在布局中时说明 in 已在显示，不做处理
     */
    private void swap(View out, View in) {
        ViewGroup parent = (ViewGroup) out.getParent();
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(out);
        ViewGroup.LayoutParams params = out.getLayoutParams();
        parent.removeViewAt(index);
        if (in.getParent() != null) {
            ((ViewGroup) in.getParent()).removeView(in);
        }
        parent.addView(in, index, params);
    }

    public static class Builder {
        private View contentView;
        private View statusView;

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setStatusView(View statusView) {
            this.statusView = statusView;
            return this;
        }

        public StatusLayout build() {
            return new StatusLayout(this);
        }
    }
}
