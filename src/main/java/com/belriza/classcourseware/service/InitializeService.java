/*
 * Service that does no work itself: start() sends an explicit intent, and onStartCommand stops it
 * by start id, which takes effect only for the newest start, and returns START_NOT_STICKY so the
 * system does not recreate it.
 */
package com.belriza.classcourseware.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用启动时的初始化服务：需要的初始化都已在 Global 中完成，这里只启动后立即自行停止。
 */
public class InitializeService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, InitializeService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
