/*
 * Base tab-change callback whose onTabChanged does nothing unless overridden.
 */
package com.rm.bus100.adapter;

import android.widget.RadioGroup;

class TabCheckedListener {
    public void onTabChanged(RadioGroup group, int checkId, int checkIndex) {

    }
}
