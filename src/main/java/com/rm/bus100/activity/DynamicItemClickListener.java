package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.response.NoticeMsgResponseBean;

/**
 * Opens a brand notice ("动态") in HtmlDetailActivity. The notice id makes that page fetch the
 * title and the body it shows.
 */
class DynamicItemClickListener implements AdapterView.OnItemClickListener {
	final BrandDetailActivity activity;

	DynamicItemClickListener(BrandDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NoticeMsgResponseBean notice = activity.noticeList.get(position);
		// NoticeAdapter reads the read mark from AppPrefs, so it is stored there, and the red
		// dot of this row is hidden at once instead of reloading the list.
		AppPrefs.getInstance().markNewsRead(notice.msgId);
		ImageView redPoint = (ImageView) view.findViewById(R.id.iv_redpoint_item);
		if (redPoint != null) {
			redPoint.setVisibility(View.INVISIBLE);
		}
		Intent intent = new Intent(activity, HtmlDetailActivity.class);
		intent.putExtra("title", notice.title);
		intent.putExtra("content", notice.content);
		intent.putExtra("noticeId", notice.msgId);
		activity.startActivity(intent);
	}
}
