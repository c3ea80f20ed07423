/*
 * Looks up six views of the video course fragment's layout and stores them in its annotated fields
 * when it is constructed. unbind nulls those fields. No listeners are attached, so unbinding only
 * clears references. A second unbind throws, because the target is cleared on the first.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class CourseVideoFragment_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null afterwards marks the bindings as cleared.
   */
  private CourseVideoFragment target;

  public CourseVideoFragment_ViewBinding(CourseVideoFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, with the quoted field description.
    target.mLvCourseContent = Utils.findRequiredViewAsType(source, R.id.lv_course_content, "field 'mLvCourseContent'", ListView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mWvCourseDetail = Utils.findRequiredViewAsType(source, R.id.wv_course_detail, "field 'mWvCourseDetail'", WebView.class);
    target.mWvCoursePoints = Utils.findRequiredViewAsType(source, R.id.wv_course_points, "field 'mWvCoursePoints'", WebView.class);
    target.mTvLessonDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_detail_num, "field 'mTvLessonDetailNum'", TextView.class);
    target.mTvLessonPointNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_point_num, "field 'mTvLessonPointNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field nulled before the views are cleared, so a repeated call
    // throws instead of clearing twice.
    CourseVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvCourseContent = null;
    target.mLayoutContainer = null;
    target.mWvCourseDetail = null;
    target.mWvCoursePoints = null;
    target.mTvLessonDetailNum = null;
    target.mTvLessonPointNum = null;
  }
}
