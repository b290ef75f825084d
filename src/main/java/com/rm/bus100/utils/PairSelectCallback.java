/*
 * Reports a start and a target TimeSlot together with an overnight flag.
 */
package com.rm.bus100.utils;

import com.rm.bus100.entity.TimeSlot;

public interface PairSelectCallback {
    void onPairSelected(TimeSlot startTimeSlot, TimeSlot targetTimeSlot, boolean isOvernight);
}
