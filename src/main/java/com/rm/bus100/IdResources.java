/*
 * Two int constants with consecutive values: main 2131623936, menu_main 2131623937.
 */
package com.rm.bus100;

/**
 * Menu resources
 *
 */
public final class IdResources {
	public static final int main = 2131623936;
	public static final int menu_main = 2131623937;
}
