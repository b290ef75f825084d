/*
 * Receives the index picked in the price-type dialog. It stores the index in the shared static
 * TicketDialogs.selectedTicketIndex and shows that entry's ticket-type name in the owning click's
 * text view.
 */
package com.rm.bus100.view;

import com.rm.bus100.entity.PriceInfo;
import com.rm.bus100.utils.ProgressListener;

class PriceTypeCallback implements ProgressListener {
    final /* synthetic */ PriceTypeClick this$0;

    PriceTypeCallback(PriceTypeClick priceTypeClick) {
        this.this$0 = priceTypeClick;
    }

    @Override // com.rm.bus100.utils.ProgressListener
    public void onProgress(int progress) {
        TicketDialogs.selectedTicketIndex = progress;
        // progress is used directly as a list index, so it must lie within priceList.
        this.this$0.textView.setText(((PriceInfo) this.this$0.priceList.get(progress)).getTckTypeName());
    }
}
