/*
 * Runs the forgotten-password screen. The user first requests an SMS code for a phone number, then
 * submits that code with a new password typed twice. Both steps post form parameters through
 * OkHttpHelper and parse the reply into a BaseBean, where code 0 means success. mHandler holds the
 * state shared between these callbacks: it drives the one-second countdown on the code button
 * through count, and it closes the screen after a successful reset.
 */
package com.belriza.classcourseware.view.login.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseActivity;
import com.belriza.classcourseware.base.IBaseView;
import com.belriza.classcourseware.bean.BaseBean;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.LogUtils;
import com.belriza.classcourseware.utils.ToastUtil;
import com.belriza.classcourseware.weight.ClearEditText;
import com.belriza.lib_core.utils.JSONUtils;

import java.util.HashMap;

public class ForgetPwdActivity extends BaseActivity implements IBaseView {

    //返回
    @BindView(R.id.tv_back)
    TextView mTvBack;
    //输入手机号
    @BindView(R.id.et_login_account)
    ClearEditText mEtLoginAccount;
    //输入验证码
    @BindView(R.id.et_login_sms_code)
    ClearEditText mEtLoginSmsCode;
    //获取验证码
    @BindView(R.id.tv_get_sms_code)
    TextView mTvGetSmsCode;
    //输入密码
    @BindView(R.id.et_login_pwd)
    ClearEditText mEtLoginPwd;
    //确认密码
    @BindView(R.id.et_login_pwd_sure)
    ClearEditText mEtLoginPwdSure;
    //确定
    @BindView(R.id.btn_ok)
    Button mBtnOk;

    /**
     * Counts down to 0 during the countdown. When it reaches 0 it is reset to
     * SMS_CODE_SECONDS_DEFAULT, so the next request starts from the full value again.
     */
    private int count = Constants.SMS_CODE_SECONDS_DEFAULT;


    @Override
    public int getLayoutId() {
        return R.layout.activity_forgetpwd;
    }

