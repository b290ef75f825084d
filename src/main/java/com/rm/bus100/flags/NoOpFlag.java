/*
 * Class with no members beyond the implicit default constructor.
 */
package com.rm.bus100.flags;

public class NoOpFlag {}
