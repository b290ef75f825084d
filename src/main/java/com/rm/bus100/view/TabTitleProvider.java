/*
 * Supplies the title text for the page at a given position.
 */
package com.rm.bus100.view;

public interface TabTitleProvider {

    String getPageTitle(int position);
}
