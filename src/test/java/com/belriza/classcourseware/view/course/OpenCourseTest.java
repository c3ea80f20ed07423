package com.belriza.classcourseware.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.activity.CourseLessonActivity;
import com.belriza.classcourseware.view.course.fragment.OpenCourseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** The opened-courses tab of the course home. */
public class OpenCourseTest extends AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private View screen;
    private RecyclerView list;

    /** One page of the user's packages as groups; category and age dropdowns (one label each) and name search narrow it. */
    @Test
    public void groupsFilteredBySearch() {
        open();
        assertFalse("all 3 groups (sum_count) on page 1", ((SmartRefreshLayout) screen.findViewById(R.id.layout_smart)).autoLoadMore());
        View category = screen.findViewById(R.id.xcdl_course_category);
        View age = screen.findViewById(R.id.xcdl_course_age);
        assertEquals(Arrays.asList("全部"), texts(category));
        choose(category, 1);
        assertEquals(Arrays.asList("英语启蒙"), texts(category));
        assertEquals(Arrays.asList("幼儿英语启蒙 上册", "幼儿英语启蒙 下册"), groups(2));
        choose(age, 2);
        assertEquals(Arrays.asList("4-5岁"), texts(age));
        assertEquals(Arrays.asList("幼儿英语启蒙 下册"), groups(1));

        TextView name = screen.findViewById(R.id.et_course_name);
        name.setText("下册");
        enter(name);
        assertEquals(Arrays.asList("幼儿英语启蒙 下册"), groups(1));
        name.setText("绘本");
        enter(name);
        waitFor(() -> texts(screen).contains("没有搜索到相关课程"));
        name.setText("下册");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the soft keyboard's search key: no key event
        assertEquals(Arrays.asList("幼儿英语启蒙 下册"), groups(1));
    }

    /** Groups expand; "进入播放" opens the lessons with is_buy 1; the Pad entry by SCHOOL_TYPE; intro and video popups. */
    @Test
    public void coursesPlayPadAndPopups() throws Exception {
        // 英语儿歌 as a server may send it: with no video_intro at all
        Path data = tmp.getRoot().toPath().resolve("api-data.json");
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), UTF_8)
                .replace(", \"video_intro\": \"\"", "").getBytes(UTF_8));
        server.stop();
        server = ApiStubServer.start(0, data.toString());
        System.setProperty("courseware.server", server.baseUrl());
        open();
        click(row(0));
        assertTrue(texts(row(1)).containsAll(Arrays.asList("进入播放", "英语绘本")));
        click(row(1).findViewById(R.id.tv_itemview));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(CourseLessonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("discipline_id"));
        assertEquals(1, next.getIntExtra("is_buy", -1));
        assertEquals(View.GONE, row(2).findViewById(R.id.layout_course_video).getVisibility());

        click(row(1).findViewById(R.id.layout_course_detail));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        WebView web = popup.getContentView().findViewById(R.id.wv_course_detail);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("每课一本英语绘本，图文配音。"));
        click(popup.getContentView().findViewById(R.id.iv_close));
        assertFalse(popup.isShowing());
        Thread.sleep(1100); // the popups take one tap a second (real time)
        click(row(1).findViewById(R.id.layout_course_video));
        popup = shadowOf(app()).getLatestPopupWindow();
        cn.jzvd.JzvdStd player = popup.getContentView().findViewById(R.id.jzvdStd_mp4);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(server.baseUrl() + "/files/video.mp4", player.jzDataSource.getCurrentUrl().toString());
        click(popup.getContentView().findViewById(R.id.iv_close));
        assertFalse(popup.isShowing());

        click(row(0)); // collapses
        assertEquals(3, list.getAdapter().getItemCount());
        click(row(2)); // 科学小实验: its course is taught from the teaching Pad; the user's school type is "2"
        assertEquals("进入教学Pad", ((TextView) row(3).findViewById(R.id.tv_play)).getText().toString());
        click(row(3).findViewById(R.id.tv_itemview));
        assertEquals("请使用教学Pad中的资源!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
        ComponentName main = installApp("com.belriza.baby_jiaoxue");
        click(row(3).findViewById(R.id.tv_itemview));
        assertEquals(main, shadowOf(app()).getNextStartedActivity().getComponent());
    }

    /** Logs in, opens the home's opened-courses tab and waits for the user's three packages. */
    private void open() {
        login();
        CourseHomeActivity home = start(CourseHomeActivity.class, null);
        // a pager's visibility hint before the tab is first shown asks for nothing: onResume asks once
        OpenCourseFragment.fragment.setUserVisibleHint(true);
        settle();
        click(home, R.id.rb_open_course);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenCourseFragment) {
                screen = f.getView();
            }
        }
        assertEquals(Arrays.asList("幼儿英语启蒙 上册", "幼儿英语启蒙 下册", "科学小实验"), groups(3));
    }

    /** The group names once the list holds this many rows. */
    private List<String> groups(int rows) {
        waitFor(() -> {
            list = screen.findViewById(R.id.rv_courses);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        settle(); // any later answer lands too: each group shows once
        frames();
        assertEquals(rows, list.getAdapter().getItemCount());
        List<String> names = texts(list);
        for (int i = names.size() - 1; i >= 0; i -= 2) {
            names.remove(i); // the use time of each group
        }
        return names;
    }

    private View row(int position) {
        list.scrollToPosition(position);
        frames();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Enter key pressed: its down and up events. */
    private static void enter(TextView view) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Opens the dropdown and taps its item at this position. */
    private static void choose(View dropdown, int position) {
        click(dropdown);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        frames();
        ListView items = popup.getContentView().findViewById(R.id.listView);
        click(items.getChildAt(position).findViewById(R.id.layout_container));
        assertFalse(popup.isShowing());
    }
}
