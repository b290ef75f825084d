/*
 * Toggles entries in a multi-select company list and rebuilds the owner's company-name filter from
 * the result. Entry 0 acts as the "all" choice: selecting it clears every other entry, and
 * selecting any other entry clears it. groupDestinationArr holds one name for each entry after the
 * first, offset by one. The selected names are joined with commas into filterInfo.setCompanyName,
 * and the adapter then redraws.
 */
package com.rm.bus100.view;

import android.view.View;
import android.widget.AdapterView;

import com.rm.bus100.adapter.BusChooseAdapter;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

/**
 * 班车公司列表的条目点击事件{@link android.widget.AdapterView.OnItemClickListener}实现.
 */
class CompanyItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * 依赖的 {@link ConditionPanel} 实例.
     */
    final ConditionPanel owner;

    /**
     * 构造器.
     *
     * @param owner               依赖的 {@link ConditionPanel} 实例.
     * @param data                班车公司数据列表.
     * @param groupDestinationArr 班车公司字符串列表.
     * @param adapter             班车公司列表的 {@link BusChooseAdapter}.
     */
    /*package*/ CompanyItemClickListener(
            final ConditionPanel owner,
            final List data,
            final List groupDestinationArr,
            final BusChooseAdapter adapter) {
        this.owner = owner;
        this.data = data;
        this.groupDestinationArr = groupDestinationArr;
        this.adapter = adapter;
    }

    /**
     * 班车公司数据列表.
     */
    final List data;

    /**
     * 班车公司字符串列表.
     */
    final List groupDestinationArr;

    /**
     * 班车公司列表的 {@link BusChooseAdapter}.
     */
    final BusChooseAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking entry 0 flips it. Turning it on deselects all others; turning it off leaves
        // nothing selected, which also yields an empty name string.
        if (position == 0) {
            if (((TextInfo) this.data.get(0)).isSelected()) {
                ((TextInfo) this.data.get(0)).setSelected(false);
            } else {
                ((TextInfo) this.data.get(0)).setSelected(true);
                if (this.data.size() > 1) {
                    for (int i = 1; i < this.data.size(); i++) {
                        ((TextInfo) this.data.get(i)).setSelected(false);
                    }
                }
            }
        } else {
            ((TextInfo) this.data.get(0)).setSelected(false);
            // Any other entry flips its own flag after entry 0 is cleared; deselecting the last
            // one leaves no entry selected and an empty filter.
            if (((TextInfo) this.data.get(position)).isSelected()) {
                ((TextInfo) this.data.get(position)).setSelected(false);
            } else {
                ((TextInfo) this.data.get(position)).setSelected(true);
            }
        }
        // The string is rebuilt from all flags on every click, so it always matches the current
        // selection. Example: names ["A","B","C"] with entries 1 and 3 selected give "A,C".
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < this.data.size(); i++) {
            // i != 0 keeps the "all" entry out of the string, so selecting only entry 0 writes "".
            if (((TextInfo) this.data.get(i)).isSelected() && i != 0) {
                // Example: selecting data items 2 and 4 appends groupDestinationArr entries 1 and
                // 3.
                // A comma goes between selected names, never after the last selected one.
                if (strBuffer.length() > 0) {
                    strBuffer.append(",");
                }
                strBuffer.append((String) this.groupDestinationArr.get(i - 1));
            }
        }
        // The filter is written before the redraw, so both reflect the same click.
        this.owner.filterInfo.setCompanyName(strBuffer.toString());
        this.adapter.notifyDataSetChanged();
    }
}
