/*
 * Shows one passenger's ticket from a ContactInfo passed through newInstance's argument Bundle. It
 * uses the same fragment_orderdetail layout and the same bindViews-then-bindTicketData order as
 * the grab-ticket detail fragment. bindTicketData checks two status fields. The numeric
 * orderStateNew values "0"–"4" are tested first, with "P1" sharing the "0" branch, and the
 * orderStatus codes "P2"–"P8" are tried only after those fail. For issued tickets it draws a
 * barcode sized from AppConfig.screenWidth, attaches a TicketQrClickListener to it, and overlays
 * change-ticket details when statusNew is "2".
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
import com.rm.bus100.app.AppConfig;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.OrderChangeTicketInfo;
import com.rm.bus100.utils.BarcodeUtils;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.StringUtils;

/**
 * 车票详情
 */
public class TicketDetailFragment extends BaseFragment implements View.OnClickListener {

    public static final String CURRENT_PAGE_KEY = "BUNDLE_CURRENTPAGE";
    public static final String MID_KEY = "BUNDLE_MID";

    /**
     * Reused across view re-creations; every view field is looked up inside it.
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
     * Stays -1 until onCreate copies the "position" argument into it.
     */
    private int position = -1;//列表中的位置
    /**
     * Package-private, unlike in the grab-ticket fragment; filled in onCreate from the "info"
     * argument.
     */
    ContactInfo contactInfo;

    @Override
    public void onClick(View v) {

    }

