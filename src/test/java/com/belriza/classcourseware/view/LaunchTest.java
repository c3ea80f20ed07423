/*
 * Drives LaunchActivity end to end against the stub API server. It covers the storage permission
 * request and version check, and the retry or exit dialogs on a refused connection or an
 * unreadable answer. It also covers the update dialog with its download progress and installer
 * intent, and a deep link that carries the back button through login and home into the lesson.
 * Tests point the courseware.server system property at the stub, a closed port or a throwaway HTTP
 * server. They advance the main looper with waitFor and settle while answers arrive from OkHttp's
 * threads.
 */
package com.belriza.classcourseware.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.BuildConfig;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.global.Global;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.net.OkHttpHelper;
import com.belriza.classcourseware.service.MusicService;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.activity.CourseLessonActivity;
import com.belriza.classcourseware.view.login.activity.LoginActivity;
import com.belriza.lib_core.floatview.FloatingView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import apistub.ApiStubServer;
import com.sun.net.httpserver.HttpServer;

/** Start, app update, deep link; the courseware.server setting and the download progress. */
public class LaunchTest extends AppTest {
    /**
     * Installing a stub app under this package changes what the back button does: instead of a
     * toast, it starts that app's launcher activity.
     */
    private static final String TEACH_PKG = "com.pkucollege.yitijiteach.yitijiteach";

