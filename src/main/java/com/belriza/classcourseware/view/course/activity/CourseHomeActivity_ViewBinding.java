/*
 * Binds CourseHomeActivity's view fields from a root view and sends clicks on the three tab radio
 * buttons to target.onClick; unbind clears both the fields and the listeners.
 */
package com.belriza.classcourseware.view.course.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class CourseHomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind sets it to null, after which a second unbind throws.
   */
  private CourseHomeActivity target;

  /**
   * Keeps the rb_all_course view so unbind can detach its listener; the next two fields do the
   * same for rb_open_course and rb_account_info.
   */
  private View view7f0901b4;

  private View view7f0901b5;

  private View view7f0901b3;

  public CourseHomeActivity_ViewBinding(CourseHomeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public CourseHomeActivity_ViewBinding(final CourseHomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequired* calls fail with an exception if the id is missing or the view has a different
    // type.
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", RelativeLayout.class);
    target.mIvMiddle = Utils.findRequiredViewAsType(source, R.id.iv_middle, "field 'mIvMiddle'", ImageView.class);
    target.mIvBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'mIvBottom'", ImageView.class);
    target.mIvSelectAllCourse = Utils.findRequiredViewAsType(source, R.id.iv_select_all_course, "field 'mIvSelectAllCourse'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rb_all_course, "field 'mRbAllCourse' and method 'onClick'");
    target.mRbAllCourse = Utils.castView(view, R.id.rb_all_course, "field 'mRbAllCourse'", RadioButton.class);
    view7f0901b4 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, then forwards the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvSelectOpenCourse = Utils.findRequiredViewAsType(source, R.id.iv_select_open_course, "field 'mIvSelectOpenCourse'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rb_open_course, "field 'mRbOpenCourse' and method 'onClick'");
    target.mRbOpenCourse = Utils.castView(view, R.id.rb_open_course, "field 'mRbOpenCourse'", RadioButton.class);
    view7f0901b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvSelectAccountInfo = Utils.findRequiredViewAsType(source, R.id.iv_select_account_info, "field 'mIvSelectAccountInfo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rb_account_info, "field 'mRbAccountInfo' and method 'onClick'");
    target.mRbAccountInfo = Utils.castView(view, R.id.rb_account_info, "field 'mRbAccountInfo'", RadioButton.class);
    view7f0901b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseHomeActivity target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTop = null;
    target.mIvMiddle = null;
    target.mIvBottom = null;
    target.mIvSelectAllCourse = null;
    target.mRbAllCourse = null;
    target.mIvSelectOpenCourse = null;
    target.mRbOpenCourse = null;
    target.mIvSelectAccountInfo = null;
    target.mRbAccountInfo = null;
    target.mLayoutContainer = null;

    // Removing the listeners means the views no longer hold references back to the activity
    // through these callbacks.
    view7f0901b4.setOnClickListener(null);
    view7f0901b4 = null;
    view7f0901b5.setOnClickListener(null);
    view7f0901b5 = null;
    view7f0901b3.setOnClickListener(null);
    view7f0901b3 = null;
  }
}
