/*
 * Binds CourseLessonActivity's menu, lesson list, text and layout fields from a root view, and
 * sends clicks on five views (back, previous, next, open/close and lesson mode) to the one
 * target.onClick, which receives the clicked view. unbind nulls every bound field and detaches
 * those five listeners, and calling it twice throws.
 */
package com.belriza.classcourseware.view.course.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class CourseLessonActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private CourseLessonActivity target;

  /**
   * Holds the tv_back view so its listener can be removed in unbind; the following four fields
   * hold tv_course_lesson_privious, tv_course_lesson_next, tv_open_close and
   * layout_course_lesson_mode for the same reason.
   */
  private View view7f09025c;

  private View view7f09026c;

  private View view7f09026b;

  private View view7f090287;

  private View view7f090130;

  public CourseLessonActivity_ViewBinding(CourseLessonActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public CourseLessonActivity_ViewBinding(final CourseLessonActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired* call fails if its id is missing from the layout or the view has a
    // different type.
    target.mLayoutMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'mLayoutMenu'", LinearLayout.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'mLayoutContent'", RelativeLayout.class);
    // findRequiredView and castView are used separately here so the same view object can also
    // receive a listener and be stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    view7f09025c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCourseLevelName = Utils.findRequiredViewAsType(source, R.id.tv_course_level_name, "field 'mTvCourseLevelName'", TextView.class);
    target.mLvCourseLevel = Utils.findRequiredViewAsType(source, R.id.lv_course_level, "field 'mLvCourseLevel'", ListView.class);
    target.mLayoutRootContainer = Utils.findRequiredViewAsType(source, R.id.layout_root_container, "field 'mLayoutRootContainer'", LinearLayout.class);
    target.mLayoutChildContainer = Utils.findRequiredViewAsType(source, R.id.layout_child_container, "field 'mLayoutChildContainer'", LinearLayout.class);
    target.mTvCourseLessonName = Utils.findRequiredViewAsType(source, R.id.tv_course_lesson_name, "field 'mTvCourseLessonName'", TextView.class);
    target.mTvCourseLessonMode = Utils.findRequiredViewAsType(source, R.id.tv_course_lesson_mode, "field 'mTvCourseLessonMode'", TextView.class);
    target.mTvCourseLessonContent = Utils.findRequiredViewAsType(source, R.id.tv_course_lesson_content, "field 'mTvCourseLessonContent'", TextView.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_course_lesson_privious, "field 'mTvCourseLessonPrivious' and method 'onClick'");
    target.mTvCourseLessonPrivious = Utils.castView(view, R.id.tv_course_lesson_privious, "field 'mTvCourseLessonPrivious'", TextView.class);
    view7f09026c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_course_lesson_next, "field 'mTvCourseLessonNext' and method 'onClick'");
    target.mTvCourseLessonNext = Utils.castView(view, R.id.tv_course_lesson_next, "field 'mTvCourseLessonNext'", TextView.class);
    view7f09026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_open_close takes clicks, while iv_open_close below is only bound as a field.
    view = Utils.findRequiredView(source, R.id.tv_open_close, "field 'mTvOpenClose' and method 'onClick'");
    target.mTvOpenClose = Utils.castView(view, R.id.tv_open_close, "field 'mTvOpenClose'", TextView.class);
    view7f090287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvOpenClose = Utils.findRequiredViewAsType(source, R.id.iv_open_close, "field 'mIvOpenClose'", ImageView.class);
    // A RelativeLayout is made clickable here, and its clicks reach the same onClick as the text
    // views.
    view = Utils.findRequiredView(source, R.id.layout_course_lesson_mode, "field 'mLayoutCourseLessonMode' and method 'onClick'");
    target.mLayoutCourseLessonMode = Utils.castView(view, R.id.layout_course_lesson_mode, "field 'mLayoutCourseLessonMode'", RelativeLayout.class);
    view7f090130 = view;
    // As with the other listeners, a repeat click that arrives before the previous one is handled
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'mLayoutTop'", RelativeLayout.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseLessonActivity target = this.target;
    // A second unbind throws instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is set back to null here.
    target.mLayoutMenu = null;
    target.mLayoutContent = null;
    target.mTvBack = null;
    target.mTvCourseLevelName = null;
    target.mLvCourseLevel = null;
    target.mLayoutRootContainer = null;
    target.mLayoutChildContainer = null;
    target.mTvCourseLessonName = null;
    target.mTvCourseLessonMode = null;
    target.mTvCourseLessonContent = null;
    target.mLayoutContainer = null;
    target.mTvCourseLessonPrivious = null;
    target.mTvCourseLessonNext = null;
    target.mTvOpenClose = null;
    target.mIvOpenClose = null;
    target.mLayoutCourseLessonMode = null;
    target.mLayoutTop = null;
    target.mLayoutBottom = null;

    // Each listener is removed and its view reference dropped, so no callback still points at the
    // activity.
    view7f09025c.setOnClickListener(null);
    view7f09025c = null;
    view7f09026c.setOnClickListener(null);
    view7f09026c = null;
    view7f09026b.setOnClickListener(null);
    view7f09026b = null;
    view7f090287.setOnClickListener(null);
    view7f090287 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
