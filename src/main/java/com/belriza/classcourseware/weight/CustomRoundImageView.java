/*
 * ImageView that clips its drawing to a rounded rectangle whose corner radius is recomputed from
 * the current size on every draw.
 */
package com.belriza.classcourseware.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：内容按圆角裁剪绘制，圆角半径为短边的一半（正方形时为圆形）
 */
public class CustomRoundImageView extends AppCompatImageView {

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For 200 by 100 the radius is 50, giving pill-shaped ends.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        // save and restore confine the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
