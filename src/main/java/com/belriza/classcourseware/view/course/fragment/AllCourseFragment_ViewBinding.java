/*
 * Links AllCourseFragment's three view fields to views found by id under a root view, and clears
 * them again. The constructor fails when a view is missing or has another type. unbind sets the
 * fields and the stored target to null, so a second call throws.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belriza.classcourseware.R;

public class AllCourseFragment_ViewBinding implements Unbinder {
  private AllCourseFragment target;

  public AllCourseFragment_ViewBinding(AllCourseFragment target, View source) {
    this.target = target;

    target.mTablCourseCategory = Utils.findRequiredViewAsType(source, R.id.tabl_course_category, "field 'mTablCourseCategory'", TabLayout.class);
    target.mVpCourseCategory = Utils.findRequiredViewAsType(source, R.id.vp_course_category, "field 'mVpCourseCategory'", ViewPager.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllCourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTablCourseCategory = null;
    target.mVpCourseCategory = null;
    target.mLayoutContainer = null;
  }
}
