/*
 * Binds a ScreenPosterActivity to its back text view. The constructor looks the view up, assigns
 * it to mTvBack and sends its debounced clicks to onClick, and unbind clears that field and
 * listener.
 */
package com.belriza.classcourseware.view.set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class ScreenPosterActivity_ViewBinding implements Unbinder {
  private ScreenPosterActivity target;

  private View tvBackView;

  public ScreenPosterActivity_ViewBinding(ScreenPosterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScreenPosterActivity_ViewBinding(final ScreenPosterActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout lacks tv_back, instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScreenPosterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other fields, so a repeated call hits the guard above.
    this.target = null;
    
    target.mTvBack = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
