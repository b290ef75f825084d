/*
 * Binds brands to rows of the item_brand layout, each with a logo loaded through Volley's
 * ImageLoader and a rating bar. Every instance shares one static request queue, created from the
 * application context by the first constructor call, but builds its own ImageLoader and
 * BitmapCache. getView recycles rows through a ViewHolder and cancels the logo request a reused
 * row still carries before starting a new one. It shows icon_default for an empty URL as well as
 * while loading or on error, and takes the rating from StringUtils.getRating applied to the
 * brand's star level.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.rm.bus100.R;
import com.rm.bus100.entity.BrandInfo;
import com.rm.bus100.utils.BitmapCache;
import com.rm.bus100.utils.StringUtils;

import java.util.List;

public class BrandAdapter extends BaseAdapter {
	private Context mContext;
	private List<BrandInfo> mBrandInfoInfos;
	private LayoutInflater mInflater;
	private static RequestQueue sQueue;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	public BrandAdapter(List<BrandInfo> mBrandInfoInfos, Context context) {
		this.mContext = context;
		this.mBrandInfoInfos = mBrandInfoInfos;
		this.mInflater = LayoutInflater.from(mContext);
		this.mBrandInfoInfos = mBrandInfoInfos;
		// Only the first construction builds the queue, from the application context so the static
		// field keeps no Activity alive.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		mQueue = sQueue;
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());

	}

	@Override
	public int getCount() {
		return mBrandInfoInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_brand, null);
			holder.mLogoIv = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.mRatingBar = (RatingBar) convertView
					.findViewById(R.id.rb_brand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BrandInfo mBrandInfo = mBrandInfoInfos.get(position);
		String picUrl = mBrandInfo.getBrandIcon();
		// Cancelling the previous request stops a slow response for an earlier brand from
		// replacing this row's logo once the row is reused.
		if (holder.mContainer != null) {
			holder.mContainer.cancelRequest();
			holder.mContainer = null;
		}
		if (!StringUtils.isEmpty(picUrl)) {
			// The view is tagged with "url + position"; Volley 1.0.19's listener takes no key.
			holder.mLogoIv.setTag(picUrl + position);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(
					holder.mLogoIv, R.drawable.icon_default,
					R.drawable.icon_default);
			// Kept in the holder so the next bind of this reused row can cancel it.
			holder.mContainer = mImageLoader.get(picUrl, listener);
		} else {
			holder.mLogoIv.setImageResource(R.drawable.icon_default);
		}

		holder.mRatingBar.setRating(StringUtils.getRating(mBrandInfo
				.getStarLevel()));
		return convertView;
	}

	/**
	 * Held as the row view's tag; mContainer is the row's pending logo request or null.
	 */
	static class ViewHolder {
		ImageView mLogoIv;
		RatingBar mRatingBar;
		ImageLoader.ImageContainer mContainer;
	}
}
