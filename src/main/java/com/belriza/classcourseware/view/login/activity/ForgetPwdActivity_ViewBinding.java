/*
 * Binds ForgetPwdActivity's fields to views found by id. Clicks on the back text, the get-code
 * text and the confirm button are routed to the activity's onClick. unbind clears the fields and
 * removes those three listeners.
 */
package com.belriza.classcourseware.view.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.weight.ClearEditText;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View tvBackView;

  private View tvGetSmsCodeView;

  private View btnOkView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if its id is missing or the view has an unexpected type. The
   * message string names the field and, for clickable views, the onClick method.
   */
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    // After a click, the debouncing listener ignores further clicks on any such listener until the
    // main thread runs a posted re-enable. This limits double taps on the request buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'mEtLoginAccount'", ClearEditText.class);
    target.mEtLoginSmsCode = Utils.findRequiredViewAsType(source, R.id.et_login_sms_code, "field 'mEtLoginSmsCode'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'mTvGetSmsCode' and method 'onClick'");
    target.mTvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'mTvGetSmsCode'", TextView.class);
    tvGetSmsCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'mEtLoginPwd'", ClearEditText.class);
    target.mEtLoginPwdSure = Utils.findRequiredViewAsType(source, R.id.et_login_pwd_sure, "field 'mEtLoginPwdSure'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // The first call nulls target, so a second call throws. The click views are held in their own
    // fields, so their listeners can still be removed after the target's fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mEtLoginAccount = null;
    target.mEtLoginSmsCode = null;
    target.mTvGetSmsCode = null;
    target.mEtLoginPwd = null;
    target.mEtLoginPwdSure = null;
    target.mBtnOk = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvGetSmsCodeView.setOnClickListener(null);
    tvGetSmsCodeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
