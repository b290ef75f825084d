/*
 * Copies the state of the owning ConditionPanel's remaining-tickets switch into that panel's
 * filter info and into the AppPrefs singleton.
 */
package com.rm.bus100.view;

import com.rm.bus100.app.AppPrefs;

class ShowRemainOnlyListener implements OnTicketSwitch2CheckedListener {
    final /* synthetic */ ConditionPanel this$0;

    ShowRemainOnlyListener(ConditionPanel this$0) {
        this.this$0 = this$0;
    }

    @Override // com.rm.bus100.view.OnTicketSwitch2CheckedListener
    public void onCheckedChanged(TicketSwitchButton2 buttonView, boolean isChecked) {
        // Checked stores an empty string in the filter and true in prefs. Unchecked stores "1" in
        // the filter and false in prefs.
        if (isChecked) {
            this.this$0.filterInfo.setShowRemainOnly("");
            AppPrefs.getInstance().setShowRemainOnly(true);
        } else {
            this.this$0.filterInfo.setShowRemainOnly("1");
            AppPrefs.getInstance().setShowRemainOnly(false);
        }
    }
}
