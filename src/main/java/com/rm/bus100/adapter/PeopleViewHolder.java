/*
 * Caches the index, name and certificate views of one passenger row.
 */
package com.rm.bus100.adapter;

import android.widget.TextView;

class PeopleViewHolder {
    TextView indexText;
    TextView nameText;
    TextView idText;
}
