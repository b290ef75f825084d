/*
 * Binds a list of brands to rows of the attention_brand layout, each row showing a logo fetched
 * through Volley's ImageLoader and a rating bar. The constructor creates one static request queue
 * from the application context on the first construction and wraps it in an ImageLoader with a
 * fresh BitmapCache. getView reuses a recycled row through its ViewHolder and cancels the image
 * request that row still holds. It then starts a new request or shows a default icon, and sets the
 * rating from the brand's star level through getRating.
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

/**
 * Shows each brand as a logo and a star rating. All instances share one Volley request queue;
 * every instance creates its own bitmap cache.
 */
public class AttentionAdapter extends BaseAdapter {
	private Context mContext;
	private List<BrandInfo> mBrandInfoInfos;
	private LayoutInflater mInflater;
	/**
	 * Static, so the queue outlives any one adapter, and every later instance reuses the queue
	 * built by the first.
	 */
	private static RequestQueue sQueue;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	public AttentionAdapter(List<BrandInfo> mBrandInfoInfos, Context context) {
		this.mContext = context;
		this.mBrandInfoInfos = mBrandInfoInfos;
		this.mInflater = LayoutInflater.from(mContext);
		this.mBrandInfoInfos = mBrandInfoInfos;
		// Built from the application context rather than the given one, so the long-lived static
		// queue keeps no reference to an Activity.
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
			convertView = mInflater.inflate(R.layout.attention_brand, null);
			holder.mLogoIv = (ImageView)convertView.findViewById(R.id.iv_logo);
			holder.mRatingBar = (RatingBar)convertView.findViewById(R.id.rb_brand);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BrandInfo mBrandInfo = mBrandInfoInfos.get(position);
		String picUrl = mBrandInfo.getBrandIcon();
		// A recycled row may still be loading the previous brand's logo; cancelling it keeps that
		// late response from overwriting this row's image.
		if (holder.mContainer != null) {
			holder.mContainer.cancelRequest();
			holder.mContainer = null;
		}
		if (!StringUtils.isEmpty(picUrl)) {
			// The view is tagged with "url + position"; Volley 1.0.19's listener takes no key.
			holder.mLogoIv.setTag(picUrl + position);
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.mLogoIv,
					R.drawable.icon_load, R.drawable.icon_load);
			// The returned container is kept in the holder so the next bind of this row can cancel
			// it; the listener shows icon_load while loading and on error.
			holder.mContainer = mImageLoader.get(picUrl, listener);
		} else {
			holder.mLogoIv.setImageResource(R.drawable.icon_default);	
		}
		
		// Star level "6", for example, gives 3.5 stars; null or any other text leaves the default
		// 3.0.
		holder.mRatingBar.setRating(getRating(mBrandInfo.getStarLevel()));
		return convertView;
	}
	
	// Maps the star level "1".."9" to a rating of 1.0..5.0; anything else gives 3.0
	private float getRating(String starLevel) {
		float  mRating = 3.0f;
		if ("1".equals(starLevel)) {
			mRating = 1.0f;
		}else if ("2".equals(starLevel)) {
			mRating = 1.5f;
		}else if ("3".equals(starLevel)) {
			mRating = 2.0f;
		}else if ("4".equals(starLevel)) {
			mRating = 2.5f;
		}else if ("5".equals(starLevel)) {
			mRating = 3.0f;
		}else if ("6".equals(starLevel)) {
			mRating = 3.5f;
		}else if ("7".equals(starLevel)) {
			mRating = 4.0f;
		}else if ("8".equals(starLevel)) {
			mRating = 4.5f;
		}else if ("9".equals(starLevel)) {
			mRating = 5.0f;
		}	
		return mRating;		
	}
	/**
	 * Stored as the row view's tag; holds the row's child views and its pending logo request, or
	 * null when none is pending.
	 */
	static class ViewHolder {
		ImageView mLogoIv;
		RatingBar mRatingBar;
		ImageLoader.ImageContainer mContainer;
	}
}
