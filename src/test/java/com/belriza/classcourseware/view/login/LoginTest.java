/*
 * Exercises the login screen against the test server. It covers password login with a wrong and
 * then a right password, the local checks that block a login, and the QR-code panel's polling, its
 * stop on back and its 360-second expiry. It also covers the two agreement pages opened from links
 * in the tip text. QR tests read the shown code back by decoding the ImageView's bitmap with
 * ZXing. They advance polling by idling the main Looper in 2-second steps, with settle between
 * steps so each poll's reply is handled. Stored login state is read through
 * WJSharePreferenceConfigImpl and the token helper.
 */
package com.belriza.classcourseware.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.login.activity.LoginActivity;
import com.belriza.classcourseware.view.x5.ProgressWebView;
import com.belriza.classcourseware.view.x5.X5WebviewActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Password login, QR-code login, agreement pages, and the rules they rest on. */
public class LoginTest extends AppTest {

    @Test
    public void passwordLoginShowsServerMessageThenStoresLoginAndOpensHome() {
        LoginActivity a = start(LoginActivity.class, null);
        // "000000" is a wrong password here, used to get the server's error message shown as a
        // toast.
        fill(a, MOBILE, "000000");
        // The agreement box is ticked once and stays ticked for the second attempt.
        click(a, R.id.cb_tips_check);
        click(a, R.id.btn_login);
        // The toast text comes from the server reply, and the failed login leaves the token empty.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", token());

        fill(a, MOBILE, PASSWORD);
        click(a, R.id.btn_login);
        // A successful login finishes the login screen. The checks after it read what was stored.
        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        WJSharePreferenceConfigImpl prefs = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl();
        assertTrue(prefs.getBoolean("IS_LOGIN", false));
        assertFalse(token().isEmpty());
        assertEquals(MOBILE, prefs.getString("MOBILE", ""));
        // SCHOOL_TYPE holds "2" for this test user after login.
        assertEquals("2", prefs.getString("SCHOOL_TYPE", ""));
        // The home screen must be the next activity started.
        startNext(CourseHomeActivity.class);
    }

