/*
 * Sends form POSTs and GETs through one shared OkHttpClient. Each request gets its url rewritten
 * by resolveUrl and, when a token is saved, a Bearer header. Results are posted to the main
 * thread. A 401 posts BaseEvent 174 and then onFail. Any other non-2xx status fails, and only 2xx
 * statuses reach onSuccess. download uses the same request setup, but its listener runs on
 * OkHttp's worker thread and the body is streamed to a file.
 */
package com.belriza.classcourseware.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belriza.classcourseware.base.BaseEvent;
import com.belriza.classcourseware.global.Constants;
import com.belriza.classcourseware.listener.OnDownloadListener;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：单例 OkHttpClient；结果回调在主线程；每个请求带上保存的 ACCESS_TOKEN；
 * HTTP 401 时发送 BaseEvent(174)（账号过期）
 */
public class OkHttpHelper {
    private static OkHttpHelper instance;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
        client = new OkHttpClient();
    }

    /**
     * Synchronized, so concurrent first calls still create a single client.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 系统属性 courseware.server（如 http://127.0.0.1:8089）设置时，替换 url 的协议、主机和端口，
     * 保留路径和参数；未设置时原样返回
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty("courseware.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        // A url with no scheme separator is returned as is, even when a server is configured.
        if (start < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', start + 3);
        if (pathStart < 0) {
            pathStart = url.indexOf('?', start + 3);
        }
        String rest = pathStart < 0 ? "" : url.substring(pathStart);
        if (server.endsWith("/")) {
            // Strips one trailing slash, so S/ plus /a gives S/a instead of S//a.
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }

    private Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(resolveUrl(url));
        // The token is read again for every request, so a newly saved token applies from the next
        // call. The preference store must already be initialized, or this line throws.
        String token = WJSharePreferenceConfigImpl.getWjSharePreferenceConfigImpl().getString(Constants.ACCESS_TOKEN, "");
        // An empty or missing token sends the request with no Authorization header.
        if (!TextUtils.isEmpty(token)) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder;
    }

    /**
     * 表单 POST（application/x-www-form-urlencoded）
     */
    public void doPost(String url, Map<String, String> map, final NetResultCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Entries with null values are left out of the form rather than sent as empty fields.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        execute(newRequest(url).post(body.build()).build(), callback);
    }

    public void doGet(String url, final NetResultCallback callback) {
        execute(newRequest(url).get().build(), callback);
    }

    private void execute(Request request, final NetResultCallback callback) {
        LogUtils.d("okhttp", request.method() + " " + request.url());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("okhttp", "onFailure: " + e);
                // Every transport failure gives the same fixed message on the main thread; the
                // exception is only logged.
                mainHandler.post(() -> callback.onFail("网络请求失败!"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body;
                // The whole body is read into a string on OkHttp's thread, even for error
                // statuses. The response is closed before switching threads, because the body
                // cannot be read once closed.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                }
                mainHandler.post(() -> {
                    // 401 is checked before the general range, so an expired login gets its own
                    // event and message. For example, 404 gives 服务器异常:404, and 204 reaches
                    // onSuccess with an empty string.
                    if (code == 401) {
                        //账号过期失效
                        EventBus.getDefault().post(new BaseEvent<>(174, null));
                        callback.onFail("登录已失效，请重新登录");
                    } else if (code < 200 || code >= 300) {
                        callback.onFail("服务器异常:" + code);
                    } else {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    /**
     * 下载文件到 file，进度 0..100，回调在下载线程
     */
    public void download(String url, final File file, final OnDownloadListener listener) {
        // Uses newRequest, so downloads also get the url rewrite and the Bearer header. Neither
        // callback is moved to the main thread.
        client.newCall(newRequest(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("okhttp", "download onFailure: " + e);
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // On a non-2xx status the response is closed and failure reported before the file
                // is opened, so no file is created.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // contentLength is -1 when the size is unknown. Progress then stays 0, so only a
                // single 0 is reported before the final 100.
                long total = body.contentLength();
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    int last = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, total 1000 and 250 bytes read give 25. sum is a long, so
                        // the multiplication by 100 cannot overflow.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        // 100 在文件写完关闭后再回调
                        if (progress != last && progress < 100) {
                            last = progress;
                            listener.onDownloading(progress);
                        }
                    }
                } catch (IOException e) {
                    LogUtils.e("okhttp", "download error: " + e);
                    // The partial file is deleted on a read or write error, so a failed download
                    // leaves no truncated file at that path.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                }
                // Reached only after both streams are closed by the try block, so 100 and success
                // mean the file is complete on disk.
                listener.onDownloading(100);
                listener.onDownloadSuccess();
            }
        });
    }

    /**
     * 请求结果回调（主线程）
     */
    public interface NetResultCallback {
        void onSuccess(String result);

        void onFail(Object reason);
    }
}
