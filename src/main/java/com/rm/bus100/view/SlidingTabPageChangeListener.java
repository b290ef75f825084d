/*
 * Feeds ViewPager page events to a SlidingTabLayout: scrolling moves its strip through
 * updateScrollPosition, and selection recolours the tab titles. Every event is also passed to the
 * layout's own pageChangeListener when one is set.
 */
package com.rm.bus100.view;

import android.graphics.Color;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TextView;

class SlidingTabPageChangeListener implements OnPageChangeListener {
    final SlidingTabLayout layout;

    SlidingTabPageChangeListener(SlidingTabLayout slidingTabLayout) {
        layout = slidingTabLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The strip is updated before the outside listener is called.
        layout.updateScrollPosition(position, positionOffset);

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }

        // The tab at position gets selectedTextColor and every other tab gets unselectedTextColor.
        // For example, with 3 tabs and position 1, tabs 0 and 2 turn unselected. Each entry in
        // tabViews is cast to TextView.
        if (layout.tabViews != null && layout.tabViews.size() >= position) {
            // 更改字体颜色
            for (int i = 0; i < layout.tabViews.size(); i++) {
                if (i == position) {
                    ((TextView) layout.tabViews.get(i)).setTextColor(
                            Color.parseColor(SlidingTabLayout.selectedTextColor));
                } else {
                    ((TextView) layout.tabViews.get(i)).setTextColor(
                            Color.parseColor(SlidingTabLayout.unselectedTextColor));
                }
            }

        }
    }
}
