/*
 * Declares a single no-argument callback, onConfirm, with no return value.
 */
package com.rm.bus100.callback;

public interface ConfirmCallback {
	public void onConfirm();
}
