/*
 * Handles taps in the multi-select departure-time list, where entry 0 is "不限" and the other
 * entries carry their own names. It updates the TextInfo flags, the summary TextView and
 * FilterInfo's send-time string, which is a comma-joined list of the chosen names. Whenever it
 * hides the panel it also clears TicketDialogs.sendTimeExpanded, so SendTimePanelToggleListener
 * stays in step.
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

final class SendTimeFilterItemClickListener
        implements AdapterView.OnItemClickListener {
    final List items;
    final TextView view;
    final FilterInfo filter;
    final LinearLayout panel;
    final SendTimeAdapter adapter;

    SendTimeFilterItemClickListener(final List items,
            final TextView view,
            final FilterInfo filter,
            final LinearLayout panel,
            final SendTimeAdapter adapter) {
        this.items = items;
        this.view = view;
        this.filter = filter;
        this.panel = panel;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        // Tapping "不限" selects only that entry and empties the send-time filter without closing
        // the panel.
        if (position == 0) {
            ((TextInfo) items.get(0)).setSelected(true);
            this.view.setText("不限");
            filter.setSendTime("");
            for (int i = 1; i < items.size(); i++) {
                ((TextInfo) items.get(i)).setSelected(false);
            }
        } else {
            ((TextInfo) items.get(0)).setSelected(false);
            // A real entry flips on each tap.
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
            // When every real entry is selected, the selection collapses to "不限" and the panel
            // closes. This holds for any list size, so with [不限,A], choosing A alone already
            // collapses.
            if (itemSize == (items.size() - 1)) {
                ((TextInfo) items.get(0)).setSelected(true);
                TicketDialogs.sendTimeExpanded = false;
                panel.setVisibility(View.GONE);
                this.view.setText("不限");
                filter.setSendTime("");
                for (int i = 1; i < items.size(); i++) {
                    ((TextInfo) items.get(i)).setSelected(false);
                }
            } else {
                final StringBuffer sb = new StringBuffer();
                if (itemSize > 0) {
                    // The summary shows the count; for example, two chosen times give "已选择2项".
                    this.view.setText("已选择" + itemSize + "项");
                    // Entry 0 was cleared above, so only real entries are joined. A comma separates
                    // consecutive names, e.g. A and C of [不限,A,B,C] give
                    // "A,C".
                    for (int i = 0; i < items.size(); i++) {
                        if (((TextInfo) items.get(i)).isSelected()) {
                            final String name = ((TextInfo) items.get(i))
                                    .getName();
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(name);
                        }
                    }
                } else {
                    ((TextInfo) items.get(0)).setSelected(true);
                    // Deselecting the last chosen time returns to "不限" and hides the panel; sb is
                    // still empty, so the filter gets "".
                    this.view.setText("不限");
                    TicketDialogs.sendTimeExpanded = false;
                    panel.setVisibility(View.GONE);
                }
                filter.setSendTime(sb.toString());
            }
        }
        // The list is redrawn last so it reflects every flag change above.
        adapter.notifyDataSetChanged();
    }
}
