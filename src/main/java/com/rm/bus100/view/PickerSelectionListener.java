package com.rm.bus100.view;

import com.rm.bus100.utils.ProgressListener;

/**
 * Maps the 0-based picked position to a 1-based code in TicketDialogs.friendCertType, e.g.
 * position 0 gives "1", and shows items[position].
 */
class PickerSelectionListener implements ProgressListener {
    final PickerClickListener owner;

    PickerSelectionListener(PickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int position) {
        TicketDialogs.friendCertType = "" + (position + 1);
        owner.textView.setText(owner.items[position]);
    }
}
