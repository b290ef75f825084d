/*
 * Opens the price-type dialog with the text view's current label and the price list. It passes a
 * callback that writes the picked type back into that same text view.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

final class PriceTypeClick implements View.OnClickListener {
    final Context context;
    final TextView textView;
    /**
     * Raw list that PriceTypeCallback reads, casting each entry it uses to PriceInfo.
     */
    final List priceList;

    PriceTypeClick(Context context, TextView textView, List list) {
        this.context = context;
        this.textView = textView;
        this.priceList = list;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        TicketDialogs.showPriceTypeDialog(context, textView.getText().toString(), priceList, new PriceTypeCallback(this));
    }
}
