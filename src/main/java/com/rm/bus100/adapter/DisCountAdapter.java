/*
 * Binds a list of Discount records into coupon rows for a list view and marks one row as in use.
 * getView inflates item_discount only when there is no view to recycle and caches its child views
 * in a ViewHolder. The ViewHolder's setData writes the validity text, the labels, and the
 * background and stamp images for one Discount. The in-use row index is shared state set through
 * setUseIndex. It is read only during binding, so a change shows only after the list rebinds, for
 * example via notifyDataSetChanged.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class DisCountAdapter extends BaseAdapter {
	private List<Discount> datas;
	/**
	 * -1 means no row is in use; any other value is compared with the row position in
	 * ViewHolder.setData.
	 */
	private int inUseIndex = -1;

	private Context mContext;
	private LayoutInflater mInflater;

	public DisCountAdapter(List<Discount> datas, Context mContext) {
		this.mContext = mContext;
		this.datas = datas;
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = datas;

	}

	/**
	 * 设置使用的index
	 * 
	 * @param index
	 */
	public void setUseIndex(int index) {
		this.inUseIndex = index;
	}

	public List<Discount> getData() {
		return datas;
	}

	/**
	 * Null or empty lists are ignored, so the adapter keeps showing its previous rows; only a
	 * non-empty list replaces them and triggers a redraw.
	 */
	public void setData(List<Discount> datas) {
		if (datas != null && !datas.isEmpty()) {
			this.datas = datas;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the Discount; callers needing the record use
		// getData().get(position).
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Recycled views reuse the ViewHolder stored as their tag, so setData must set every field
		// it shows or a recycled row keeps values from an earlier coupon.
		if (convertView == null) {
			// 加载listview中实际使用的布局
			convertView = mInflater.inflate(R.layout.item_discount, null);
			holder = new ViewHolder((ViewGroup) convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Discount d = datas.get(position);
		holder.setData(d, position, inUseIndex);

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_bg;
		ImageView iv_zhang; // 过期或已使用标识
		TextView tv_name;
		TextView tv_content;
		TextView tv_money;
		TextView tv_validity;

		public ViewHolder(ViewGroup vg) {
			iv_bg = (ImageView) vg.findViewById(R.id.iv_bg);
			iv_zhang = (ImageView) vg.findViewById(R.id.iv_zhang);
			tv_name = (TextView) vg.findViewById(R.id.tv_name);
			tv_content = (TextView) vg.findViewById(R.id.tv_content);
			tv_money = (TextView) vg.findViewById(R.id.tv_money);
			tv_validity = (TextView) vg.findViewById(R.id.tv_validity);
		}

		public void setData(Discount d, int position, int inUseIndex) {
			String starttime = "";
			if (!StringUtils.isEmpty(d.starttime)) {
				starttime = DateUtils.formatDate(new Date(d.starttime));
			}
			String endtile = "";
			if (!StringUtils.isEmpty(d.endtime)) {
				endtile = DateUtils.formatDate(new Date(d.endtime));
			}

			// Four cases: both dates give "start - end"; only an end date shows the end alone;
			// only a start date shows the long-term-valid text; neither leaves the line blank.
			if (!StringUtils.isEmpty(starttime)
					&& !StringUtils.isEmpty(endtile)) {
				tv_validity.setText("有效期：" + starttime + " - " + endtile);
			} else if (StringUtils.isEmpty(starttime)
					&& !StringUtils.isEmpty(endtile)) {
				tv_validity.setText("有效期：" + endtile);
			} else if (!StringUtils.isEmpty(starttime)
					&& StringUtils.isEmpty(endtile)) {
				tv_validity.setText("有效期：长期有效");
			} else {
				tv_validity.setText("");
			}
			tv_content.setText(d.text);
			tv_name.setText(d.title);
			tv_money.setText(d.money);

			// 标识使用中
			if (inUseIndex != -1 && inUseIndex == position) {
				iv_zhang.setBackgroundResource(R.drawable.shiyong);
			}

			// Colours and stamp depend on isValid first. A valid coupon gets the yellow
			// background, no stamp, and the in-use stamp if its position matches, but isOverDue
			// then overrides all of that with the grey background and the expired stamp. An
			// invalid coupon is yellow with no stamp when isActivity is true, otherwise grey with
			// the used stamp.
			if (d.isValid()) {
				iv_bg.setBackgroundResource(R.drawable.discount_yellow_bg);
				// Clearing the stamp first removes one left on a recycled view before the in-use
				// check adds it back.
				iv_zhang.setBackgroundResource(0);
				tv_validity.setTextColor(Color.parseColor("#FFA722"));
				// 标识使用中
				if (inUseIndex != -1 && inUseIndex == position) {
					iv_zhang.setBackgroundResource(R.drawable.shiyong);
				}

				if (d.isOverDue()) {
					iv_bg.setBackgroundResource(R.drawable.discount_gray_bg);
					iv_zhang.setBackgroundResource(R.drawable.yiguoqi);
					tv_validity.setTextColor(Color.GRAY);
				}
			} else {
				if (d.isActivity()) {
					iv_bg.setBackgroundResource(R.drawable.discount_yellow_bg);
					tv_validity.setTextColor(Color.parseColor("#FFA722"));
					iv_zhang.setBackgroundResource(0);
				} else {
					iv_zhang.setBackgroundResource(R.drawable.yishiyong);
					iv_bg.setBackgroundResource(R.drawable.discount_gray_bg);
					tv_validity.setTextColor(Color.GRAY);
				}

			}
		}

	}

}
