/*
 * Reuses CityAdapter's letter headers and only overrides getName to show the port name on each
 * row.
 */
package com.rm.bus100.view.letters;

import android.content.Context;

import com.rm.bus100.entity.CityInfo;

import java.util.List;

/**
 * 按索引字母排好序的站点列表，与 {@link CityAdapter} 相同，只是每行显示站点名。
 */
public class PortAdapter extends CityAdapter {

    public PortAdapter(Context context, List<CityInfo> list) {
        super(context, list);
    }

    @Override
    protected String getName(CityInfo info) {
        return info.getPortName();
    }
}