    /**
     * A fresh folder for each test, holding the copied data file and the large APK.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startAsksStorageChecksVersionThenOpensLoginOrHome() throws Exception {
        assertTrue(Global.mContext == app());
        // The stub reports the app's own version code, so the version check leads on without an
        // update dialog.
        server.setVersionCode(BuildConfig.VERSION_CODE);
        LaunchActivity a = launch(null);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Drops the intent that the permission request started, so next() later sees only the
        // app's own starts.
        shadowOf(app()).getNextStartedActivity(); // the system's permission screen
        // Even after the version answer has arrived, the app must not move on while the permission
        // is unanswered.
        settle();
        assertNull(shadowOf(app()).peekNextStartedActivity());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request by itself, so the grant is delivered by hand
        // with the request code the activity used.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(a.isFinishing());

        // logged in but no token: login again
        WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setBoolean("IS_LOGIN", true);
        launch(null);
        logIn(nextActivity(LoginActivity.class), PASSWORD);
        // Consumes the start that follows the login, so the next launch's start is the one read.
        next();
        launch(null);
        assertEquals(CourseHomeActivity.class.getName(), next());
    }

    @Test
    public void networkFailureOffersRetryOrExit() throws Exception {
        server.setVersionCode(BuildConfig.VERSION_CODE);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nothing listens on a port that was free a moment ago, so the connection is refused at
        // once.
        String closed = "http://127.0.0.1:" + closedPort();
        System.setProperty("courseware.server", closed);
        LaunchActivity a = launch(null);
        AlertDialog retry = failureDialog(null);
        assertEquals("网络请求失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("当前网络好像不太给力,是否重新尝试?", shadowOf(retry).getMessage().toString());
        System.setProperty("courseware.server", server.baseUrl());
        // The property is pointed back at the stub before the click, so the retried request
        // reaches it and succeeds.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(a.isFinishing());

        System.setProperty("courseware.server", closed);
        LaunchActivity b = launch(null);
        // Passing the first dialog makes failureDialog wait for a new one instead of returning the
        // old dialog, which is still the latest.
        AlertDialog exit = failureDialog(retry);
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, so the finish and the dismiss have happened before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
        assertFalse(exit.isShowing());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void unreadableVersionAnswerOffersRetryOrExit() throws Exception {
        server.setVersionCode(BuildConfig.VERSION_CODE);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Answers every request with 200 and an HTML body, so the call succeeds but the body is
        // not the version JSON.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", x -> {
            // A length of 0 means chunked encoding, which close ends.
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write("<html>busy</html>".getBytes());
            x.close();
        });
        busy.start();
        System.setProperty("courseware.server", "http://127.0.0.1:" + busy.getAddress().getPort());
        LaunchActivity a = launch(null);
        settle();
        // Stopped only after settle, once the answer has been delivered.
        busy.stop(0);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(retry);
        assertEquals("数据获取异常,是否重新获取?", shadowOf(retry).getMessage().toString());
        System.setProperty("courseware.server", server.baseUrl());
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedDownloadBringsBackTheUpdateButton() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LaunchActivity a = launch(null);
        // This test leaves the stub's version unset, and the version answer leads to the update
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Changed after the dialog is up, so only the download goes to the closed port.
        System.setProperty("courseware.server", "http://127.0.0.1:" + closedPort());
        d.findViewById(R.id.btn_updata).performClick();
        settle();
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed download brings back the button layout and hides the progress layout.
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_updata).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layout_updataMsg).getVisibility());

        // The second tap downloads from the stub. It ends in a VIEW intent and closes both the
        // dialog and the activity.
        System.setProperty("courseware.server", server.baseUrl());
        d.findViewById(R.id.btn_updata).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app()).getNextStartedActivity().getAction());
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void newerVersionShowsNotesDownloadsWithRisingProgressAndStartsInstaller() throws Exception {
        // a copy of the data file whose APK is large enough to arrive in many pieces
        Path dir = tmp.getRoot().toPath();
        // The stub is restarted on this copy, with the APK written at files/courseware-1.1.0.apk
        // beside it.
        Files.copy(new File("stubs/api-data.json").toPath(), dir.resolve("api-data.json"));
        // 600 KiB of random bytes from a fixed seed, so every run serves the same file and the end
        // check compares it byte for byte.
        byte[] apk = new byte[600 * 1024];
        new Random(7).nextBytes(apk);
        Files.createDirectory(dir.resolve("files"));
        Files.write(dir.resolve("files/courseware-1.1.0.apk"), apk);
        server.stop();
        server = ApiStubServer.start(0, dir.resolve("api-data.json").toString());
        System.setProperty("courseware.server", server.baseUrl());

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LaunchActivity a = launch(null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The notes reach the WebView through loadDataWithBaseURL, and one list item of them is
        // checked.
        String notes = shadowOf((WebView) d.findViewById(R.id.wv_updataContent)).getLastLoadDataWithBaseURL().data;
        assertTrue(notes, notes.contains("<li>学习记录按日期分组</li>"));

        d.findViewById(R.id.btn_updata).performClick();
        // The tap swaps the button layout for the progress layout at once, before any data
        // arrives.
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_updataMsg).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.layout_updata).getVisibility());
        ProgressBar bar = d.findViewById(R.id.pb_updata);
        List<Integer> seen = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the looper one task at a time so that each progress value posted by the download is
        // read before the next one replaces it. The loop stops when the installer intent appears.
        while (shadowOf(app()).peekNextStartedActivity() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                Thread.sleep(5);
                continue;
            }
            looper.runOneTask();
            // Records a value only when it differs from the last, so tasks that leave the bar
            // alone add nothing.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != bar.getProgress()) {
                seen.add(bar.getProgress());
            }
        }
        // More than three distinct values show the bar moved in steps. Each value must exceed the
        // one before, and the last must be 100.
        assertTrue(seen.toString(), seen.size() > 3);
        for (int i = 1; i < seen.size(); i++) {
            assertTrue(seen.toString(), seen.get(i) > seen.get(i - 1));
        }
        assertEquals(100, (int) seen.get(seen.size() - 1));
        assertFalse(d.isShowing());

        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI from the app's FileProvider with read permission
        // granted, not as a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.belriza.classcourseware.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(Environment.getExternalStorageDirectory(), "courseware-1.1.0.apk");
        // The file saved in external storage must match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deepLinkShowsBackButtonOnEachScreenAndOpensLessonWithMenuHidden() {
        server.setVersionCode(BuildConfig.VERSION_CODE);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the lesson's story book binds the audio service, as on a device
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("courseware://lesson?lesson_id=1002&discipline_id=101"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The link must resolve to LaunchActivity through the manifest, as when a browser opens
        // it.
        assertEquals(LaunchActivity.class.getName(),
                app().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        assertHasBackButton(launch(link));
        LoginActivity login = nextActivity(LoginActivity.class);
        assertHasBackButton(login);
        logIn(login, PASSWORD);
        assertHasBackButton(nextActivity(CourseHomeActivity.class));

        assertLessonOpens();
        CourseLessonActivity lesson = startNext(CourseLessonActivity.class);
        waitFor(() -> "Unit 2 My Family".equals(text(lesson, R.id.tv_course_lesson_name)));
        assertHasBackButton(lesson);
        // The link's is_hide_leftmenu extra hides the lesson's menu layout.
        assertEquals(View.GONE, lesson.findViewById(R.id.layout_menu).getVisibility());

        // Nothing is installed under TEACH_PKG yet, so the tap shows a toast, finishes the lesson
        // and leaves the button GONE.
        tapBackButton();
        assertEquals("未安装班级教学系统!", ShadowToast.getTextOfLatestToast());
        assertTrue(lesson.isFinishing());
        assertEquals(View.GONE, FloatingView.get(app()).getView().getVisibility());

        // with the teaching system installed, a new link (now logged in) leads home and the button opens it
        ComponentName main = installApp(TEACH_PKG);
        // Already logged in, the link goes from the launch screen straight to home.
        assertHasBackButton(launch(link));
        assertHasBackButton(nextActivity(CourseHomeActivity.class));
        assertLessonOpens();
        // Drops the lesson start that assertLessonOpens has already checked.
        shadowOf(app()).getNextStartedActivity();
        tapBackButton();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // The teaching app is started with a "from" extra naming this app.
        assertEquals("courseware", started.getStringExtra("from"));
    }

    @Test
    public void serverSettingRedirectsPlaceholderHostsKeepingPathAndQuery() {
        // a newer client than the server's: only the query says so
        System.setProperty("courseware.server", server.baseUrl() + "/");
        // A one-element array lets the anonymous callback store a result that the waitFor lambda
        // can read.
        String[] body = new String[1];
        OkHttpHelper.getInstance().doGet("https://service.example:8443/api/sc/version?version_number=999",
                new OkHttpHelper.NetResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        body[0] = result;
                    }

                    @Override
                    public void onFail(Object reason) {
                        body[0] = "fail " + reason;
                    }
                });
        waitFor(() -> body[0] != null);
        // The stub's is_must of 0 shows the query's version number reached it.
        assertTrue(body[0], body[0].contains("\"is_must\":0"));

        System.clearProperty("courseware.server");
        String url = "https://update-server.example/api/sc/version?a=1";
        // Without the setting, resolveUrl returns the URL unchanged.
        assertEquals(url, OkHttpHelper.resolveUrl(url));
    }

    private static LaunchActivity launch(Intent intent) {
        return Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
    }

    /** Class name of the next activity the app starts, once it has. */
    private static String next() {
        // Waits, because the start can follow a network answer that arrives on a later looper
        // turn.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    private static <T extends Activity> T nextActivity(Class<T> type) {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return startNext(type);
    }

