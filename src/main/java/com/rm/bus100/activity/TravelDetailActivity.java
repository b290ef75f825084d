/*
 * Shows the details of one bus ticket order and the actions on it: cancel, pay, change, refund,
 * give up, view the protocol and share. The order comes either as a serialized object in the
 * launching Intent or from the order-detail or presell-detail endpoint. Responses arrive through
 * EventBus in the onEventMainThread overloads, which ignore beans whose currentClass is not this
 * activity. A loaded order goes to showOrderDetail, which sets view visibility from the order's
 * state codes and fills the texts, ticket rows and passenger pager. Cancel, refund and give-up
 * results come back as further events, after which the activity posts a flag event and finishes.
 */
package com.rm.bus100.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.rm.bus100.R;
import com.rm.bus100.adapter.OrderDetailFragmentAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.ShareContent;
import com.rm.bus100.entity.UpMoreInfo;
import com.rm.bus100.entity.request.GlobalRequestBean;
import com.rm.bus100.entity.request.OrderInfoRequestBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.GetRefundMoneyInfoResponseBean;
import com.rm.bus100.entity.response.GiveUpOrderResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.RefundAllResponseBean;
import com.rm.bus100.entity.response.ShareResponseBean;
import com.rm.bus100.flags.EmptyHolder;
import com.rm.bus100.flags.NoOpFlag;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.JsonUtil;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.PayChannelTextUtils;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.CirclePageIndicator;
import com.rm.bus100.view.MyViewPager;
import com.rm.bus100.view.TicketDialogs;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行程详情
 * 
 */
