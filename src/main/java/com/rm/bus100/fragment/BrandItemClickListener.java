package com.rm.bus100.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.activity.BrandDetailActivity;
import com.rm.bus100.entity.BrandInfo;

/**
 * Opens the detail page of the tapped brand of the alliance grid, with the extras
 * BrandDetailActivity reads ("brandId", and "mTitle" as its title).
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final BrandFragment fragment;

	BrandItemClickListener(BrandFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BrandInfo brand = fragment.brands.get(position);
		Intent intent = new Intent(fragment.getActivity(), BrandDetailActivity.class);
		intent.putExtra("brandId", brand.getBrandId());
		intent.putExtra("mTitle", brand.getBrandName());
		fragment.startActivity(intent);
	}
}
