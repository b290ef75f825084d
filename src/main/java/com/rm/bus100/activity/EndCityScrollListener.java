/*
 * Hides the soft keyboard of the destination picker's search box once its list starts scrolling.
 */
package com.rm.bus100.activity;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class EndCityScrollListener implements AbsListView.OnScrollListener {
    EndCityScrollListener(EndCityActivity endcityactivity) {
        super();
        activity = endcityactivity;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // Any scroll state other than idle (0) qualifies, but only while the window's soft input
        // mode is 32; the search field's window token tells the input manager which keyboard to
        // dismiss.
        if (i != 0 && activity.getWindow().getAttributes().softInputMode == 32)
            ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
    }

    final EndCityActivity activity;
}
