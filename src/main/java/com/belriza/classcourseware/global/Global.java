/*
 * Application subclass that sets up the app's SDKs when the process starts. onCreate stores the
 * instance in a static field, installs SharedPreferences-backed key storage for the video SDK, and
 * starts a local DRM server. It then starts crash reporting, screen utilities, ARouter,
 * preferences, analytics and a background init service. The DRM server and its port live in static
 * fields that other code reads through static getters. A static block sets the default refresh
 * header and footer for every SmartRefreshLayout, and getResources keeps the font scale fixed at
 * 1.0.
 */
package com.belriza.classcourseware.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.belriza.classcourseware.R;
import com.belriza.classcourseware.mmkv.WJSharePreferenceConfigImpl;
import com.belriza.classcourseware.service.InitializeService;
import com.belriza.classcourseware.weight.CustomRefreshlHeader;
import com.belriza.lib_core.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

public class Global extends Application {
    public static Global mContext;
    private static int drmServerPort;
    private static DRMServer drmServer;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that the initialisers called below can already reach the application
        // through the static field.
        mContext = this;
        initDWStorage();
        startDRMServer();
        CrashReport.initCrashReport(mContext, Constants.BUGLY_APP_ID, false);
        ScreenUtils.init(this);
        ARouter.init(this);
        WJSharePreferenceConfigImpl.init(this, null);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        InitializeService.start(this);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void startDRMServer() {
        // The server is created only once; calling this again reuses that instance and just calls
        // start on it again.
        if (null == drmServer) {
            drmServer = new DRMServer();
            drmServer.setRequestRetryCount(20);
        }
        try {
            this.drmServer.start();
            // The port is recorded only after start succeeds; on an exception it keeps its old
            // value (0 before any success) and a long toast shows the error message.
            setDrmServerPort(drmServer.getPort());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "启动解密服务失败，请检查网络限制情况:" + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    // dwStorage用于存储drm视频播放时所需的key
    private void initDWStorage() {
        DWSdkStorage storage = new DWSdkStorage() {
            // Backed by a private preferences file named "mystorage", created once for each
            // storage object.
            private SharedPreferences sp = getApplicationContext().getSharedPreferences("mystorage", Context.MODE_PRIVATE);

            @Override
            public void put(String key, String value) {
                SharedPreferences.Editor edit = sp.edit();
                edit.putString(key, value);
                // commit writes synchronously, so put returns only after the value is saved.
                edit.commit();

            }

            @Override
            public String get(String key) {
                // A missing key returns an empty string, never null.
                return sp.getString(key, "");
            }
        };
        DWStorageUtil.setDWSdkStorage(storage);
    }

    @Override
    public void onTerminate() {
        // Guarded because the server is null if it was never created.
        if (null != drmServer)
            drmServer.stop();
        super.onTerminate();
    }

    public static int getDrmServerPort() {
        return drmServerPort;
    }

    /**
     * An instance method that writes the static port field read by getDrmServerPort.
     */
    public void setDrmServerPort(int port) {
        drmServerPort = port;
    }

    public static DRMServer getDRMServer() {
        return drmServer;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files can load
        // during startup.
        MultiDex.install(base);
    }

    @Override
    public Resources getResources()  //禁止app字体大小跟随系统字体大小调节
    {
        Resources resources = super.getResources();
        Configuration configuration;
        // Acts only when the scale differs from 1.0: a system scale of 1.3 is reset to 1.0, so sp
        // text sizes draw as at the default setting. Later calls find 1.0 and skip the update.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    static {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // Runs once when the class loads, before any layout is built, so every refresh layout
            // without its own header or footer gets these.
            return new CustomRefreshlHeader(context, R.layout.custom_refresh_static_header);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Scale);
        });
    }
}
