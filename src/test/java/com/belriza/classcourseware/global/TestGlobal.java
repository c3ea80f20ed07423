package com.belriza.classcourseware.global;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Field;

/**
 * Test-only: Robolectric makes a new Application per test and picks this class by its name.
 * ARouter keeps its state in statics, so it is reset here before Global.onCreate calls
 * ARouter.init, as in a new process.
 */
public class TestGlobal extends Global {
    @Override
    public void onCreate() {
        LogisticsCenter.suspend();
        setStatic("com.alibaba.android.arouter.launcher.ARouter", "hasInit");
        setStatic("com.alibaba.android.arouter.launcher._ARouter", "hasInit");
        setStatic("com.alibaba.android.arouter.core.InterceptorServiceImpl", "interceptorHasInit");
        super.onCreate();
    }

    private static void setStatic(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className + "." + field, e);
        }
    }
}
