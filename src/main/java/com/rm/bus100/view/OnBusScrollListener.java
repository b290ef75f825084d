package com.rm.bus100.view;

/**
 * Callback for scroll position changes of a BusScrollView, passing the new and previous offsets.
 */
public interface OnBusScrollListener {
    /**
     * 上下x,y坐标的滚动事件回调接口
     *
     * @param scrollView 发生回调的scrollView
     * @param x          左右方向偏移的x坐标
     * @param y          上下方向偏移的y坐标
     * @param oldX       移动前左右方向偏移的x坐标
     * @param oldY       移动前上下方向偏移的y坐标
     */
    void onScrollChanged(BusScrollView scrollView, int x, int y, int oldX,
                         int oldY);

}
