/*
 * Looks up the music course fragment's views in the given root view and stores each one in the
 * matching field of the fragment. It also routes clicks on the play button to the fragment's
 * onClick. The constructor does all the binding at once, and unbind undoes it by nulling every
 * field and detaching the click listener. unbind can run only once, because a second call finds
 * the target already cleared and throws.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.weight.CustomRoundImageView;

public class CourseMusicFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; a null value here is what marks the bindings as
   * cleared.
   */
  private CourseMusicFragment target;

  /**
   * Keeps the play button after binding so that unbind can remove its click listener without
   * looking the view up again.
   */
  private View view2131296996;

  public CourseMusicFragment_ViewBinding(final CourseMusicFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is absent from the
    // layout or the view is not of the requested type, so a layout change surfaces here rather
    // than as a later null field.
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mLayoutContainer'", LinearLayout.class);
    target.mIvMediaCover = Utils.findRequiredViewAsType(source, R.id.iv_media_cover, "field 'mIvMediaCover'", CustomRoundImageView.class);
    target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.mTvBuffer = Utils.findRequiredViewAsType(source, R.id.tv_buffer, "field 'mTvBuffer'", TextView.class);
    // The play button is found once and serves both the field and the click handler, which is why
    // its description names both.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view2131296996 = view;
    // The debouncing listener ignores a click that arrives while the previous one is still being
    // handled, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbProgress'", SeekBar.class);
    target.mWvCourseDetail = Utils.findRequiredViewAsType(source, R.id.wv_course_detail, "field 'mWvCourseDetail'", WebView.class);
    target.mWvCoursePoints = Utils.findRequiredViewAsType(source, R.id.wv_course_points, "field 'mWvCoursePoints'", WebView.class);
    target.mTvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'mTvLessonName'", TextView.class);
    target.mTvLessonDetailNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_detail_num, "field 'mTvLessonDetailNum'", TextView.class);
    target.mTvLessonPointNum = Utils.findRequiredViewAsType(source, R.id.tv_lesson_point_num, "field 'mTvLessonPointNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field nulled before the views are cleared, so a
    // second unbind call throws instead of clearing twice.
    CourseMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutContainer = null;
    target.mIvMediaCover = null;
    target.mTvCurrentTime = null;
    target.mTvTotalTime = null;
    target.mTvBuffer = null;
    target.mIvPlay = null;
    target.mSbProgress = null;
    target.mWvCourseDetail = null;
    target.mWvCoursePoints = null;
    target.mTvLessonName = null;
    target.mTvLessonDetailNum = null;
    target.mTvLessonPointNum = null;

    // Removing the listener drops the anonymous listener's reference to the fragment, so the
    // button no longer calls into it.
    view2131296996.setOnClickListener(null);
    view2131296996 = null;
  }
}
