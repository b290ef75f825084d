/*
 * Lists the user's coupons and handles the "don't use a coupon" choice. When the caller passes a
 * DiscountResponseBean in the intent (hasResponse), the list comes from it; otherwise it is
 * fetched through BusApi and arrives as an EventBus event. The "don't use" row is shown only when
 * hasResponse is true, and tapping it either goes to UserDetailActivity, starts payment through
 * PayHomeActivity, or returns RESULT_OK, depending on the caller's extras. The discounts list is
 * shared with the adapter and changes only through clear/addAll followed by notifyDataSetChanged.
 */
package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.rm.bus100.R;
import com.rm.bus100.adapter.DiscountListAdapter;
import com.rm.bus100.app.BusApi;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.Discount;
import com.rm.bus100.entity.response.DiscountResponseBean;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DisCountActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private ViewGroup backLayout;

    private ViewGroup unuseContainer, contentContainer;

    private String remarkUrl;
    private ListView discountList;
    private DiscountListAdapter discountAdapter;

    private ImageView checkIcon;
    private TextView unuseText;

    /**
     * Defaults to true; when false, the "don't use" row shows the tick icon.
     */
    private boolean useDiscount;
    private TextView ruleView;
    List<Discount> discounts = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Routing values from the intent, compared against fixed strings in onClick.
     */
    String fromBusShift, nextPage, orderId;
    /**
     * Index handed to the adapter as the preselected row; -1 when the extra is absent.
     */
    int selectedIndex;
    Discount selectedDiscount;
    /**
     * Set only when the intent carried a response; a fetched response never sets it, so the "don't
     * use" row stays hidden on that path.
     */
    boolean hasResponse = false;
    private View emptyView;
    private DiscountResponseBean discountResponse;
    BusShiftInfo busShiftInfo;

    public static void start(Context context) {
        Intent i = new Intent(context, DisCountActivity.class);
        context.startActivity(i);
    }

    /**
     * Without a selected coupon, empty discount id and type are sent. Nothing starts when orderId
     * is empty.
     */
    final void goToPay(String orderId) {
        String discountId = "", produceType = "";
        if (null != selectedDiscount) {
            discountId = selectedDiscount.did;
            produceType = selectedDiscount.produceType;
        }
        if (!StringUtils.isEmpty(orderId)) {
            PayHomeActivity.launch(DisCountActivity.this, orderId, discountId,
                    produceType);
        }
    }

    @Override
    protected void initData() {
        // Writes to views, so it must run after initView.
        titleView.setText("我的优惠券");
        ruleView.setText("使用规则");
        Intent intent = getIntent();
        busShiftInfo = (BusShiftInfo) intent
                .getSerializableExtra("KEY_busshiftINfo");
        nextPage = intent.getStringExtra("key_nextpage");
        orderId = intent.getStringExtra("orderId");
        discountResponse = (DiscountResponseBean) intent
                .getSerializableExtra("event");
        useDiscount = intent
                .getBooleanExtra("isUseDiscount", true);
        selectedIndex = intent.getIntExtra("selected", -1);
        remarkUrl = intent.getStringExtra("url");
        fromBusShift = intent.getStringExtra("key_fromBusShift");
        // A URL passed in the intent wins, and the response's discountremarks is used only when it
        // is empty.
        if (null != discountResponse) {
            hasResponse = true;
            if (StringUtils.isEmpty(remarkUrl)) {
                remarkUrl = discountResponse.discountremarks;
            }
        }
        if (hasResponse) {
            discountList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

        }

    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_head_title);
        ruleView = (TextView) findViewById(R.id.tv_head_right);
        unuseText = (TextView) findViewById(R.id.tv_unuse);
        backLayout = (ViewGroup) findViewById(R.id.ll_tab_back);
        unuseContainer = (ViewGroup) findViewById(R.id.ll_unuse_container);
        contentContainer = (ViewGroup) findViewById(R.id.ll_container);
        // Kept invisible until updateUseState decides which rows to show.
        contentContainer.setVisibility(View.INVISIBLE);
        discountList = (ListView) findViewById(R.id.lv_discount);
        checkIcon = (ImageView) findViewById(R.id.iv_check);
        emptyView = findViewById(R.id.rl_empty);
    }

    @Override
    protected void loadContent() {

        // The adapter shares the discounts list, so later clear/addAll calls only need
        // notifyDataSetChanged.
        discountAdapter = new DiscountListAdapter(discounts, this);
        discountList.setAdapter(discountAdapter);
        // The list is fetched only when no response was passed in; the reply is handled by
        // onEventMainThread.
        if (!hasResponse) {
            showProgressDialog("获取优惠券");
            BusApi.getInstance().getDiscounts((Boolean) false, null, true,
                    null, this);
        } else {
            List<Discount> discounts2 = discountResponse.data;
            if (null != discounts2) {
                discounts.addAll(discounts2);
            }
            discountAdapter.setSelectedIndex(selectedIndex);
            discountAdapter.notifyDataSetChanged();
            updateUseState();
        }
    }

    @Override
    protected void setListeners() {

        backLayout.setOnClickListener(this);
        unuseContainer.setOnClickListener(this);

        discountList.setOnItemClickListener(new DisCountItemClickListener(this));
        ruleView.setOnClickListener(this);

    }

    /**
     * Makes the content visible and sets up the "don't use" row. With no coupons, or none passing
     * isValid, the row reads "no usable coupon" in grey and stops reacting to taps; otherwise it
     * is clickable and its icon reflects useDiscount. For example, three coupons that all fail
     * isValid give the grey state.
     */
    protected void updateUseState() {
        contentContainer.setVisibility(View.VISIBLE);
        if (hasResponse) {
            unuseContainer.setVisibility(View.VISIBLE);
            if (discounts == null || discounts.isEmpty()) {
                checkIcon.setVisibility(View.GONE);
                unuseText.setText("暂无可用优惠券");
                // Opaque grey as an ARGB literal.
                unuseText.setTextColor(0xFF888888);
                unuseContainer.setOnClickListener(null);
            } else {
                boolean canUse = false;
                // One valid coupon is enough to enable the row.
                for (Discount discount : discounts) {
                    if (discount.isValid()) {
                        canUse = true;
                        break;
                    }
                }
                if (!canUse) {
                    checkIcon.setVisibility(View.GONE);
                    unuseText.setText("暂无可用优惠券");
                    unuseText.setTextColor(0xFF888888);
                    unuseContainer.setOnClickListener(null);
                } else {
                    checkIcon.setVisibility(View.VISIBLE);
                    unuseText.setText("不使用优惠券");
                    unuseText.setTextColor(Color.parseColor("#ff3b00"));
                    if (!useDiscount) {
                        checkIcon.setBackgroundResource(R.drawable.discount_duihao);
                    } else {
                        checkIcon.setBackgroundResource(R.drawable.discount_quan);
                    }
                }
            }
        } else {
            unuseContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, so each id here must match one wired in setListeners.
        switch (v.getId()) {
            case R.id.ll_tab_back:
                DisCountActivity.this.finish();
                break;
            case R.id.tv_head_right: {
                Intent agreementIntent = new Intent(this, DisCountAgreementActivity.class);
                agreementIntent.putExtra("url", remarkUrl);
                startActivity(agreementIntent);
                break;
            }
            case R.id.ll_unuse_container:
                // Without a passed-in response the row is hidden, so this check mirrors
                // updateUseState.
                if (hasResponse) {
                    // From the bus-shift flow, the user goes on to the detail page or straight to
                    // payment; any other caller gets a result back.
                    if ("value_fromBusShift".equals(fromBusShift)) {
                        if ("value_userDetial".equals(nextPage)) {
                            Intent intent = new Intent(DisCountActivity.this,
                                    UserDetailActivity.class);
                            intent.putExtra("KEY_busshiftINfo", busShiftInfo);
                            intent.putExtra("key_fromBusShift",
                                    "value_fromBusShift");
                            startActivity(intent);
                        } else {
                            // Starts payment with no coupon selected, or with the selected one,
                            // and closes this screen.
                            goToPay(orderId);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent();
                        // Returns RESULT_OK with an intent carrying no extras.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        // Registered before loadContent so the fetch reply is not missed.
        EventBus.getDefault().register(this);
        initView();
        initData();
        loadContent();
        setListeners();
        setPageName("优惠券列表页面");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(DiscountResponseBean data) {
        // The currentClass check drops replies meant for other screens.
        if (null != data && this.getClass() == data.currentClass) {
            dismissProgressDialog();
            if (data.isSucess()) {
                // A non-empty list replaces the current one; otherwise the empty view is shown and
                // the old list is left in place.
                if (!StringUtils.isEmpty(data.data)) {
                    emptyView.setVisibility(View.GONE);
                    discountList.setVisibility(View.VISIBLE);
                    discounts.clear();
                    discounts.addAll(data.data);
                    discountAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    discountList.setVisibility(View.GONE);
                }
                // Overwrites remarkUrl even when the intent supplied one.
                remarkUrl = data.discountremarks;
            } else if (!StringUtils.isEmpty(data.error)) {
                ToastUtils.showToast(this, data.error);
            }
            // Runs on failure too, so the content container always becomes visible after a reply.
            updateUseState();
        }
    }

}
