package com.rm.bus100.view;

/**
 * 下拉刷新监听器
 *
 */
public interface PullToRefreshListener {

    /**
     * 刷新操作
     */
    void onPullDownRefresh(PullToRefreshLayout pullToRefreshLayout);

    /**
     * 加载操作
     */
    void onPullUpLoad(PullToRefreshLayout pullToRefreshLayout);
}