public class TravelDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView orderIdText;
    private TextView shiftText;
    private TextView destText;
    private TextView startCityText;
    /**
     * True while the real ticket password is shown; the eye icon flips it, and each
     * showOrderDetail resets the text to the mask without resetting this flag.
     */
    private boolean ticketPwdVisible = false;
    private TextView departureTimeText;
    private MyViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private TextView payMoneyText;
    private TextView hongbaoMoneyText;
    private ViewGroup cancelPayContainer;
    private ViewGroup ticketPwdContainer;
    private ViewGroup discountContainer;
    private ViewGroup totalDetailContainer;
    private TextView payTypeText;
    private ViewGroup payTypeContainer;
    /**
     * The "key_from" extra. "VALUE_FROM_TRAVEL" changes the title, hides the totals block and lets
     * a passed-in order render without a refetch; the value is also copied into each
     * ContactInfo.from.
     */
    private String source;
    private View container;
    private TextView cancelButton;
    private TextView payButton;
    /**
     * Current order, first from the Intent and then replaced by each successful detail response.
     * The cancel, pay, password, change, refund and protocol click handlers all read it.
     */
    private OrderInfoResponseBean orderInfo;
    /**
     * Whether the pay-type detail block is expanded; the arrow icon follows it.
     */
    private boolean detailExpanded = false;
    private ImageView arrowImage;
    private LinearLayout ticketDetailLayout;
    private ImageView watchImage;
    private TextView refundChangeText;
    private TextView changeButton;
    private TextView refundButton;
    /**
     * An id containing "PS" takes the presell path: the presell endpoint unless the status is
     * "P3", a blank shift text, and EmptyHolder instead of NoOpFlag after a successful cancel.
     */
    String orderId;
    private TextView orderTimeText;
    private TextView payMoneyLabelText;
    /**
     * Refund fee views written by the GetRefundMoneyInfoResponseBean handler.
     */
    TextView refundChargeText;
    LinearLayout refundDiscountLayout;
    LinearLayout refundChargeLayout;
    private ViewGroup detailContainer;
    private TextView destStationText;
    private TextView startStationText;
    private TextView headTitleText;
    private LinearLayout backTab;
    private TextView ticketPwdText;
    private Dialog shareDialog;
    private ImageView headRightImage;
    private ViewGroup refundChangeContainer;
    private ViewGroup giveUpContainer;
    private TextView giveUpButton;
    private TextView robTimeText;
    private ImageView shareTipImage;
    /**
     * Only this passenger's password decides whether the ticket password row is shown.
     */
    private ContactInfo firstContact;
    /**
     * Passenger list of the current order, which also backs the pager adapter.
     */
    private List<ContactInfo> contactList;

    /**
     * Needs initView to have run first, since it writes the title and the totals container. It
     * picks one of three paths: fetch by id, fetch a presell order, or render or refetch a
     * passed-in order.
     */
    @Override
    protected void initData() {
        orderInfo = (OrderInfoResponseBean) getIntent().getSerializableExtra("mOrderInfo");
        orderId = getIntent().getStringExtra("key_orderId");
        source = getIntent().getStringExtra("key_from");
        String mRobStatus = getIntent().getStringExtra("KEY_ROB_ORDER_STATUS");
        if ("VALUE_FROM_TRAVEL".equals(source)) {
            headTitleText.setText("行程详情");
            totalDetailContainer.setVisibility(View.GONE);
        } else {
            headTitleText.setText("订单详情");
            totalDetailContainer.setVisibility(View.VISIBLE);
        }
        // Example: "PS1001" with status "P3" goes to the regular detail endpoint, and "PS1001"
        // with any other status goes to the presell one. The content stays hidden until the
        // response renders it.
        if (!StringUtils.isEmpty(orderId) && orderId.contains("PS")) {
            hideContent();
            if (!StringUtils.isEmpty(mRobStatus) && "P3".equals(mRobStatus)) {
                loadOrderInfo(orderId);
            } else {
                loadPsOrderInfo(orderId);
            }
        } else if (orderInfo == null && orderId != null) {
            hideContent();
            loadOrderInfo(orderId);
        } else {
            orderId = orderInfo.getOrderId();
            if("VALUE_FROM_TRAVEL".equals(source)){
                showOrderDetail();
            }else{
                hideContent();
            loadOrderInfo(orderId);
            }
        }
     
    }

    /**
     * Every close, including the ones after a successful cancel, refund, give-up or the pay
     * launch, broadcasts "change_search_date" with date -1.
     */
    @Override
    public void finish() {
        Intent intent = new Intent("change_search_date");
        intent.putExtra("date", -1);
        this.sendBroadcast(intent);
        super.finish();
    }

    /**
     * Shows a progress dialog that the OrderInfoResponseBean handler dismisses when the reply
     * arrives.
     */
    private void loadOrderInfo(String orderId) {
        showProgressDialog(getString(R.string.data_loading));
        OrderInfoRequestBean request = new OrderInfoRequestBean();
        request.orderId = orderId;
        RequestManager.getInstance().request(2, ApiUrls.getOrderDetailUrl(), request,
                OrderInfoResponseBean.class, this);
    }

    /**
     * Same request body as loadOrderInfo but sent to the presell URL. The reply is read as the
     * same OrderInfoResponseBean type, so the same handler renders it.
     */
    private void loadPsOrderInfo(String orderId) {
        showProgressDialog(getString(R.string.data_loading));
        OrderInfoRequestBean request = new OrderInfoRequestBean();
        request.orderId = orderId;
        RequestManager.getInstance().request(2, ApiUrls.getPresellOrderDetailUrl(), request,
                OrderInfoResponseBean.class, this);
    }

    /**
     * Caches every view used later. It must run before initData and initListener, because both use
     * these fields.
     */
    @Override
    protected void initView() {
        container = findViewById(R.id.rl_container);
        headTitleText = (TextView) findViewById(R.id.tv_head_title);
        orderIdText = (TextView) findViewById(R.id.tv_order_id);
        robTimeText = (TextView) findViewById(R.id.tv_rob_time);
        destStationText = (TextView) findViewById(R.id.tv_dest_station);
        destText = (TextView) findViewById(R.id.tv_dest);
        shiftText = (TextView) findViewById(R.id.tv_banci);
        startStationText = (TextView) findViewById(R.id.tv_start_station);
        startCityText = (TextView) findViewById(R.id.tv_start);
        departureTimeText = (TextView) findViewById(R.id.tv_time);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        hongbaoMoneyText = (TextView) findViewById(R.id.tv__hongbao_money);
        refundChangeText = (TextView) findViewById(R.id.tv_tuigaiqian);
        giveUpButton = (TextView) findViewById(R.id.tv_give_up);
        discountContainer = (ViewGroup) findViewById(R.id.rl_discount);
        cancelPayContainer = (ViewGroup) findViewById(R.id.rl_cancel_pay_container);
        giveUpContainer = (ViewGroup) findViewById(R.id.rl_give_up_container);
        refundChangeContainer = (ViewGroup) findViewById(R.id.rl_tuigaiqian);
        refundButton = (TextView) findViewById(R.id.tv_tuipiao);
        changeButton = (TextView) findViewById(R.id.tv_gaiqian);
        backTab = (LinearLayout) findViewById(R.id.ll_tab_back);
        ticketDetailLayout = (LinearLayout) findViewById(R.id.ll_ticket_mingxi);
        arrowImage = (ImageView) findViewById(R.id.iv_arraw);
        shareTipImage = (ImageView) findViewById(R.id.iv_share_tip);
        headRightImage = (ImageView) findViewById(R.id.iv_head_right);
        watchImage = (ImageView) findViewById(R.id.iv_watch);
        detailContainer = (ViewGroup) findViewById(R.id.ll_mingxi_container);
        totalDetailContainer = (ViewGroup) findViewById(R.id.ll_total_mingxi_container);
        payTypeContainer = (ViewGroup) findViewById(R.id.ll_pay_type);
        ticketPwdContainer = (ViewGroup) findViewById(R.id.ll_ticket_pwd);
        ticketPwdText = (TextView) findViewById(R.id.tv_ticket_pwd);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        payButton = (TextView) findViewById(R.id.tv_pay);
        payMoneyLabelText = (TextView) findViewById(R.id.tv_pay_money_label);
        viewPager = (MyViewPager) findViewById(R.id.vp_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // The header's right icon becomes the share button, which onClick routes to
        // requestShareProperties.
        headRightImage.setImageResource(R.drawable.icon_order_detail_share);
        headRightImage.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initExtra() {

    }

    /**
     * Every clickable view goes to onClick below, which tells them apart by identity.
     */
    @Override
    protected void initListener() {
        shareTipImage.setOnClickListener(this);
        backTab.setOnClickListener(this);
        watchImage.setOnClickListener(this);
        payTypeContainer.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        refundChangeText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        headRightImage.setOnClickListener(this);
        giveUpButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the clicked view by reference against the cached fields, so only the views
     * registered in initListener do anything.
     */
    @Override
    public void onClick(View v) {
        if (v == backTab) {
            finish();
        } else if (v == shareTipImage) {
            // The hidden state is saved in preferences, so the tip stays off on later visits.
            AppPrefs.getInstance().setShowShareTip(false);
            shareTipImage.setVisibility(View.GONE);
        } else if (v == cancelButton) {
            TicketDialogs.showCancelTicketDialog(this, new TravelDetailPayListener(this), orderInfo.getOrderId());
        } else if (v == giveUpButton) {
            TicketDialogs.showRobTicketGiveupDialog(this, new TravelDetailCancelListener(this));
        } else if (v == payButton) {
            // The pay screen takes only the order id; this screen closes right after launching it.
            PayHomeActivity.launch(this, orderInfo.getOrderId(), "", "");
            finish();
        } else if (v == watchImage) {
            if (!ticketPwdVisible) {
                ticketPwdVisible = true;
                // Shows the order-level password, although whether the row appears depends on the
                // first passenger's password.
                ticketPwdText.setText(orderInfo.getTckPassword());
               watchImage.setImageResource(R.drawable.eyes_yes);
            } else {
                ticketPwdVisible = false;
                ticketPwdText.setText("******");
                watchImage.setImageResource(R.drawable.eyes_no);
            }
        } else if (v == payTypeContainer) {
            // Both branches flip detailExpanded and then make the arrow and container match the
            // new value.
            if (detailExpanded) {
                detailExpanded = detailExpanded ? false : true;
                detailContainer.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.icon_down);
            } else {
                detailExpanded = detailExpanded ? false : true;
                arrowImage.setImageResource(R.drawable.icon_up);
                detailContainer.setVisibility(View.VISIBLE);
            }
        } else if (v == changeButton) {
            // Only passengers with isAllowChange are offered. Example: 3 passengers of whom 2 may
            // change gives a dialog listing 2. The filtered list goes on a new bean built from
            // orderInfo, not on orderInfo.
            List<ContactInfo> canChangeList = new ArrayList<ContactInfo>();
            for (ContactInfo contactInfo : orderInfo.getDetailList()) {
                if (contactInfo.isAllowChange()) {
                    canChangeList.add(contactInfo);
                }
            }
            OrderInfoResponseBean temp = new OrderInfoResponseBean(orderInfo);
            temp.setDetailList(canChangeList);
            TicketDialogs.showChangeShiftDialog(this, temp, new TravelDetailContactsCallback(this, temp));
        } else if (v == refundChangeText) {
            TicketDialogs.showBuyTicketInformDialog(this, getString(R.string.get_ticket_agreement),
                    orderInfo.getProtocol());
        } else if (v == refundButton) {
            // Same filtering as the change path, but by isAllowRefund. The refund dialog and its
            // callback get the filtered copy.
            List<ContactInfo> canRefundList = new ArrayList<ContactInfo>();
            for (ContactInfo contactInfo : orderInfo.getDetailList()) {
                if (contactInfo.isAllowRefund()) {
                    canRefundList.add(contactInfo);
                }
            }
            OrderInfoResponseBean temp = new OrderInfoResponseBean(orderInfo);
            temp.setDetailList(canRefundList);
            TicketDialogs.showRefundDialog(this, temp, new TravelDetailRefundCallback(this, temp));
        } else if (v == headRightImage) {
            requestShareProperties();
        }
    }

    /**
     * Registers with EventBus before initData, because initData may start requests whose replies
     * come back as events. initView runs first so initData finds its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 填充布局
        setContentView(R.layout.activity_traveldetail);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initExtra();
        initListener();
        setPageName(getString(R.string.page_order_detail));
    }

    @Override
    protected void onDestroy() {
        // Unregisters so this closed activity no longer receives response events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The currentClass check skips detail responses meant for another screen. On success the new
     * order replaces orderInfo and is rendered, and the share tip is shown once with its
     * preference cleared at the same time. On failure a toast appears only if the error text is
     * non-empty.
     */
    public void onEventMainThread(OrderInfoResponseBean response) {
        if (response == null)
            return;
        if (getClass() != response.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (response.isSucess()) {
            orderInfo = response;
            showOrderDetail();
            if (AppPrefs.getInstance().isShowShareTip()) {
                AppPrefs.getInstance().setShowShareTip(false);
                shareTipImage.setVisibility(View.VISIBLE);
            }
        } else {
            if (!StringUtils.isEmpty(response.error)) {
                ToastUtils.showToast(this, response.error);
            }
        }
    }

    private void hideContent() {
        // INVISIBLE instead of GONE keeps the layout's space while the data loads.
        container.setVisibility(View.INVISIBLE);
    }

    private void showContent() {
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Makes two passes over the state codes. The first chain (orderStateNew "0", orderState "P2",
     * orderStateNew "4", else) sets the base layout. The second (orderState P1, P4, P5, P8) runs
     * after it and overrides. Example: orderState "P1" with orderStateNew "7" first gets the else
     * branch's refund/change container, then the P1 branch hides it and shows cancel/pay. Swapping
     * the passes would change the result.
     */
    private void showOrderDetail() {

        showContent();

        if("0".equals(orderInfo.getOrderStateNew())){
        	cancelPayContainer.setVisibility(View.VISIBLE);
            refundChangeContainer.setVisibility(View.GONE);
            giveUpContainer.setVisibility(View.GONE);
            payMoneyLabelText.setText("应付金额");
            payTypeContainer.setVisibility(View.GONE);
            refundChangeText.setVisibility(View.GONE);
            detailContainer.setVisibility(View.VISIBLE);
        } else if ("P2".equals(orderInfo.getOrderState())) {
            payMoneyLabelText.setText("实付金额");
            cancelPayContainer.setVisibility(View.GONE);
            giveUpContainer.setVisibility(View.VISIBLE);
            refundChangeContainer.setVisibility(View.VISIBLE);
            refundChangeText.setVisibility(View.GONE);
            orderTimeText.setVisibility(View.GONE);
            departureTimeText.setVisibility(View.INVISIBLE);
            robTimeText.setVisibility(View.VISIBLE);
            destStationText.setVisibility(View.GONE);
            startStationText.setVisibility(View.INVISIBLE);
            robTimeText.setText("时间:" + orderInfo.getSendDate() + " " + orderInfo.getSendTime());
        } else if ("4".equals(orderInfo.getOrderStateNew())) {
        	refundChangeText.setVisibility(View.VISIBLE);
        	cancelPayContainer.setVisibility(View.GONE);
        }else {
            refundChangeText.setVisibility(View.GONE);
            payMoneyLabelText.setText("实付金额");
            cancelPayContainer.setVisibility(View.GONE);
            giveUpContainer.setVisibility(View.GONE);
            refundChangeContainer.setVisibility(View.VISIBLE);
        }

        // Second pass: its P states replace the date layout with the combined send date and time
        // in robTimeText.
        if ("P1".equals(orderInfo.getOrderState())) {
            cancelPayContainer.setVisibility(View.VISIBLE);
            refundChangeContainer.setVisibility(View.GONE);
            giveUpContainer.setVisibility(View.GONE);
            payMoneyLabelText.setText("应付金额");
            orderTimeText.setVisibility(View.GONE);
            robTimeText.setVisibility(View.VISIBLE);
            destStationText.setVisibility(View.GONE);
            startStationText.setVisibility(View.INVISIBLE);
            robTimeText.setText("时间:" + orderInfo.getSendDate() + " " + orderInfo.getSendTime());
            departureTimeText.setVisibility(View.INVISIBLE);
            payTypeContainer.setVisibility(View.GONE);
            refundChangeText.setVisibility(View.GONE);
            detailContainer.setVisibility(View.VISIBLE);
        } else if ("P4".equals(orderInfo.getOrderState())) {
            orderTimeText.setVisibility(View.GONE);
            robTimeText.setVisibility(View.VISIBLE);
            destStationText.setVisibility(View.GONE);
            startStationText.setVisibility(View.INVISIBLE);
            departureTimeText.setVisibility(View.INVISIBLE);
            robTimeText.setText("时间:" + orderInfo.getSendDate() + " " + orderInfo.getSendTime());
            cancelPayContainer.setVisibility(View.GONE);
        } else if ("P5".equals(orderInfo.getOrderState())) {
            orderTimeText.setVisibility(View.GONE);
            robTimeText.setVisibility(View.VISIBLE);
            destStationText.setVisibility(View.GONE);
            startStationText.setVisibility(View.INVISIBLE);
            departureTimeText.setVisibility(View.INVISIBLE);
            robTimeText.setText(String.format("时间:%s %s", orderInfo.getSendDate(), orderInfo.getSendTime()));
            cancelPayContainer.setVisibility(View.GONE);
        } else if ("P8".equals(orderInfo.getOrderState())) {
            orderTimeText.setVisibility(View.GONE);
            robTimeText.setVisibility(View.VISIBLE);
            destStationText.setVisibility(View.GONE);
            startStationText.setVisibility(View.INVISIBLE);
            departureTimeText.setVisibility(View.INVISIBLE);
            robTimeText.setText(String.format("时间:%s %s", orderInfo.getSendDate(), orderInfo.getSendTime()));
            cancelPayContainer.setVisibility(View.GONE);
        }

        // The change and refund buttons follow the order-level flags, whatever the state code.
        if (orderInfo.isAllowChange()) {
            changeButton.setVisibility(View.VISIBLE);
        } else {
            changeButton.setVisibility(View.GONE);
        }
        if (orderInfo.isAllowRefund()) {
            refundButton.setVisibility(View.VISIBLE);
        } else {
            refundButton.setVisibility(View.GONE);
        }
        PayChannelTextUtils.setPayChannelName(orderInfo.getPayType(), payTypeText);
        startCityText.setText(orderInfo.getSendCityName());
        startStationText.setText(orderInfo.getSendStationName());
        departureTimeText.setText(orderInfo.getSendTime());
        // Presell ("PS") orders show no shift number.
        if (!StringUtils.isEmpty(orderId) && orderId.contains("PS")) {
            shiftText.setText("");
        } else {
            shiftText.setText(String.format("%s次", orderInfo.getShiftNum()));
        }
        destText.setText(orderInfo.getEndPortName());
        destStationText.setText(orderInfo.getEndPortName());
        // The order id text is built from both the order id and the sub-order id.
        PayChannelTextUtils.setFormattedText(this, orderInfo.getOrderId(), orderInfo.getSubOrderId(), orderIdText);

        orderTimeText.setText(StringUtils.formatDate(orderInfo.getSendDate()));
        contactList = orderInfo.getDetailList();
        // Requires at least one passenger in the detail list.
        firstContact = contactList.get(0);
        if (!StringUtils.isEmpty(firstContact.getTckPassword())) {
            ticketPwdContainer.setVisibility(View.VISIBLE);
            ticketPwdText.setText("******");
        } else {
            ticketPwdContainer.setVisibility(View.GONE);
        }
        // Without a discount the whole discount row is hidden. With one, its amount goes through
        // the fen-to-yuan helper.
        if (orderInfo.isHasDiscount()) {
            String discountFmt = getString(R.string.fmt_price2);
            hongbaoMoneyText.setText(String.format(discountFmt,
                    MoneyUtils.fenStringToYuan(orderInfo.getDiscountAmount())));
        } else {
            discountContainer.setVisibility(View.GONE);
        }
        // 按票种汇总张数与单价
        Map<String, UpMoreInfo> tickets = new HashMap<String, UpMoreInfo>();
        // Counts tickets per type and stamps each passenger with the source and both state codes
        // for the pager fragments. Example: types adult, adult, child give adult with count 2 and
        // child with count 1. The price kept is that of the first passenger seen for each type.
        for (ContactInfo contactInfo : contactList) {
            contactInfo.from = source;
            contactInfo.orderStatus = orderInfo.getOrderState();
            contactInfo.orderStateNew = orderInfo.getOrderStateNew();
            if (!tickets.containsKey(contactInfo.getTckType())) {
                UpMoreInfo info = new UpMoreInfo();
                info.setType(contactInfo.getTckType());
                info.setPrice(contactInfo.getPrice());
                info.setCount(1);
                tickets.put(contactInfo.getTckType(), info);
            } else {
                UpMoreInfo info = tickets.get(contactInfo.getTckType());
                int value = info.getCount();
                value++;
                info.setCount(value);
                tickets.put(contactInfo.getTckType(), info);
            }
        }

        Set<String> keys = tickets.keySet();

        // 金额公式
        String ticketFmt = getString(R.string.fmt_ticket);
        String priceFmt = getString(R.string.fmt_price);

        // HashMap iteration order is unspecified. Each row is inserted at index 0, above earlier
        // rows, so rows come out in reverse iteration order.
        for (String key : keys) {
            UpMoreInfo info = tickets.get(key);
            View v = getLayoutInflater().inflate(R.layout.item_ticket_money, null);
             TextView tvTicket = (TextView) v.findViewById(R.id.tv_ticket);
            TextView tvMoney = (TextView) v.findViewById(R.id.tv_money);
            tvTicket.setText(String.format(ticketFmt, info.getCount(), info.getType()));
            tvMoney.setText(String.format(priceFmt, MoneyUtils.fenStringToYuan(info.getPrice())));
            ticketDetailLayout.addView(v, 0);
        }

        // A non-empty settle amount is shown in preference to the total price.
        if (StringUtils.isEmpty(orderInfo.getSettleAmount())) {
            payMoneyText.setText(String.format(priceFmt, MoneyUtils.fenStringToYuan(orderInfo.getTotPrice())));
        } else {
            payMoneyText.setText(String.format(priceFmt, MoneyUtils.fenStringToYuan(orderInfo.getSettleAmount())));
        }
        OrderDetailFragmentAdapter adapter = new OrderDetailFragmentAdapter(getSupportFragmentManager(), contactList);
        viewPager.setAdapter(adapter);
        // One pager page per passenger. The indicator is wired only when there are at least two
        // pages and is hidden otherwise.
        if (contactList.size() > 1) {
            pageIndicator.setViewPager(viewPager);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * After a successful cancel, presell orders post EmptyHolder and other orders post NoOpFlag,
     * then the screen closes. On failure the error is toasted without an emptiness check.
     */
    public void onEventMainThread(CancelOrderResponseBean cancelOrderResponseBean) {
        if (cancelOrderResponseBean == null)
            return;
        if (getClass() != cancelOrderResponseBean.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (cancelOrderResponseBean.isSucess()) {
            if (!StringUtils.isEmpty(orderId) && orderId.contains("PS")) {
                EventBus.getDefault().post(new EmptyHolder());
            } else {
                EventBus.getDefault().post(new NoOpFlag());
            }
            finish();
        } else {
            ToastUtils.showToast(this, cancelOrderResponseBean.error);
        }
    }

    /**
     * A successful full refund posts NoOpFlag and closes the screen; a failure toasts only a
     * non-empty error.
     */
    public void onEventMainThread(RefundAllResponseBean refundAllResponseBean) {
        if (refundAllResponseBean == null)
            return;
        if (getClass() != refundAllResponseBean.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (refundAllResponseBean.isSucess()) {
            EventBus.getDefault().post(new NoOpFlag());
            finish();
        } else {
            if (!StringUtils.isEmpty(refundAllResponseBean.error)) {
                ToastUtils.showToast(this, refundAllResponseBean.error);
            }
        }
    }

    /**
     * A successful give-up always posts EmptyHolder, whatever the order id, then closes the
     * screen.
     */
    public void onEventMainThread(GiveUpOrderResponseBean giveUpOrderResponseBean) {
        if (giveUpOrderResponseBean == null)
            return;
        if (getClass() != giveUpOrderResponseBean.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (giveUpOrderResponseBean.isSucess()) {
            EventBus.getDefault().post(new EmptyHolder());
            finish();
        } else {
            if (!StringUtils.isEmpty(giveUpOrderResponseBean.error)) {
                ToastUtils.showToast(this, giveUpOrderResponseBean.error);
            }
        }
    }

    /**
     * On success the refund charge row is shown with the fee formatted from fen. The discount row
     * appears only when refundDiscountFee is above 0, so 0 or below hides it.
     */
    public void onEventMainThread(GetRefundMoneyInfoResponseBean responseBean) {
        if (responseBean == null)
            return;
        if (getClass() != responseBean.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (responseBean.isSucess()) {

            refundChargeLayout.setVisibility(View.VISIBLE);
            refundChargeText.setText(MoneyUtils.formatFenAsYuan(responseBean.refundChargeFee));
            if (responseBean.refundDiscountFee > 0) {
                refundDiscountLayout.setVisibility(View.VISIBLE);
            } else {
                refundDiscountLayout.setVisibility(View.GONE);
            }
        } else {
            if (!StringUtils.isEmpty(responseBean.error)) {
                ToastUtils.showToast(this, responseBean.error);
            }
        }
    }

    /**
     * Parses the loadShareProperties JSON into ShareContent. A share dialog opens only when no
     * earlier one is showing, so repeated taps give one dialog. A failed response or a null parse
     * just dismisses the progress dialog.
     */
    public void onEventMainThread(ShareResponseBean response) {
        if (response == null)
            return;
        if (getClass() != response.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (response.isSucess()) {
            Logger.debug("loadShareProperties:" + response.loadShareProperties);
            ShareContent content = JsonUtil.fromJson(response.loadShareProperties, ShareContent.class);
            if (content != null) {
                if (shareDialog == null || !shareDialog.isShowing())
                    shareDialog = TicketDialogs.showShareNewDialog(true, this, new TravelDetailShareListener(this,
                            content));
            }
        }
    }

    // 请求分享属性
    private void requestShareProperties() {
        // The key "loadShareProperties" names the global property requested; the reply carries it
        // in a field of the same name.
        GlobalRequestBean request = new GlobalRequestBean("loadShareProperties");
        RequestManager.getInstance().request(2, ApiUrls.getGlobalPropertiesUrl(), request,
                ShareResponseBean.class, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
