/*
 * Supplies item views by index, a view for empty slots, and the item count, and accepts
 * DataSetObserver registration so callers can be told when the data changes.
 */
package com.rm.bus100.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter
{
    public abstract View getEmptyItem(View view, ViewGroup viewgroup);

    public abstract View getItem(int i, View view, ViewGroup viewgroup);

    public abstract int getItemsCount();

    public abstract void registerDataSetObserver(DataSetObserver datasetobserver);

    public abstract void unregisterDataSetObserver(DataSetObserver datasetobserver);
}
