/*
 * Opens the document-type wheel dialog when the view is tapped, preset with the label's current
 * text. The chosen index is stored in FDialog.parpersType as a 1-based string, and the label shows
 * papers[index].
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rm.bus100.utils.FOnClickListener.OnWheelViewClickListerner;

class PaperTypeClickListener implements View.OnClickListener {

	private final Context mContext;
	private final TextView mIDcardTv;
	private final String[] papers;

	PaperTypeClickListener(Context mContext, TextView mIDcardTv, String[] papers) {
		this.mContext = mContext;
		this.mIDcardTv = mIDcardTv;
		this.papers = papers;
	}

	@Override
	public void onClick(View v) {

		FDialog.showPapersWheelViewDialog(mContext, mIDcardTv.getText().toString(), new OnWheelViewClickListerner() {

			@Override
			public void confirm(int index) {
				// The index is shifted by one, so index 0 is stored as "1" and index 2 as "3".
				FDialog.parpersType = "" + (index + 1);
				mIDcardTv.setText(papers[index]);
			}
		});
	}

}
