/*
 * Supplies a pull-to-refresh header whose look comes from a layout chosen by the caller, with a
 * loading bar whose visibility tracks refresh state. The layout is inflated into the header
 * itself, and its bar is found by a fixed id. State changes then hide or show that bar. Finish and
 * animation hooks do no work.
 */
package com.belriza.classcourseware.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.belriza.classcourseware.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class CustomRefreshlHeader extends InternalAbstract implements RefreshHeader {
    private ProgressBar progressBar;
    public CustomRefreshlHeader(Context context,int layout) {
        this(context,null,layout);
    }


    public CustomRefreshlHeader(Context context, AttributeSet attrs,int layout) {
        this(context, attrs, 0,layout);
    }

    public CustomRefreshlHeader(Context context, AttributeSet attrs, int defStyleAttr,int layout) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this header as its child and must contain progressBarLoading.
        // Without it the bar stays null and the first state change throws.
        View view = View.inflate(context, layout, this);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBarLoading);
    }


    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Reports a finish duration of zero. Success and failure are treated the same.
        return 0;
    }

    /**
     * 监听刷新状态的改变，更改UI
     * @param refreshLayout 刷新布局
     * @param oldState  旧状态
     * @param newState  新状态
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Empty state and the start of a pull hide the bar. Passing the release point shows it,
        // and every other state leaves it as it was.
        switch (newState) {
            case None:  //空状态
            case PullDownToRefresh: //下拉刷新开始
                progressBar.setVisibility(View.GONE);
                break;
            case ReleaseToRefresh:
                progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int headHeight, int extendHeight) {

    }
}
