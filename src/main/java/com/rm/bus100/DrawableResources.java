package com.rm.bus100;

/**
 * Launcher icon resources
 *
 */
public final class DrawableResources {
	/**
	 * As a compile-time constant, this value is copied into callers, which must be rebuilt after a
	 * change.
	 */
	public static final int ic_launcher = 2130903040;
}
