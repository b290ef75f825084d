/*
 * Opens the notice screen from the host activity whenever the notice view is clicked.
 */
package com.rm.bus100.fragment;

import android.view.View;

import com.rm.bus100.activity.NoticeActivity;

class IndexNoticeClickListener implements View.OnClickListener {
    final IndexFragment fragment;

    IndexNoticeClickListener(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NoticeActivity.launch(fragment.getActivity());
    }
}
