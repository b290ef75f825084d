/*
 * Turns a tab click into a page change. It finds the clicked view's index among the layout's
 * direct children, moves viewPager to that page and passes the same index to each registered
 * OnTabSelectedCallback.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.utils.StringUtils;

import java.util.Iterator;

class SlidingTabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    SlidingTabClickListener(SlidingTabLayout host) {
        layout = host;
    }

    @Override
    public void onClick(View v) {
        // A view that is not a direct child matches no index and is ignored. Each element of
        // clickTabListeners is cast to OnTabSelectedCallback, so an element of any other type
        // would throw ClassCastException.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (v == layout.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                if (!StringUtils.isEmpty(layout.clickTabListeners)) {
                    // 通知监听器
                    for (Iterator iterator = layout.clickTabListeners.iterator(); iterator.hasNext();) {
                        OnTabSelectedCallback listener = (OnTabSelectedCallback) iterator.next();
                        listener.onTabSelected(i);
                    }
                }
                return;
            }
        }
    }
}
