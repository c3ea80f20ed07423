package com.belriza.classcourseware.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J12 account tab, J13 learn history, J15 customer service and poster screens. */
public class AccountTest extends AppTest {

    /**
     * AppTest.login clicks the agreement box and the login button with no idle between, so
     * ButterKnife's debouncing (re-enabled by a post to the main looper) drops the second click.
     */
    @Override
    protected void login() {
        Activity login = start(LoginActivity.class, null);
        ((TextView) login.findViewById(R.id.et_login_account)).setText(MOBILE);
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText(PASSWORD);
        click(login.findViewById(R.id.cb_tips_check));
        click(login.findViewById(R.id.btn_login));
        waitFor(login::isFinishing);
        shadowOf(app()).clearNextStartedActivities();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables clicks by a post). */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, brings up course home (as login does) and selects the account tab. */
    private CourseHomeActivity home() {
        login();
        return start(CourseHomeActivity.class, null);
    }

    private static void openAccount(CourseHomeActivity home) {
        click(home.findViewById(R.id.rb_account_info));
        waitFor(() -> home.findViewById(R.id.tv_uesr_name) != null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the item's row (layout_root) in a horizontal history list after it is laid out. */
    private static void tapItem(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The lesson screen the app started, with the ids it was given. */
    private static void assertLessonStarted(String lessonId, String disciplineId) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CourseLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lessonId, next.getStringExtra("lesson_id"));
        assertEquals(disciplineId, next.getStringExtra("discipline_id"));
    }

    private static void assertStarted(Class<?> type) {
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
    }

    private static long at(LocalDate day) {
        return day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** J12: profile, history strip from reports, entries, logout with confirm. */
    @Test
    public void account() {
        server.addReport(MOBILE, "1001", System.currentTimeMillis() - 3600_000);
        CourseHomeActivity home = home();
        // Study reports through home's own report path: play log (90 s) and lesson click.
        home.onMsgReceiver(new BaseEvent<>(171, new LogBean("102", "202", "1005", "1", "90", "1")));
        home.onMsgReceiver(new BaseEvent<>(172, new LessonClickBean("102", "1005", "202")));
        waitFor(() -> server.reports().size() == 3);
        openAccount(home);
        View root = home.getWindow().getDecorView();
        assertEquals("王老师", text(root, R.id.tv_uesr_name));
        assertEquals(MOBILE, text(root, R.id.iv_account));
        assertEquals("阳光幼儿园", text(root, R.id.iv_school_name));
        ImageView face = home.findViewById(R.id.iv_user_photo);
        waitFor(() -> face.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 1);   // files/cover.png is 1x1

        RecyclerView strip = home.findViewById(R.id.rv_learn_history);
        waitFor(() -> strip.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_learn_history).getVisibility());
        waitFor(() -> strip.getChildCount() == 2);
        assertEquals(Arrays.asList("Song 2 ABC", "学习时长 01:30", "Unit 1 The Little Cat", "学习时长 00:00"), texts(strip));
        tapItem(strip, 1);
        assertLessonStarted("1001", "101");

        click(home.findViewById(R.id.layout_set));
        assertStarted(SettingActivity.class);
        click(home.findViewById(R.id.rv_learn_history_more));
        assertStarted(LearnHistoryActivity.class);

        click(home.findViewById(R.id.btn_logout));
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertTrue(confirm.isShowing());
        assertEquals("确定退出吗?", text(confirm.getContentView(), R.id.tv_tips));
        click(confirm.getContentView().findViewById(R.id.tv_ok));
        assertFalse(confirm.isShowing());
        assertStarted(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", token());
        assertFalse(WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getBoolean("IS_LOGIN", true));
    }

    /** J12 rules: no history hides the strip; a failed request hides it; showing the tab again reloads it. */
    @Test
    public void accountStripFollowsServer() {
        CourseHomeActivity home = home();
        openAccount(home);
        View section = home.findViewById(R.id.layout_learn_history);
        waitFor(() -> section.getVisibility() == View.GONE);

        server.addReport(MOBILE, "1007", System.currentTimeMillis());
        click(home.findViewById(R.id.rb_all_course));
        click(home.findViewById(R.id.rb_account_info));
        waitFor(() -> section.getVisibility() == View.VISIBLE);
        RecyclerView strip = home.findViewById(R.id.rv_learn_history);
        assertEquals(1, strip.getAdapter().getItemCount());

        System.setProperty("courseware.server", "http://127.0.0.1:1");
        click(home.findViewById(R.id.rb_all_course));
        click(home.findViewById(R.id.rb_account_info));
        waitFor(() -> section.getVisibility() == View.GONE);
    }

    /** J13: each report in its day group, a tap opens the lesson. */
    @Test
    public void learnHistory() {
        LocalDate today = LocalDate.now();
        LocalDate twoDaysAgo = today.minusDays(2);
        server.addReport(MOBILE, "1001", System.currentTimeMillis());
        server.addReport(MOBILE, "1004", at(today.minusDays(1)));
        server.addReport(MOBILE, "1007", at(twoDaysAgo));
        server.addReport(MOBILE, "1009", at(today.minusDays(30)));
        boolean twoDaysAgoThisWeek = !twoDaysAgo.isBefore(today.with(DayOfWeek.MONDAY));
        login();
        LearnHistoryActivity history = start(LearnHistoryActivity.class, null);
        RecyclerView todayList = history.findViewById(R.id.rv_learn_today);
        RecyclerView yesterday = history.findViewById(R.id.rv_learn_yesterday);
        RecyclerView week = history.findViewById(R.id.rv_learn_week);
        RecyclerView before = history.findViewById(R.id.rv_learn_before);
        waitFor(() -> before.getAdapter().getItemCount() > 0 && before.getChildCount() == before.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Unit 1 The Little Cat"), names(todayList));
        assertEquals(Arrays.asList("Song 1 Hello"), names(yesterday));
        assertEquals(twoDaysAgoThisWeek ? Arrays.asList("实验一 浮与沉") : Collections.emptyList(), names(week));
        assertEquals(twoDaysAgoThisWeek ? Arrays.asList("实验三 磁铁")
                : Arrays.asList("实验一 浮与沉", "实验三 磁铁"), names(before));

        tapItem(yesterday, 0);
        assertLessonStarted("1004", "102");
        tapItem(before, before.getAdapter().getItemCount() - 1);
        assertLessonStarted("1009", "103");
        click(history.findViewById(R.id.tv_back));
        assertTrue(history.isFinishing());
    }

    private static List<String> names(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_lesson_name));
        }
        return out;
    }