    private static AlertDialog failureDialog(AlertDialog previous) {
        // The latest dialog must differ from previous; with previous null, any dialog counts.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static int closedPort() throws Exception {
        // try-with-resources closes the socket again, leaving the port with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Home forwards the link's lesson after 500 ms, with the left menu hidden. */
    private static void assertLessonOpens() {
        // The looper's clock only moves when told, so it is advanced by the 500 ms the home screen
        // waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent lesson = shadowOf(app()).peekNextStartedActivity();
        assertEquals(CourseLessonActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("1002", lesson.getStringExtra("lesson_id"));
        assertEquals("101", lesson.getStringExtra("discipline_id"));
        assertTrue(lesson.getBooleanExtra("is_hide_leftmenu", false));
    }

    private static void assertHasBackButton(Activity a) {
        // tv_from belongs to the library's floating layout, and its text must also be on screen.
        assertNotNull(a.findViewById(com.belriza.lib_core.R.id.tv_from));
        assertTrue(texts(a.getWindow().getDecorView()).contains("返回教学系统"));
    }

    private static void tapBackButton() {
        View v = FloatingView.get(app()).getView();
        // The down and up are at the same point 50 ms apart, well inside the touch slop, so
        // FloatingMagnetView passes a click to its listener rather than dragging.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
