/*
 * Callback that hands two EditText fields together to onFieldsFilled.
 */
package com.rm.bus100.callback;

import android.widget.EditText;

public interface InputsCallback {
	public void onFieldsFilled(EditText field1, EditText field2);
}
