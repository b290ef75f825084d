/*
 * Opens the document-type wheel dialog when tapped, preset with the label's current text. The
 * confirmed choice goes into FDialog.orderParpersType rather than parpersType, and the label shows
 * papers[index].
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rm.bus100.utils.FOnClickListener.OnWheelViewClickListerner;

class PapersClickListener implements View.OnClickListener {

	private final Context mContext;
	private final TextView mIDcardTv;
	private final String[] papers;

	PapersClickListener(Context mContext, TextView mIDcardTv, String[] papers) {
		this.mContext = mContext;
		this.mIDcardTv = mIDcardTv;
		this.papers = papers;
	}

	@Override
	public void onClick(View v) {

		FDialog.showPapersWheelViewDialog(mContext, mIDcardTv.getText().toString(), new OnWheelViewClickListerner() {

			@Override
			public void confirm(int index) {
				// Stored 1-based: index 0 becomes "1" and index 3 becomes "4".
				FDialog.orderParpersType = String.valueOf(index + 1);
				mIDcardTv.setText(papers[index]);
			}
		});

	}

}
