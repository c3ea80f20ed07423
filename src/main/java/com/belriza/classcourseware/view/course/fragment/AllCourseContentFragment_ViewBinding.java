/*
 * Binds AllCourseContentFragment's list, refresh layout and container fields to views under the
 * given root. A lookup fails at bind time if an id is missing or the view has another type.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AllCourseContentFragment_ViewBinding implements Unbinder {
  private AllCourseContentFragment target;

  public AllCourseContentFragment_ViewBinding(AllCourseContentFragment target, View source) {
    this.target = target;

    target.mRvCourses = Utils.findRequiredViewAsType(source, R.id.rv_courses, "field 'mRvCourses'", RecyclerView.class);
    target.mLayoutSmart = Utils.findRequiredViewAsType(source, R.id.layout_smart, "field 'mLayoutSmart'", SmartRefreshLayout.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  /**
   * Clears the three bound fields and drops the target; calling it a second time throws.
   */
  @Override
  public void unbind() {
    AllCourseContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCourses = null;
    target.mLayoutSmart = null;
    target.mLayoutContainer = null;
  }
}
