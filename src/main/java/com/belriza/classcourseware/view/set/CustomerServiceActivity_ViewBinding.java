/*
 * Connects a CustomerServiceActivity to its back text view. The constructor finds the view, stores
 * it in mTvBack and routes its clicks to onClick. unbind clears both the field and the listener,
 * so neither the activity nor the view keeps a reference to the other.
 */
package com.belriza.classcourseware.view.set;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class CustomerServiceActivity_ViewBinding implements Unbinder {
  private CustomerServiceActivity target;

  private View tvBackView;

  /**
   * The lookup searches the whole window, so the activity's layout must already be set.
   */
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerServiceActivity_ViewBinding(final CustomerServiceActivity target,
      View source) {
    this.target = target;

    View view;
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
    CustomerServiceActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mTvBack = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
