package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.app.BusApi;
import com.rm.bus100.view.OnStringActionListener;

class TravelDetailPayListener implements OnStringActionListener {

    TravelDetailPayListener(TravelDetailActivity ac) {
        activity = ac;
    }

    @Override
    public void onStringAction(View view, String data) {
        activity.dismissProgressDialog();
        // Strings containing "PS" go to deleteUnpaidOrder and all others to cancelOrder.
        // Either way, the dialog is dismissed first.
        if (data.contains("PS")) {
            BusApi.getInstance().deleteUnpaidOrder(activity, data);
        } else {
            BusApi.getInstance().cancelOrder(activity, data);
        }
    }

    private final TravelDetailActivity activity;
}
