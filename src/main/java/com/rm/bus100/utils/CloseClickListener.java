/*
 * Click handler that hides the given view with GONE and resets the paired image to the icon_fuwei
 * drawable; StationViewUtils attaches it to a station panel's close button.
 */
package com.rm.bus100.utils;

import android.view.View;
import android.widget.ImageView;

import com.rm.bus100.R;

final class CloseClickListener implements View.OnClickListener {
	final   View view;

	final  ImageView imageView;

	CloseClickListener(View view, ImageView imageView) {
		this.view = view;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		view.setVisibility(View.GONE);
		imageView.setImageResource(R.drawable.icon_fuwei);
	}

}
