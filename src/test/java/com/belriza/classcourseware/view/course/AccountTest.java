/*
 * Tests the course home's account tab and the screens it opens, using Robolectric and the stub
 * server from the shared base class. Each test signs in, starts the screen under test, and drives
 * it with clicks and EventBus messages. It then checks the views, the intents the app started and
 * the reports the server recorded. To make requests fail, the courseware.server property is
 * pointed at a loopback port where nothing listens, then set back to the stub server's base URL.
 * Each started-screen check takes the next intent from the started-activity queue, so the checks
 * must follow the clicks in the same order.
 */
package com.belriza.classcourseware.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.bean.LessonClickBean;
import com.belriza.classcourseware.bean.LogBean;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.activity.CourseLessonActivity;
import com.belriza.classcourseware.view.course.activity.LearnHistoryActivity;
import com.belriza.classcourseware.view.login.activity.LoginActivity;
import com.belriza.classcourseware.view.set.CustomerServiceActivity;
import com.belriza.classcourseware.view.set.ScreenPosterActivity;
import com.belriza.classcourseware.view.set.SettingActivity;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Account tab, learn history, customer service and poster screens. */
public class AccountTest extends AppTest {

    /** Logs in and brings up course home (as login does). */
    private CourseHomeActivity home() {
        // Signing in comes first so that home starts with a stored login and token.
        login();
        return start(CourseHomeActivity.class, null);
    }

    /** Selects the account tab (again: it reloads the history strip when shown). */
    private static void openAccount(CourseHomeActivity home) {
        // Switching to another tab first makes the next click a real change back to the account
        // tab, so its on-show reload runs even when that tab was already selected.
        click(home, R.id.rb_all_course);
        click(home, R.id.rb_account_info);
        // The user name view exists only once the account fragment's layout is in place, so the
        // wait ends when the tab can be read.
        waitFor(() -> home.findViewById(R.id.tv_uesr_name) != null);
    }

