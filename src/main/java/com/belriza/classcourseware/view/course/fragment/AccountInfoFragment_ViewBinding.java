/*
 * Binds AccountInfoFragment's annotated fields to views found under the given root view and wires
 * five clickable views to its onClick method. The constructor does every lookup at once. It keeps
 * the five clicked views in fields so that unbind can later remove their listeners, clear every
 * bound field on the fragment and drop the target. A second unbind throws.
 */
package com.belriza.classcourseware.view.course.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.weight.CustomRoundImageView;

public class AccountInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as already cleared.
   */
  private AccountInfoFragment target;

  /**
   * Each of these five View fields holds one clicked view: the logout button here, then the
   * poster, call, setting and more-history views. They are kept so unbind can detach each
   * listener.
   */
  private View view2131296367;

  private View view2131296571;

  private View view2131296553;

  private View view2131296580;

  private View view2131296711;

  public AccountInfoFragment_ViewBinding(final AccountInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout mismatch shows up at bind time rather than as a null field
    // later.
    target.mIvUserPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvUserPhoto'", CustomRoundImageView.class);
    target.mTvUesrName = Utils.findRequiredViewAsType(source, R.id.tv_uesr_name, "field 'mTvUesrName'", TextView.class);
    target.mIvAccount = Utils.findRequiredViewAsType(source, R.id.iv_account, "field 'mIvAccount'", TextView.class);
    target.mIvSchoolName = Utils.findRequiredViewAsType(source, R.id.iv_school_name, "field 'mIvSchoolName'", TextView.class);
    // The description string names both the field and the method; it only appears in the exception
    // raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout' and method 'onClick'");
    target.mBtnLogout = Utils.castView(view, R.id.btn_logout, "field 'mBtnLogout'", Button.class);
    view2131296367 = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onClick once. Every listener forwards the tapped view, and onClick
    // dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_post_screen, "field 'mLayoutPostScreen' and method 'onClick'");
    target.mLayoutPostScreen = Utils.castView(view, R.id.layout_post_screen, "field 'mLayoutPostScreen'", RelativeLayout.class);
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_call, "field 'mLayoutCall' and method 'onClick'");
    target.mLayoutCall = Utils.castView(view, R.id.layout_call, "field 'mLayoutCall'", RelativeLayout.class);
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_set, "field 'mLayoutSet' and method 'onClick'");
    target.mLayoutSet = Utils.castView(view, R.id.layout_set, "field 'mLayoutSet'", RelativeLayout.class);
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvLearnHistory = Utils.findRequiredViewAsType(source, R.id.rv_learn_history, "field 'mRvLearnHistory'", RecyclerView.class);
    target.mLayoutLearnHistory = Utils.findRequiredViewAsType(source, R.id.layout_learn_history, "field 'mLayoutLearnHistory'", LinearLayout.class);
    // The more-history text view is both stored in its field and hooked to onClick, like the other
    // four clickable views.
    view = Utils.findRequiredView(source, R.id.rv_learn_history_more, "field 'mRvLearnHistoryMore' and method 'onClick'");
    target.mRvLearnHistoryMore = Utils.castView(view, R.id.rv_learn_history_more, "field 'mRvLearnHistoryMore'", TextView.class);
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountInfoFragment target = this.target;
    // A second unbind call fails here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserPhoto = null;
    target.mTvUesrName = null;
    target.mIvAccount = null;
    target.mIvSchoolName = null;
    target.mBtnLogout = null;
    target.mLayoutPostScreen = null;
    target.mLayoutCall = null;
    target.mLayoutSet = null;
    target.mRvLearnHistory = null;
    target.mLayoutLearnHistory = null;
    target.mRvLearnHistoryMore = null;

    // Listeners are removed through the stored views rather than the fragment's fields, which were
    // nulled just above.
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
  }
}
