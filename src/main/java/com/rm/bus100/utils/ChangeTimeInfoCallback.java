/*
 * Callback that passes a chosen ChangeTimeInfo back to whoever registered it.
 */
package com.rm.bus100.utils;

import com.rm.bus100.entity.ChangeTimeInfo;

public interface ChangeTimeInfoCallback {
    void onChangeTimeSelected(ChangeTimeInfo changeTimeInfo);
}
