/*
 * Toggles entries in a multi-select destination-station list and rebuilds the owner's station
 * filter. Entry 0 acts as the "all" choice: selecting it clears every other entry, and selecting
 * any other entry clears it. stationNamesArr holds one string for each entry after the first,
 * offset by one. The selected strings are joined with commas into filterInfo.setStationIds, and
 * the adapter then redraws.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.adapter.BusChooseAdapter;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

/**
 * 终点站列表的条目点击事件{@link android.widget.AdapterView.OnItemClickListener}实现.
 */
class StationItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 依赖的 {@link ConditionPanel} 实例.
     */
    final ConditionPanel owner;

    /**
     * 构造器.
     *
     * @param owner           依赖的 {@link ConditionPanel} 实例.
     * @param stationData     终点站数据列表.
     * @param stationNamesArr 终点站字符串列表.
     * @param adapter         终点站列表的 {@link BusChooseAdapter}.
     */
    /*package*/ StationItemClickListener(
            final ConditionPanel owner,
            final List stationData,
            final List stationNamesArr,
            final BusChooseAdapter adapter) {
        this.owner = owner;
        this.stationData = stationData;
        this.stationNamesArr = stationNamesArr;
        this.adapter = adapter;
    }

    /**
     * 终点站数据列表.
     */
    final List stationData;

    /**
     * 终点站字符串列表.
     */
    final List stationNamesArr;

    /**
     * 终点站列表的 {@link BusChooseAdapter}.
     */
    final BusChooseAdapter adapter;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking entry 0 flips it. Turning it on deselects all others; turning it off leaves
        // nothing selected and an empty filter.
        if (position == 0) {
            if (((TextInfo) this.stationData.get(0)).isSelected()) {
                ((TextInfo) this.stationData.get(0)).setSelected(false);
            } else {
                ((TextInfo) this.stationData.get(0)).setSelected(true);
                if (this.stationData.size() > 1) {
                    for (int i = 1; i < this.stationData.size(); i++) {
                        ((TextInfo) this.stationData.get(i)).setSelected(false);
                    }
                }
            }
        } else {
            ((TextInfo) this.stationData.get(0)).setSelected(false);
            // Any other entry flips its own flag after entry 0 is cleared.
            if (((TextInfo) this.stationData.get(position)).isSelected()) {
                ((TextInfo) this.stationData.get(position)).setSelected(false);
            } else {
                ((TextInfo) this.stationData.get(position)).setSelected(true);
            }
        }
        // The string is rebuilt from all flags on each click. Example: strings ["s1","s2","s3"]
        // with entries 2 and 3 selected give "s2,s3".
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < this.stationData.size(); i++) {
            // i != 0 keeps the "all" entry out of the string.
            if (((TextInfo) this.stationData.get(i)).isSelected() && i != 0) {
                // Example: selecting data items 1 and 3 appends stationNamesArr entries 0 and 2.
                // A comma goes between selected ids, never after the last selected one.
                if (strBuffer.length() > 0) {
                    strBuffer.append(",");
                }
                strBuffer.append((String) this.stationNamesArr.get(i - 1));
            }
        }
        // The filter is written before the redraw, so both reflect the same click.
        this.owner.filterInfo.setStationIds(strBuffer.toString());
        this.adapter.notifyDataSetChanged();
    }
}
