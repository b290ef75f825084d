/*
 * Base click listener that passes a click on to onDebouncedClick only when more than
 * debounceInterval (1000 ms) has passed since the last click it accepted.
 */
package com.rm.bus100.view;

import android.view.View;

import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.ToastUtils;

import java.util.Calendar;

public abstract class SingleClickListener implements View.OnClickListener {

    final int debounceInterval = 1000;
    private long lastClickTime = 0;

    protected abstract void onDebouncedClick(View view);

    @Override
    public void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        // lastClickTime moves only on accepted clicks. If a click is accepted at T, clicks at
        // T+800 and T+1000 are dropped and one at T+1001 goes through. Dropped clicks show a toast
        // only when Logger.isDebug is set.
        if (time - lastClickTime > debounceInterval) {
            lastClickTime = time;
            this.onDebouncedClick(view);
        } else {
            if (Logger.isDebug) {
                ToastUtils.showToast(view.getContext(), "重复点击");
            }
        }
    }
}
