package com.rm.bus100.activity;

import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.view.letters.LetterChangeListener;

/**
 * Side bar listener of the city list: jumps to the first city filed under the touched letter.
 */
class CityLetterListener implements LetterChangeListener {
    final CityActivity activity;

    CityLetterListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void scrollToLetter(String letter) {
        // The adapter holds the list as shown (sorted, possibly filtered), so positions found here
        // are list positions. A letter with no city leaves the list where it is.
        int count = activity.cityAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CityInfo city = (CityInfo) activity.cityAdapter.getItem(i);
            if (letter.equals(city.getSortLetters())) {
                activity.cityListView.setSelection(i);
                return;
            }
        }
    }
}
