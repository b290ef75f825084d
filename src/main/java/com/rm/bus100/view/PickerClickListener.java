/*
 * On click, opens the ticket-type dialog with the text view's current text and a
 * PickerSelectionListener, which later writes the chosen item back into this listener's text view.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

final class PickerClickListener implements View.OnClickListener {
    final Context context;
    final TextView textView;
    final String[] items;

    PickerClickListener(Context context, TextView textView, String[] items) {
        this.context = context;
        this.textView = textView;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        String currentText = textView.getText().toString();
        TicketDialogs.showTicketTypeDialog(context, currentText, new PickerSelectionListener(this));
    }
}
