// Stand-in for SmartRefreshLayout 1.x: com.scwang.smartrefresh.layout.api.RefreshLayout (the layout as its listeners
// and headers see it; the app calls nothing through this type, so it names no methods).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