    /** J13: no reports → the empty message in place of the lists; a failure → retry, which reloads. */
    @Test
    public void learnHistoryEmptyAndRetry() {
        login();
        LearnHistoryActivity history = start(LearnHistoryActivity.class, null);
        View root = history.getWindow().getDecorView();
        waitFor(() -> texts(root).contains(history.getString(R.string.text_no_learn_history)));
        assertNull(history.findViewById(R.id.rv_learn_today));

        System.setProperty("courseware.server", "http://127.0.0.1:1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the reload on resume
        waitFor(() -> history.findViewById(R.id.btn_status_retry).isShown());
        System.setProperty("courseware.server", server.baseUrl());
        server.addReport(MOBILE, "1002", System.currentTimeMillis());
        click(history.findViewById(R.id.btn_status_retry));
        waitFor(() -> history.findViewById(R.id.rv_learn_today) != null);
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.rv_learn_today)).getAdapter().getItemCount());
    }

    /** J15: poster and customer service open from the account tab; back finishes them. */
    @Test
    public void posterAndCustomerService() {
        CourseHomeActivity home = home();
        openAccount(home);
        click(home.findViewById(R.id.layout_post_screen));
        ScreenPosterActivity poster = startNext(ScreenPosterActivity.class);
        click(poster.findViewById(R.id.tv_back));
        assertTrue(poster.isFinishing());

        click(home.findViewById(R.id.layout_call));
        CustomerServiceActivity service = startNext(CustomerServiceActivity.class);
        click(service.findViewById(R.id.tv_back));
        assertTrue(service.isFinishing());
    }
}