    /**
     * Writes the "position" and "info" keys that onCreate expects; without these arguments
     * onCreate would fail on a null Bundle.
     */
    public static TicketDetailFragment newInstance(int position, ContactInfo contactInfo) {
        TicketDetailFragment ticketDetailFragment = new TicketDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("info", contactInfo);
        ticketDetailFragment.setArguments(args);
        return ticketDetailFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        position = args.getInt("position");
        contactInfo = (ContactInfo) args.getSerializable("info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated only on the first call. Later calls detach the cached tree from any old parent,
        // because a View attached to two parents makes addView throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_orderdetail, null);
        }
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

        // bindViews must precede bindTicketData, which reads the fields it sets.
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
     * Common fields are set first, then one branch is chosen. Empty seat and gate values show as
     * "" here, not as "无" or "随机".
     */
    private void bindTicketData() {
        nameText.setText(contactInfo.getTckName());
        phoneText.setText(StringUtils.formatMobile(contactInfo.getTckMobile()));
        idCardText.setText(StringUtils.formatCertNo(contactInfo.getCertNO()));
        ticketTypeText.setText(contactInfo.getTckType());
        String format = getString(R.string.fmt_price);
        // The price is shown only when from equals "VALUE_FROM_TRAVEL"; a null from counts as no
        // match.
        if ("VALUE_FROM_TRAVEL".equals(contactInfo.from)) {
            moneyText.setVisibility(View.VISIBLE);
            moneyText.setText(String.format(format, MoneyUtils.fenStringToYuan(contactInfo.getPrice())));
        } else {
            moneyText.setVisibility(View.GONE);
        }
        // Hidden by default; only states "2" and "3" show it again.
        closeImage.setVisibility(View.GONE);
        // The branch is entered if either status field is non-empty; if neither matches any case,
        // only the common fields are set.
        if (!StringUtils.isEmpty(contactInfo.orderStateNew) ||
                !StringUtils.isEmpty(contactInfo.orderStatus)) {
            // "P1" reaches this branch whatever orderStateNew holds. For example, orderStateNew
            // "4" with orderStatus "P1" shows the no-barcode layout, not a barcode.
            if ("0".equals(contactInfo.orderStateNew) ||
                    "P1".equals(contactInfo.orderStatus)) {
                hasBarContainer.setVisibility(View.GONE);
                noBarContainer.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(contactInfo.getSeatNO())) {
                    seatText.setText("");
                } else {
                    seatText.setText(contactInfo.getSeatNO());
                }
                if (StringUtils.isEmpty(contactInfo.getCheckPort())) {
                    ticketGateText.setText("");
                } else {
                    ticketGateText.setText(contactInfo.getCheckPort());
                }

            } else if ("1".equals(contactInfo.orderStateNew)) {//出票中
                // State "1" hides the no-ticket view and tip and shows only the ticketing text.
                noBarView.setVisibility(View.GONE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                notBarTipText.setVisibility(View.GONE);
                ticketingText.setVisibility(View.VISIBLE);
                seatText.setText("");
                ticketGateText.setText("");
            } else if ("2".equals(contactInfo.orderStateNew)) {//出票失败
                // State "2" shows "正在退款..." in opaque amber (ARGB 0xFFFFBF00) under the "出票失败"
                // status.
                closeImage.setVisibility(View.VISIBLE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                ticketingText.setVisibility(View.GONE);
                barStatusText.setText("出票失败");
                notBarTipText.setVisibility(View.VISIBLE);
                seatText.setText("");
                ticketGateText.setText("");
                notBarTipText.setText("正在退款...");
                notBarTipText.setTextColor(0xFFFFBF00);

            }else if ("3".equals(contactInfo.orderStateNew)) {//退款
                // State "3" uses the same layout as "2", but the tip reads "已退款" in opaque grey
                // (ARGB 0xFF838383).
                closeImage.setVisibility(View.VISIBLE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                ticketingText.setVisibility(View.GONE);
                barStatusText.setText("出票失败");
                notBarTipText.setVisibility(View.VISIBLE);
                seatText.setText("");
                ticketGateText.setText("");
                notBarTipText.setText("已退款");
                notBarTipText.setTextColor(0xFF838383);
            } else if ("4".equals(contactInfo.orderStateNew)) {//已出票
                // State "4" fills seat and gate, then branches on statusNew for a refund, a
                // barcode and a change.
                closeImage.setVisibility(View.GONE);
                if (StringUtils.isEmpty(contactInfo.getSeatNO())) {
                    seatText.setText("");
                } else {
                    seatText.setText(contactInfo.getSeatNO());
                }
                if (StringUtils.isEmpty(contactInfo.getCheckPort())) {
                    ticketGateText.setText("");
                } else {
                    ticketGateText.setText(contactInfo.getCheckPort());
                }
                // statusNew "1" shows the refunded layout and skips the barcode and change steps.
                if ("1".equals(contactInfo.getStatusNew())) {//退票
                    barStatusText.setText("已退票");
                    closeImage.setVisibility(View.GONE);
                    noBarView.setVisibility(View.VISIBLE);
                    noBarContainer.setVisibility(View.VISIBLE);
                    hasBarContainer.setVisibility(View.GONE);
                    notBarTipText.setVisibility(View.GONE);
                    ticketingText.setVisibility(View.GONE);
                } else {

                    // An empty QR code leads to the "无电子票" layout in the else branch.
                    if (!StringUtils.isEmpty(contactInfo.getQrCode())) {
                        noBarContainer.setVisibility(View.GONE);
                        hasBarContainer.setVisibility(View.VISIBLE);
                        try {
                            StringBuffer buffer = new StringBuffer();
                            String bar_content = contactInfo.getQrCode();
                            // Splits the code into single characters and prefixes each with a
                            // space for the caption under the barcode.
                            String[] split = bar_content.split("");
                            for (int i = 0; i < split.length; i++) {
                                buffer.append(" " + split[i]);
                            }
                            barContentText.setText(buffer);
                            // The width is AppConfig.screenWidth less 300, passed as is. The
                            // height is 200 dp converted through DeviceUtils.dip2px.
                            qrBitmap = BarcodeUtils.createCodeBitmap(getActivity(),
                                    contactInfo.getQrCode(),
                                    AppConfig.screenWidth - 300,
                                    DeviceUtils.dip2px(getActivity(), 200.0F),
                                    false);
                            barImage.setImageBitmap(qrBitmap);
                            // The click listener is attached only when the bitmap was built, and
                            // it receives this fragment.
                            barImage.setOnClickListener(new TicketQrClickListener(TicketDetailFragment.this));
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
                    // This runs after the barcode step, so "已改签" replaces any "无电子票" status set
                    // above, and the change ticket's seat replaces the seat filled earlier. The
                    // price is rebuilt from the change ticket under the same from check.
                    // getOrderChangeTicket must be non-null here.
                    if ("2".equals(contactInfo.getStatusNew())) {//改签
                        changeContainer.setVisibility(View.VISIBLE);
                        OrderChangeTicketInfo orderChangeTicket = contactInfo.getOrderChangeTicket();
                        seatText.setText(orderChangeTicket.getSeatNo());
                        StringBuilder builder = new StringBuilder();
                        builder.append("已改签：    ").append(orderChangeTicket.getSendDate() + "   ").append(orderChangeTicket.getSendTime() + "   ").append(orderChangeTicket.getShiftNumber() + "次");
                        changeText.setText(builder);
                        barStatusText.setText("已改签");
                        if ("VALUE_FROM_TRAVEL".equals(contactInfo.from)) {
                            moneyText.setVisibility(View.VISIBLE);
                            moneyText.setText(String.format(format, MoneyUtils.fenStringToYuan(orderChangeTicket.getPrice())));
                        } else {
                            moneyText.setVisibility(View.GONE);
                        }
                    } else {
                        changeContainer.setVisibility(View.GONE);
                    }
                }
            }else if ("P2".equals(contactInfo.orderStatus)) {//待出票
                barStatusText.setText("等待出票");
                closeImage.setVisibility(View.GONE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                notBarTipText.setVisibility(View.GONE);
                ticketingText.setVisibility(View.GONE);
            } else if ("P3".equals(contactInfo.orderStatus)) {//无电子票
                barStatusText.setText("无电子票");
                closeImage.setVisibility(View.GONE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                notBarTipText.setVisibility(View.GONE);
                ticketingText.setVisibility(View.GONE);
            } else if ("P4".equals(contactInfo.orderStatus)) {//已退款
                barStatusText.setText("已退款");
                closeImage.setVisibility(View.GONE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                notBarTipText.setVisibility(View.GONE);
                ticketingText.setVisibility(View.GONE);
            } else if ("P5".equals(contactInfo.orderStatus)) {//出票失败
                barStatusText.setText("出票失败");
                closeImage.setVisibility(View.GONE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                notBarTipText.setVisibility(View.VISIBLE);
                ticketingText.setVisibility(View.GONE);
                notBarTipText.setText("正在退款...");
                notBarTipText.setTextColor(0xFFFFBF00);
            } else if ("P8".equals(contactInfo.orderStatus)) {//出票失败，已退款
                barStatusText.setText("出票失败");
                closeImage.setVisibility(View.GONE);
                noBarView.setVisibility(View.VISIBLE);
                noBarContainer.setVisibility(View.VISIBLE);
                hasBarContainer.setVisibility(View.GONE);
                notBarTipText.setVisibility(View.VISIBLE);
                ticketingText.setVisibility(View.GONE);
                notBarTipText.setText("已退款");
                notBarTipText.setTextColor(0xFF838383);
            }
        }
    }

}
