/*
 * Acts on an order id passed in the intent and then finishes. Ids containing "PS" skip the
 * network: the order inquiry and ticket-fill screens are closed, BoolHolder and EmptyHolder events
 * are posted, and the travel detail page opens. Any other id triggers a cancel-order request
 * through BusApi. Its CancelOrderResponseBean arrives through EventBus and decides whether to just
 * finish or open the detail page.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rm.bus100.R;
import com.rm.bus100.app.ActivityManager;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.flags.BoolHolder;
import com.rm.bus100.flags.EmptyHolder;
import com.rm.bus100.flags.NoOpFlag;
import com.rm.bus100.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class TransActivity extends BaseActivity {

    private String               orderId;
    private View                 rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_trans, null);
        setContentView(rootView);
        // Registered before initContent sends the cancel request, so the reply is not missed.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        initContent();
        bindListeners();
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("key_orderId");
    }

    @Override
    protected void initContent() {
        // Without an order id there is nothing to do; return stops the rest of initContent after
        // finish().
        if (StringUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        // 订单编号含有PS时直接进入订单详情页面
        if (orderId.indexOf("PS") != -1) {
            ActivityManager.getInstance().finishActivity(OrderInquiryActivity.class);
            ActivityManager.getInstance().finishActivity(RobFillTicketActivity.class);
            EventBus.getDefault().post(new BoolHolder(true));
            EventBus.getDefault().post(new EmptyHolder());
            Intent intent = new Intent(this, TravelDetailActivity.class);
            intent.putExtra("key_orderId", orderId);
            startActivity(intent);
            finish();
        } else {
            showProgressDialog("");
            BusApi.getInstance().cancelOrder(this, orderId);
        }
    }

    @Override
    protected void bindListeners() {
        // An empty click listener makes the root view clickable, so it consumes taps on it.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(CancelOrderResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // Responses stamped for another class are ignored.
        if (getClass() != responseBean.currentClass) {
            return;
        }
        // Outcomes: success posts NoOpFlag; isOffline() or the exact "网络请求失败..." error just
        // finishes; any other failure opens the order detail page.
        dismissProgressDialog();
        if (responseBean.isSucess()) {
            EventBus.getDefault().post(new NoOpFlag());
            finish();
        } else if (responseBean.isOffline()) {
            finish();
        } else if ("网络请求失败...".equals(responseBean.error)) {
            finish();
        } else {
            // Unlike the PS path, only the inquiry screen is closed and no EmptyHolder is posted.
            ActivityManager.getInstance().finishActivity(OrderInquiryActivity.class);
            EventBus.getDefault().post(new BoolHolder(true));
            Intent intent = new Intent(this, TravelDetailActivity.class);
            intent.putExtra("key_orderId", orderId);
            startActivity(intent);
            finish();
        }
    }
}
