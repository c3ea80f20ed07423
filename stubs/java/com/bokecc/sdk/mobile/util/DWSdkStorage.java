// Stand-in for the CC video SDK: com.bokecc.sdk.mobile.util.DWSdkStorage (where the SDK keeps its DRM keys).
package com.bokecc.sdk.mobile.util;

public interface DWSdkStorage {
    void put(String key, String value);

    String get(String key);
}