    /**
     * Lists the six input and button views that are handed to the base activity.
     */
    @Override
    public View[] filterViewByIds() {
        return new View[]{mBtnOk, mEtLoginAccount, mEtLoginSmsCode, mTvGetSmsCode, mEtLoginPwd,mEtLoginPwdSure};
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_login_account, R.id.et_login_pwd, R.id.tv_get_sms_code, R.id.et_login_sms_code, R.id.et_login_pwd_sure, R.id.iv_pwd_control};
    }


    @Override
    public void initView() {

    }
    @Override
    public void initData() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showLoading() {
    }

    // 241: countdown tick for the SMS code button, 242: close after password reset
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler was built without an explicit looper, so it runs on the looper of the
            // thread that created the activity.
            switch (msg.what) {
                case Constants.RESPONSE_SMS_CODE_SUCCESS:
                    // For example, with a default of 3, ticks one second apart show 已发送3秒, 已发送2秒
                    // and 已发送1秒. The fourth tick finds count at 0, so it shows 重新发送, makes the
                    // button clickable again and posts no further tick.
                    if (count == 0) {
                        count = Constants.SMS_CODE_SECONDS_DEFAULT;
                        mTvGetSmsCode.setText("重新发送");
                        mTvGetSmsCode.setClickable(true);
                        return;
                    }
                    mTvGetSmsCode.setText("已发送" + count + "秒");
                    count--;
                    mHandler.sendEmptyMessageDelayed(Constants.RESPONSE_SMS_CODE_SUCCESS, 1000);
                    break;
                case Constants.RESPONSE_RESET_PWDSUCCESS:
                    LogUtils.d("success","收到");
                    finish();
                    break;

            }
        }
    };

    /**
     * Both methods defer to BaseActivity, unlike the empty show methods above.
     */
    @Override
    public void startLoading() {
        super.startLoading();
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
    }

    @OnClick({R.id.tv_back, R.id.btn_ok, R.id.tv_get_sms_code})
    public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_back:
                    finish();
                    break;
                //获取验证码
                case R.id.tv_get_sms_code:
                    // A blank or whitespace-only number stops here with a toast; any other text is
                    // sent as mobile, with no format check.
                    String phone = mEtLoginAccount.getText().toString().trim();
                    //校验手机号
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtil.showToast(getString(R.string.text_input_account));
                        return;
                    }
                    // Both reqSmsCode callbacks call stopLoading to end this loading state.
                    startLoading();
                    HashMap smsCodeReqParams = new HashMap<>();
                    smsCodeReqParams.put("mobile", mEtLoginAccount.getText().toString().trim());
                    smsCodeReqParams.put("account_type", "1");

                    reqSmsCode(smsCodeReqParams);
                    break;
                //重置密码
                case R.id.btn_ok:
                    // The fields are checked top to bottom, and the first empty one shows its
                    // toast and stops. Both password fields share the text_input_pwd message. The
                    // SMS code is checked and sent exactly as typed, without trimming.
                    if (TextUtils.isEmpty(mEtLoginAccount.getText().toString().trim())) {
                        ToastUtil.showToast(getString(R.string.text_input_account));
                        return;
                    }
                    if (TextUtils.isEmpty(mEtLoginSmsCode.getText().toString())) {
                        ToastUtil.showToast(getString(R.string.text_input_sms_code));
                        return;
                    }
                    if (TextUtils.isEmpty(mEtLoginPwd.getText().toString().trim())) {
                        ToastUtil.showToast(getString(R.string.text_input_pwd));
                        return;
                    }
                    if (TextUtils.isEmpty(mEtLoginPwdSure.getText().toString().trim())) {
                        ToastUtil.showToast(getString(R.string.text_input_pwd));
                        return;
                    }
                    // The comparison uses trimmed text, and the request below sends the same
                    // trimmed mobile and passwords.
                    if (!mEtLoginPwd.getText().toString().trim().equals(mEtLoginPwdSure.getText().toString().trim())) {
                        ToastUtil.showToast(getString(R.string.text_pwd_check));
                        return;
                    }
                    else{
                        // newpassword1 and newpassword2 are always equal here, because a mismatch
                        // returned above.
                        HashMap pwdResetParams = new HashMap<>();
                        pwdResetParams.put("mobile", mEtLoginAccount.getText().toString().trim());
                        pwdResetParams.put("code", mEtLoginSmsCode.getText().toString());
                        pwdResetParams.put("newpassword1", mEtLoginPwd.getText().toString().trim());
                        pwdResetParams.put("newpassword2",mEtLoginPwdSure.getText().toString().trim());
                        startLoading();
                        reqResetPwd(pwdResetParams);
                    }
                    break;
                default:
                    break;
            }
        }


    /**
     * If the reply parses to null, the callback ends after stopLoading with no toast. Code 0
     * starts the countdown and makes the code button unclickable until the handler re-enables it.
     * The server message is toasted whatever the code.
     */
    public void reqSmsCode(HashMap reqParams)
    {
        OkHttpHelper.getInstance().doPost("https://courseware.example/api/auth/sms?", reqParams, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                // A failure only shows a fixed "onFail" toast and ignores the reason object.
                // Nothing else changes, so the user can tap again.
                ForgetPwdActivity.this.stopLoading();
                ToastUtil.showToast("onFail");
            }
            @Override
            public void onSuccess(String result) {
                ForgetPwdActivity.this.stopLoading();
                BaseBean smsCodeBean = JSONUtils.json2Bean(result, BaseBean.class);
                LogUtils.d("success","smsCodeBean == null:"+(smsCodeBean == null));
                if (null == smsCodeBean) {
                    return;
                }
                LogUtils.d("success","smsCodeBean:" + smsCodeBean.getCode());
                if (0 == smsCodeBean.getCode()) {
                    mHandler.sendEmptyMessage(Constants.RESPONSE_SMS_CODE_SUCCESS);
                    mTvGetSmsCode.setClickable(false);
                }
                ToastUtil.showToast(smsCodeBean.getMsg());
            }
        });
    }

    /**
     * Handles the reply the same way as reqSmsCode, except that success schedules the close
     * message 500 ms later instead of starting the countdown. The server message toast is
     * therefore shown before finish runs.
     */
    public void reqResetPwd(HashMap reqParams)
    {
        OkHttpHelper.getInstance().doPost("https://courseware.example/api/auth/scReset?", reqParams, new OkHttpHelper.NetResultCallback() {
            @Override
            public void onFail(Object reason) {
                ForgetPwdActivity.this.stopLoading();
                ToastUtil.showToast("onFail");
            }
            @Override
            public void onSuccess(String result) {
                ForgetPwdActivity.this.stopLoading();
                BaseBean resetPwdBean = JSONUtils.json2Bean(result, BaseBean.class);
                if (null == resetPwdBean) {
                    return;
                }
                LogUtils.d("success","resetPwdBean:" + resetPwdBean.getCode());
                if (0 == resetPwdBean.getCode()) {
                    mHandler.sendEmptyMessageDelayed(Constants.RESPONSE_RESET_PWDSUCCESS, 500);
                }
                ToastUtil.showToast(resetPwdBean.getMsg());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The countdown ticks and the delayed close end with the screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
