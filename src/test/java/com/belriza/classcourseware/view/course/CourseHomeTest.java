/*
 * Tests the course home: switching tabs among its three fragments, the close event, the
 * double-back exit and the route to login for an unknown token. It also covers the all-courses
 * category pages with paging, refresh and failures, and the course package screen. Helpers find
 * the shown tab fragment in the home's fragment manager and the category pages in the all-courses
 * fragment's child manager. They read a page's goods straight from its CourseContentAdapter.
 * Network failure is simulated by switching the courseware.server property between an unreachable
 * loopback port and the stub server.
 */
package com.belriza.classcourseware.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.bean.course.AllCourseBean;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.activity.CourseLessonActivity;
import com.belriza.classcourseware.view.course.activity.CoursePackageActivity;
import com.belriza.classcourseware.view.course.adapter.CourseContentAdapter;
import com.belriza.classcourseware.view.course.fragment.AccountInfoFragment;
import com.belriza.classcourseware.view.course.fragment.AllCourseFragment;
import com.belriza.classcourseware.view.course.fragment.OpenCourseFragment;
import com.belriza.classcourseware.view.login.activity.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The course home, all courses, the course package screen. */
public class CourseHomeTest extends AppTest {

    /** The tabs switch the fragments, event 170 closes home, back twice within 2 s exits. */
    @Test
    public void tabsCloseEventAndDoubleBack() {
        CourseHomeActivity home = home();
        assertEquals(AllCourseFragment.class, shown(home));
        click(home, R.id.rb_open_course);
        assertEquals(OpenCourseFragment.class, shown(home));
        // The open-course fragment loads its packages; waiting for a package name makes sure that
        // load has finished before the tab is switched away.
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("幼儿英语启蒙 上册"));
        click(home, R.id.rb_account_info);
        assertEquals(AccountInfoFragment.class, shown(home));
        assertTrue(((RadioButton) home.findViewById(R.id.rb_account_info)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.rb_open_course)).isChecked());
        click(home, R.id.rb_all_course);
        assertEquals(AllCourseFragment.class, shown(home));

        // The assertion follows the post directly, so home must already be finishing once post
        // returns.
        EventBus.getDefault().post(new BaseEvent<>(170, null));
        assertTrue(home.isFinishing());

        CourseHomeActivity second = start(CourseHomeActivity.class, null);
        // The toast count is taken here, so only the toasts from the presses below are counted.
        int toasts = ShadowToast.shownToastCount();
        // the second press within the window finishes and ends the process: the exit is stopped here
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so that only the exit call is stopped.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is kept in the message so the test can check that the app exits with
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first press only shows the hint toast and opens the 2 s window.
            back(second);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(second.isFinishing());
            // the window is a 2 s timer on a thread of its own (real time): wait until it has closed
            waitFor(() -> !ReflectionHelpers.<Boolean>getStaticField(CourseHomeActivity.class, "isExit"));
            // After the window has closed, a press counts as a first press again: a second toast
            // and no finish.
            back(second);
            assertEquals(toasts + 2, ShadowToast.shownToastCount());
            assertFalse(second.isFinishing());
            // This press falls within the window opened by the previous one, so home calls exit
            // with status 0, which the manager turns into this exception.
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> back(second)).getMessage());
        } finally {
            // The manager is removed in finally, so later tests run without it even if an
            // assertion failed.
            System.setSecurityManager(null);
        }
        // Home called finish before the exit that was stopped.
        assertTrue(second.isFinishing());
    }

    /** The 401 rule: a token the server doesn't know logs out and opens login. */
    @Test
    public void expiredTokenSendsToLogin() throws Exception {
        WJSharePreferenceConfigImpl prefs = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl();
        // The session is stored directly, not through login, so the token is one the stub server
        // has never issued and it answers 401.
        prefs.setBoolean("IS_LOGIN", true);
        prefs.setString("ACCESS_TOKEN", "0123456789abcdef");
        CourseHomeActivity home = start(CourseHomeActivity.class, null);
        // Home reacts to the 401 by closing itself, clearing the token and the login flag, and
        // starting login.
        waitFor(home::isFinishing);
        assertEquals("", token());
        assertFalse(prefs.getBoolean("IS_LOGIN", true));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // one home in the task: its route brings that home to the front, login opens over it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager()
                .getActivityInfo(new ComponentName(app(), CourseHomeActivity.class), 0).launchMode);
    }

    /** Category tabs over pages; paging by 10 to sum_count, no more, refresh; detail popup; goods opens its package. */
    @Test
    public void goodsPagedByCategory() {
        CourseHomeActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tabl_course_category);
        List<String> names = new ArrayList<>();
        // Each tab uses a custom view, and its title is in tv_date.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_date)).getText().toString());
        }
        assertEquals(Arrays.asList("全部", "英语启蒙", "音乐律动", "科学探索"), names);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second tab view moves the pager to page 1, the first real category.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_course_category)).getCurrentItem());
        View page = page(home, 1, 10);
        RecyclerView list = page.findViewById(R.id.rv_courses);
        SmartRefreshLayout smart = page.findViewById(R.id.layout_smart);
        // Page 1 has 12 goods: the first page brought 10, and this load-more brings the last 2,
        // making 10 + 2 = 12.
        assertTrue(smart.autoLoadMore());
        waitFor(() -> goods(list).size() == 12);
        assertEquals("英语综合课", goods(list).get(11).getName());
        // The layout's previous load is allowed to finish first, so the next call can fail only
        // because there is nothing more to load, not because the layout is still busy.
        frames();
        assertFalse("no more data after sum_count", smart.autoLoadMore());
        // A refresh asks for page 1 again and replaces the rows, leaving 10.
        assertTrue(smart.autoRefresh());
        waitFor(() -> goods(list).size() == 10);
        frames();
        assertTrue("refresh leaves the no-more state", smart.autoLoadMore());
        waitFor(() -> goods(list).size() == 12);
        frames();

        // Row 0 is the first goods item; its detail area opens a popup instead of the package
        // screen.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.layout_course_detail).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView web = popup.getContentView().findViewById(R.id.wv_course_detail);
        // The detail text is shown in a WebView through loadDataWithBaseURL, so the check reads
        // the last data given to it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("包含英语绘本、英语儿歌两门课程。"));
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());

        row.performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CoursePackageActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the goods id as a string extra named goods_id.
        assertEquals("1", next.getStringExtra("goods_id"));
    }

    /** The package and its courses from the server; a course opens its lessons with is_buy. */
    @Test
    public void packageOpensCourseLessons() {
        CourseHomeActivity home = home();
        // Page 0 is the all-categories page, which starts with 10 goods.
        RecyclerView list = page(home, 0, 10).findViewById(R.id.rv_courses);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CoursePackageActivity pkg = startNext(CoursePackageActivity.class);
        ViewGroup courses = pkg.findViewById(R.id.layout_course_list);
        // The package's courses are added as child views once the package request answers; two are
        // expected.
        waitFor(() -> courses.getChildCount() == 2);
        assertEquals("幼儿英语启蒙 上册", ((TextView) pkg.findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals("绘本与儿歌结合的英语启蒙课", ((TextView) pkg.findViewById(R.id.tv_package_description)).getText().toString());
        assertEquals(Arrays.asList("英语绘本", "英语儿歌"), texts(courses));
        courses.getChildAt(1).performClick();
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CourseLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("discipline_id"));
        // The default of -1 tells a missing extra apart from any value the screen sets.
        assertEquals(1, next.getIntExtra("is_buy", -1));
    }

    /** All courses offline: a failed load-more ends and asks for the same page again; a failed refresh keeps the rows behind retry, and retry loads page 1 afresh. */
    @Test
    public void goodsFailuresEndAndRetry() {
        CourseHomeActivity home = home();
        View page = page(home, 0, 10);
        RecyclerView list = page.findViewById(R.id.rv_courses);
        SmartRefreshLayout smart = page.findViewById(R.id.layout_smart);
        // With the server unreachable, the load-more request for page 2 fails.
        offline(true);
        assertTrue(smart.autoLoadMore());
        settle();
        frames();
        offline(false);
        // A new load-more starts, which shows the failed one has ended. It brings 4 more rows, 10
        // + 4 = 14, so page 2 was requested again rather than skipped.
        assertTrue("the failed load-more has ended", smart.autoLoadMore());
        waitFor(() -> goods(list).size() == 14);
        offline(true);
        frames();
        assertTrue(smart.autoRefresh());
        // The refresh fails too, yet the 14 rows stay, and the retry button is shown over them.
        settle();
        frames();
        assertEquals(14, goods(list).size());
        View retry = page.findViewById(R.id.btn_status_retry);
        assertTrue(retry.isShown());
        offline(false);
        click(retry);
        // Retry loads page 1 afresh, replacing the rows with 10 rather than adding to 14.
        waitFor(() -> goods(list).size() == 10);
        // After everything pending has run the count is still 10, so no late load added rows.
        settle();
        assertEquals(10, goods(list).size());
        assertTrue(list.isShown());
    }

    /** The home closed while its categories are on their way (after a retry): the late answer is dropped. */
    @Test
    public void homeClosedBeforeCategoriesArrive() {
        login();
        offline(true);
        // The home is built through a controller so the test can destroy it at a chosen moment;
        // offline, its category load fails and shows retry.
        ActivityController<CourseHomeActivity> home = Robolectric.buildActivity(CourseHomeActivity.class).setup();
        settle();
        offline(false);
        TabLayout tabs = home.get().findViewById(R.id.tabl_course_category);
        // performClick returns true only if a click listener is attached, so the retry request was
        // sent.
        assertTrue(home.get().findViewById(R.id.btn_status_retry).performClick());
        // The home is destroyed right after the retry, before the category answer can be handled.
        home.pause().stop().destroy();
        settle();
        // No tabs were added to the destroyed home's layout when the answer came.
        assertEquals(0, tabs.getTabCount());
    }

    /** Points the app at an address where nothing answers, or back at the stub server. */
    private void offline(boolean off) {
        System.setProperty("courseware.server", off ? "http://127.0.0.1:1" : server.baseUrl());
    }

    private static void back(CourseHomeActivity home) {
        // Only the key-down is sent, straight to onKeyDown, as the back handling here reacts to
        // it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The one tab fragment shown in the home container. */
    private static Class<?> shown(CourseHomeActivity home) {
        // Pending transactions run first, so the check sees the result of the last tab click.
        home.getSupportFragmentManager().executePendingTransactions();
        Class<?> out = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_container && f.isVisible()) {
                // A second visible fragment in the container would fail here, as only one tab may
                // show at a time.
                assertEquals(null, out);
                out = f.getClass();
            }
        }
        return out;
    }

    private CourseHomeActivity home() {
        login();
        CourseHomeActivity home = start(CourseHomeActivity.class, null);
        TabLayout tabs = home.findViewById(R.id.tabl_course_category);
        // Four category tabs mean the category request has answered and the pages exist.
        waitFor(() -> tabs.getTabCount() == 4);
        return home;
    }

    /** The view of category page i once its first goods have arrived and been laid out. */
    private static View page(CourseHomeActivity home, int i, int count) {
        // A FragmentPagerAdapter tags each page "android:switcher:" plus the pager's view id and
        // the position, which is how the page fragment is found here.
        String tag = "android:switcher:" + R.id.vp_course_category + ":" + i;
        // the pages are the all-courses fragment's children
        FragmentManager pages = home.getSupportFragmentManager().findFragmentById(R.id.layout_container).getChildFragmentManager();
        waitFor(() -> {
            Fragment page = pages.findFragmentByTag(tag);
            // The page may not exist yet, or its list may not be filled; the wait goes on until it
            // holds count goods.
            RecyclerView list = page == null ? null : page.getView().findViewById(R.id.rv_courses);
            return list != null && goods(list).size() == count;
        });
        frames();
        return pages.findFragmentByTag(tag).getView();
    }

    private static List<AllCourseBean.DataBean.GoodsListBean> goods(RecyclerView list) {
        // The adapter's data is read directly, so the count includes rows that are not laid out.
        return ((CourseContentAdapter) list.getAdapter()).getData();
    }
}
