/*
 * Hides the soft keyboard once the starting-city list starts scrolling, using the search field's
 * window token. The onScroll callback does nothing.
 */
package com.rm.bus100.activity;

import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class StartingScrollListener implements AbsListView.OnScrollListener {

    StartingScrollListener(StartingActivity ac) {
        activity = ac;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 按下滑动导致软键盘隐藏
        if (scrollState != 0 && activity.getWindow().getAttributes().softInputMode == WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_PAN) {
            // A non-zero state means a touch scroll or a fling. The window's mode must equal
            // SOFT_INPUT_ADJUST_PAN exactly, so a mode that also carries state flags does not
            // match.
            InputMethodManager mInputMethod = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethod.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
    }

    private final StartingActivity activity;
}
