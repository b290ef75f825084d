package com.rm.bus100.activity;

import android.text.Editable;
import android.text.TextWatcher;

class EndCitySearchTextWatcher implements TextWatcher {
    EndCitySearchTextWatcher(EndCityActivity endcityactivity) {
        super();
        activity = endcityactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Every change re-runs the search over all ports; an empty text hides the search overlay.
        activity.filterPorts(charsequence.toString());
    }

    final EndCityActivity activity;
}
