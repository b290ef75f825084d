/*
 * Handles taps in the multi-select station list, where entry 0 is "不限" and the rest are stations.
 * It keeps the TextInfo flags, the summary TextView and FilterInfo's station-id string in
 * agreement. The filter string is built from the stationNames entries of the chosen rows. Whenever
 * it hides the panel it also clears TicketDialogs.stationExpanded, so StationPanelToggleListener
 * reads the right state on its next click.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.bus100.adapter.SendTimeAdapter;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

final class StationFilterItemClickListener
        implements AdapterView.OnItemClickListener {
    final List items;
    final TextView view;
    final FilterInfo filter;
    final LinearLayout panel;
    /**
     * Holds one value per real list entry, offset by one: list entry i uses stationNames index i -
     * 1.
     */
    final List stationNames;
    final SendTimeAdapter adapter;

    StationFilterItemClickListener(final List items,
            final TextView view,
            final FilterInfo filter,
            final LinearLayout panel,
            final List stationNames,
            final SendTimeAdapter adapter) {
        this.items = items;
        this.view = view;
        this.filter = filter;
        this.panel = panel;
        this.stationNames = stationNames;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        // Tapping "不限" selects only that entry and clears the station filter, leaving the panel
        // open.
        if (position == 0) {
            ((TextInfo) items.get(0)).setSelected(true);
            this.view.setText("不限");
            filter.setStationIds("");
            for (int i = 1; i < items.size(); i++) {
                ((TextInfo) items.get(i)).setSelected(false);
            }
        } else {
            ((TextInfo) items.get(0)).setSelected(false);
            // A real entry flips on each tap, and "不限" was deselected just above, so index i - 1
            // below is never -1.
            if (((TextInfo) items.get(position)).isSelected()) {
                ((TextInfo) items.get(position)).setSelected(false);
            } else {
                ((TextInfo) items.get(position)).setSelected(true);
            }
            int itemSize = 0;
            for (int i = 1; i < items.size(); i++) {
                if (((TextInfo) items.get(i)).isSelected()) {
                    itemSize++;
                }
            }
            // Selecting every real entry collapses back to "不限" and closes the panel. With four
            // items, choosing all three stations triggers this. The size check means a
            // single-station list never collapses this way.
            if (itemSize == (items.size() - 1) && items.size() > 2) {
                TicketDialogs.stationExpanded = false;
                panel.setVisibility(View.GONE);
                ((TextInfo) items.get(0)).setSelected(true);
                this.view.setText("不限");
                filter.setStationIds("");
                for (int i = 1; i < items.size(); i++) {
                    ((TextInfo) items.get(i)).setSelected(false);
                }
            } else {
                final StringBuffer sb = new StringBuffer();
                if (itemSize > 0) {
                    // The summary shows the count; for example, two chosen stations give "已选择2项".
                    this.view.setText("已选择" + itemSize + "项");
                    for (int i = 0; i < items.size(); i++) {
                        if (((TextInfo) items.get(i)).isSelected()) {
                            final String name = ((String) stationNames.get(i - 1));
                            // A comma separates the chosen names, e.g. with three
                            // stations, choosing the first and third gives "s1,s3".
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(name);
                        }
                    }
                } else {
                    ((TextInfo) items.get(0)).setSelected(true);
                    // Deselecting the last chosen station returns to "不限" and hides the panel; sb
                    // is still empty, so the station filter becomes "".
                    this.view.setText("不限");
                    TicketDialogs.stationExpanded = false;
                    panel.setVisibility(View.GONE);
                    ((TextInfo) items.get(0)).setSelected(true);
                }
                filter.setStationIds(sb.toString());
            }
        }
        // The list is redrawn last so its checkmarks match every flag set above.
        adapter.notifyDataSetChanged();
    }
}
