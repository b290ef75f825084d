package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.entity.BrandInfo;

/**
 * Opens the detail page of the tapped brand. BrandDetailActivity reads "brandId" and shows
 * "mTitle" as its title.
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final BrandActivity activity;

	BrandItemClickListener(BrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header, so position indexes the brands list directly.
		BrandInfo brand = activity.brands.get(position);
		Intent intent = new Intent(activity, BrandDetailActivity.class);
		intent.putExtra("brandId", brand.getBrandId());
		intent.putExtra("mTitle", brand.getBrandName());
		activity.startActivity(intent);
	}
}
