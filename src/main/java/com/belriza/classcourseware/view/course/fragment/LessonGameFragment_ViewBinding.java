/*
 * Connects LessonGameFragment's annotated fields and its click handler to views found under the
 * given root. The constructor looks up each required view by id and assigns it to the fragment. It
 * then gives the play button and the send-game layout debouncing listeners that both call
 * target.onClick. unbind clears those fields and listeners and throws if it is called a second
 * time.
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

public class LessonGameFragment_ViewBinding implements Unbinder {
  private LessonGameFragment target;

  /**
   * Kept so unbind can remove the play button's listener.
   */
  private View view7f09010b;

  /**
   * Kept so unbind can remove the send-game layout's listener.
   */
  private View view7f090143;

  public LessonGameFragment_ViewBinding(final LessonGameFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", RelativeLayout.class);
    target.mTvLessonPointNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_point_num, "field 'mTvLessonPointNum'", TextView.class);
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
    // One lookup serves both the mIvGoplay field and the click binding.
    view = Utils.findRequiredView(source, R.id.iv_goplay, "field 'mIvGoplay' and method 'onClick'");
    target.mIvGoplay = Utils.castView(view, R.id.iv_goplay, "field 'mIvGoplay'", ImageView.class);
    view7f09010b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_send_game, "method 'onClick'");
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LessonGameFragment target = this.target;
    // A nulled target marks bindings already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mTvLessonPointNum = null;
    target.mIvCover = null;
    target.mIvGoplay = null;

    view7f09010b.setOnClickListener(null);
    view7f09010b = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
  }
}
