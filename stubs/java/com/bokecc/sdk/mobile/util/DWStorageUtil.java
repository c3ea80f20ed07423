// Stand-in for the CC video SDK: com.bokecc.sdk.mobile.util.DWStorageUtil (holds the app's DWSdkStorage).
package com.bokecc.sdk.mobile.util;

public class DWStorageUtil {
    private static DWSdkStorage dwSdkStorage;

    public static void setDWSdkStorage(DWSdkStorage storage) {
        dwSdkStorage = storage;
    }
}
