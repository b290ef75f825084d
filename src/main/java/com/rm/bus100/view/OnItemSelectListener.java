/*
 * Callback that receives the AdapterView click arguments; DropdownItemClickListener calls it after
 * a dropdown pick.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemSelectListener {
    void onItemSelected(AdapterView<?> parent, View view, int position, long id);
}
