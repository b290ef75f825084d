/*
 * Opens a tapped notice: it marks the notice read in AppPrefs, starts MessageDetailActivity with
 * its msgId as noticeId, and hides the row's red dot.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
  final NoticeActivity activity;

  NoticeItemClickListener(NoticeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    // position indexes activity.notices directly, so that list must match the adapter's rows one
    // to one.
    AppPrefs.getInstance().markNewsRead(activity.notices.get(position).msgId);
    Intent intent1 = new Intent(activity, MessageDetailActivity.class);
    intent1.putExtra("noticeId", activity.notices.get(position).msgId);
    activity.startActivity(intent1);
    // The dot is hidden on the tapped row itself, so it disappears without reloading the list.
    ImageView mPoint = (ImageView) view.findViewById(R.id.iv_redpoint_item);
    mPoint.setVisibility(View.INVISIBLE);
  }
}
