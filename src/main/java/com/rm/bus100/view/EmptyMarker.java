/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.rm.bus100.view;

class EmptyMarker {
}
