/*
 * Connects PdfFragment's four view fields to views in the inflated layout. Each lookup fails with
 * an error naming the field if the view is missing or has the wrong type. Taps on the play image
 * are forwarded to PdfFragment.onClick through a debouncing click listener.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class PdfFragment_ViewBinding implements Unbinder {
  private PdfFragment target;

  /**
   * Kept so that unbind can remove the click listener from the play image.
   */
  private View view7f09010b;

  public PdfFragment_ViewBinding(final PdfFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mTvLessonPointNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_point_num, "field 'mTvLessonPointNum'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_goplay, "field 'mIvGoplay' and method 'onClick'");
    target.mIvGoplay = Utils.castView(view, R.id.iv_goplay, "field 'mIvGoplay'", ImageView.class);
    view7f09010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PdfFragment target = this.target;
    // A second unbind throws. The first call clears target, the four fields, and the stored view's
    // listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mTvLessonPointNum = null;
    target.mIvCover = null;
    target.mIvGoplay = null;

    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
  }
}
