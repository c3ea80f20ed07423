/*
 * Runs the login screen, which offers two routes: account and password, or a scannable code whose
 * status is polled. Password login checks both fields, the agreement checkbox and the network,
 * then posts the credentials through reqLogin. The scan route fetches a code in reqScanCode,
 * stores its phone token, and starts a Handler chain that calls reqScanResult every two seconds
 * until the code expires or a status reply reports success. Both successful routes write the same
 * account fields to shared preferences, open the course home route with the bundle received at
 * launch, and finish this activity.
 */
package com.belriza.classcourseware.view.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnerel.status.StatusLayout;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.login.LoginBean;
import com.belriza.classcourseware.bean.login.ScanCodeBean;
import com.belriza.classcourseware.global.ArouterConfig;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.view.x5.X5WebviewActivity;
import com.belriza.classcourseware.weight.ClearEditText;
import com.belriza.classcourseware.weight.loading.NetResultStatusView;
import com.belriza.lib_core.utils.JSONUtils;
import com.belriza.lib_core.utils.NetworkUtil;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.HashMap;

/**
 * des:登录
 */
public class LoginActivity extends BaseActivity implements IBaseView {
    @BindView(R.id.et_login_account)
    ClearEditText mEtLoginAccount;
    @BindView(R.id.et_login_pwd)
    ClearEditText mEtLoginPwd;
    @BindView(R.id.iv_pwd_control)
    ImageView mIvPwdControl;
    @BindView(R.id.tv_forgetPwd)
    TextView mTvForgetPwd;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.layout_pwd)
    LinearLayout mLayoutPwd;
    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.layout_container)
    RelativeLayout layoutContainer;
    private StatusLayout statusLayout;
    private NetResultStatusView statusView;
    @BindView(R.id.iv_scan_code)
    ImageView mIvScanCode;
    @BindView(R.id.layout_scan)
    RelativeLayout mLayoutScan;
    @BindView(R.id.tv_scan_code_status)
    TextView mTvScanCodeStatus;
    @BindView(R.id.layout_scan_code_status)
    LinearLayout mLayoutScanCodeStatus;
    @BindView(R.id.iv_login_bg)
    ImageView mIvLoginBg;
    @BindView(R.id.cb_tips_check)
    CheckBox mCbTipsCheck;

    /**
     * Message code for the polling Handler. reqScanCode posts it, and tv_back, a successful status
     * reply and onDestroy each remove it.
     */
    private static final int RESOPNSE_SCAN = 241;

    private int count = 360;      //二维码剩余有效秒数，每次轮询减2

    /**
     * Token from the last successful reqScanCode reply. Every reqScanResult sends it as
     * phone_token, so it must be set before polling starts; reqScanCode sets it just before
     * posting the first message.
     */
    private String phoneToken;

    /**
     * The "schemeurl" bundle extra from the launching intent, read in initData, and null when that
     * extra is absent. It is forwarded to the course home route on either login success and then
     * dropped.
     */
    private Bundle mBundle;

    /**
     * Each message sends one status request and then schedules the next one. The chain ends when
     * count reaches 0, when back is tapped, when a scan login succeeds, or when the screen is
     * destroyed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RESOPNSE_SCAN) {
                // Worked timing: count starts at 360 and drops by 2 after each request. Requests
                // therefore go out at count 360, 358, ... down to 2, which is 180 requests: the
                // first at once and the rest 2000 ms apart. The message that finds 0 arrives about
                // 360 seconds in, shows the expiry overlay and schedules nothing more.
                if (count <= 0) {
                    setScanOutTime();
                    return;
                }
                // This only starts the request. Its reply arrives later and does not decide
                // whether the next poll is scheduled, so a failed or slow status request does not
                // stop the chain.
                reqScanResult();
                count = count - 2;
                mHandler.sendEmptyMessageDelayed(RESOPNSE_SCAN, 2000);
            }
        }
    };

    @Override
    public void initView() {
        mIvLoginBg.setImageResource(R.mipmap.lib_login_iv_bg_login);
        initTips();
    }

    @Override
    public void initData() {
        mBundle = getIntent().getBundleExtra("schemeurl");
    }

    @Override
    public View[] filterViewByIds() {
        return new View[]{mBtnLogin, mEtLoginAccount, mEtLoginPwd};
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_login_account, R.id.et_login_pwd, R.id.iv_pwd_control};
    }

    /**
     * One handler serves the seven ids bound in LoginActivity_ViewBinding. cb_tips_check is among
     * them but matches no case; its checked state is read only when btn_login is tapped.
     */
    @OnClick({R.id.iv_pwd_control, R.id.tv_forgetPwd, R.id.btn_login, R.id.cb_tips_check, R.id.tv_back, R.id.layout_scan_code_status, R.id.layout_login_wxchat})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pwd_control:
                // The icon's selected state records whether the password is shown. Selected means
                // plain text and unselected means masked, and each tap flips both together.
                if (mIvPwdControl.isSelected()) {
                    mIvPwdControl.setSelected(false);
                    mEtLoginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mEtLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mIvPwdControl.setSelected(true);
                }
                // Places the cursor after the last character again after the transformation
                // change, so typing continues at the end.
                mEtLoginPwd.setSelection(mEtLoginPwd.getText().length());
                break;
            case R.id.tv_forgetPwd:
                ARouter.getInstance().build(ArouterConfig.L_FORGET_PWD).navigation();
                break;
            case R.id.btn_login:
                // Checks run in this order, and the first failure shows its toast and stops: empty
                // account, empty password, unchecked agreement box, no network. For example, an
                // empty account with an unchecked box reports only the account.
                if (TextUtils.isEmpty(mEtLoginAccount.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.text_input_account));
                    return;
                }
                if (TextUtils.isEmpty(mEtLoginPwd.getText().toString())) {
                    ToastUtil.showToast(getString(R.string.text_input_pwd));
                    return;
                }
                if (!mCbTipsCheck.isChecked()) {
                    ToastUtil.showToast(getString(R.string.text_agree_service));
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(Global.mContext)) {
                    ToastUtil.showToast(getString(R.string.text_net_error));
                    return;
                }

                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", mEtLoginAccount.getText().toString());
                map.put("password", mEtLoginPwd.getText().toString());
                // Loading starts before the request. Both reqLogin callbacks call stopLoading, so
                // any finished request clears it.
                startLoading();
                reqLogin(map);

                break;
            case R.id.tv_back:
                // Returns to password mode. Removing the pending messages ends the polling chain,
                // so no further status requests are queued after leaving the scan view.
                mLayoutScan.setVisibility(View.GONE);
                mLayoutPwd.setVisibility(View.VISIBLE);
                mHandler.removeMessages(RESOPNSE_SCAN);
                break;
            case R.id.layout_login_wxchat:
                // Switches to the scan view and fetches a fresh code. Polling starts only once
                // that fetch succeeds.
                mLayoutScan.setVisibility(View.VISIBLE);
                mLayoutPwd.setVisibility(View.GONE);
                reqScanCode();
                break;
            case R.id.layout_scan_code_status:
                // Reached by tapping the status overlay, which is visible only after an expired or
                // failed code. The overlay is hidden and a placeholder is shown while the new code
                // loads.
                setScanRefresh();
                reqScanCode();
                break;
        }
    }

    /**
     * Turns the tips string into text with two tappable ranges, each opening X5WebviewActivity
     * with its own "id" extra.
     */
    private void initTips() {
        String strTips = getString(R.string.text_login_tips);

        SpannableString spannableString = new SpannableString(strTips);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, X5WebviewActivity.class);
                intent.putExtra("id", "70");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This overrides the default drawing without calling super, which drops both the
                // underline and the link colour. The ForegroundColorSpan set below supplies the
                // colour.
                ds.setUnderlineText(false);
            }
        };
        final ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, X5WebviewActivity.class);
                intent.putExtra("id", "71");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The offsets [6, 11) and [13, 18) index into the text of R.string.text_login_tips, so
        // changing that string means moving all four spans to match.
        spannableString.setSpan(clickableSpan, 6, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E70CA"))
                , 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 13, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1E70CA"))
                , 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvTips.setText(spannableString);
        // A ClickableSpan receives taps only when its TextView uses LinkMovementMethod.
        mTvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 二维码过期失效
     */
    private void setScanOutTime() {
        // Expiry state: the overlay is shown with its message over the placeholder image. Tapping
        // the overlay leads to setScanRefresh and then reqScanCode.
        mTvScanCodeStatus.setText("二维码过期失效");
        mIvScanCode.setImageResource(R.mipmap.iv_scan_code_default);
        mLayoutScanCodeStatus.setVisibility(View.VISIBLE);
    }

    /**
     * 二维码加载失败
     */
    private void setScanOnerror() {
        // Uses the same overlay and placeholder as expiry with a different message. It is reached
        // from a failed fetch, a null parse or a non-zero code.
        mTvScanCodeStatus.setText("二维码加载失败");
        mIvScanCode.setImageResource(R.mipmap.iv_scan_code_default);
        mLayoutScanCodeStatus.setVisibility(View.VISIBLE);
    }

    /**
     * 二维码加载成功
     */
    private void setScanOnSuccess() {
        // Only hides the overlay; the caller sets the code image right after.
        mTvScanCodeStatus.setText("二维码加载成功");
        mLayoutScanCodeStatus.setVisibility(View.GONE);
    }

    /**
     * 刷新二维码
     */
    private void setScanRefresh() {
        // Resets the old code image to the placeholder and hides the overlay before a new fetch.
        mIvScanCode.setImageResource(R.mipmap.iv_scan_code_default);
        mLayoutScanCodeStatus.setVisibility(View.GONE);
    }

    // 登录请求
    public void reqLogin(HashMap map) {
        // Posts the credential map. The error passed to onFail is cast to String for the toast, so
        // that callback's argument is used as a message.
        OkHttpHelper.
                getInstance().
                doPost("https://service.example/api/auth/scLogin?", map, new OkHttpHelper.NetResultCallback() {
                    @Override
                    public void onFail(Object error) {
                        stopLoading();
                        ToastUtil.showToast((String) error);
                        LogUtils.d("success", "登陆 onFail");
                    }

                    @Override
                    public void onSuccess(String json) {
                        stopLoading();
                        LoginBean loginBean = JSONUtils.json2Bean(json, LoginBean.class);

                        // An unparseable reply returns without any message, leaving the user on
                        // this screen with loading already stopped.
                        if (loginBean == null) {
                            return;
                        }

                        // Only code 0 counts as success. For any non-null reply the server message
                        // is shown, including right after finish on success.
                        if (loginBean.getCode() == 0) {
                            // 保存登录信息
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setBoolean(Constants.IS_LOGIN, true);
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCESS_TOKEN, loginBean.getData().getAccess_token());
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.MOBILE, loginBean.getData().getMobile());
                            // organization_type is concatenated with "" so it is stored as a
                            // string.
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.SCHOOL_TYPE, loginBean.getData().getOrganization_type() + "");
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.SCHOOL_NAME, loginBean.getData().getOrganization_name());
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCOUNT_NAME, loginBean.getData().getNickname());
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCOUNT_FACE, loginBean.getData().getUserface());

                            ARouter.getInstance().build(ArouterConfig.L_COURSE_HOME)
                                    .withBundle("schemeurl", mBundle)
                                    .navigation();

                            // The bundle is cleared after being handed to navigation. finish then
                            // removes this screen, so going back from the home screen does not
                            // return to login.
                            mBundle = null;
                            finish();
                        }

                        ToastUtil.showToast(loginBean.getMsg());
                    }
                });
    }

    /**
     * 请求二维码
     */
    public void reqScanCode() {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast("当前网络好像不太给力，请检查网络后再试！");
        }

        OkHttpHelper.
                getInstance().
                doGet("https://service.example/api/pc/code?", new OkHttpHelper.NetResultCallback() {
                    @Override
                    public void onFail(Object error) {
                        // A failed fetch shows the error overlay, from which the user can tap to
                        // retry.
                        stopLoading();
                        setScanOnerror();
                        LogUtils.d("success", "或者二维码 onFail");
                    }

                    @Override
                    public void onSuccess(String json) {
                        stopLoading();
                        ScanCodeBean scanCodeBean = JSONUtils.json2Bean(json, ScanCodeBean.class);

                        if (scanCodeBean == null) {
                            setScanOnerror();
                            return;
                        }

                        if (scanCodeBean.getCode() == 0) {
                            setScanOnSuccess();
                            // The code image is drawn on the device as a 400 by 400 bitmap built
                            // from the reply's url by CodeUtils, with null as the last argument.
                            mIvScanCode.setImageBitmap(CodeUtils.createImage(scanCodeBean.getData().getUrl(), 400, 400, null));
                            phoneToken = scanCodeBean.getData().getPhone_token();

                            // Resetting count gives each new code a full 360-second window: 180
                            // polls two seconds apart, starting as soon as this message is
                            // handled.
                            count = 360;
                            mHandler.sendEmptyMessage(RESOPNSE_SCAN);

                        } else {
                            setScanOnerror();
                        }

                    }
                });
    }

    /**
     * 轮询接口，查看二维码状态
     */
    public void reqScanResult() {
        // Posts the stored phone_token. Only a code 0 reply acts. Any other code, a null parse or
        // a failure leaves the chain to poll again two seconds later.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone_token", phoneToken);
        OkHttpHelper.
                getInstance().
                doPost("https://service.example/api/app/pc/status?", map, new OkHttpHelper.NetResultCallback() {

                    @Override
                    public void onFail(Object error) {
                        stopLoading();
                        LogUtils.d("success", "轮询接口回调用户数据 onFail");
                    }

                    @Override
                    public void onSuccess(String json) {
                        stopLoading();

                        LoginBean loginBean = JSONUtils.json2Bean(json, LoginBean.class);

                        if (loginBean == null) {
                            return;
                        }

                        if (loginBean.getCode() == 0) {
                            // Removed first, so the poll already queued by the Handler is
                            // cancelled and the chain can no longer reach the expiry branch.
                            mHandler.removeMessages(RESOPNSE_SCAN);
                            // 保存登录信息
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setBoolean(Constants.IS_LOGIN, true);
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCESS_TOKEN, loginBean.getData().getAccess_token());
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.MOBILE, loginBean.getData().getMobile());
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.SCHOOL_TYPE, loginBean.getData().getOrganization_type() + "");
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.SCHOOL_NAME, loginBean.getData().getOrganization_name());
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCOUNT_NAME, loginBean.getData().getNickname());
                            WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString(Constants.ACCOUNT_FACE, loginBean.getData().getUserface());

                            ARouter.getInstance().build(ArouterConfig.L_COURSE_HOME)
                                    .withBundle("schemeurl", mBundle)
                                    .navigation();

                            // Same hand-off as in reqLogin: the bundle is forwarded, then cleared,
                            // then the screen finishes.
                            mBundle = null;

                            ToastUtil.showToast(loginBean.getMsg());
                            finish();

                        }
                    }
                });
    }

    @Override
    public void startLoading() {
        // startLoading and stopLoading only delegate to BaseActivity.
        super.startLoading();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * These IBaseView callbacks are left empty here; this screen shows progress through
     * startLoading and stopLoading instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRetry() {

    }

    @Override
    protected void onDestroy() {
        // Drops any queued poll so the Handler does not run reqScanResult or touch views after the
        // activity is gone.
        mHandler.removeMessages(RESOPNSE_SCAN);
        super.onDestroy();
    }

}
