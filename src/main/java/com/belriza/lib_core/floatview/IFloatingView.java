package com.belriza.lib_core.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Every operation returns FloatingView, so calls can be chained: attach, customView and listener
 * in a single expression.
 */
public interface IFloatingView {
    /**
     * 将View添加到指定Activity的ContentView上
     *
     * @param activity 指定的Activity
     * @return FloatingView
     */
    FloatingView attach(final Activity activity);

    /**
     * 将View添加到指定容器
     *
     * @param parent 指定的容器
     * @return FloatingView
     */
    FloatingView attach(final FrameLayout parent);

    /**
     * 将View从指定Activity的ContentView上移除
     *
     * @param activity 指定的Activity
     * @return FloatingView
     */
    FloatingView detach(final Activity activity);

    /**
     * 将View从指定容器中移除
     *
     * @param parent 指定的容器
     * @return FloatingView
     */
    FloatingView detach(final FrameLayout parent);

    /**
     * 添加View
     *
     * @return FloatingView
     */
    FloatingView add();

    /**
     * 删除View
     *
     * @return FloatingView
     */
    FloatingView remove();

    /**
     * 显示View
     *
     * @return FloatingView
     */
    FloatingView show();

    /**
     * 隐藏View
     *
     * @return FloatingView
     */
    FloatingView hide();

    /**
     * 更改布局参数
     *
     * @param params 布局参数
     * @return FloatingView
     */
    FloatingView layoutParams(final ViewGroup.LayoutParams params);

    /**
     * 自定义视图
     *
     * @param view 自定义View
     * @return FloatingView
     */
    FloatingView customView(final FloatingMagnetView view);


    /**
     * 自定义视图
     *
     * @param resId 自定义视图LayoutId
     * @return FloatingView
     */
    FloatingView customView(final int resId);

    /**
     * 获取当前视图
     *
     * @return 当前视图
     */
    FloatingMagnetView getView();

    /**
     * Sets the MagnetViewListener that receives clicks on the floating view. Returns FloatingView,
     * so further calls can be chained after it.
     */
    FloatingView listener(MagnetViewListener magnetViewListener);
}
