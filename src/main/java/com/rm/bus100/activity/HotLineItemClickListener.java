package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.HotLineInfo;

/**
 * Searches the shifts of the tapped hot line of this brand, with the extras BusShiftActivity reads
 * for a normal booking, as the brand ticket form sends them. No date is passed, so the shift list
 * starts at today.
 */
class HotLineItemClickListener implements AdapterView.OnItemClickListener {
	final BrandDetailActivity activity;

	HotLineItemClickListener(BrandDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HotLineInfo line = activity.hotLineList.get(position);
		// The panel is closed first, as the other buttons of this page do before leaving it.
		activity.hotLineContainer.setVisibility(View.GONE);
		activity.hotLineShown = false;
		Intent intent = new Intent(activity, BusShiftActivity.class);
		intent.putExtra("cityId", line.getStartId());
		intent.putExtra("cityName", line.getStartName());
		intent.putExtra("portName", line.getEndName());
		intent.putExtra("brandId", activity.brandId);
		activity.startActivity(intent);
	}
}
