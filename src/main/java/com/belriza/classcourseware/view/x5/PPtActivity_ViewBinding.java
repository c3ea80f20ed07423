/*
 * Connects the PPT screen's fields to views in its layout and sends taps on the back text to the
 * screen's click handler. Construction looks up each required view under a source view and stores
 * it on the activity, keeping the back view so its listener can be removed later. unbind reverses
 * this once: it clears the stored fields and listener. A second unbind throws.
 */
package com.belriza.classcourseware.view.x5;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class PPtActivity_ViewBinding implements Unbinder {
  private PPtActivity target;

  private View tvBackView;

  /**
   * With no source given, lookups run from the window's decor view, so the activity's content must
   * already be set when this runs.
   */
  public PPtActivity_ViewBinding(PPtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PPtActivity_ViewBinding(final PPtActivity target, View source) {
    this.target = target;

    target.layoutroot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutroot'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click wiring. A missing id makes the required-view
    // lookup throw, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    // Kept only so unbind can detach the listener, since the activity's field is cleared first.
    tvBackView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so onViewClicked does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTopbar = Utils.findRequiredViewAsType(source, R.id.title_topbar, "field 'titleTopbar'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PPtActivity target = this.target;
    // The target is nulled before fields are cleared, so a repeated unbind fails here instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutroot = null;
    target.tvBack = null;
    target.titleTopbar = null;
    target.layoutTop = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
