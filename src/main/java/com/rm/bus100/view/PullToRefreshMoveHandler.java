/*
 * Runs one step of a PullToRefreshLayout's spring-back each time a timer message arrives. Each
 * step recomputes moveSpeed and may hold an active refresh or load at its offset. It then moves
 * the pulled distance toward zero and clamps it there.
 */
package com.rm.bus100.view;

import android.os.Handler;
import android.os.Message;

class PullToRefreshMoveHandler extends Handler {

    final PullToRefreshLayout layout;

    PullToRefreshMoveHandler(PullToRefreshLayout pullToRefreshLayout) {

        layout = pullToRefreshLayout;
    }

    /**
     * Speed per step is 8 + 5·tan(π/2 · pulled / height). With a height of 1000, a pull of 500
     * gives 8 + 5·tan(π/4) = 13, and no pull gives 8. The speed grows without bound as the pull
     * nears the full height.
     */
    public void handleMessage(Message msg) {
        // 回弹速度随下拉距离增大而增大
        layout.moveSpeed = (float) (8 + 5 * Math.tan(Math.PI / 2 / layout.getMeasuredHeight() * (layout.pullDownDistance + Math.abs(layout.pullUpOffset))));
        // When autoHolding is false, a refresh (state 2) or load (state 4) that has sprung back to
        // its offset is pinned there and the timer is cancelled.
        if (!layout.autoHolding) {
            if (layout.state == 2 && layout.pullDownDistance <= layout.refreshOffset)
                { // 正在刷新，且没有往上推的话则悬停
                layout.pullDownDistance = layout.refreshOffset;
                layout.timer.cancelTask();
            } else if (layout.state == 4 && -layout.pullUpOffset <= layout.loadOffset) {
                // 正在加载，且没有往上推的话则悬停
                layout.pullUpOffset = -layout.loadOffset;
                layout.timer.cancelTask();
            }
        }
        // Only one side moves per step, and the pull-down side goes first.
        if (layout.pullDownDistance > 0)
            layout.pullDownDistance -= layout.moveSpeed;
        else if (layout.pullUpOffset < 0)
            layout.pullUpOffset += layout.moveSpeed;
        // A step that overshoots zero is clamped back to it. State 0 is set only when no refresh
        // or load is running, so an active one keeps its state.
        if (layout.pullDownDistance < 0) {
            // 已完成回弹
            layout.pullDownDistance = 0;
            layout.headerView.clearAnimation();
            // 隐藏下拉刷新的布局
            if (layout.state != 2 && layout.state != 4)
                layout.setState(0);
            layout.timer.cancelTask();
            layout.requestLayout();
        }
        if (layout.pullUpOffset > 0) {
            // 已完成回弹
            layout.pullUpOffset = 0;
            layout.footerView.clearAnimation();
            // 隐藏上拉加载的布局
            if (layout.state != 2 && layout.state != 4)
                layout.setState(0);
            layout.timer.cancelTask();
            layout.requestLayout();
        }
        if (layout.pullDownDistance != 0 || layout.pullUpOffset != 0)
            // 刷新布局,会自动调用onLayout
            layout.requestLayout();
    }
}
