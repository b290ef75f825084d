/*
 * Shows one passenger's ticket from a ContactInfo that newInstance puts in the argument Bundle and
 * onCreate reads back. onCreateView inflates fragment_orderdetail once and reuses that tree.
 * onViewCreated then runs bindViews, which looks up the child views, and bindTicketData, which
 * fills them; this order is required because the second uses the fields the first sets.
 * bindTicketData always sets name, phone, ID and ticket type. It then uses orderStateNew and, for
 * state "4", statusNew to pick which containers, status text and seat/gate values to show, drawing
 * a barcode bitmap from the QR code string when one exists.
 */
package com.rm.bus100.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.OrderChangeTicketInfo;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.BarcodeUtils;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;

/**
 * 抢票车票详情
 */
public class RobTicketDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String CURRENT_PAGE_KEY = "BUNDLE_CURRENTPAGE";
    public static final String MID_KEY = "BUNDLE_MID";

    /**
     * Kept across view re-creations so the inflated layout is reused; every view field below is
     * looked up inside this tree.
     */
    private View rootView;
    private ImageView barImage, closeImage;
    private Bitmap qrBitmap;
    private TextView barStatusText, ticketingText, notBarTipText;//非条形码提示
    private ViewGroup changeContainer;
    private TextView seatText;//座位号
    private TextView ticketGateText;//检票口
    private TextView barContentText;
    private TextView nameText;
    private TextView idCardText;
    private TextView ticketTypeText;
    private TextView phoneText;
    private TextView moneyText;
    private TextView changeText;
    private ViewGroup noBarContainer;
    private ViewGroup hasBarContainer;//二维码，条形码Container
    private ViewGroup noBarView;//非电子票view


    /**
     * Stays -1 until onCreate overwrites it with the "position" argument; Bundle.getInt gives 0 if
     * that key is absent.
     */
    private int position = -1;//列表中的位置
    private ContactInfo contactInfo;


    @Override
    public void onClick(View v) {

    }

    /**
     * Stores position under "position" and contactInfo under "info", the same keys onCreate reads
     * back. A fragment created any other way has no arguments, and onCreate would then fail on a
     * null Bundle.
     */
    public static RobTicketDetailFragment newInstance(int position, ContactInfo contactInfo) {
        RobTicketDetailFragment robTicketDetailFragment = new RobTicketDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("info", contactInfo);
        robTicketDetailFragment.setArguments(args);
        return robTicketDetailFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values come from the argument Bundle rather than constructor parameters because the
        // system keeps arguments when it re-creates the fragment.
        Bundle args = getArguments();
        position = args.getInt("position");
        contactInfo = (ContactInfo) args.getSerializable("info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls return the same tree, which
        // onViewCreated then binds again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_orderdetail, null);
        }
        // A View can have only one parent. If the reused rootView is still attached to the
        // previous container, adding it to a new one would throw IllegalStateException, so it is
        // detached first.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run before bindTicketData, which reads every field that bindViews fills.
        bindViews();
        bindTicketData();
        initListeners();
    }

    private void initListeners() {

    }

    private void bindViews() {
        barImage = (ImageView) rootView.findViewById(R.id.iv_bar);
        closeImage = (ImageView) rootView.findViewById(R.id.iv_close);
        ticketingText = (TextView) rootView.findViewById(R.id.tv_ticketing);
        barStatusText = (TextView) rootView.findViewById(R.id.tv_bar_status);
        ticketGateText = (TextView) rootView.findViewById(R.id.tv_ticket_gate);
        notBarTipText = (TextView) rootView.findViewById(R.id.tv_not_bar_tip);
        seatText = (TextView) rootView.findViewById(R.id.tv_seat);
        ticketTypeText = (TextView) rootView.findViewById(R.id.tv_ticket_type);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone_number);
        barContentText = (TextView) rootView.findViewById(R.id.tv_bar_content);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        changeText = (TextView) rootView.findViewById(R.id.tv_change);
        idCardText = (TextView) rootView.findViewById(R.id.tv_idCard);
        changeContainer = (ViewGroup) rootView.findViewById(R.id.rl_change);
        noBarView = (ViewGroup) rootView.findViewById(R.id.ll_no_bar_view);
        noBarContainer = (ViewGroup) rootView.findViewById(R.id.rl_no_bar_contianer);
        hasBarContainer = (ViewGroup) rootView.findViewById(R.id.ll_has_bar_contianer);

    }


    /**
     * Sets the fields common to every state first, then takes at most one branch on orderStateNew.
     * A null, empty or unmatched value such as "3" leaves the containers at their layout defaults.
     */
    private void bindTicketData() {
        nameText.setText(contactInfo.getTckName());
        phoneText.setText(StringUtils.formatMobile(contactInfo.getTckMobile()));
        idCardText.setText(StringUtils.formatCertNo(contactInfo.getCertNO()));
        ticketTypeText.setText(contactInfo.getTckType());
        // The same price format is used both here and for the changed ticket's price below.
        String format = getString(R.string.fmt_price);
        // The price is shown only when from is exactly "VALUE_FROM_TRAVEL". Putting the constant
        // first makes a null from count as no match.
        if ("VALUE_FROM_TRAVEL".equals(contactInfo.from)) {
            moneyText.setVisibility(View.VISIBLE);
            moneyText.setText(String.format(format, MoneyUtils.fenStringToYuan(contactInfo.getPrice())));
        } else {
            moneyText.setVisibility(View.GONE);
        }
        // Hidden by default; among the branches below, only state "2" shows it again.
        closeImage.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(contactInfo.orderStateNew)) {
            // State "0" shows the no-barcode container and falls back to "无" for an empty seat or
            // gate.
            if ("0".equals(contactInfo.orderStateNew)) {
                hasBarContainer.setVisibility(View.GONE);
                noBarContainer.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(contactInfo.getSeatNO())) {
                    seatText.setText("无");
                } else {
                    seatText.setText(contactInfo.getSeatNO());
                }
                if (StringUtils.isEmpty(contactInfo.getCheckPort())) {
                    ticketGateText.setText("无");
                } else {
                    ticketGateText.setText(contactInfo.getCheckPort());
                }

            } else if ("1".equals(contactInfo.orderStateNew)) {//出票中
                // State "1" hides the no-ticket view and tip and shows the ticketing text. Seat
                // and gate are forced to "无".
                noBarView.setVisibility(View.GONE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                notBarTipText.setVisibility(View.GONE);
                ticketingText.setVisibility(View.VISIBLE);
                seatText.setText("无");
                ticketGateText.setText("无");
            } else if ("2".equals(contactInfo.orderStateNew)) {//出票失败
                // State "2" is the only branch that shows closeImage; it also shows the no-ticket
                // view and its tip, with the status text "出票失败".
                closeImage.setVisibility(View.VISIBLE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                ticketingText.setVisibility(View.GONE);
                barStatusText.setText("出票失败");
                notBarTipText.setVisibility(View.VISIBLE);
                seatText.setText("无");
                ticketGateText.setText("无");

            } else if ("4".equals(contactInfo.orderStateNew)) {//已出票
                // State "4" shows an empty seat as "随机" instead of the "无" used in state "0".
                closeImage.setVisibility(View.GONE);
                if (StringUtils.isEmpty(contactInfo.getSeatNO())) {
                    seatText.setText("随机");
                } else {
                    seatText.setText(contactInfo.getSeatNO());
                }
                if (StringUtils.isEmpty(contactInfo.getCheckPort())) {
                    ticketGateText.setText("无");
                } else {
                    ticketGateText.setText(contactInfo.getCheckPort());
                }
                // statusNew "1" takes priority: the refunded layout is shown and no barcode is
                // drawn, even if a QR code exists.
                if ("1".equals(contactInfo.getStatusNew())) {//退票
                    barStatusText.setText("已退票");
                    closeImage.setVisibility(View.GONE);
                    noBarView.setVisibility(View.VISIBLE);
                    noBarContainer.setVisibility(View.VISIBLE);
                    hasBarContainer.setVisibility(View.GONE);
                    notBarTipText.setVisibility(View.GONE);
                    ticketingText.setVisibility(View.GONE);
                } else {
                    if ("2".equals(contactInfo.getStatusNew())) {//改签
                        // statusNew "2" shows the change row and rebuilds the price from the
                        // change ticket, under the same from check as above. getOrderChangeTicket
                        // must be non-null here.
                        changeContainer.setVisibility(View.VISIBLE);
                        OrderChangeTicketInfo orderChangeTicket = contactInfo.getOrderChangeTicket();
                        StringBuilder builder = new StringBuilder();
                        builder.append("已改签：    ").append(orderChangeTicket.getSendDate() + "   ").append(orderChangeTicket.getSendTime() + "   ").append(orderChangeTicket.getShiftNumber() + "次");
                        changeText.setText(builder);
                        if ("VALUE_FROM_TRAVEL".equals(contactInfo.from)) {
                            moneyText.setVisibility(View.VISIBLE);
                            moneyText.setText(String.format(format, MoneyUtils.fenStringToYuan(orderChangeTicket.getPrice())));
                        } else {
                            moneyText.setVisibility(View.GONE);
                        }

                    } else {
                        changeContainer.setVisibility(View.GONE);
                    }
                    // A barcode is drawn only for a non-empty QR code; otherwise the else branch
                    // shows the "无电子票" layout.
                    if (!StringUtils.isEmpty(contactInfo.getQrCode())) {
                        noBarContainer.setVisibility(View.GONE);
                        hasBarContainer.setVisibility(View.VISIBLE);
                        try {
                            StringBuffer buffer = new StringBuffer();
                            String bar_content = contactInfo.getQrCode();
                            // split("") breaks the code into single characters; each is appended
                            // after a space so the text under the barcode reads spaced out.
                            String[] split = bar_content.split("");
                            for (int i = 0; i < split.length; i++) {
                                buffer.append(" " + split[i]);
                            }
                            barContentText.setText(buffer);
                            // The bitmap is requested at 400 by 200 dp, converted to pixels
                            // through DeviceUtils.dip2px, and kept in qrBitmap.
                            qrBitmap = BarcodeUtils.createCodeBitmap(getActivity(),
                                    contactInfo.getQrCode(),
                                    DeviceUtils.dip2px(getActivity(), 400.0F),
                                    DeviceUtils.dip2px(getActivity(), 200.0F),
                                    false);
                            barImage.setImageBitmap(qrBitmap);
                        } catch (Exception e) {
                            barStatusText.setText("无电子票");
                            closeImage.setVisibility(View.GONE);
                            noBarView.setVisibility(View.VISIBLE);
                            noBarContainer.setVisibility(View.VISIBLE);
                            hasBarContainer.setVisibility(View.GONE);
                            notBarTipText.setVisibility(View.GONE);
                            ticketingText.setVisibility(View.GONE);
                        }

                    } else {
                        barStatusText.setText("无电子票");
                        closeImage.setVisibility(View.GONE);
                        noBarView.setVisibility(View.VISIBLE);
                        noBarContainer.setVisibility(View.VISIBLE);
                        hasBarContainer.setVisibility(View.GONE);
                        notBarTipText.setVisibility(View.GONE);
                        ticketingText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