    /** Account, then password, then agreement: each earlier failure masks the later; none sends. */
    @Test
    public void loginChecksRunInOrderAndSendNothing() {
        LoginActivity a = start(LoginActivity.class, null);
        // Each click here shows exactly one toast, so the four clicks give the four toasts counted
        // at the end.
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.text_input_account), ShadowToast.getTextOfLatestToast());
        // An empty account with a password filled in still fails on the account.
        fill(a, "", PASSWORD);
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.text_input_account), ShadowToast.getTextOfLatestToast());
        fill(a, MOBILE, "");
        click(a, R.id.btn_login);
        assertEquals(a.getString(R.string.text_input_pwd), ShadowToast.getTextOfLatestToast());
        fill(a, MOBILE, PASSWORD);
        click(a, R.id.btn_login);
        // The unticked agreement box stops the login only after both fields pass.
        assertEquals(a.getString(R.string.text_agree_service), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(a.isFinishing());
        assertEquals("", token());
        // Exactly four toasts after settle means no server reply added one.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void qrLoginPollsUntilPhoneConfirmsAndBackStopsPolling() {
        LoginActivity a = start(LoginActivity.class, null);
        // Switching to the scan panel hides the password panel and requests a code from the
        // server.
        click(a, R.id.layout_login_wxchat);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_scan).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_pwd).getVisibility());
        waitFor(() -> qrText(a) != null);
        String first = server.lastPhoneToken();
        // The code encodes a URL ending in the phone_token the server handed out, so a phone that
        // scans it confirms that token.
        assertTrue(qrText(a).endsWith("phone_token=" + first));
        settle();

        // Back: the password panel returns and a confirmed code no longer logs in.
        click(a, R.id.tv_back);
        // The old token is confirmed only after back. If polling had not stopped, the ten seconds
        // of polls that follow would log in.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_pwd).getVisibility());
        assertTrue(server.confirmScan(first, MOBILE, PASSWORD));
        idle(10);
        assertFalse(a.isFinishing());

        // Opening the panel again must fetch a new token rather than reuse the first.
        click(a, R.id.layout_login_wxchat);
        waitFor(() -> !first.equals(server.lastPhoneToken()) && qrText(a) != null);
        // Four seconds of polls before confirmation only see the waiting state, so the screen
        // stays open.
        idle(4);
        assertFalse(a.isFinishing());
        assertTrue(server.confirmScan(server.lastPhoneToken(), MOBILE, PASSWORD));
        // One more 2 s poll interval picks up the confirmation and logs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(a::isFinishing);
        assertFalse(token().isEmpty());
        assertEquals(MOBILE, WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getString("MOBILE", ""));
        startNext(CourseHomeActivity.class);
    }

    @Test
    public void systemBackWhileQrPollsStopsPolling() {
        // Built by hand so the activity can be taken through pause, stop and destroy after back.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        click(a, R.id.layout_login_wxchat);
        waitFor(() -> qrText(a) != null);
        settle();
        // After system back and teardown, a confirmation on the server must neither log in nor
        // start any activity.
        a.onBackPressed();
        c.pause().stop().destroy();
        assertTrue(server.confirmScan(server.lastPhoneToken(), MOBILE, PASSWORD));
        idle(10);
        assertEquals("", token());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    /** The code runs out 360 s after its first poll; nothing polls after that; a refresh starts anew. */
    @Test
    public void qrCodeExpiresAt360sThenRefreshGivesWorkingCode() {
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.layout_login_wxchat);
        waitFor(() -> qrText(a) != null);
        String old = server.lastPhoneToken();
        View overlay = a.findViewById(R.id.layout_scan_code_status);
        // 358 s in, the expiry overlay is still hidden. Two seconds later it shows the expired
        // message and the code image is cleared, so qrText gives null.
        idle(358);
        assertEquals(View.GONE, overlay.getVisibility());
        idle(2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("二维码过期失效", ((TextView) a.findViewById(R.id.tv_scan_code_status)).getText().toString());
        assertNull(qrText(a));

        // The server still accepts the expired token, but the app no longer polls it, so no login
        // follows.
        assertTrue(server.confirmScan(old, MOBILE, PASSWORD));
        idle(10);
        assertFalse(a.isFinishing());

        // Tapping the overlay refreshes: a new token, a new code and the overlay hidden again.
        click(a, R.id.layout_scan_code_status);
        waitFor(() -> !old.equals(server.lastPhoneToken()) && qrText(a) != null);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(server.confirmScan(server.lastPhoneToken(), MOBILE, PASSWORD));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(a::isFinishing);
        assertNotEquals("", token());
    }

    @Test
    public void agreementAndPrivacyPagesWalkBackThroughHistory() {
        LoginActivity a = start(LoginActivity.class, null);
        // The tip text carries clickable spans. The first covers the user-agreement words and the
        // second opens the privacy page.
        TextView tips = a.findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("使用者协议", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());

        spans[0].onClick(tips);
        X5WebviewActivity w = startNext(X5WebviewActivity.class);
        assertEquals("用户协议", ((TextView) w.findViewById(R.id.title_topbar)).getText().toString());
        ProgressWebView web = w.findViewById(R.id.webview);
        String page70 = shadowOf(web).getLastLoadedUrl();
        // The agreement is the server's special page with id 70; the privacy page is id 71.
        assertEquals(server.baseUrl() + "/special?id=70", page70);
        // a payment link on a device where no app takes it
        shadowOf(app()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("未安装微信!", ShadowToast.getTextOfLatestToast());
        // The page's link to the privacy policy is followed: two pages in the history.
        shadowOf(web).pushEntryToHistory(page70);
        String page71 = page70.replace("id=70", "id=71");
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page71));
        shadowOf(web).pushEntryToHistory(page71);
        // The top-bar back steps the WebView back to page 70 instead of closing. System back from
        // there closes the screen.
        click(w, R.id.iv_login_back);
        assertEquals(page70, web.getUrl());
        assertFalse(w.isFinishing());
        w.onBackPressed();
        assertTrue(w.isFinishing());

        // The second span opens the privacy page. With no history behind it, the top-bar back
        // closes the screen at once.
        spans[1].onClick(tips);
        X5WebviewActivity p = startNext(X5WebviewActivity.class);
        assertEquals("隐私政策", ((TextView) p.findViewById(R.id.title_topbar)).getText().toString());
        assertEquals(page71, shadowOf((ProgressWebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
        click(p, R.id.iv_login_back);
        assertTrue(p.isFinishing());
    }

    private static void fill(LoginActivity a, String account, String pwd) {
        setText(a, R.id.et_login_account, account);
        setText(a, R.id.et_login_pwd, pwd);
    }

    /** Runs the clock on in 2 s steps (one poll each), letting each step's requests be answered. */
    private static void idle(int seconds) {
        // The loop counts up in 2 s steps, so an odd count rounds up: idle(5) runs three steps, i
        // = 0, 2 and 4, which is 6 s.
        for (int i = 0; i < seconds; i += 2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
        }
    }

    /** The text the shown QR code encodes, or null when no 400 px code is shown. */
    private static String qrText(LoginActivity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.iv_scan_code)).getDrawable();
        // Anything that is not a bitmap exactly 400 px wide counts as no code. The expiry test
        // relies on this null.
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 400) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int[] px = new int[400 * 400];
        // Copies all 400×400 pixels as ARGB ints, the form RGBLuminanceSource takes.
        b.getPixels(px, 0, 400, 0, 0, 400, 400);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(400, 400, px)))).getText();
        } catch (Exception e) {
            // A 400 px bitmap that does not decode fails the test instead of being reported as no
            // code.
            throw new AssertionError(e);
        }
    }
}
