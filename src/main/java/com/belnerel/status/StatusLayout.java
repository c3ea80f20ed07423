/*
 * Swaps a status view into the place of a content view and back. The first loading, empty or retry
 * call inserts the status view into the content view's parent, right after it and with the same
 * layout params, and then flips visibility. showContent flips visibility back. The Builder only
 * collects the two views, but every show call dereferences both, so both must be set. The content
 * view must also sit in a ViewGroup before the first status call. When the status view implements
 * StatusView, it is also told which state to draw.
 */
package com.belnerel.status;

import android.view.View;
import android.view.ViewGroup;

/**
 * 状态布局：在内容视图所在的位置显示状态视图，内容视图隐藏但留在布局中；或换回内容视图。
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
        contentView.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    public void showLoading() {
        showStatus();
        // A status view that does not implement StatusView is still made visible, but it gets no
        // state call and keeps whatever it showed last.
        if (statusView instanceof StatusView) {
            ((StatusView) statusView).showLoading();
        }
    }

    public void showEmpty() {
        showStatus();
        if (statusView instanceof StatusView) {
            ((StatusView) statusView).showEmpty();
        }
    }

    public void showRetry() {
        showStatus();
        if (statusView instanceof StatusView) {
            ((StatusView) statusView).showRetry();
        }
    }

    /**
     * 状态视图第一次显示时加在内容视图之后（同一父布局、同一布局参数）；内容视图留在布局中，只是隐藏
     */
    private void showStatus() {
        // The status view is attached only once. One that already has any parent, even a different
        // one, is left where it is and only its visibility changes.
        if (statusView.getParent() == null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // Index plus one puts the status view directly after the content view, and sharing the
            // layout params lets it take the same slot.
            parent.addView(statusView, parent.indexOfChild(contentView) + 1, contentView.getLayoutParams());
        }
        // GONE rather than INVISIBLE, so the hidden content view takes no space next to the status
        // view now sharing its slot.
        contentView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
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
