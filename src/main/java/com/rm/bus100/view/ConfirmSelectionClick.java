/*
 * Confirms a station filter list: before closing the dialog it makes sure at least one entry is
 * marked, then signals the station callback with null.
 */
package com.rm.bus100.view;

import android.app.Dialog;
import android.view.View;

import com.rm.bus100.entity.RobStationInfo;
import com.rm.bus100.utils.StationInfoCallback;

import java.util.Iterator;
import java.util.List;

final class ConfirmSelectionClick implements View.OnClickListener {
    /**
     * Raw list whose elements are cast to RobStationInfo on click; any other element type throws
     * ClassCastException.
     */
    final List list;
    final StationInfoCallback stationInfoCallback;
    final Dialog dialog;

    ConfirmSelectionClick(List list, StationInfoCallback stationInfoCallback, Dialog dialog) {
        this.list = list;
        this.stationInfoCallback = stationInfoCallback;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The scan stops at the first selected entry. For an empty list both loops do nothing and
        // the callback still fires.
        boolean anySelected = false;
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            if (((RobStationInfo) iterator.next()).isSelected) {
                anySelected = true;
                break;
            }
        }
        // Nothing selected counts as every station selected
        if (!anySelected) {
            Iterator allIterator = list.iterator();
            while (allIterator.hasNext()) {
                ((RobStationInfo) allIterator.next()).isSelected = true;
            }
        }
        // Null is passed in every case; the selection travels only through the isSelected flags of
        // the entries in the list this object shares with whoever built it.
        stationInfoCallback.onStationSelected(null);
        dialog.dismiss();
    }
}
