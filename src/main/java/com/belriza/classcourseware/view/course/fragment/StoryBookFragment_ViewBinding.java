/*
 * Fills the fragment's annotated view fields by looking up each id in the given root view. It
 * sends clicks on four of those views to the fragment's onClick through debouncing listeners.
 * unbind undoes both steps and may run only once per binding.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class StoryBookFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private StoryBookFragment target;

  /**
   * The four clickable views are kept so unbind can detach their listeners.
   */
  private View tvScreenControlView;

  private View tvPlayView;

  private View ivCloseView;

  private View layoutBackView;

  public StoryBookFragment_ViewBinding(final StoryBookFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the expected type;
    // the quoted text names the field in that error.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
    target.mWvCourseDetail = Utils.findRequiredViewAsType(source, R.id.wv_course_detail, "field 'mWvCourseDetail'", WebView.class);
    target.mWvCoursePoints = Utils.findRequiredViewAsType(source, R.id.wv_course_points, "field 'mWvCoursePoints'", WebView.class);
    target.mTvLessonDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_detail_num, "field 'mTvLessonDetailNum'", TextView.class);
    target.mTvLessonPointNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_point_num, "field 'mTvLessonPointNum'", TextView.class);
    target.mIvLaba = Utils.findRequiredViewAsType(source, R.id.iv_laba, "field 'mIvLaba'", ImageView.class);
    // Clickable views are found once, cast into the field, kept for unbind, and given a listener
    // that calls the fragment's shared onClick.
    view = Utils.findRequiredView(source, R.id.tv_screen_control, "field 'mTvScreenControl' and method 'onClick'");
    target.mTvScreenControl = Utils.castView(view, R.id.tv_screen_control, "field 'mTvScreenControl'", TextView.class);
    tvScreenControlView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'mTvPlay' and method 'onClick'");
    target.mTvPlay = Utils.castView(view, R.id.tv_play, "field 'mTvPlay'", TextView.class);
    tvPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The remaining fields only need a lookup and a cast; no listener is attached.
    target.mTvContentEn = Utils.findRequiredViewAsType(source, R.id.tv_content_en, "field 'mTvContentEn'", TextView.class);
    target.mTvContentCn = Utils.findRequiredViewAsType(source, R.id.tv_content_cn, "field 'mTvContentCn'", TextView.class);
    target.mLayoutStorybookContent = Utils.findRequiredViewAsType(source, R.id.layout_storybook_content, "field 'mLayoutStorybookContent'", LinearLayout.class);
    target.mLayoutItemOne = Utils.findRequiredViewAsType(source, R.id.layout_item_one, "field 'mLayoutItemOne'", RelativeLayout.class);
    target.mLayoutItemTwo = Utils.findRequiredViewAsType(source, R.id.layout_item_two, "field 'mLayoutItemTwo'", LinearLayout.class);
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
    target.mVpBook = Utils.findRequiredViewAsType(source, R.id.vp_book, "field 'mVpBook'", ViewPager.class);
    target.mLayoutBookStoryCover = Utils.findRequiredViewAsType(source, R.id.layout_book_story_cover, "field 'mLayoutBookStoryCover'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_back, "field 'mLayoutBack' and method 'onClick'");
    target.mLayoutBack = Utils.castView(view, R.id.layout_back, "field 'mLayoutBack'", LinearLayout.class);
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    StoryBookFragment target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the fragment; code using them after unbind sees
    // null.
    target.mLayoutContainer = null;
    target.mWvCourseDetail = null;
    target.mWvCoursePoints = null;
    target.mTvLessonDetailNum = null;
    target.mTvLessonPointNum = null;
    target.mIvLaba = null;
    target.mTvScreenControl = null;
    target.mTvPlay = null;
    target.mTvContentEn = null;
    target.mTvContentCn = null;
    target.mLayoutStorybookContent = null;
    target.mLayoutItemOne = null;
    target.mLayoutItemTwo = null;
    target.mLayoutParent = null;
    target.mVpBook = null;
    target.mLayoutBookStoryCover = null;
    target.mIvClose = null;
    target.mLayoutBack = null;

    // Removing the click listeners stops the views from holding references back to the fragment.
    tvScreenControlView.setOnClickListener(null);
    tvScreenControlView = null;
    tvPlayView.setOnClickListener(null);
    tvPlayView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
  }
}
