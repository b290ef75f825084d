/*
 * Declares an empty public class with no fields or methods.
 */
package com.rm.bus100.utils;

public class Placeholder {

}
