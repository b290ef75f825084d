/*
 * Shows one order's trip, price and contact details and lets the user tick passengers to rebook.
 * It then sends an order built from the current one, holding only the ticked passengers, to
 * ChangeShiftActivity. onCreate binds the views, reads the "mOrderInfo" and "isFromPay" extras,
 * fills the views and wires the clicks, in that order. initOrderInfo reads mOrderInfo unguarded,
 * so the caller must supply that extra. The adapter's mCheckedMap is shared state: list item
 * clicks flip its entries, and the change button reads them back by position. Every finish sends a
 * "change_search_date" broadcast before closing.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.ChangeOrderContactListAdapter;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.view.FDialog;
import com.rm.bus100.view.NoScorllListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the back, contact-toggle and change views, and as the FDialog
 * share listener.
 */
public class ChangeOrderActivity extends BaseActivity implements View.OnClickListener,
        FDialog.OnShareClickListener {

    private TextView mHeadTitleTv;

    private LinearLayout mHeadBackLl;

    private TextView mDateTv;

    private TextView mTimeTv;

    private TextView mTrainNumberTv;

    private TextView mDepartCityTv;

    private TextView mDepartStationTv;

    private TextView mDestinationCityTv;

    private TextView mDestinationStationTv;

    private TextView mOrderNumTv;

    private TextView mOrderTimeTv;

    private TextView mOrderStatusTv;

    private TextView mTicketNumTv;

    private TextView mTotalPriceTv;

    private TextView mPhoneTv;

    private TextView mNameTv;

    private TextView mCodeTv;

    private NoScorllListView mContactListView;

    private ChangeOrderContactListAdapter mAdapter;

    private OrderInfoResponseBean mOrderInfo;

    /**
     * Set from the intent; when true, a payment-status dialog is shown on entry.
     */
    private boolean isFromPay = false;

    private ImageView mRightArrowIv;

    private RelativeLayout mContactRl;

    private LinearLayout mContactLl;

    private TextView mChangeBtnTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_order);
        // initView must come before initViewData because the fill step writes into these views.
        // initData must also come first because the fill step reads mOrderInfo.
        initView();
        initData();
        initViewData();
        initEvent();
        setPageName("订单改签");
    }

    @Override
    protected void initData() {
        isFromPay = getIntent().getBooleanExtra("isFromPay", false);
        mOrderInfo = (OrderInfoResponseBean) getIntent().getSerializableExtra("mOrderInfo");
    }

    @Override
    protected void initView() {
        mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
        mHeadBackLl = (LinearLayout) findViewById(R.id.ll_tab_back);
        mDateTv = (TextView) findViewById(R.id.tv_date);
        mTimeTv = (TextView) findViewById(R.id.tv_time);
        mTrainNumberTv = (TextView) findViewById(R.id.tv_trainnumber);
        mDepartCityTv = (TextView) findViewById(R.id.tv_depart_city);
        mDepartStationTv = (TextView) findViewById(R.id.tv_depart_station);
        mDestinationCityTv = (TextView) findViewById(R.id.tv_destination_city);
        mDestinationStationTv = (TextView) findViewById(R.id.tv_destination_station);
        mOrderNumTv = (TextView) findViewById(R.id.tv_order_num);
        mOrderTimeTv = (TextView) findViewById(R.id.tv_order_time);
        mOrderStatusTv = (TextView) findViewById(R.id.tv_order_status);
        mTicketNumTv = (TextView) findViewById(R.id.tv_ticket_num);
        mTotalPriceTv = (TextView) findViewById(R.id.tv_total_price);
        mNameTv = (TextView) findViewById(R.id.tv_contact_name);
        mPhoneTv = (TextView) findViewById(R.id.tv_contact_phone);
        mCodeTv = (TextView) findViewById(R.id.tv_ticket_code);
        mContactListView = (NoScorllListView) findViewById(R.id.lv_contact);
        mRightArrowIv = (ImageView) findViewById(R.id.arrow01);
        mContactRl = (RelativeLayout) findViewById(R.id.rl_arrow01);
        mContactLl = (LinearLayout) findViewById(R.id.ll_contact);
        mChangeBtnTv = (TextView) findViewById(R.id.tv_btn_change);
    }

    @Override
    protected void initViewData() {
        mHeadTitleTv.setText("订单改签");
        // The dialog needs both an order and the pay flag. It shows the sub-order id when that is
        // non-empty, otherwise the order id, the same rule the order-number field uses below.
        if (mOrderInfo != null && isFromPay) {
            FDialog.showPayStatus(this, false, mOrderInfo.getOrderState(),
                    StringUtils.isEmpty(mOrderInfo.getSubOrderId()) ? mOrderInfo.getOrderId()
                            : mOrderInfo.getSubOrderId(), this);
        }
        initOrderInfo();

    }

    @Override
    protected void initEvent() {
        mHeadBackLl.setOnClickListener(this);
        mChangeBtnTv.setOnClickListener(this);
        mContactRl.setOnClickListener(this);
    }

    private void initOrderInfo() {
        mDateTv.setText(StringUtils.formatDate(mOrderInfo.getSendDate()));
        mTimeTv.setText(mOrderInfo.getSendTime());
        mTrainNumberTv.setText(mOrderInfo.getShiftNum() + "次");
        mDepartCityTv.setText(mOrderInfo.getSendCityName());
        mDepartStationTv.setText(mOrderInfo.getSendStationName());
        mDestinationCityTv.setText(mOrderInfo.getEndPortName());
        mDestinationStationTv.setText(mOrderInfo.getEndPortName());
        mOrderNumTv
                .setText(StringUtils.isEmpty(mOrderInfo.getSubOrderId()) ? mOrderInfo
                        .getOrderId() : mOrderInfo.getSubOrderId());
        mOrderTimeTv.setText(mOrderInfo.getOrderTime());
        mOrderStatusTv.setText(mOrderInfo.getOrderStateString());
        mTicketNumTv.setText(mOrderInfo.getBillNum());
        // The stored total goes through MoneyUtils.fenStringToYuan and gets a yuan sign in front,
        // so the raw field is never shown directly.
        mTotalPriceTv.setText("¥" + MoneyUtils.fenStringToYuan(mOrderInfo.getTotPrice()));

        // The adapter holds the detail list whose indices become the keys of mCheckedMap. The
        // change button later maps those keys back into getDetailList().
        mAdapter = new ChangeOrderContactListAdapter(mOrderInfo.getDetailList(), this);
        mContactListView.setAdapter(mAdapter);
        mContactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle the selection state of the tapped passenger
                mAdapter.mCheckedMap.put(position, !mAdapter.mCheckedMap.get(position));
                // mCheckedMap.get returns a Boolean that is unboxed above, so the map must already
                // hold an entry for every position that can be tapped. The refresh redraws the
                // rows so the new check state shows.
                mAdapter.notifyDataSetChanged();
            }
        });

        mNameTv.setText(mOrderInfo.getName());
        mPhoneTv.setText(mOrderInfo.getMobile());
        // INVISIBLE, not GONE, keeps the empty ticket-code row's space in the layout so the rows
        // around it do not shift.
        if (StringUtils.isEmpty(mOrderInfo.getTckPassword())) {
            findViewById(R.id.ll_code).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ll_code).setVisibility(View.VISIBLE);
            mCodeTv.setText(mOrderInfo.getTckPassword());
        }

        // Only the exact string "1" shows the change button. Null, empty or any other value hides
        // it and removes its space.
        if ("1".equals(mOrderInfo.getIsAllowChange())) {
            mChangeBtnTv.setVisibility(View.VISIBLE);
        }
        else {
            mChangeBtnTv.setVisibility(View.GONE);
        }
    }

    /**
     * Share clicks from FDialog are accepted but do nothing on this screen.
     */
    @Override
    public void onShareClick(View v) {
    }

    @Override
    public void onClick(View v) {
        if (v == mHeadBackLl) {
            finish();
        }
        else if (v == mContactRl) {
            // Each tap flips the contact block between shown and hidden and swaps the arrow to
            // match: down when open, right when closed.
            if (mContactLl.getVisibility() == View.VISIBLE) {
                mRightArrowIv.setImageResource(R.drawable.icon_arrow_right);
                mContactLl.setVisibility(View.GONE);
            }
            else {
                mRightArrowIv.setImageResource(R.drawable.icon_arrow_down);
                mContactLl.setVisibility(View.VISIBLE);
            }
        }
        else if (v == mChangeBtnTv) {
            List<ContactInfo> tmpContactInfos = new ArrayList<ContactInfo>();
            // Keys are list positions and values are check states. For example, {0=true, 1=false,
            // 2=true} collects detail items 0 and 2, and position 1 is skipped.
            for (Map.Entry<Integer, Boolean> b : mAdapter.mCheckedMap.entrySet()) {
                if (b.getValue()) {
                    tmpContactInfos.add(mOrderInfo.getDetailList().get(b.getKey()));
                }
            }

            // The new order is built from mOrderInfo, and only its detail list is replaced below.
            // mOrderInfo's own list is never replaced, so the screen still lists every passenger.
            OrderInfoResponseBean o = new OrderInfoResponseBean(mOrderInfo);
            // With nothing ticked, the user stays here and gets a toast asking them to pick a
            // ticket.
            if (tmpContactInfos.size() > 0) {
                o.setDetailList(tmpContactInfos);
                startActivity(new Intent(ChangeOrderActivity.this, ChangeShiftActivity.class)
                        .putExtra("mOrderInfo", o));
                // Closing this screen after starting the shift screen also goes through the
                // overridden finish, so the broadcast is sent on this path too.
                finish();
            }
            else {
                ToastUtils.showToast(ChangeOrderActivity.this, "请选择改签的车票");
            }

        }
    }

    @Override
    public void finish() {
        // Tell listeners to reset the search date
        Intent intent = new Intent("change_search_date");
        // -1 is the date value every broadcast from this screen carries, whether the user went
        // back or went on to rebook.
        intent.putExtra("date", -1);
        sendBroadcast(intent);
        super.finish();
    }
}
