/*
 * Callback that delivers a boxed Boolean, so the result may be null.
 */
package com.rm.bus100.callback;

public interface ResultCallback {
	void onResult(Boolean result);
}
