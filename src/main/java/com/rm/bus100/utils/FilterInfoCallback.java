/*
 * Callback that passes the changed FilterInfo on to its listener.
 */
package com.rm.bus100.utils;

import com.rm.bus100.entity.FilterInfo;

public interface FilterInfoCallback {
    void onFilterChanged(FilterInfo filterInfo);
}
