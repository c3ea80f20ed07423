/*
 * Drives CourseLessonActivity under Robolectric against the stub server held by AppTest, checking
 * the lesson list, previous and next buttons, the menu, the mode popup and the empty and retry
 * states. Every test logs in first. It then starts the screen with an intent carrying a discipline
 * id, is_buy 1 and, optionally, a lesson id. Lesson data arrives asynchronously, so each check
 * polls through waitFor, either directly or through the helpers open and lessonShown. To force
 * failures, some tests swap the stored ACCESS_TOKEN or the courseware.server system property, and
 * they put the saved value back before the step that must succeed.
 */
package com.belriza.classcourseware.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.service.MusicService;
import com.belriza.classcourseware.view.course.activity.CourseLessonActivity;
import com.belriza.classcourseware.view.course.fragment.CourseVideoFragment;
import com.belriza.classcourseware.view.course.fragment.LessonGameFragment;
import com.belriza.classcourseware.view.course.fragment.PdfFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

/** The lesson screen (lesson list, previous / next, menu, mode popup, status views). */
public class LessonTest extends AppTest {

    @Before
    public void loginFirst() {
        // Lesson requests need a token, so this runs before each test; emptyAndRetryStates reads
        // the stored token back through token() to restore it.
        login();
    }

    @Test
    public void lessonScreen() {
        // With no lesson id, the screen opens on the first lesson of discipline 103.
        CourseLessonActivity a = open("103", null);
        assertEquals("科学小实验", text(a, R.id.tv_course_level_name));
        ListView list = a.findViewById(R.id.lv_course_level);
        // Discipline 103 holds three lessons, and the list's three rows hold the positions used by
        // the item clicks below.
        assertEquals(3, list.getAdapter().getCount());
        lessonShown(a, "实验一 浮与沉");
        assertTrue(shown(a) instanceof PdfFragment);
        assertEquals("教学PPT", text(a, R.id.tv_course_lesson_content));
        // The first lesson's mode layout is hidden, while the third lesson's is visible further
        // down.
        assertEquals(View.GONE, a.findViewById(R.id.layout_course_lesson_mode).getVisibility());
        // At index 0 of 3, previous is disabled and next is enabled.
        assertButtons(a, false, true);

        assertEquals(View.GONE, a.findViewById(R.id.layout_menu).getVisibility());
        // The same view toggles the menu, and its label flips with each tap.
        click(a, R.id.tv_open_close);
        assertEquals("收起", text(a, R.id.tv_open_close));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_menu).getVisibility());
        assertTrue(texts(a.findViewById(R.id.layout_menu)).containsAll(Arrays.asList("科学小实验", "实验一 浮与沉", "实验二 彩虹", "实验三 磁铁")));
        click(a, R.id.tv_open_close);
        assertEquals("展开", text(a, R.id.tv_open_close));
        assertEquals(View.GONE, a.findViewById(R.id.layout_menu).getVisibility());

        // Next moves one lesson forward: index 1 enables both buttons, and index 2 disables next.
        click(a, R.id.tv_course_lesson_next);
        lessonShown(a, "实验二 彩虹");
        assertTrue(shown(a) instanceof LessonGameFragment);
        assertButtons(a, true, true);
        click(a, R.id.tv_course_lesson_next);
        lessonShown(a, "实验三 磁铁");
        assertButtons(a, true, false);

        // PDF and game: the mode popup offers both, content is not there
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_course_lesson_mode).getVisibility());
        PopupWindow pop = modePopup(a);
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.tv_lesson_content).getVisibility());
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.tv_teach_pdf).getVisibility());
        click(pop.getContentView().findViewById(R.id.tv_lesson_game));
        // Picking an entry closes the popup and replaces the fragment in layout_container.
        assertFalse(pop.isShowing());
        assertTrue(shown(a) instanceof LessonGameFragment);
        assertEquals("课程游戏", text(a, R.id.tv_course_lesson_content));

        click(a, R.id.tv_course_lesson_privious);
        lessonShown(a, "实验二 彩虹");
        // Row 0 is on screen at the top, so child 0 is position 0, and the click jumps straight to
        // the first lesson.
        list.performItemClick(list.getChildAt(0), 0, 0);
        lessonShown(a, "实验一 浮与沉");
        assertButtons(a, false, true);
        click(a, R.id.tv_back);
        // The back view finishes the activity rather than going back a lesson.
        assertTrue(a.isFinishing());
    }

    /** Opened on the last lesson by its id, the buttons follow the lesson's place in the list down to the first. */
    @Test
    public void previousAndNextAtTheEnds() {
        // Lesson id 1009 selects the third lesson, so the buttons start at the last index and then
        // track each step back.
        CourseLessonActivity a = open("103", "1009");
        lessonShown(a, "实验三 磁铁");
        assertButtons(a, true, false);
        click(a, R.id.tv_course_lesson_privious);
        lessonShown(a, "实验二 彩虹");
        assertButtons(a, true, true);
        click(a, R.id.tv_course_lesson_privious);
        lessonShown(a, "实验一 浮与沉");
        assertButtons(a, false, true);
    }

    /** Content first; the popup switches to the PDF and back; the entry already shown only closes it. */
    @Test
    public void modePopupChoosesContentPdfOrGame() {
        // Discipline 102 opened at lesson 1006 starts on the video content fragment, and all three
        // popup entries are shown.
        CourseLessonActivity a = open("102", "1006");
        lessonShown(a, "Song 3 Bingo");
        assertTrue(shown(a) instanceof CourseVideoFragment);
        assertEquals("课程内容", text(a, R.id.tv_course_lesson_content));
        PopupWindow pop = modePopup(a);
        for (int id : new int[]{R.id.tv_lesson_content, R.id.tv_teach_pdf, R.id.tv_lesson_game}) {
            assertEquals(View.VISIBLE, pop.getContentView().findViewById(id).getVisibility());
        }
        click(pop.getContentView().findViewById(R.id.tv_teach_pdf));
        Fragment pdf = shown(a);
        assertTrue(pdf instanceof PdfFragment);
        assertEquals("教学PPT", text(a, R.id.tv_course_lesson_content));

        // The popup is reopened to pick the entry already shown.
        pop = modePopup(a);
        click(pop.getContentView().findViewById(R.id.tv_teach_pdf));
        assertFalse(pop.isShowing());
        // Identity, not type, is compared: the existing fragment instance must stay.
        assertTrue(shown(a) == pdf);

        click(modePopup(a).getContentView().findViewById(R.id.tv_lesson_content));
        assertTrue(shown(a) instanceof CourseVideoFragment);
        assertEquals("课程内容", text(a, R.id.tv_course_lesson_content));
    }

    /** Whole screen: unknown discipline is empty, a failed list shows retry that reloads it once. Right side likewise. */
    @Test
    public void emptyAndRetryStates() {
        // Discipline 999 yields only the empty message; comparing the whole text list proves
        // nothing else is shown.
        CourseLessonActivity none = start(CourseLessonActivity.class, lessonIntent("999", null));
        waitFor(() -> texts(none.getWindow().getDecorView()).equals(Arrays.asList("暂无数据")));

        // The valid token is kept before an expired one makes the list request fail, so the retry
        // below can succeed once it is restored.
        String token = token();
        WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString("ACCESS_TOKEN", "expired");
        CourseLessonActivity a = start(CourseLessonActivity.class, lessonIntent("103", null));
        waitFor(() -> texts(a.getWindow().getDecorView()).equals(Arrays.asList("网络异常，请重试", "重新加载")));
        WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString("ACCESS_TOKEN", token);
        click(a, R.id.btn_status_retry);
        lessonShown(a, "实验一 浮与沉");
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_course_level)).getAdapter().getCount());

        // right side: the previous lesson fails; each mode can still be chosen; its retry loads it
        // the previous lesson's audio binds the music service, as on a device
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        // The registration above gives bindService the MusicService binder, which the previous
        // lesson's audio needs when it loads.
        CourseLessonActivity b = open("102", "1006");
        // The token expires only after this screen has loaded, so just the previous-lesson request
        // fails.
        WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString("ACCESS_TOKEN", "expired");
        click(b, R.id.tv_course_lesson_privious);
        waitFor(() -> texts(b.getWindow().getDecorView()).contains("网络异常，请重试"));
        // Only the right-hand content is replaced by the retry view; the lesson bar with its
        // previous label stays.
        assertEquals(View.GONE, b.findViewById(R.id.layout_child_container).getVisibility());
        assertTrue(texts(b.getWindow().getDecorView()).contains("上一课"));
        // Each mode entry is picked while the lesson is failing, and none of them may end the
        // test.
        for (int id : new int[]{R.id.tv_teach_pdf, R.id.tv_lesson_game, R.id.tv_lesson_content}) {
            click(modePopup(b).getContentView().findViewById(id));
        }
        WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().setString("ACCESS_TOKEN", token);
        // With the token restored, retry reloads the lesson that failed and brings the content
        // container back.
        click(b, R.id.btn_status_retry);
        lessonShown(b, "Song 2 ABC");
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_child_container).getVisibility());

        // right side empty: a lesson that is not in this discipline
        CourseLessonActivity other = start(CourseLessonActivity.class, lessonIntent("103", "1004"));
        // Lesson 1004 is not in discipline 103: the right side shows the empty message while the
        // header keeps the discipline name.
        waitFor(() -> texts(other.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals(View.GONE, other.findViewById(R.id.layout_child_container).getVisibility());
        assertEquals("科学小实验", text(other, R.id.tv_course_level_name));
    }

    /** A lesson's answer that comes while the screen is in the background is shown when it is back. */
    @Test
    public void lessonAnswerWhileInBackground() {
        // An ActivityController lets the test move through the lifecycle by hand.
        ActivityController<CourseLessonActivity> c = Robolectric.buildActivity(CourseLessonActivity.class, lessonIntent("103", null)).setup();
        CourseLessonActivity a = c.get();
        lessonShown(a, "实验一 浮与沉");
        a.findViewById(R.id.tv_course_lesson_next).performClick();
        // The activity is stopped and its state saved before the next lesson's answer is handled.
        c.pause().stop().saveInstanceState(new Bundle());
        // settle delivers that answer while the screen is stopped, and it must still show after
        // restart and resume.
        settle();
        c.restart().resume();
        lessonShown(a, "实验二 彩虹");
        assertTrue(shown(a) instanceof LessonGameFragment);
    }

    /** The answer of a lesson left before it came (here a late failure) leaves the lesson chosen after it. */
    @Test
    public void lateAnswerOfALessonLeft() throws Exception {
        CourseLessonActivity a = open("103", null);
        ListView list = a.findViewById(R.id.lv_course_level);
        // A listening socket with backlog 1 that never accepts or replies holds a request open;
        // port 0 picks a free port.
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Only the second lesson's request goes to the silent socket, because the property is
            // restored before the third is chosen.
            System.setProperty("courseware.server", "http://127.0.0.1:" + slow.getLocalPort());
            list.performItemClick(list.getChildAt(1), 1, 0);
            System.setProperty("courseware.server", server.baseUrl());
            list.performItemClick(list.getChildAt(2), 2, 0);
            lessonShown(a, "实验三 磁铁");
        }
        // Closing the socket ends the pending request, and settle lets its late failure arrive
        // after the third lesson is shown.
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_child_container).getVisibility());
        // The late failure must not put the retry view over the lesson chosen after it.
        assertFalse(texts(a.getWindow().getDecorView()).contains("网络异常，请重试"));
    }

    /**
     * is_buy is always 1, and lesson_id is added only when given, so a null id opens the first
     * lesson.
     */
    static Intent lessonIntent(String disciplineId, String lessonId) {
        Intent intent = new Intent(app(), CourseLessonActivity.class).putExtra("discipline_id", disciplineId).putExtra("is_buy", 1);
        return lessonId == null ? intent : intent.putExtra("lesson_id", lessonId);
    }

    private static CourseLessonActivity open(String disciplineId, String lessonId) {
        CourseLessonActivity a = start(CourseLessonActivity.class, lessonIntent(disciplineId, lessonId));
        // Returns once any fragment occupies layout_container, meaning the first lesson's content
        // has attached.
        waitFor(() -> shown(a) != null);
        return a;
    }

    static Fragment shown(CourseLessonActivity a) {
        // Null until a fragment has been added to layout_container.
        return a.getSupportFragmentManager().findFragmentById(R.id.layout_container);
    }

    static void lessonShown(CourseLessonActivity a, String name) {
        // The name is polled because it is set only after the lesson's answer arrives.
        waitFor(() -> name.equals(text(a, R.id.tv_course_lesson_name)));
    }

    private static PopupWindow modePopup(CourseLessonActivity a) {
        click(a, R.id.layout_course_lesson_mode);
        // The popup is taken from the application shadow, and the assertion confirms the tap
        // opened it.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    private static void assertButtons(CourseLessonActivity a, boolean previous, boolean next) {
        // The previous button's id is spelled as in the layout.
        assertEquals(previous, a.findViewById(R.id.tv_course_lesson_privious).isEnabled());
        assertEquals(next, a.findViewById(R.id.tv_course_lesson_next).isEnabled());
    }
}
