package com.belriza.classcourseware;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belriza.classcourseware.view.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apistub.ApiStubServer;

/**
 * The host's part of starting the app (left out of the normal test run): the stub API server, the
 * courseware.server setting, the storage permission granted as a user would, the manifest's
 * launcher activity, then the screen in front with its texts. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.start(0, "stubs/api-data.json");
        System.setProperty("courseware.server", server.baseUrl());
        server.setVersionCode(BuildConfig.VERSION_CODE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        AppTest.waitFor(() -> launch.isFinishing() || shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity front = next == null ? launch
                : Robolectric.buildActivity(classOf(next), next).setup().get();
        System.out.println("In front: " + front.getClass().getName());
        for (String text : AppTest.texts(front.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
