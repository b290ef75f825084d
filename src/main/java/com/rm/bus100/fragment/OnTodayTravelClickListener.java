/*
 * Callback contract for clicks on a today-trip item, passing the clicked view.
 */
package com.rm.bus100.fragment;

import android.view.View;

public interface OnTodayTravelClickListener {
    /**
     * 今日行程项点击事件
     */
    public void onTodayTravelClick(View view);
    
}
