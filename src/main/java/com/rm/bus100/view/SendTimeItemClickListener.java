/*
 * Toggles entries in a multi-select departure-time list and rebuilds the owner's send-time filter.
 * Entry 0 acts as the "all" choice: selecting it clears every other entry, and selecting any other
 * entry clears it. The selected entries' own names, read through TextInfo.getName, are joined with
 * commas into filterInfo.setSendTime, and the adapter then redraws.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.adapter.BusChooseAdapter;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

/**
 * 发车时段列表的条目点击事件{@link android.widget.AdapterView.OnItemClickListener}实现.
 */
class SendTimeItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 依赖的 {@link ConditionPanel} 实例.
     */
    final ConditionPanel owner;

    /**
     * 构造器.
     *
     * @param owner        该实例依赖的 {@link ConditionPanel} 实例.
     * @param sendTimeData 发车时段数据列表.
     * @param adapter      发车时段列表的 {@link BusChooseAdapter}.
     */
    /*package*/ SendTimeItemClickListener(
            final ConditionPanel owner,
            final List sendTimeData,
            final BusChooseAdapter adapter) {
        this.owner = owner;
        this.sendTimeData = sendTimeData;
        this.adapter = adapter;
    }

    /**
     * 发车时段数据列表.
     */
    final List sendTimeData;

    /**
     * 发车时段列表的 {@link BusChooseAdapter}.
     */
    final BusChooseAdapter adapter;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StringBuffer strBuffer = new StringBuffer();
        // Clicking entry 0 flips it. Turning it on deselects all others; turning it off leaves
        // nothing selected and an empty filter.
        if (position == 0) {
            if (((TextInfo) this.sendTimeData.get(0)).isSelected()) {
                ((TextInfo) this.sendTimeData.get(0)).setSelected(false);
            } else {
                ((TextInfo) this.sendTimeData.get(0)).setSelected(true);
                this.owner.filterInfo.setSendTime("");
                if (this.sendTimeData.size() > 1) {
                    for (int i = 1; i < this.sendTimeData.size(); i++) {
                        ((TextInfo) this.sendTimeData.get(i)).setSelected(false);
                    }
                }
            }
        } else {
            ((TextInfo) this.sendTimeData.get(0)).setSelected(false);
            // Any other entry flips its own flag after entry 0 is cleared.
            if (((TextInfo) this.sendTimeData.get(position)).isSelected()) {
                ((TextInfo) this.sendTimeData.get(position)).setSelected(false);
            } else {
                ((TextInfo) this.sendTimeData.get(position)).setSelected(true);
            }
        }
        // Names come from each TextInfo itself, with no offset list. Example: entries 1 "a" and 2
        // "b" selected give "a,b"; only entry 0 selected gives "".
        for (int i = 0; i < this.sendTimeData.size(); i++) {
            if (((TextInfo) this.sendTimeData.get(i)).isSelected() && i != 0) {
                // A comma goes between selected names, never after the last selected one.
                if (strBuffer.length() > 0) {
                    strBuffer.append(",");
                }
                strBuffer.append(((TextInfo) this.sendTimeData.get(i)).getName());
            }
        }
        // This write always follows the branch above, so it decides the final send-time value.
        this.owner.filterInfo.setSendTime(strBuffer.toString());
        this.adapter.notifyDataSetChanged();
    }
}
