/*
 * Toggles the tapped contact in the adapter, then shows the text view only while the adapter
 * reports a selected position.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rm.bus100.adapter.ContactListAdapter2;

final class SpinnerSelectVisibility implements AdapterView.OnItemClickListener {
    final ContactListAdapter2 adapter;
    final TextView textView;

    SpinnerSelectVisibility(ContactListAdapter2 adapter, TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggleSelection(position);
        // A position of -1 means nothing is selected. INVISIBLE hides the view but keeps its
        // layout space, unlike GONE.
        if (adapter.getSelectedPosition() == -1) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }
}
