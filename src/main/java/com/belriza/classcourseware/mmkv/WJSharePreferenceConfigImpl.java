/*
 * A process-wide key-value store over one private SharedPreferences file. init must run before
 * getWjSharePreferenceConfigImpl; until then that method returns null, and calls on the null
 * result throw. A second init replaces the instance, so later calls read the newly named file.
 * Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.belriza.classcourseware.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（基于 SharedPreferences），在 Application 中 init 后通过
 * getWjSharePreferenceConfigImpl() 使用
 */
public class WJSharePreferenceConfigImpl {
    private static final String DEFAULT_NAME = "wj_config";
    private static WJSharePreferenceConfigImpl instance;
    private final SharedPreferences sp;

    private WJSharePreferenceConfigImpl(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * @param name 文件名，为 null 时使用默认文件
     */
    public static void init(Context context, String name) {
        // The application context is used, so the stored preferences never keep an Activity alive;
        // a null name falls back to wj_config.
        instance = new WJSharePreferenceConfigImpl(context.getApplicationContext()
                .getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE));
    }

    public static WJSharePreferenceConfigImpl getWjSharePreferenceConfigImpl() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        // apply rather than commit, so the write does not block the caller and gives no success
        // result.
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
