/*
 * Callback that passes a single int position to onItemSelected.
 */
package com.rm.bus100.callback;

public interface ItemSelectCallback {
	public void onItemSelected(int position);
}
