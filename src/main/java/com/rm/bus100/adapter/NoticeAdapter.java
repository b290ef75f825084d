package com.rm.bus100.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.response.NoticeMsgResponseBean;
import com.rm.bus100.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Notice list: a title with an optional brand prefix, the send time, and a red dot for unread
 * items.
 */
public class NoticeAdapter extends BaseAdapter {

	private Context mContext;
	private List<NoticeMsgResponseBean> mNoticeInfoList;
	private LayoutInflater mInflater;

	public NoticeAdapter(List<NoticeMsgResponseBean> mNoticeInfoList,
			Context mContext) {
		this.mContext = mContext;
		this.mNoticeInfoList = mNoticeInfoList;
		mInflater = LayoutInflater.from(this.mContext);

	}

	public int getCount() {
		return mNoticeInfoList.size();
	}

	public Object getItem(final int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_notice_time, null);
			viewHolder.mTitleTv = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.mSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendTime);
			viewHolder.iv_redpoint_item = (ImageView) convertView
					.findViewById(R.id.iv_redpoint_item);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		NoticeMsgResponseBean mNoticeInfo = mNoticeInfoList.get(position);

		if (StringUtils.isEmpty(mNoticeInfo.brandName)) {
			viewHolder.mTitleTv.setText(Html.fromHtml(mNoticeInfo.title));
		} else {
			viewHolder.mTitleTv.setText("【" + mNoticeInfo.brandName + "】"
					+ Html.fromHtml(mNoticeInfo.title));
		}
		// Only the part before the first space is compared. With no space, the whole string is
		// used.
		String[] dateTime = mNoticeInfo.lastReadTime.split(" ");

		// The dot is hidden when the last read day is later than the send day. On the same or an
		// earlier day, it depends on what is stored for this msgId.
		if (compareData(dateTime[0], mNoticeInfo.sendTime)) {
			viewHolder.iv_redpoint_item.setVisibility(View.INVISIBLE);
		} else {
			// An empty stored value for this msgId shows the dot; any other stored value hides it.
			if (AppPrefs.getInstance()
					.getNewsReadItem(mNoticeInfo.msgId).equals("")) {
				viewHolder.iv_redpoint_item.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iv_redpoint_item.setVisibility(View.INVISIBLE);
			}
		}
		viewHolder.mSendTime.setText(mNoticeInfo.sendTime);

		return convertView;
	}

	/**
	 * Returns true only when lastReadTime falls on a later day than sendTime. The same day gives
	 * false.
	 */
	private boolean compareData(String lastReadTime, String sendTime) {
		boolean returnBoolean = false;
		Date date1 = null;
		Date date2 = null;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd");
		try {
			// DateFormat.parse(String) ignores text after the date, so a sendTime that carries a
			// time of day compares by day only.
			date1 = sdf
					.parse(lastReadTime);
			date2 = sdf
					.parse(sendTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int result = date1.compareTo(date2);

		if (result == 0) {
			returnBoolean = false;
		} else if (result < 0) {
			returnBoolean = false;
		} else {
			returnBoolean = true;
		}
		return returnBoolean;
	}

	static class ViewHolder {
		TextView mTitleTv;
		TextView mSendTime;
		ImageView iv_redpoint_item;
	}

}
