/*
 * Feeds a looping banner strip where each position wraps onto the list given to setData, so
 * scrolling keeps cycling through the same banners. getView reuses the recycled view when it is an
 * AutoRecycleImageView, otherwise it builds one that fills the parent and stretches its image. It
 * then shows the banner's path through the application-wide bitmap cache, or a default icon when
 * the path is empty.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rm.bus100.R;
import com.rm.bus100.app.BusApplication;
import com.rm.bus100.entity.BannerInfoNew;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.AutoRecycleImageView;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
	private List<BannerInfoNew> datas;
	private Context cxt;
	
	public BannerAdapter(Context cxt) {
		this.cxt = cxt;
	}
	
	public void setData(List<BannerInfoNew> datas) {
		this.datas = datas;
		// Replacing the list and notifying lets the strip rebind its visible items to the new
		// banners.
		notifyDataSetChanged();
	}

	// Practically endless so the banner can keep scrolling in a loop
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// With three banners, position 7 maps to 7 % 3 = 1, the second banner.
		return datas == null ? null : datas.get(position%datas.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoRecycleImageView imageView = null;
		if (convertView instanceof AutoRecycleImageView) {
			imageView = (AutoRecycleImageView)convertView;
		}
		if (imageView == null) {
			imageView = new AutoRecycleImageView(cxt);
			Gallery.LayoutParams lp = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
					Gallery.LayoutParams.FILL_PARENT);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(lp);
		}

		BannerInfoNew info = (BannerInfoNew)getItem(position);
		if (!StringUtils.isEmpty(info.path)) {
			BusApplication.appInstance.bitmapCache.display(imageView, info.path);
		} else {
			imageView.setImageResource(R.drawable.icon_default);
		}

		return imageView;
	}

}
