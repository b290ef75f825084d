/*
 * Resets every filter on a ConditionPanel when clicked. Both of the owner's switches are reset,
 * and five fields of its filterInfo are set to empty strings. In each of three option lists
 * (departure time, destination station, bus company), only the first entry is left selected, then
 * that list's adapter redraws. The constructor keeps references to the lists and adapters, so the
 * click changes whatever those lists hold at that moment. Each list needs at least one TextInfo,
 * because index 0 is read without a size check.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.adapter.BusChooseAdapter;
import com.rm.bus100.entity.TextInfo;

import java.util.List;

/**
 * 清除过滤条件的 "清除" 按钮 {@link View.OnClickListener} 实现.
 */
class ClearFiltersClickListener implements View.OnClickListener {
    /**
     * 依赖的 {@link ConditionPanel} 实例.
     */
    final ConditionPanel owner;

    /**
     * 构造器.
     *
     * @param owner                     该实例依赖的 {@link ConditionPanel} 实例.
     * @param sendTimeData              发车时段数据列表.
     * @param adapterForSendTimeGrid    发车时段列表的 {@link BusChooseAdapter}.
     * @param stationDestinationData    终点站数据列表.
     * @param stationDestinationAdapter 终点站列表的 {@link BusChooseAdapter}.
     * @param groupDestinationData      班车公司数据列表.
     * @param groupDestinationAdapter   班车公司列表的 {@link BusChooseAdapter}.
     */
    /*package*/ ClearFiltersClickListener(
            final ConditionPanel owner,
            final List sendTimeData,
            final BusChooseAdapter adapterForSendTimeGrid,
            final List stationDestinationData,
            final BusChooseAdapter stationDestinationAdapter,
            final List groupDestinationData,
            final BusChooseAdapter groupDestinationAdapter) {
        // Only references are stored here, so the state of the lists at click time is what gets
        // reset.
        this.owner = owner;
        this.sendTimeData = sendTimeData;
        this.adapterForSendTimeGrid = adapterForSendTimeGrid;
        this.stationDestinationData = stationDestinationData;
        this.stationDestinationAdapter = stationDestinationAdapter;
        this.groupDestinationData = groupDestinationData;
        this.groupDestinationAdapter = groupDestinationAdapter;
    }

    /**
     * 发车时段数据列表.
     */
    final List sendTimeData;

    /**
     * 发车时段列表的 {@link BusChooseAdapter}.
     */
    final BusChooseAdapter adapterForSendTimeGrid;

    /**
     * 终点站数据列表.
     */
    final List stationDestinationData;

    /**
     * 终点站列表的 {@link BusChooseAdapter}.
     */
    final BusChooseAdapter stationDestinationAdapter;

    /**
     * 班车公司数据列表.
     */
    final List groupDestinationData;

    /**
     * 班车公司列表的 {@link BusChooseAdapter}.
     */
    final BusChooseAdapter groupDestinationAdapter;

    @Override
    public void onClick(View v) {

        // 1. 清除开关.

        this.owner.expresswaySwitch.reset();
        this.owner.ticketSwitch.reset();

        // 2. 清除domain数据.

        this.owner.filterInfo.setCompanyName("");
        // An empty string is the "no filter" value for each field; the item listeners write the
        // same value when nothing but entry 0 is chosen.
        this.owner.filterInfo.setIsExpressway("");
        this.owner.filterInfo.setSendTime("");
        this.owner.filterInfo.setShowRemainOnly("");
        this.owner.filterInfo.setStationIds("");


        // 3. 设置第一个条目为选中.

        //--> 发车时段
        ((TextInfo) this.sendTimeData.get(0)).setSelected(true);
        // Entry 0 is the catch-all entry, and an empty send-time value goes with it being
        // selected.
        this.owner.filterInfo.setSendTime("");
        // The loop starts at 1, so only entry 0 stays selected; a list with one entry skips the
        // loop.
        for (int i = 1; i < this.sendTimeData.size(); i++) {
            ((TextInfo) this.sendTimeData.get(i)).setSelected(false);
        }
        // notifyDataSetChanged makes the grid redraw from the changed selected flags; without it
        // the old highlights stay on screen.
        this.adapterForSendTimeGrid.notifyDataSetChanged();
        //--> 终点站
        ((TextInfo) this.stationDestinationData.get(0)).setSelected(true);
        // Matches entry 0 of the station list being selected with an empty station filter.
        this.owner.filterInfo.setStationIds("");
        for (int i = 1; i < this.stationDestinationData .size(); i++) {
            ((TextInfo) this.stationDestinationData.get(i)).setSelected(false);
        }
        // Redraws the station list from its reset flags.
        this.stationDestinationAdapter.notifyDataSetChanged();
        //--> 班车公司
        ((TextInfo) this.groupDestinationData.get(0)).setSelected(true);
        // Matches entry 0 of the company list being selected with an empty company filter.
        this.owner.filterInfo.setCompanyName("");
        for (int i = 1; i < this.groupDestinationData.size(); i++) {
            ((TextInfo) this.groupDestinationData.get(i)).setSelected(false);
        }
        // Redraws the company list from its reset flags.
        this.groupDestinationAdapter.notifyDataSetChanged();
    }
}
