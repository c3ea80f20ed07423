/*
 * Binds only the layout container of NoResurceFragment. unbind nulls that field and throws if the
 * bindings were already cleared.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class NoResurceFragment_ViewBinding implements Unbinder {
  private NoResurceFragment target;

  public NoResurceFragment_ViewBinding(NoResurceFragment target, View source) {
    this.target = target;

    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoResurceFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
  }
}
