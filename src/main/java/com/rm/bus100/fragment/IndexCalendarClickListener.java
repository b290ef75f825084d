/*
 * Opens CalendarActivity with the fragment's current send date. The picked result comes back to
 * the fragment under request code 3.
 */
package com.rm.bus100.fragment;

import android.content.Intent;
import android.view.View;

import com.rm.bus100.activity.CalendarActivity;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.view.SingleClickListener;

class IndexCalendarClickListener extends SingleClickListener {
    final IndexFragment fragment;

    IndexCalendarClickListener(IndexFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onDebouncedClick(View v) {
        // The flag extra is "1", and the date is passed as text formatted by
        // StringUtils.formatDate.
        Intent intent = new Intent(fragment.getActivity(), CalendarActivity.class);
        intent.putExtra("flag", "1");
        intent.putExtra("sendDate", StringUtils.formatDate(fragment.sendDate));
        // Started from the fragment rather than its activity, so the result is delivered to the
        // fragment's onActivityResult with code 3.
        fragment.startActivityForResult(intent, 3);
    }
}
