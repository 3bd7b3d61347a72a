// Small stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.listener.OnLoadMoreListener).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a pull-up at the end of the content (or autoLoadMore) starts loading more. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
