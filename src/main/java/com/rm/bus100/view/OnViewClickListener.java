package com.rm.bus100.view;

import android.view.View;

/**
 * Single callback that receives the view which was clicked.
 */
public interface OnViewClickListener {

    void onViewClick(View view);
}
