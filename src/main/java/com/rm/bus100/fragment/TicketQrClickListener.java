/*
 * Shows the ticket's QR code in a dialog when the QR view is clicked.
 */
package com.rm.bus100.fragment;

import android.view.View;

import com.rm.bus100.view.TicketDialogs;

class TicketQrClickListener implements View.OnClickListener {
    final TicketDetailFragment fragment;

    TicketQrClickListener(TicketDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // contactInfo must already be loaded on the fragment, or this read fails at click time.
        TicketDialogs.showQrCodeDialog(fragment.getActivity(), fragment.contactInfo.getQrCode(), false);
    }
}
