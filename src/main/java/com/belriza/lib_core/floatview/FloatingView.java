/*
 * Keeps one floating button for the whole process and moves it between activities. add creates the
 * button once from mLayoutId. attach records a FrameLayout as the container, by default the
 * activity's android.R.id.content view, and moves the button into it; detach takes it out again.
 * The container is held through a WeakReference. Layout params and the listener are stored so that
 * any view passed to setView gets them. customView(int) only changes the id that the next add
 * uses, and add only builds a view when none exists.
 */
package com.belriza.lib_core.floatview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belriza.lib_core.R;

import java.lang.ref.WeakReference;

/**
 * 全局唯一的悬浮View管理：add 创建一次，attach/detach 在各个Activity的内容布局上挂载/移除
 */
public class FloatingView implements IFloatingView {

    /**
     * Created lazily by get. Only the first caller's context is used, reduced to its application
     * context.
     */
    private static FloatingView mInstance;
    private final Context mContext;
    private FloatingMagnetView mEnFloatingView;
    private WeakReference<FrameLayout> mContainer;
    private int mLayoutId = R.layout.lib_core_float_view;
    /**
     * Given to each view passed to setView, and to the current view by layoutParams. The default
     * is wrap-content, at the start edge, vertically centred.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private MagnetViewListener mMagnetViewListener;

    private FloatingView(Context context) {
        mContext = context.getApplicationContext();
        mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
    }

    public static FloatingView get(Context context) {
        if (mInstance == null) {
            mInstance = new FloatingView(context);
        }
        return mInstance;
    }

    @Override
    public FloatingView attach(Activity activity) {
        return attach(getActivityRoot(activity));
    }

    @Override
    public FloatingView attach(FrameLayout parent) {
        // Remembered even when no view exists yet, so a later add or customView puts the view
        // straight into this container.
        mContainer = new WeakReference<>(parent);
        // A view can have only one parent, so it is taken out of the old one before addView. When
        // it is already in this parent, nothing is done.
        if (mEnFloatingView != null && mEnFloatingView.getParent() != parent) {
            if (mEnFloatingView.getParent() != null) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            parent.addView(mEnFloatingView);
        }
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach(getActivityRoot(activity));
    }

    @Override
    public FloatingView detach(FrameLayout parent) {
        // Removes the view only from this parent. Detaching an older activity after a newer one
        // has attached therefore leaves the button where it is.
        if (mEnFloatingView != null && mEnFloatingView.getParent() == parent) {
            parent.removeView(mEnFloatingView);
        }
        // Clears the container only if it is this one, so a late detach of an older activity keeps
        // the newer container.
        if (getContainer() == parent) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingView add() {
        if (mEnFloatingView == null) {
            // Reads mLayoutId at this moment, so a customView(int) call made after the view exists
            // only matters after remove.
            setView(new EnFloatingView(mContext, mLayoutId));
        }
        return this;
    }

    @Override
    public FloatingView remove() {
        if (mEnFloatingView != null && mEnFloatingView.getParent() != null) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        // Nulled even when the view had no parent, so the next add builds a fresh one.
        mEnFloatingView = null;
        return this;
    }

    @Override
    public FloatingView show() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(FrameLayout.VISIBLE);
        }
        return this;
    }

    @Override
    public FloatingView hide() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(FrameLayout.GONE);
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView view) {
        // The current view is removed first so that the new view replaces it rather than sitting
        // beside it in the container.
        remove();
        setView(view);
        return this;
    }

    @Override
    public FloatingView customView(int resId) {
        mLayoutId = resId;
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    /**
     * 设置当前悬浮View，已有容器时直接挂上
     */
    private void setView(FloatingMagnetView view) {
        mEnFloatingView = view;
        // Params are set before addView so that the container lays the view out with them rather
        // than with generated defaults.
        view.setLayoutParams(mLayoutParams);
        view.setMagnetViewListener(mMagnetViewListener);
        FrameLayout container = getContainer();
        if (container != null) {
            container.addView(view);
        }
    }

    private FrameLayout getContainer() {
        // Null both when nothing was attached or detach cleared it, and when the WeakReference's
        // target is gone.
        return mContainer == null ? null : mContainer.get();
    }

    private FrameLayout getActivityRoot(Activity activity) {
        // The activity's content frame, which holds the layout given to setContentView.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
