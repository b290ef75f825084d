/*
 * Item click listener for MainActivity's today-travel list: it looks up the tapped entry in
 * timeListAdapter and opens its travel-time page.
 */
package com.rm.bus100.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.TodayTravelTimeList;

class TodayTravelItemClickListener implements AdapterView.OnItemClickListener {
  final MainActivity activity;

  TodayTravelItemClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    TodayTravelTimeList travelTimeList = activity.timeListAdapter.getTime(position);
    // Both the position and the looked-up entry are passed on to showTravelTimePage.
    activity.showTravelTimePage(position, travelTimeList);
  }
}
