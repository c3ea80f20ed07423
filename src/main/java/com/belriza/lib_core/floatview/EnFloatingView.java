/*
 * A floating magnet view whose content is inflated from a layout, lib_core_float_view by default,
 * with a settable source label in tv_from.
 */
package com.belriza.lib_core.floatview;

import android.content.Context;
import android.widget.TextView;

import com.belriza.lib_core.R;

public class EnFloatingView extends FloatingMagnetView {
    private TextView tvFrom;
    public EnFloatingView(Context context) {
        this(context, R.layout.lib_core_float_view);
    }

    public EnFloatingView(Context context, int layoutId) {
        super(context, null);
        // Inflated into this view itself; a custom layout must also contain tv_from for
        // setFromText to work.
        inflate(context, layoutId, this);
        tvFrom = findViewById(R.id.tv_from);
    }

    /**
     * 设置来源文字
     * @param text
     */
    public void setFromText(String text){
        tvFrom.setText(text);
    }
}
