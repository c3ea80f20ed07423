/*
 * Implements DownloadFile with a new thread for each call. It resolves the url through
 * OkHttpHelper.resolveUrl, accepts only HTTP 200 and streams the body to path. Every callback,
 * including failure, is posted through the given Handler to that handler's thread. One instance
 * reports to a single listener, so concurrent downloads share it.
 */
package com.belriza.classcourseware.remote;

import android.content.Context;
import android.os.Handler;

import com.belriza.classcourseware.net.OkHttpHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用 HttpURLConnection 在子线程下载文件，回调都经构造时传入的 Handler 发回其线程。
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private final Handler handler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String path) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(OkHttpHelper.resolveUrl(url)).openConnection();
                // Only exactly 200 is accepted; any other code, even another 2xx, becomes an
                // IOException reported through onFailure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // -1 when the server sends no length, which turns progress reporting off below.
                final int total = connection.getContentLength();
                int done = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // 总长未知时不报进度；百分比变化时才回调一次
                        if (total > 0 && done * 100L / total != lastPercent) {
                            lastPercent = (int) (done * 100L / total);
                            // The progress reported is the byte count, not the percentage; the
                            // percentage only decides when to report.
                            final int progress = done;
                            handler.post(() -> listener.onProgressUpdate(progress, total));
                        }
                    }
                }
                // Posted after the streams are closed, so the listener sees the complete file at
                // path.
                handler.post(() -> listener.onSuccess(url, path));
            } catch (final Exception e) {
                handler.post(() -> listener.onFailure(e));
            } finally {
                // Runs on success and failure alike and releases the connection once the thread is
                // done.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
