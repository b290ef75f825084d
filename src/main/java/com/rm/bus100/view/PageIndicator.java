package com.rm.bus100.view;

import android.support.v4.view.ViewPager;

/**
 * A ViewPager page-change listener that can bind to a pager and forward its events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	/**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view);

	/**
	 * Set the current page.
	 */
	void setCurrentItem(int item);
	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
    void notifyPageSelected(ViewPager view, int position);
    
    public void refresh();
}
