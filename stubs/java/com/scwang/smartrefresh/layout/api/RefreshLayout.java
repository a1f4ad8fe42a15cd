// Stand-in for the SmartRefreshLayout library's RefreshLayout interface (not served by the registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    RefreshLayout finishRefresh();
}
