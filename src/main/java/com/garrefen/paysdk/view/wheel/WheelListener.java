/*
 * Listener whose onChanged receives a wheel index and its value; its body is empty, so callers
 * override it to react.
 */
package com.garrefen.paysdk.view.wheel;

public class WheelListener {
	public void onChanged(int index, String value) {
	}
}
