/*
 * Loads images into ImageViews: resource ids are set at once, while URLs are fetched through the
 * shared OkHttp client, decoded on its worker thread and applied on the main thread. The loading
 * map holds the latest URL requested per view, so a result arriving after the view got another URL
 * or resource is dropped. Both overloads update the map, which keeps recycled list rows from
 * showing stale images.
 */
package com.belriza.classcourseware.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.belriza.classcourseware.net.OkHttpHelper;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片加载：本地资源直接显示；网络图片先显示占位图，在工作线程下载解码后回到主线程显示，失败显示错误图
 */
public class ImageLoadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // ImageView 当前应显示的 url（列表复用时丢弃过期的结果），只在主线程访问
    private static final Map<ImageView, String> loading = new WeakHashMap<>();

    public static void loadImage(Context context, ImageView imageView, int resId) {
        // Clearing the entry makes any download still running for this view discard its result.
        loading.remove(imageView);
        imageView.setImageResource(resId);
    }

    /**
     * @param isCircle 各调用处均为 false：按原图显示
     */
    public static void loadImage(Context context, final ImageView imageView, final String url,
                                 int placeholder, final int error, boolean isCircle) {
        imageView.setImageResource(placeholder);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        // A null or unparsable URL shows the error image at once and sends no request.
        if (httpUrl == null) {
            loading.remove(imageView);
            imageView.setImageResource(error);
            return;
        }
        loading.put(imageView, url);
        Request request = new Request.Builder().url(httpUrl).build();
        OkHttpHelper.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                show(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                // try-with-resources closes the body on every path; a non-2xx status, a null
                // decode or an exception all end in the error image.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        bitmap = BitmapFactory.decodeStream(body.byteStream());
                    }
                } catch (Exception e) {
                    LogUtils.e("image", "load " + url + " failed: " + e);
                }
                show(bitmap);
            }

            private void show(final Bitmap bitmap) {
                mainHandler.post(() -> {
                    // Runs on the main thread, the only place the map is touched; a mismatch means
                    // a newer load owns this view.
                    if (!url.equals(loading.get(imageView))) {
                        return;
                    }
                    loading.remove(imageView);
                    if (bitmap == null) {
                        imageView.setImageResource(error);
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }
}
