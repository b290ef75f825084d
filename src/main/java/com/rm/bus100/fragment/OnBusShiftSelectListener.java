/*
 * Callback contract for reporting which bus shift the user selected.
 */
package com.rm.bus100.fragment;

import com.rm.bus100.entity.BusShiftInfo;

public interface OnBusShiftSelectListener {
    /**
     * 班次项选中事件监听器
     * @param shift 班次项
     */
    public void onShiftSelected(BusShiftInfo shift);
    
}
