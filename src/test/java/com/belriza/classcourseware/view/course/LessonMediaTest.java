/*
 * Plays each kind of lesson content on the lesson screen and checks the study reports the stub
 * server records. setUp registers a real MusicService binder, so audio plays through its
 * MediaPlayer, which tests read back through that binder. Videos play in the JzvdStd view of each
 * content row, using ShadowMediaPlayer media info registered for each URL. Time passes on the main
 * looper through idle in 100 ms steps, and sent polls the server's reports by path until enough
 * have arrived. open must come first in each test: it signs in and starts home under the lesson
 * screen, because home's EventBus handlers post the reports.
 */
package com.belriza.classcourseware.view.course;

import static com.belriza.classcourseware.view.course.LessonTest.lessonIntent;
import static com.belriza.classcourseware.view.course.LessonTest.lessonShown;
import static com.belriza.classcourseware.view.course.LessonTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.service.MusicService;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.activity.CourseLessonActivity;
import com.belriza.classcourseware.view.x5.AgentWebActivity;
import com.belriza.classcourseware.weight.JzvdStd;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A lesson's video, audio, story book, PDF and game, with the study reports that the home
 * screen (alive under the lesson screen, as in the app) posts to the server: 171 play log
 * (api/sc/study/playmodelog), 172 lesson click (api/sc/lesson/number), 173 play click (api/sc/study/number).
 */
public class LessonMediaTest extends AppTest {
    private static final String LOG = "api/sc/study/playmodelog";
    private static final String LESSON_CLICK = "api/sc/lesson/number";
    private static final String PLAY_CLICK = "api/sc/study/number";
    /**
     * The binder given to the app when it binds MusicService; its getMediaPlayer is the player the
     * app plays audio through.
     */
    private MusicService.MediaIBinder music;

