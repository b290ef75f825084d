/*
 * Callback that receives the position of a tab when it is selected.
 */
package com.rm.bus100.view;

public interface OnTabSelectedCallback {
    void onTabSelected(int position);
}
