/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.rm.bus100.utils;

public class Placeholder2 {
}
