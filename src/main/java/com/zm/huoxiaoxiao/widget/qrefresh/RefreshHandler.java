/*
 * Implementers must handle both calls; each call passes the layout that raised it.
 */
package com.zm.huoxiaoxiao.widget.qrefresh;

/**
 * QRefreshLayout的回调：下拉刷新、上拉加载更多。
 */
public interface RefreshHandler {
    void onRefresh(QRefreshLayout refresh);

    void onLoadMore(QRefreshLayout refresh);
}
