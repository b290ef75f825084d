package com.rm.bus100.view;

/**
 * Empty placeholder class.
 */
class EmptyHolder {
}
