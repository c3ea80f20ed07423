package com.belriza.classcourseware.view.course;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.activity.CourseLessonActivity;
import com.belriza.classcourseware.weight.JzvdStd;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class LessonProbeTest extends AppTest {
    @Test
    public void probe() throws Exception {
        login();
        CourseHomeActivity home = start(CourseHomeActivity.class, null);
        Intent i = new Intent(app(), CourseLessonActivity.class).putExtra("discipline_id", "102").putExtra("lesson_id", "1004").putExtra("is_buy", 1);
        CourseLessonActivity a = start(CourseLessonActivity.class, i);
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.layout_container) != null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
        ListView lv = a.findViewById(R.id.lv_course_content);
        System.out.println("rows " + lv.getChildCount() + " h=" + lv.getHeight());
        JzvdStd j = (JzvdStd) lv.getChildAt(0).findViewById(R.id.jzvdStd);
        String url = server.baseUrl() + "/files/video.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleInfoAtOffset(0, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        j.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("state " + j.state + " tv=" + j.textureView);
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        if (j.textureView != null) j.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        for (int k = 0; k < 20; k++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("state2 " + j.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        j.startButton.performClick();
        for (int k = 0; k < 20; k++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
        System.out.println("state3 " + j.state);
        System.out.println("REPORTS " + server.reports());
    }
}
