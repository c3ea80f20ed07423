/*
 * Connects LoginActivity's annotated fields and its onClick method to the views of a layout
 * through ButterKnife. The constructor looks up each id in source, checks its type and assigns it
 * to the activity field. Seven views also get a listener that forwards to target.onClick. The
 * binding keeps references to those seven views so unbind can detach their listeners and null
 * every field, after which the binding cannot be used again.
 */
package com.belriza.classcourseware.view.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.weight.ClearEditText;

/**
 * Holds the activity and the seven clicked views from construction until unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Keeps each clicked view, including layout_login_wxchat, which has no activity field, so unbind
   * can remove its listener.
   */
  private View mIvPwdControlView;
  private View mTvForgetPwdView;
  private View mBtnLoginView;
  private View mCbTipsCheckView;
  private View mTvBackView;
  private View mLayoutScanCodeStatusView;
  private View mLayoutLoginWxchatView;

  /**
   * Binds against the window's decor view, so each id is searched for across the whole activity
   * window.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // has another type. statusLayout and statusView get no binding because they carry no BindView.
    target.layoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'layoutContainer'", RelativeLayout.class);
    target.mEtLoginAccount = Utils.findRequiredViewAsType(source, R.id.et_login_account, "field 'mEtLoginAccount'", ClearEditText.class);
    target.mEtLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'mEtLoginPwd'", ClearEditText.class);
    // A view that is both a field and a click target is found once, cast to the field type, stored
    // for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_pwd_control, "field 'mIvPwdControl' and method 'onClick'");
    target.mIvPwdControl = Utils.castView(view, R.id.iv_pwd_control, "field 'mIvPwdControl'", ImageView.class);
    mIvPwdControlView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that comes in before it re-enables
    // itself on a later main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgetPwd, "field 'mTvForgetPwd' and method 'onClick'");
    target.mTvForgetPwd = Utils.castView(view, R.id.tv_forgetPwd, "field 'mTvForgetPwd'", TextView.class);
    mTvForgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    mBtnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_tips_check, "field 'mCbTipsCheck' and method 'onClick'");
    target.mCbTipsCheck = Utils.castView(view, R.id.cb_tips_check, "field 'mCbTipsCheck'", CheckBox.class);
    mCbTipsCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mLayoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'mLayoutPwd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onClick'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    mTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvScanCode = Utils.findRequiredViewAsType(source, R.id.iv_scan_code, "field 'mIvScanCode'", ImageView.class);
    target.mLayoutScan = Utils.findRequiredViewAsType(source, R.id.layout_scan, "field 'mLayoutScan'", RelativeLayout.class);
    target.mTvScanCodeStatus = Utils.findRequiredViewAsType(source, R.id.tv_scan_code_status, "field 'mTvScanCodeStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_scan_code_status, "field 'mLayoutScanCodeStatus' and method 'onClick'");
    target.mLayoutScanCodeStatus = Utils.castView(view, R.id.layout_scan_code_status, "field 'mLayoutScanCodeStatus'", LinearLayout.class);
    mLayoutScanCodeStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'mIvLoginBg'", ImageView.class);
    // Click-only binding: the view is looked up but assigned to no activity field.
    view = Utils.findRequiredView(source, R.id.layout_login_wxchat, "method 'onClick'");
    mLayoutLoginWxchatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the guard above trips on any later call.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.layoutContainer = null;
    target.mEtLoginAccount = null;
    target.mEtLoginPwd = null;
    target.mIvPwdControl = null;
    target.mTvForgetPwd = null;
    target.mBtnLogin = null;
    target.mCbTipsCheck = null;
    target.mTvTips = null;
    target.mLayoutPwd = null;
    target.mTvBack = null;
    target.mIvScanCode = null;
    target.mLayoutScan = null;
    target.mTvScanCodeStatus = null;
    target.mLayoutScanCodeStatus = null;
    target.mIvLoginBg = null;

    // Removing the listeners matters because each anonymous listener captures target, so a view
    // would otherwise keep the activity reachable.
    mIvPwdControlView.setOnClickListener(null);
    mIvPwdControlView = null;
    mTvForgetPwdView.setOnClickListener(null);
    mTvForgetPwdView = null;
    mBtnLoginView.setOnClickListener(null);
    mBtnLoginView = null;
    mCbTipsCheckView.setOnClickListener(null);
    mCbTipsCheckView = null;
    mTvBackView.setOnClickListener(null);
    mTvBackView = null;
    mLayoutScanCodeStatusView.setOnClickListener(null);
    mLayoutScanCodeStatusView = null;
    mLayoutLoginWxchatView.setOnClickListener(null);
    mLayoutLoginWxchatView = null;
  }
}
