/*
 * Drives the forgot-password screen through the AppTest helpers against the test server. It covers
 * three cases: a full reset followed by a login with the new password, the local input checks that
 * must fail before any request is sent, and the send-code button's countdown. Each test starts its
 * own activity. The countdown is advanced by idling the main Looper in virtual time, so no real
 * seconds pass.
 */
package com.belriza.classcourseware.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.view.login.activity.ForgetPwdActivity;
import com.belriza.classcourseware.view.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Forgot password, its checks, and the SMS code countdown. */
public class ForgetPwdTest extends AppTest {
    /**
     * Typed into both password fields so they match, then used for the login that proves the reset
     * was stored.
     */
    private static final String NEW_PWD = "abc789";

    @Test
    public void resetWithSmsCodeThenNewPasswordLogsIn() {
        // The login screen is started first so the forgot-password screen is reached through its
        // link, and so the same activity can be reused for the login at the end.
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_forgetPwd);
        ForgetPwdActivity f = startNext(ForgetPwdActivity.class);
        setText(f, R.id.et_login_account, MOBILE);
        click(f, R.id.tv_get_sms_code);
        // The send-code request is answered asynchronously, so the test waits for the server's
        // toast before reading the button's first countdown value.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        TextView get = f.findViewById(R.id.tv_get_sms_code);
        // The countdown starts at 59, not 60, and the button is unclickable while it runs.
        assertEquals("已发送59秒", get.getText().toString());
        assertFalse(get.isClickable());

        // The server's record of the code sent to this mobile is typed in, as a user would copy it
        // from the SMS.
        setText(f, R.id.et_login_sms_code, server.lastSmsCode(MOBILE));
        setText(f, R.id.et_login_pwd, NEW_PWD);
        setText(f, R.id.et_login_pwd_sure, NEW_PWD);
        click(f, R.id.btn_ok);
        waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Idling 500 ms of main-Looper time lets any work posted after the success toast run
        // before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(f.isFinishing());

        // A login with the new password that yields a token shows the server kept the change.
        logIn(login, NEW_PWD);
        assertFalse(token().isEmpty());
    }

    /** Mobile, code, password, confirmation, match: the first failing check toasts and nothing is sent. */
    @Test
    public void emptyFieldsAndMismatchStopBeforeTheServer() {
        // Started directly, without the login screen, because no request should be made at all.
        ForgetPwdActivity f = start(ForgetPwdActivity.class, null);
        // With every field empty, the send-code button fails on the mobile check. OK fails on the
        // same check even with the other fields filled.
        assertEquals(f.getString(R.string.text_input_account), toastOf(f, R.id.tv_get_sms_code));
        setText(f, R.id.et_login_sms_code, "123456");
        setText(f, R.id.et_login_pwd, NEW_PWD);
        setText(f, R.id.et_login_pwd_sure, NEW_PWD);
        assertEquals(f.getString(R.string.text_input_account), toastOf(f, R.id.btn_ok));
        setText(f, R.id.et_login_account, MOBILE);
        setText(f, R.id.et_login_sms_code, "");
        assertEquals(f.getString(R.string.text_input_sms_code), toastOf(f, R.id.btn_ok));
        setText(f, R.id.et_login_sms_code, "123456");
        // A single space is rejected like an empty password.
        setText(f, R.id.et_login_pwd, " ");
        assertEquals(f.getString(R.string.text_input_pwd), toastOf(f, R.id.btn_ok));
        setText(f, R.id.et_login_pwd, NEW_PWD);
        setText(f, R.id.et_login_pwd_sure, "");
        // An empty confirmation gives the same message as an empty password, not one of its own.
        assertEquals(f.getString(R.string.text_input_pwd), toastOf(f, R.id.btn_ok));
        setText(f, R.id.et_login_pwd_sure, NEW_PWD + "0");
        // The mismatch check runs only once every field is filled: "abc789" against "abc7890".
        assertEquals(f.getString(R.string.text_pwd_check), toastOf(f, R.id.btn_ok));

        // If the toast count is unchanged after settle, no late server reply toasted. A null SMS
        // code and an unfinished activity confirm nothing was sent.
        int shown = ShadowToast.shownToastCount();
        settle();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertNull(server.lastSmsCode(MOBILE));
        assertFalse(f.isFinishing());
    }

    /** 59 down to 1 a second apart, then "重新发送" and clickable with no more ticks; a new code counts from 59 again. */
    @Test
    public void smsCountdownRunsFrom59AndEndsReenabled() {
        ForgetPwdActivity f = start(ForgetPwdActivity.class, null);
        TextView get = f.findViewById(R.id.tv_get_sms_code);
        setText(f, R.id.et_login_account, MOBILE);
        click(f, R.id.tv_get_sms_code);
        // Waiting on the label rather than on the toast makes the loop start exactly at 59.
        waitFor(() -> get.getText().toString().equals("已发送59秒"));
        // Each one-second idle steps the label down by one. After the step from 1 the button
        // switches to "重新发送" and becomes clickable again.
        for (int s = 59; s >= 1; s--) {
            assertEquals("已发送" + s + "秒", get.getText().toString());
            assertFalse(get.isClickable());
            tick(1);
        }
        assertEquals("重新发送", get.getText().toString());
        assertTrue(get.isClickable());
        // Five more seconds leave the label unchanged, so the countdown stops instead of going
        // below 1.
        tick(5);
        assertEquals("重新发送", get.getText().toString());

        // A second request restarts the countdown from 59.
        click(f, R.id.tv_get_sms_code);
        waitFor(() -> get.getText().toString().equals("已发送59秒"));
        assertFalse(get.isClickable());
    }

    /** Taps and returns the toast that the tap itself showed. */
    private static String toastOf(Activity a, int id) {
        // Comparing the count before and after proves the returned text comes from this tap, not
        // from an earlier toast with the same words.
        int before = ShadowToast.shownToastCount();
        click(a, id);
        assertEquals(before + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Advances virtual time on the main Looper, running every posted task that falls due within
     * it.
     */
    private static void tick(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
