/*
 * Clears the station choice by reporting null to the station callback, then dismisses the dialog.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.utils.StationInfoCallback;

final class ClearDismissClick implements View.OnClickListener {
    final StationInfoCallback stationInfoCallback;
    final Dialog dialog;

    ClearDismissClick(StationInfoCallback stationInfoCallback, Dialog dialog) {
        this.stationInfoCallback = stationInfoCallback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Null is the only value this click ever passes, so receivers must accept it.
        stationInfoCallback.onStationSelected(null);
        dialog.dismiss();
    }
}
