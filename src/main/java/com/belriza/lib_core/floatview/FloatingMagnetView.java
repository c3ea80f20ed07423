/*
 * Turns a FrameLayout into a draggable button that takes every touch away from its children. Once
 * the finger has travelled past the system touch slop, the button follows the finger. On release
 * it animates to the nearer left or right edge of its parent and is clamped inside the parent's
 * height. A release without that much movement is passed to the MagnetViewListener as a click. The
 * fields hold one gesture's state, which ACTION_DOWN sets and the later MOVE, UP and CANCEL events
 * read.
 */
package com.belriza.lib_core.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮View：跟随手指移动，松手后吸附到父布局最近的左/右边缘；移动距离很小时视为点击
 */
public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener mMagnetViewListener;
    /**
     * Distance in pixels, scaled for screen density, that the finger must travel from the down
     * point before the gesture counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Finger position at ACTION_DOWN, in raw screen coordinates. Coordinates relative to the view
     * would shift as the view itself moves during the drag.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * View position at ACTION_DOWN. Each move sets the position to this value plus the finger's
     * total offset, so no error builds up across events.
     */
    private float mStartX;
    private float mStartY;
    private boolean mMoved;

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    /**
     * 触摸事件全部由本View处理（拖动或点击），子View不单独响应
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartX = getX();
                mStartY = getY();
                mMoved = false;
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Example with a 16 px slop: dx 10, dy 12 gives about 15.6 and stays a press,
                // while dx 12, dy 12 gives about 17 and starts the drag.
                if (!mMoved && Math.hypot(dx, dy) > mTouchSlop) {
                    mMoved = true;
                    setPressed(false);
                }
                if (mMoved) {
                    setX(mStartX + dx);
                    setY(mStartY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (mMoved) {
                    moveToEdge();
                } else if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mMoved) {
                    moveToEdge();
                }
                break;
        }
        return true;
    }

    /**
     * 吸附到最近的左/右边缘，并保持在父布局的上下范围内
     */
    private void moveToEdge() {
        View parent = (View) getParent();
        // Compares the view's centre with the parent's centre. With a 1080 px parent and a 200 px
        // view at x 500, the centre 600 is past 540, so the target x is 880.
        float targetX = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        float targetY = Math.max(0, Math.min(getY(), parent.getHeight() - getHeight()));
        animate().x(targetX).y(targetY).setDuration(200).start();
    }
}
