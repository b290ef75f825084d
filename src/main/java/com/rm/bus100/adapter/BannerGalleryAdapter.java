/*
 * Supplies banner images to a Gallery. It reports Integer.MAX_VALUE items and maps each position
 * back onto the banner list with a modulo, so the banners repeat as the user scrolls. Each cell is
 * a single full-size AutoRecycleImageView. Banners with a path are shown through the application's
 * shared bitmap cache; the rest show a default icon.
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

public class BannerGalleryAdapter extends BaseAdapter {

	private Context context;
	private List<BannerInfoNew> banners;

	public BannerGalleryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置要显示的Banner
	 * 
	 * @param banners
	 */
	public void setBanners(List<BannerInfoNew> banners) {
		this.banners = banners;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE; // 返回了int最大值
	}

	@Override
	public Object getItem(int arg0) {
		if (banners == null)
			return null;
		// Example: with 3 banners, position 7 maps to 7 % 3 = 1, the second banner. An empty list
		// would divide by zero here, so setBanners needs at least one entry before the gallery
		// draws.
		return banners.get(arg0 % banners.size());
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AutoRecycleImageView imageView = null;
		// A recycled view of any other type is ignored, and a new image view is built instead.
		if (convertView instanceof AutoRecycleImageView) {
			imageView = (AutoRecycleImageView) convertView;
		}
		if (imageView == null) {
			imageView = new AutoRecycleImageView(context);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
		}

		BannerInfoNew imgInfo = (BannerInfoNew) getItem(position);

		if (!StringUtils.isEmpty(imgInfo.path))
			BusApplication.appInstance.bitmapCache.display(imageView,
					imgInfo.path);
		else
			imageView.setImageResource(R.drawable.icon_default);

		return imageView;
	}

}
