package com.belriza.classcourseware.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.view.course.activity.CourseHomeActivity;
import com.belriza.classcourseware.view.course.fragment.AccountInfoFragment;
import com.belriza.classcourseware.view.course.fragment.AllCourseFragment;
import com.belriza.classcourseware.view.course.fragment.OpenCourseFragment;
import com.belriza.classcourseware.view.login.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** J8: the course home screen. */
public class CourseHomeTest extends AppTest {

    /** J8: the tabs switch the fragments, event 170 closes home, back twice within 2 s exits. */
    @Test
    public void tabsCloseEventAndDoubleBack() throws Exception {
        login();
        CourseHomeActivity home = start(CourseHomeActivity.class, null);
        assertEquals(AllCourseFragment.class, shown(home));
        home.findViewById(R.id.rb_open_course).performClick();
        assertEquals(OpenCourseFragment.class, shown(home));
        waitFor(() -> texts(home.getWindow().getDecorView()).contains("幼儿英语启蒙 上册"));
        home.findViewById(R.id.rb_account_info).performClick();
        assertEquals(AccountInfoFragment.class, shown(home));
        assertTrue(((RadioButton) home.findViewById(R.id.rb_account_info)).isChecked());
        assertFalse(((RadioButton) home.findViewById(R.id.rb_open_course)).isChecked());
        home.findViewById(R.id.rb_all_course).performClick();
        assertEquals(AllCourseFragment.class, shown(home));

        EventBus.getDefault().post(new BaseEvent<>(170, null));
        assertTrue(home.isFinishing());

        CourseHomeActivity second = start(CourseHomeActivity.class, null);
        int toasts = ShadowToast.shownToastCount();
        back(second);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        Thread.sleep(2500); // the exit window (a real-time timer) has passed
        back(second);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertFalse(second.isFinishing());
        // the second press within the window finishes and ends the process: the exit is stopped here
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(second);
            fail("no exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(second.isFinishing());
    }

    /** J8 and the 401 rule: a token the server doesn't know logs out and opens login. */
    @Test
    public void expiredTokenSendsToLogin() {
        WJSharePreferenceConfigImpl prefs = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl();
        prefs.setBoolean("IS_LOGIN", true);
        prefs.setString("ACCESS_TOKEN", "0123456789abcdef");
        CourseHomeActivity home = start(CourseHomeActivity.class, null);
        waitFor(home::isFinishing);
        assertEquals("", token());
        assertFalse(prefs.getBoolean("IS_LOGIN", true));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void back(CourseHomeActivity home) {
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The one tab fragment shown in the home container. */
    private static Class<?> shown(CourseHomeActivity home) {
        home.getSupportFragmentManager().executePendingTransactions();
        Class<?> out = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_container && f.isVisible()) {
                assertEquals(null, out);
                out = f.getClass();
            }
        }
        return out;
    }
}
