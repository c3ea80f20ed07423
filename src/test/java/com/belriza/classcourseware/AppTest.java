package com.belriza.classcourseware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.tencent.bugly.crashreport.CrashReport;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

/**
 * Base of the app's tests: the stub API server runs in-process on a free loopback port and the
 * app is pointed at it through the courseware.server setting, as a host would do. Bugly stays
 * out: its upload retries sleep through SystemClock, which moves the test's clock at random.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.NoCrashReport.class)
public abstract class AppTest {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "123456";
    protected ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        // ButterKnife's click gate is a static that a test ending on a click leaves shut
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = ApiStubServer.start(0, "stubs/api-data.json");
        System.setProperty("courseware.server", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // activities of this test stay subscribed (they are never destroyed): a new bus for the next
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        System.clearProperty("courseware.server");
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity the app started last, brought up as the host would. */
    protected static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Logs the test user in as LoginActivity stores a login. */
    protected void login() {
        Activity login = start(com.belriza.classcourseware.view.login.activity.LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_login_account)).setText(MOBILE);
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        login.findViewById(R.id.cb_tips_check).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per looper turn
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        shadowOf(app()).clearNextStartedActivities();
    }

    protected static String token() {
        return WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getString("ACCESS_TOKEN", "");
    }

    /** Every shown text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Implements(CrashReport.class)
    public static class NoCrashReport {
        @Implementation
        protected static void initCrashReport(Context context, String appId, boolean debug) {
        }
    }
}