    @Before
    public void setUp() {
        // the system creates MusicService and hands its binder to whoever binds it
        MusicService service = Robolectric.setupService(MusicService.class);
        // The service is created and bound here, before any lesson starts, so the app's
        // bindService connects to this binder.
        music = (MusicService.MediaIBinder) service.onBind(new Intent(app(), MusicService.class));
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class), music);
    }

    @Test
    public void videoPlaysAndReports() {
        // Lesson 1004 of discipline 102 has two videos, playmodes 5 and 6.
        CourseLessonActivity a = open("102", "1004", "Song 1 Hello");
        View page = a.findViewById(R.id.layout_child_container);
        assertEquals(List.of("01", "儿歌视频", "Hello Song", "02", "跟唱视频", "Hello Song (跟唱)", "03", "课程详情", "04", "重点难点"), texts(page));
        assertTrue(loaded(a, R.id.wv_course_detail).contains("用英语打招呼"));
        assertTrue(loaded(a, R.id.wv_course_points).contains("hello, hi"));

        JzvdStd video = row(a, 0);
        // Five seconds of play and then a pause produce one play log of 5 s.
        play(video);
        idle(Duration.ofSeconds(5));
        click(video.startButton);
        assertEquals(Jzvd.STATE_PAUSE, video.state);
        Map<String, String> log = sent(LOG, 1).get(0);
        assertEquals("5", log.get("playmode_duration"));
        assertIds(log, "102", "202", "1004", "5");
        assertIds(sent(PLAY_CLICK, 1).get(0), "102", "202", "1004", "5");
        // The lesson click carries no playmode id, so null is expected.
        assertIds(sent(LESSON_CLICK, 1).get(0), "102", "202", "1004", null);
    }

    /** 171 carries each play's seconds (also on switching videos), 172 once per lesson opened, 173 per play. */
    @Test
    public void studyReportsAndDurations() {
        CourseLessonActivity a = open("102", "1004", "Song 1 Hello");
        play(row(a, 0));
        idle(Duration.ofSeconds(3));
        // Starting the second video ends the first, which sends its 3 s log for playmode 5 before
        // the second plays.
        play(row(a, 1));
        assertEquals("3", sent(LOG, 1).get(0).get("playmode_duration"));
        assertEquals("5", sent(LOG, 1).get(0).get("playmode_id"));
        idle(Duration.ofSeconds(2));
        click(row(a, 1).startButton);
        Map<String, String> second = sent(LOG, 2).get(1);
        assertEquals("2", second.get("playmode_duration"));
        assertEquals("6", second.get("playmode_id"));
        // The two play clicks may arrive in either order, so they are compared as a set.
        settle(); // all sent: the counts are final
        assertEquals(Set.of("5", "6"), Set.of(sent(PLAY_CLICK, 2).get(0).get("playmode_id"), sent(PLAY_CLICK, 2).get(1).get("playmode_id")));
        assertEquals(1, sent(LESSON_CLICK, 1).size());

        // A second lesson screen for the same lesson counts as a new open: one more lesson click
        // and one more play click.
        CourseLessonActivity again = start(CourseLessonActivity.class, lessonIntent("102", "1004"));
        waitFor(() -> again.findViewById(R.id.lv_course_content) != null);
        play(row(again, 0));
        settle();
        assertEquals(3, sent(PLAY_CLICK, 3).size());
        assertEquals(2, sent(LESSON_CLICK, 2).size());
    }

    @Test
    public void audioPlaysThroughMusicService() {
        CourseLessonActivity a = open("102", "1005", "Song 2 ABC");
        // A 125000 ms track: 125 s reads as 02:05 and sets the seek bar's maximum in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/song.mp3"), new ShadowMediaPlayer.MediaInfo(125000, 0));
        View play = a.findViewById(R.id.iv_play);
        View cover = a.findViewById(R.id.iv_media_cover);
        SeekBar bar = a.findViewById(R.id.sb_progress);
        // frames come with the clock only: unpaused, each idle would run the endless cover rotation for a minute
        ShadowChoreographer.setPaused(true);
        // The lesson screen's pending work runs before the play tap.
        idle(Duration.ofMillis(100));
        click(play);
        idle(Duration.ofMillis(50));
        MediaPlayer player = music.getMediaPlayer();
        assertTrue(player.isPlaying() && play.isSelected());
        assertEquals("02:05", text(a, R.id.tv_total_time));
        assertEquals(125000, bar.getMax());
        // Three seconds of play show as 00:03 and a progress of 3000 ms, and the cover has started
        // to turn.
        idle(Duration.ofSeconds(3));
        assertEquals("00:03", text(a, R.id.tv_current_time));
        assertEquals(3000, bar.getProgress());
        assertTrue(cover.getRotation() > 0);
        assertIds(sent(PLAY_CLICK, 1).get(0), "102", "202", "1005", "7");
        assertIds(sent(LESSON_CLICK, 1).get(0), "102", "202", "1005", null);

        // the player's buffering reports (a frame passes for the barrier a relayout puts on the queue)
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(player, "mOnBufferingUpdateListener");
        // The listener the app set on the player is called the way the player would call it while
        // buffering.
        buffering.onBufferingUpdate(player, 40);
        idle(Duration.ofMillis(50));
        assertEquals("已缓冲：40%", text(a, R.id.tv_buffer));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_buffer).getVisibility());
        buffering.onBufferingUpdate(player, 100);
        idle(Duration.ofMillis(50));
        // At 100% the buffering text is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_buffer).getVisibility());

        // the user taps the seek bar at its middle
        int x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2;
        // The tap lands at the middle of the track inside the padding, so the seek goes to about
        // 125000 / 2 = 62500 ms; 2 s of tolerance covers rounding to a pixel.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(Duration.ofMillis(50));
        assertTrue(Math.abs(player.getCurrentPosition() - 62500) < 2000);

        // Pausing sends the play log. The buffering and seek steps added only about 150 ms to the
        // 3 s of play, so it reads 3.
        click(play);
        assertFalse(player.isPlaying() || play.isSelected());
        assertEquals("3", sent(LOG, 1).get(0).get("playmode_duration"));
        float angle = cover.getRotation();
        idle(Duration.ofSeconds(2));
        // The cover's angle holds while paused, so its rotation stops with the music.
        assertEquals(angle, cover.getRotation(), 0.01f);

        // Playing again counts as a new play, which sends a second play click.
        click(play);
        assertTrue(player.isPlaying());
        sent(PLAY_CLICK, 2);
        // From about 62.5 s, 70 s reaches the end of the 125 s track. The player stops by itself
        // and sends a log of at least 60 s.
        idle(Duration.ofSeconds(70));
        assertFalse(player.isPlaying() || play.isSelected());
        assertTrue(Integer.parseInt(sent(LOG, 2).get(1).get("playmode_duration")) >= 60);
    }

    @Test
    public void storyBook() throws InterruptedException {
        CourseLessonActivity a = open("101", "1001", "Unit 1 The Little Cat");
        String sound = server.baseUrl() + "/files/sound.mp3";
        // Each page's sound lasts 3 s, so the idle of 4 s below outlasts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(3000, 0));
        idle(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_book_story_cover).getVisibility());
        assertEquals("This is a little cat.", text(a, R.id.tv_content_en));
        assertEquals("这是一只小猫。", text(a, R.id.tv_content_cn));
        ViewPager book = a.findViewById(R.id.vp_book);
        assertEquals(3, book.getAdapter().getCount());
        click(a, R.id.tv_play);
        // Play is refused while the guide cover is showing, and the toast asks the user to close
        // it first.
        assertEquals("请关闭提示框后播放!", ShadowToast.getTextOfLatestToast());
        assertFalse(music.getMediaPlayer().isPlaying());

        click(a, R.id.iv_close);
        assertEquals(View.GONE, a.findViewById(R.id.layout_book_story_cover).getVisibility());
        Thread.sleep(600); // the play button ignores a second tap within half a second (wall clock)
        click(a, R.id.tv_play);
        assertTrue(music.getMediaPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(sound), shadowOf(music.getMediaPlayer()).getDataSource());
        // After 4 s the 3 s sound has ended.
        idle(Duration.ofSeconds(4));
        assertFalse(music.getMediaPlayer().isPlaying());
        // Turning the page shows that page's text and starts its sound without another tap.
        book.setCurrentItem(1);
        idle(Duration.ZERO);
        assertEquals("The cat is small and cute.", text(a, R.id.tv_content_en));
        assertEquals("小猫又小又可爱。", text(a, R.id.tv_content_cn));
        assertTrue(music.getMediaPlayer().isPlaying());

        click(a, R.id.tv_screen_control);
        assertEquals("退出全屏", text(a, R.id.tv_screen_control));
        for (int id : new int[]{R.id.layout_top, R.id.layout_bottom, R.id.layout_menu, R.id.tv_course_lesson_content}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        // In full screen, back leaves full screen instead of closing the lesson.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("全屏", text(a, R.id.tv_screen_control));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_top).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom).getVisibility());

        // the guide cover is shown the first time only
        click(a, R.id.tv_course_lesson_next);
        lessonShown(a, "Unit 2 My Family");
        idle(Duration.ofMillis(100));
        assertEquals("This is my mother.", text(a, R.id.tv_content_en));
        assertEquals(View.GONE, a.findViewById(R.id.layout_book_story_cover).getVisibility());
        // Out of full screen, back closes the lesson screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Play and a page turn before the music service has connected play nothing, and crash nothing. */
    @Test
    public void storyBookBeforeMusicServiceConnects() {
        // The app can't bind the service here, so the screen never gets a player to play through.
        shadowOf(app()).declareComponentUnbindable(new ComponentName(app(), MusicService.class));
        CourseLessonActivity a = open("101", "1001", "Unit 1 The Little Cat");
        idle(Duration.ofMillis(100));
        click(a, R.id.iv_close);
        click(a, R.id.tv_play);
        ((ViewPager) a.findViewById(R.id.vp_book)).setCurrentItem(1);
        idle(Duration.ZERO);
        assertEquals("The cat is small and cute.", text(a, R.id.tv_content_en));
        // The player from setUp was never started.
        assertFalse(music.getMediaPlayer().isPlaying());
    }

    @Test
    public void pdfDownloadsThenOpensCachedCopy() {
        CourseLessonActivity a = open("103", "1007", "实验一 浮与沉");
        // The cached file name comes from the lesson's PDF data, and the file must not exist yet,
        // so the first open downloads it.
        File cached = new File(app().getCacheDir(), "20240904guide.pdf");
        assertFalse(cached.exists());
        click(a, R.id.iv_goplay);
        // peekNextStartedActivity leaves the intent queued for the checks below.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // The download dialog reached 100% and closed before the viewer started.
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress);
        assertEquals("100%", progress.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The cached copy has the same length as the stub server's file, so the whole file was
        // written.
        assertEquals(new File("stubs/files/guide.pdf").length(), cached.length());
        Intent viewer = shadowOf(app()).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(cached.getAbsolutePath(), viewer.getData().getPath());
        assertEquals("科学小实验", viewer.getStringExtra("title"));
        assertIds(sent(PLAY_CLICK, 1).get(0), "103", "203", "1007", "12");

        // The viewer is run for 4 s and destroyed; the play log of 4 s is sent when it closes.
        ActivityController<DocumentActivity> pdf = Robolectric.buildActivity(DocumentActivity.class, viewer).setup();
        idle(Duration.ofSeconds(4));
        pdf.pause().stop().destroy();
        Map<String, String> log = sent(LOG, 1).get(0);
        assertEquals("4", log.get("playmode_duration"));
        assertIds(log, "103", "203", "1007", "12");

        // the cached copy opens at once, without a download
        click(a, R.id.iv_goplay);
        // No download this time: the viewer starts at once with the same cached path, and one more
        // play click is sent.
        assertEquals(cached.getAbsolutePath(), shadowOf(app()).getNextStartedActivity().getData().getPath());
        sent(PLAY_CLICK, 2);
    }

    /** The lesson screen left while its PDF downloads: the download ends without a crash or a viewer. */
    @Test
    public void pdfDownloadEndsAfterLeaving() {
        login();
        // A controller lets the test destroy the lesson screen while its download is still
        // running.
        ActivityController<CourseLessonActivity> c = Robolectric.buildActivity(CourseLessonActivity.class, lessonIntent("103", "1007")).setup();
        lessonShown(c.get(), "实验一 浮与沉");
        waitFor(() -> shown(c.get()) != null);
        c.get().findViewById(R.id.iv_goplay).performClick();
        c.pause().stop().destroy();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Nothing was started after leaving, so the finished download opened no viewer.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void gameAsksForMicrophoneThenPlaysAndSendsHomework() {
        CourseLessonActivity a = open("103", "1008", "实验二 彩虹");
        assertEquals("课程游戏", text(a, R.id.tv_course_lesson_content));
        click(a, R.id.iv_goplay);
        // Refusing the microphone gives a toast and starts nothing.
        answerPermission(a, PackageManager.PERMISSION_DENIED);
        assertEquals("请允许打开录音权限!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app()).getNextStartedActivity());

        click(a, R.id.iv_goplay);
        // The permission is granted in the shadow too, so a later check by the app matches the
        // answer given.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answerPermission(a, PackageManager.PERMISSION_GRANTED);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), next.getComponent().getClassName());
        assertIds(sent(PLAY_CLICK, 1).get(0), "103", "203", "1008", "13");
        // The game screen loads the game page from the stub server; 3 s there and then closing it
        // send a 3 s log.
        ActivityController<AgentWebActivity> game = Robolectric.buildActivity(AgentWebActivity.class, next).setup();
        WebView web = game.get().findViewById(R.id.wv_game);
        assertEquals(server.baseUrl() + "/files/game.html", shadowOf(web).getLastLoadedUrl());
        idle(Duration.ofSeconds(3));
        game.pause().stop().destroy();
        Map<String, String> log = sent(LOG, 1).get(0);
        assertEquals("3", log.get("playmode_duration"));
        assertIds(log, "103", "203", "1008", "13");

        // Sending the game homework first asks in a popup; after OK, the toast names the lesson.
        click(a, R.id.layout_send_game);
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertEquals("是否确认发送游戏作业通知?", ((TextView) confirm.getContentView().findViewById(R.id.tv_tips)).getText().toString());
        click(confirm.getContentView().findViewById(R.id.tv_ok));
        assertFalse(confirm.isShowing());
        waitFor(() -> "《实验二 彩虹》游戏作业已通知学生".equals(ShadowToast.getTextOfLatestToast()));
    }


    /** Signs in, home (whose EventBus handlers post the reports) and the lesson screen over it. */
    private CourseLessonActivity open(String disciplineId, String lessonId, String name) {
        login();
        // Home stays alive under the lesson screen to post the reports the tests check.
        start(CourseHomeActivity.class, null);
        CourseLessonActivity a = start(CourseLessonActivity.class, lessonIntent(disciplineId, lessonId));
        lessonShown(a, name);
        waitFor(() -> shown(a) != null);
        // the home's own answers land now, not amid a timed step (a relayout's barrier holds the queue)
        settle();
        return a;
    }

    private static JzvdStd row(CourseLessonActivity a, int position) {
        // Rows are read as laid-out children, so position is the child index in the visible list.
        ListView list = a.findViewById(R.id.lv_course_content);
        return list.getChildAt(position).findViewById(R.id.jzvdStd);
    }

    /** Starts a video as a user does, with the display's surface and a player that starts rendering. */
    private void play(JzvdStd video) {
        // The video lasts 60 s and reports rendering start 1 ms in, which moves the player on to
        // the playing state.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/files/video.mp4"), info);
        click(video.startButton);
        // The player may first ask about playing over mobile data; if so, the positive button is
        // tapped.
        AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
        if (mobileData != null && mobileData.isShowing()) {
            click(mobileData.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The test runs without a real display, so the texture view's surface is handed over by
        // hand, as a display would.
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        // The looper moves only 1 ms at a time until the video plays, so hardly any time passes
        // before the timed steps that set the durations.
        waitFor(() -> {
            if (video.state != Jzvd.STATE_PLAYING) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            }
            return video.state == Jzvd.STATE_PLAYING;
        });
    }

    private static String loaded(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadDataWithBaseURL().data;
    }

    /** The system's answer to the fragment's permission request. */
    private static void answerPermission(Activity a, int result) {
        // Started activities are cleared, so that only a start caused by this answer can be seen
        // afterwards.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        shadowOf(app()).clearNextStartedActivities();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The answer is built with the extras the system uses for permission results and is sent
        // through the activity's own dispatch method, which passes it on to the fragment that
        // asked.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        idle(Duration.ZERO);
    }

    /** The reports on this path once at least count have arrived. */
    private List<Map<String, String>> sent(String path, int count) {
        List<Map<String, String>> out = new ArrayList<>();
        waitFor(() -> {
            // The list is rebuilt on each poll, so it never holds a report twice.
            out.clear();
            for (Map<String, String> r : server.reports()) {
                if (path.equals(r.get("path"))) {
                    out.add(r);
                }
            }
            return out.size() >= count;
        });
        return out;
    }

    private static void assertIds(Map<String, String> report, String discipline, String course, String lesson, String playmode) {
        assertEquals(discipline, report.get("discipline_id"));
        assertEquals(course, report.get("course_id"));
        assertEquals(lesson, report.get("lesson_id"));
        // A null playmode means the report must carry no playmode id.
        assertEquals(playmode, report.get("playmode_id"));
        assertEquals(MOBILE, report.get("mobile"));
    }

    /** Lets the time pass in steps of a tenth of a second, so that animation frames follow the clock. */
    private static void idle(Duration time) {
        // Work already due runs first. Then time passes in 100 ms steps: 250 ms becomes 100, 100
        // and 50.
        shadowOf(Looper.getMainLooper()).idle();
        for (long left = time.toMillis(); left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
        }
    }
}
