package com.belriza.classcourseware;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.belriza.classcourseware.global.Variable;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.utils.AppManager;
import com.belriza.classcourseware.utils.AppTools;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.fragment.StoryBookFragment;
import com.belriza.classcourseware.view.login.activity.LoginActivity;
import com.belriza.lib_core.floatview.FloatingView;
import com.belriza.lib_core.utils.TimeCountHelper;
import com.belriza.lib_core.utils.XClickUtil;
import com.tencent.bugly.crashreport.CrashReport;

import butterknife.internal.DebouncingOnClickListener;
import cn.jzvd.Jzvd;
import okhttp3.Dispatcher;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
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
        // the app's classes stay loaded from test to test: statics back to a new process's values
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(AppTools.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(XClickUtil.class, "mLastClickTime", 0L);
        ReflectionHelpers.setStaticField(XClickUtil.class, "mLastClickViewId", 0);
        ReflectionHelpers.setStaticField(CourseHomeActivity.class, "isExit", false);
        ReflectionHelpers.setStaticField(FloatingView.class, "mInstance", null);
        ReflectionHelpers.<Stack<?>>getStaticField(AppManager.class, "activityStack").clear();
        // the installer's file roots are those of this test's storage folder, not the first test's
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        TimeCountHelper.timeCountHelper = null;
        StoryBookFragment.fragment = null;
        Variable.SCHEME_URL = "";
        server = ApiStubServer.start(0, "stubs/api-data.json");
        System.setProperty("courseware.server", server.baseUrl());
    }

    @After
    public void stopServer() throws Exception {
        // a player still playing would be stopped by the next test's first video, reporting there
        Jzvd.releaseAllVideos();
        // answers still on their way would land in the next test's looper: end them in this one
        Dispatcher calls = OkHttpHelper.getInstance().getClient().dispatcher();
        waitFor(() -> {
            calls.cancelAll();
            return calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
        // activities of this test stay subscribed (they are never destroyed): a new bus for the next
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        System.clearProperty("courseware.server");
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network answers arrive from OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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
        logIn(start(LoginActivity.class, null), PASSWORD);
        shadowOf(app()).clearNextStartedActivities();
    }

    /** On a login screen: the test user's account and this password, the agreement ticked, login. */
    protected static void logIn(Activity login, String password) {
        setText(login, R.id.et_login_account, MOBILE);
        setText(login, R.id.et_login_pwd, password);
        click(login, R.id.cb_tips_check);
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
    }

    /** A tap, then the main looper idled: ButterKnife drops every tap until its posted debounce reset has run. */
    protected static void click(View view) {
        assertTrue("not clickable", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The text of the view with this id under root, "" when there is none. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Installs another app with a launcher activity pkg.MainActivity, as on a device that has it. */
    protected static ComponentName installApp(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /** Lets layout passes, posted work and short animations run: half a second of the clock. */
    protected static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits until no request is in flight, then delivers the answers: what was sent has had its effect. */
    protected static void settle() {
        Dispatcher d = OkHttpHelper.getInstance().getClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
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