    /** Taps the item's row (layout_root) in a horizontal history list after it is laid out. */
    private static void tapItem(RecyclerView list, int position) {
        // The holder stays null until the list has bound and laid out that position; reading
        // itemView before that would throw.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The lesson screen the app started, with the ids it was given. */
    private static void assertLessonStarted(String lessonId, String disciplineId) {
        // getNextStartedActivity removes the intent from the queue, so an earlier start that no
        // test checked would be the one compared here.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CourseLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lessonId, next.getStringExtra("lesson_id"));
        assertEquals(disciplineId, next.getStringExtra("discipline_id"));
    }

    /**
     * Same queue rule as above, checking only the started class.
     */
    private static void assertStarted(Class<?> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    /**
     * Profile; the history strip hidden with no history, filled from the reports (171, 172)
     * when the tab shows again, a tap opens the lesson, hidden when its request fails; entries; logout with confirm.
     */
    @Test
    public void account() {
        CourseHomeActivity home = home();
        openAccount(home);
        View root = home.getWindow().getDecorView();
        assertEquals("王老师", text(root, R.id.tv_uesr_name));
        assertEquals(MOBILE, text(root, R.id.iv_account));
        assertEquals("阳光幼儿园", text(root, R.id.iv_school_name));
        ImageView face = home.findViewById(R.id.iv_user_photo);
        // The photo arrives asynchronously, so the check keeps waiting until a bitmap drawable of
        // the cover's size has replaced whatever the view showed first.
        waitFor(() -> face.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 1);   // files/cover.png is 1x1
        View section = home.findViewById(R.id.layout_learn_history);
        // Pending work runs first, so the GONE check sees the outcome of the history load with no
        // reports, not the state before that load.
        settle();
        assertEquals(View.GONE, section.getVisibility());

        // An hour-old report for lesson 1001 goes straight into the server; with the two that home
        // posts below, the server holds three.
        server.addReport(MOBILE, "1001", System.currentTimeMillis() - 3600_000);
        // Study reports through home's own report path: play log (90 s) and lesson click.
        home.onMsgReceiver(new BaseEvent<>(171, new LogBean("102", "202", "1005", "1", "90", "1")));
        home.onMsgReceiver(new BaseEvent<>(172, new LessonClickBean("102", "1005", "202")));
        // Both of home's reports must reach the server before the tab reloads, or the strip would
        // miss lesson 1005.
        waitFor(() -> server.reports().size() == 3);
        openAccount(home);
        RecyclerView strip = home.findViewById(R.id.rv_learn_history);
        // Two entries, 1005 and 1001; waiting for two children as well ensures both rows are laid
        // out before their texts are read.
        waitFor(() -> strip.getAdapter().getItemCount() == 2 && strip.getChildCount() == 2);
        assertEquals(View.VISIBLE, section.getVisibility());
        // The lesson reported just now comes before the one reported an hour ago. Its 90 s play
        // log reads 01:30, and 1001, with no play log, reads 00:00.
        assertEquals(Arrays.asList("Song 2 ABC", "学习时长 01:30", "Unit 1 The Little Cat", "学习时长 00:00"), texts(strip));
        // Position 1 is lesson 1001, which belongs to discipline 101.
        tapItem(strip, 1);
        assertLessonStarted("1001", "101");

        // Port 1 on loopback has no listener, so the history request made by the reload fails.
        System.setProperty("courseware.server", "http://127.0.0.1:1");
        openAccount(home);
        waitFor(() -> section.getVisibility() == View.GONE);
        // The stub server is restored before the later steps, which need it.
        System.setProperty("courseware.server", server.baseUrl());

        click(home, R.id.layout_set);
        assertStarted(SettingActivity.class);
        click(home, R.id.rv_learn_history_more);
        assertStarted(LearnHistoryActivity.class);

        // Logout asks first in a popup; nothing is cleared until its OK is tapped.
        click(home, R.id.btn_logout);
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertEquals("确定退出吗?", text(confirm.getContentView(), R.id.tv_tips));
        click(confirm.getContentView().findViewById(R.id.tv_ok));
        assertFalse(confirm.isShowing());
        // Confirming starts login, finishes home and clears the stored session.
        assertStarted(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", token());
        // The default passed is true, so false here means the flag was actually stored as false.
        assertFalse(WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getBoolean("IS_LOGIN", true));
    }

    /** No reports, the empty message; a failed load, retry; each report in its day group; a tap opens the lesson. */
    @Test
    public void learnHistory() throws InterruptedException {
        // a day boundary while the test runs would move reports between groups: start clear of midnight
        ZonedDateTime now = ZonedDateTime.now();
        // Milliseconds until the next local midnight: at 23:59:30 this is 30000, under a minute,
        // so the test sleeps 31 s and runs just after midnight.
        long toMidnight = Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay(now.getZone())).toMillis();
        if (toMidnight < 60_000) {
            Thread.sleep(toMidnight + 1000);
        }
        login();
        LearnHistoryActivity history = start(LearnHistoryActivity.class, null);
        View root = history.getWindow().getDecorView();
        // With no reports yet, the empty-history text appears and the today list stays hidden.
        waitFor(() -> texts(root).contains(history.getString(R.string.text_no_learn_history)));
        assertFalse(history.findViewById(R.id.rv_learn_today).isShown());

        System.setProperty("courseware.server", "http://127.0.0.1:1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the reload on resume
        // The retry button appearing shows that the failed reload has put the screen into its
        // error state.
        waitFor(() -> history.findViewById(R.id.btn_status_retry).isShown());
        System.setProperty("courseware.server", server.baseUrl());
        // Fixed dates are taken before the reports are added, so each report falls on the day the
        // grouping checks expect.
        LocalDate today = LocalDate.now();
        LocalDate twoDaysAgo = today.minusDays(2);
        // There are four reports: one now, and the others at noon yesterday, two days ago and
        // thirty days ago. Noon keeps each one well inside its day.
        server.addReport(MOBILE, "1001", System.currentTimeMillis());
        server.addReport(MOBILE, "1004", at(today.minusDays(1)));
        server.addReport(MOBILE, "1007", at(twoDaysAgo));
        server.addReport(MOBILE, "1009", at(today.minusDays(30)));
        // Two days ago counts as this week only if it is not before this ISO week's Monday. On a
        // Wednesday it is Monday and belongs to the week group; on a Tuesday it is the previous
        // Sunday and goes to the before group.
        boolean twoDaysAgoThisWeek = !twoDaysAgo.isBefore(today.with(DayOfWeek.MONDAY));
        click(history, R.id.btn_status_retry);
        // The before group always holds at least the thirty-day-old report, so once it is filled
        // and laid out the reload has finished.
        waitFor(() -> {
            RecyclerView before = history.findViewById(R.id.rv_learn_before);
            return before != null && before.getAdapter().getItemCount() > 0 && before.getChildCount() == before.getAdapter().getItemCount();
        });
        RecyclerView yesterday = history.findViewById(R.id.rv_learn_yesterday);
        RecyclerView before = history.findViewById(R.id.rv_learn_before);
        // Each list is read from its laid-out rows; the expected names follow the day each lesson
        // was reported on.
        assertEquals(Arrays.asList("Unit 1 The Little Cat"), names(history.findViewById(R.id.rv_learn_today)));
        assertEquals(Arrays.asList("Song 1 Hello"), names(yesterday));
        assertEquals(twoDaysAgoThisWeek ? Arrays.asList("实验一 浮与沉") : Collections.emptyList(), names(history.findViewById(R.id.rv_learn_week)));
        assertEquals(twoDaysAgoThisWeek ? Arrays.asList("实验三 磁铁")
                : Arrays.asList("实验一 浮与沉", "实验三 磁铁"), names(before));

        // Yesterday's only row is lesson 1004, of discipline 102.
        tapItem(yesterday, 0);
        assertLessonStarted("1004", "102");
        // The thirty-day-old lesson 1009 is the last row of the before group, whether or not 1007
        // is also there.
        tapItem(before, before.getAdapter().getItemCount() - 1);
        assertLessonStarted("1009", "103");
        click(history, R.id.tv_back);
        assertTrue(history.isFinishing());
    }

    private static long at(LocalDate day) {
        // Noon of the given day in the system zone, as epoch milliseconds, matching how the screen
        // groups reports by local day.
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only laid-out children are read, so callers first wait until the child count matches the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_lesson_name));
        }
        return out;
    }

    /** Poster and customer service open from the account tab; back finishes them. */
    @Test
    public void posterAndCustomerService() {
        CourseHomeActivity home = home();
        openAccount(home);
        click(home, R.id.layout_post_screen);
        // The account tab's entry must start the poster screen; its back button then finishes that
        // screen.
        ScreenPosterActivity poster = startNext(ScreenPosterActivity.class);
        click(poster, R.id.tv_back);
        assertTrue(poster.isFinishing());

        // Customer service is reached from the same home, which stays under the poster screen that
        // was closed.
        click(home, R.id.layout_call);
        CustomerServiceActivity service = startNext(CustomerServiceActivity.class);
        click(service, R.id.tv_back);
        assertTrue(service.isFinishing());
    }
}
