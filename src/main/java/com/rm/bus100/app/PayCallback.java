package com.rm.bus100.app;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.garrefen.paysdk.listener.PayResultData;
import com.rm.bus100.activity.TransActivity;
import com.rm.bus100.activity.TravelDetailActivity;
import com.rm.bus100.utils.StringUtils;
import com.squareup.picasso.Picasso;

/**
 * Pay SDK callback. It shows the app's ad on the payment screen, opens TransActivity with the
 * order id when the order is opened, and the order detail when the result screen asks for it.
 */
class PayCallback implements PayResultData {
    final BusApplication application;

    PayCallback(BusApplication application) {
        this.application = application;
    }

    @Override
    public void showAd(Activity activity, ImageView ad) {
        // With no ad loaded, the view gets neither a click listener nor an image.
        if (application.adP20 != null) {
            ad.setOnClickListener(new AdClickListener(this, activity));
            if (!StringUtils.isEmpty(application.adP20.path)) {
                Picasso.with(activity).load(application.adP20.path).into(ad);
            }
        }
    }

    @Override
    public void openOrder(Activity activity, String orderId) {
        activity.startActivity(new Intent(activity, TransActivity.class).putExtra(AppPrefs.KEY_ORDER_ID, orderId));
        // finish() removes the payment activity, so Back does not return to it.
        activity.finish();
    }

    @Override
    public void openOrderDetail(Activity activity, String orderNo) {
        // The result screen closes the pay screens itself after this call.
        activity.startActivity(new Intent(activity, TravelDetailActivity.class).putExtra(AppPrefs.KEY_ORDER_ID, orderNo));
    }
}
