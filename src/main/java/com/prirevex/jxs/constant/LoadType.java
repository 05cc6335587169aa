/*
 * Tells a list screen whether a fetch replaces the list or appends a page.
 */
package com.prirevex.jxs.constant;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 列表加载方式：下拉刷新或上拉加载更多
 */
public enum LoadType {
    REFRESH,
    LOAD_MORE;

    /**
     * 加载失败时结束对应的刷新或加载动画
     */
    public static void loadDataFailed(SmartRefreshLayout refreshLayout, LoadType loadType) {
        if (refreshLayout == null) {
            return;
        }
        // Any value other than REFRESH, null included, ends the load-more animation.
        if (REFRESH.equals(loadType)) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }
}
