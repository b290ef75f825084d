/*
 * On confirmation, dismisses the travel detail progress dialog. It then asks BusApi to give up the
 * order identified by the activity's orderId, passing the activity along.
 */
package com.rm.bus100.activity;

import android.view.View;

import com.rm.bus100.app.BusApi;
import com.rm.bus100.view.OnConfirmClickListener;

class TravelDetailCancelListener implements OnConfirmClickListener {

    TravelDetailCancelListener(TravelDetailActivity a) {
        activity = a;
    }

    @Override
    public void onConfirmClick(View view) {
        activity.dismissProgressDialog();
        BusApi.getInstance().giveUpOrder(activity, activity.orderId);
    }

    private final TravelDetailActivity activity;
}
