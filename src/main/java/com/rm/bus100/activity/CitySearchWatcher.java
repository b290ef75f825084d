/*
 * Hands the whole search text to CityActivity.filterCities on each edit; the before and after
 * callbacks are empty, so filtering runs once per change.
 */
package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the city list on every change of the search text.
 */
class CitySearchWatcher implements TextWatcher {
    final CityActivity activity;

    CitySearchWatcher(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole field after the edit, not just the changed part.
        activity.filterCities(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
