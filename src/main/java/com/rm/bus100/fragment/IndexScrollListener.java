/*
 * Fades the title bar's background in as the page scrolls past the banner. It goes from
 * transparent at the top to opaque once the scroll offset reaches the banner height minus the
 * title bar height.
 */
package com.rm.bus100.fragment;

import com.rm.bus100.R;
import com.rm.bus100.view.BusScrollView;
import com.rm.bus100.view.OnBusScrollListener;

class IndexScrollListener implements OnBusScrollListener {
    final IndexFragment fragment;

    IndexScrollListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(BusScrollView view, int l, int t, int oldl,
            int oldt) {
        // Negative offsets, such as an overscroll bounce, leave the background untouched.
        if(t >= 0) {
            //banner总高度减去标题栏高度
            int max = fragment.bannerContainer.getHeight() - fragment.titleContainer.getHeight();
            //设置标题栏背景色
            fragment.titleContainer.setBackgroundColor(fragment.getResources().getColor(R.color.head_bg_new));
            //如果大于最大值则直接透明度拉大
            if(t >= max) {
                // If max is zero or negative, any t ≥ 0 lands here, so the division below never
                // sees a zero divisor.
                fragment.titleContainer.getBackground().setAlpha(255);
            } else {
                //计算折算后透明度
                int alpha = (int)(((t / (float)max)) * 255.0);
                //设置背景色透明度
                if(fragment.titleContainer.getBackground() != null) {
                    // Alpha grows linearly with the offset. For example, with max = 400 and t =
                    // 100 it is (100 / 400) × 255 = 63.75, truncated to 63.
                    fragment.titleContainer.getBackground().setAlpha(alpha);
                }
            }
        }
    }
}
