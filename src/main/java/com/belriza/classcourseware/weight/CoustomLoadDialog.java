/*
 * Builds a dialog from a layout and theme, then sizes, places and animates its window. Shorter
 * constructors fill in defaults and pass them on to the full constructor.
 */
package com.belriza.classcourseware.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belriza.classcourseware.R;

/**
 * 描述：加载等待的dialog
 */
public class CoustomLoadDialog extends Dialog {



    /**
     * Defaults give full width, wrap-content height and centering. For example, (ctx, layout,
     * style) ends in the full constructor with MATCH_PARENT, WRAP_CONTENT, CENTER and
     * pop_anim_style.
     */
    public CoustomLoadDialog(Context context, int layoutResID, int style) {
        this(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                layoutResID, style, Gravity.CENTER);
    }

    public CoustomLoadDialog(Context context, int width, int height, int layoutResID, int style, int gravity) {
        this(context, width, height, layoutResID, style, gravity, R.style.pop_anim_style);
    }

    /**
     * style is the dialog theme. The window takes the given width and height, is placed by the
     * given gravity and animated by anim.
     */
    public CoustomLoadDialog(Context context, int width, int height, int layoutResID, int style, int gravity, int anim) {
        super(context, style);

        // The content view is set before the window attributes are read and changed. The window's
        // size, gravity and animation are then overridden.
        setContentView(layoutResID);
        Window window = getWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
        window.setWindowAnimations(anim);

    }

}
