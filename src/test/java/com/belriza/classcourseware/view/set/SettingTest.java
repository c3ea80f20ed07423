/*
 * Walks the settings screen in one test. A 2048-byte file written to the cache dir beforehand must
 * show as 2.0KB. The clear-cache popup's cancel keeps that file and OK deletes it. The about popup
 * dims the window to half alpha while open, back finishes the screen, and a recreated screen must
 * bind its version again.
 */
package com.belriza.classcourseware.view.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.belriza.classcourseware.AppTest;
import com.belriza.classcourseware.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Settings: version, cache size, clear cache with confirm, about popup. */
public class SettingTest extends AppTest {

    @Test
    public void settings() throws IOException {
        // The file sits in a subfolder, so the size shown must include nested files and clearing
        // must remove them.
        File cached = new File(app().getCacheDir(), "pages/page.bin");
        assertTrue(cached.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = start(SettingActivity.class, null);
        View root = setting.getWindow().getDecorView();
        assertEquals("当前版本V1.0.9", text(root, R.id.tv_current_version));
        // No view may be left showing the bare label without a version after it.
        assertFalse(texts(root).contains("当前版本"));
        // 2048 bytes are shown as 2.0KB.
        assertEquals("2.0KB", text(root, R.id.tv_cache));

        // Cancel keeps the cache; OK clears it.
        click(setting.findViewById(R.id.layout_clear_cache));
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertEquals("确定清除缓存吗?", text(confirm.getContentView(), R.id.tv_tips));
        click(confirm.getContentView().findViewById(R.id.tv_cancle));
        assertFalse(confirm.isShowing());
        assertTrue(cached.exists());
        click(setting.findViewById(R.id.layout_clear_cache));
        confirm = shadowOf(app()).getLatestPopupWindow();
        click(confirm.getContentView().findViewById(R.id.tv_ok));
        assertFalse(confirm.isShowing());
        assertFalse(cached.exists());
        // After OK the size label is refreshed to 0.0B, not left at its old value.
        assertEquals("0.0B", text(root, R.id.tv_cache));
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());

        click(setting.findViewById(R.id.layout_aboutus));
        PopupWindow about = shadowOf(app()).getLatestPopupWindow();
        assertTrue(about.isShowing());
        assertEquals("当前版本V1.0.9", text(about.getContentView(), R.id.tv_current_version));
        // Opening the about popup sets the window's alpha to 0.5. Closing it restores 1.
        assertEquals(0.5f, setting.getWindow().getAttributes().alpha, 0f);
        click(about.getContentView().findViewById(R.id.iv_close));
        assertFalse(about.isShowing());
        assertEquals(1f, setting.getWindow().getAttributes().alpha, 0f);

        click(setting.findViewById(R.id.tv_back));
        assertTrue(setting.isFinishing());

        // recreated from its saved state (a rotation): laid out, bound and filled again
        setting = Robolectric.buildActivity(SettingActivity.class).setup().recreate().get();
        assertEquals("当前版本V1.0.9", text(setting, R.id.tv_current_version));
        // The recreated instance's back button must also be wired up.
        click(setting, R.id.tv_back);
        assertTrue(setting.isFinishing());
    }
}
