/*
 * Four separate no-argument action hooks, one for each possible action.
 */
package com.rm.bus100.utils;

public interface QuadActionCallback {
    void onFirstAction();
    void onSecondAction();
    void onThirdAction();
    void onFourthAction();
}
