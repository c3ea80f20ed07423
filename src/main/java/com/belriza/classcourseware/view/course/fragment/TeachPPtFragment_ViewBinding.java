/*
 * Connects TeachPPtFragment to its inflated view. The constructor finds each required view by id,
 * casts it into the fragment's fields and forwards play-image clicks to onClick; unbind undoes all
 * of this.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;

public class TeachPPtFragment_ViewBinding implements Unbinder {
  private TeachPPtFragment target;

  private View ivGoplayView;

  /**
   * Each lookup throws if the id is absent or the view has another type, so the layout must keep
   * these ids and types.
   */
  public TeachPPtFragment_ViewBinding(final TeachPPtFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mTvLessonPointNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_point_num, "field 'mTvLessonPointNum'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_goplay, "field 'mIvGoplay' and method 'onClick'");
    target.mIvGoplay = Utils.castView(view, R.id.iv_goplay, "field 'mIvGoplay'", ImageView.class);
    ivGoplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeachPPtFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mTvLessonPointNum = null;
    target.mIvCover = null;
    target.mIvGoplay = null;
    target.layout = null;

    ivGoplayView.setOnClickListener(null);
    ivGoplayView = null;
  }
}
