package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.CityInfo;

/**
 * Returns the tapped port under "portName", the key the destination screens answer with, and
 * closes the list.
 */
class PortItemClickListener implements AdapterView.OnItemClickListener {
	final PortActivity activity;

	PortItemClickListener(PortActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityInfo port = (CityInfo) activity.portAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("portName", port.getPortName());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
