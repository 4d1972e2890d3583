// Stand-in for SmartRefreshLayout 1.x: api.RefreshKernel (handed to a header in onInitialized).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
