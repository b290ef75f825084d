/*
 * Holds the views of one bus shift row and fills them from a BusShiftInfo. The constructor looks
 * up every view once, and bind or bindWithStations is called each time the row shows a shift. Both
 * methods shorten long shift numbers and strike through the old price only when it differs from
 * the current one. They also pick the price pattern and no-ticket icon from the seat count, show
 * the bottom area for flow shifts, and wire the shift number area to the listener.
 * bindWithStations takes the station names from the caller and can skip the price text.
 */
package com.rm.bus100.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.utils.MoneyUtils;

class ShiftViewHolder {
    View itemView;
    TextView timeText;
    TextView shiftNumText;
    TextView startStationText;
    TextView endStationText;
    ImageView noTicketIcon;
    TextView oldPriceText;
    TextView newPriceText;
    TextView shouText;
    TextView tuanText;
    TextView yuText;
    TextView miaoText;
    TextView diText;
    TextView jianText;
    TextView liushuiText;
    ViewGroup bottomContainer;
    ViewGroup banciContainer;
    ViewGroup liushuiTipContainer;

    public ShiftViewHolder(View itemView) {
        this.itemView = itemView;

        noTicketIcon = (ImageView) this.itemView.findViewById(R.id.iv_noTicket);
        shiftNumText = (TextView) this.itemView.findViewById(R.id.tv_banci);
        timeText = (TextView) this.itemView.findViewById(R.id.tv_time);
        shouText = (TextView) this.itemView.findViewById(R.id.tv_shou);
        tuanText = (TextView) this.itemView.findViewById(R.id.tv_tuan);
        yuText = (TextView) this.itemView.findViewById(R.id.tv_yu);
        miaoText = (TextView) this.itemView.findViewById(R.id.tv_miao);
        diText = (TextView) this.itemView.findViewById(R.id.tv_di);
        jianText = (TextView) this.itemView.findViewById(R.id.tv_jian);
        newPriceText = (TextView) this.itemView.findViewById(R.id.tv_new_price);
        oldPriceText = (TextView) this.itemView.findViewById(R.id.tv_old_price);
        startStationText = (TextView) this.itemView.findViewById(R.id.tv_start_station);
        endStationText = (TextView) this.itemView.findViewById(R.id.tv_end_station);
        liushuiText = (TextView) this.itemView.findViewById(R.id.tv_liushui);
        bottomContainer = (ViewGroup) this.itemView.findViewById(R.id.ll_bottom_container);
        banciContainer = (ViewGroup) this.itemView.findViewById(R.id.ll_banci);
        liushuiTipContainer = (ViewGroup) this.itemView.findViewById(R.id.ll_liushui_tip);
    }

    /**
     * Expects a non-null shift number, and a price string of at least three characters because its
     * last three are split off.
     */
    public void bind(BusShiftInfo shift, Context context, ShiftSelectListener listener) {
        timeText.setText(shift.getSendTime());
        String shiftNum = shift.getShiftNum();
        // Numbers longer than six characters keep the first two and last three around an ellipsis;
        // for example "K1234567" becomes "K1...567".
        if (shiftNum.length() > 6) {
            shiftNum = shiftNum.substring(0, 2) + "..."
                    + shiftNum.substring(shiftNum.length() - 3, shiftNum.length());
        }
        shiftNumText.setText(shiftNum);
        startStationText.setText(shift.getStationName(true));
        endStationText.setText(shift.getPortName());

        // Both prices must be present for any price to show; otherwise both price views are
        // hidden.
        if (shift.getApprovePrice() == null || shift.getPrice() == null) {
            oldPriceText.setVisibility(View.GONE);
            newPriceText.setVisibility(View.GONE);
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
            newPriceText.setVisibility(View.VISIBLE);

            // Equal prices hide the old price; a differing approved price is formatted with
            // fmt_price and drawn with a strike-through.
            if (shift.getApprovePrice().equals(shift.getPrice())) {
                oldPriceText.setVisibility(View.GONE);
            } else {
                oldPriceText.setVisibility(View.VISIBLE);
                String oldPriceString = String.format(context.getString(R.string.fmt_price),
                        MoneyUtils.fenStringToYuan(shift.getApprovePrice()));
                oldPriceText.setText(oldPriceString);
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        String priceString = MoneyUtils.fenStringToYuan(shift.getPrice());
        String pricePattern;
        // A left seat count of exactly "0" shows the no-ticket icon and uses fmt_price6 instead of
        // fmt_price5.
        if ("0".equals(shift.getLeftSeatNum())) {
            pricePattern = context.getString(R.string.fmt_price6);
            noTicketIcon.setVisibility(View.VISIBLE);
        } else {
            noTicketIcon.setVisibility(View.GONE);
            pricePattern = context.getString(R.string.fmt_price5);
        }

        // The price is split before its last three characters so the pattern can style the two
        // parts apart; a string like "12.50" gives "12" and ".50". The filled pattern is then
        // parsed as HTML.
        String newPriceHtmlTxt = String.format(pricePattern,
                priceString.substring(0, priceString.length() - 3),
                priceString.substring(priceString.length() - 3, priceString.length()));

        newPriceText.setText(Html.fromHtml(newPriceHtmlTxt));

        // Flow shifts show the bottom area and the tip; other shifts remove the bottom area and
        // hide the tip while keeping its space.
        if (shift.isFlow()) {
            bottomContainer.setVisibility(View.VISIBLE);
            liushuiTipContainer.setVisibility(View.VISIBLE);
        } else {
            liushuiTipContainer.setVisibility(View.INVISIBLE);
            bottomContainer.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so a tap reports the shift now shown.
        banciContainer.setOnClickListener(new ShiftClickListener2(this, listener, shift));
    }

    /**
     * Follows the same steps as bind, but the station texts come from the arguments and the tip
     * container is left as it is.
     */
    public void bindWithStations(BusShiftInfo shift, Context context,
                                 ShiftSelectListener listener, String startStation,
                                 String endStation, boolean hidePrice) {
        timeText.setText(shift.getSendTime());
        String shiftNum = shift.getShiftNum();
        if (shiftNum.length() > 6) {
            shiftNum = shiftNum.substring(0, 2) + "..."
                    + shiftNum.substring(shiftNum.length() - 3, shiftNum.length());
        }
        shiftNumText.setText(shiftNum);
        startStationText.setText(startStation);
        endStationText.setText(endStation);

        if (shift.getApprovePrice() == null || shift.getPrice() == null) {
            oldPriceText.setVisibility(View.GONE);
            newPriceText.setVisibility(View.GONE);
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
            newPriceText.setVisibility(View.VISIBLE);

            if (shift.getApprovePrice().equals(shift.getPrice())) {
                oldPriceText.setVisibility(View.GONE);
            } else {
                oldPriceText.setVisibility(View.VISIBLE);
                String oldPriceString = String.format(context.getString(R.string.fmt_price),
                        MoneyUtils.fenStringToYuan(shift.getApprovePrice()));
                oldPriceText.setText(oldPriceString);
                oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        String priceString = MoneyUtils.fenStringToYuan(shift.getPrice());
        String pricePattern;
        if ("0".equals(shift.getLeftSeatNum())) {
            pricePattern = context.getString(R.string.fmt_price6);
            noTicketIcon.setVisibility(View.VISIBLE);
        } else {
            noTicketIcon.setVisibility(View.GONE);
            pricePattern = context.getString(R.string.fmt_price5);
        }
        // With hidePrice set, the price text is not written, so the view keeps whatever text it
        // already held; its visibility still follows the price check above.
        if (!hidePrice) {
            String newPriceHtmlTxt = String.format(pricePattern,
                    priceString.substring(0, priceString.length() - 3),
                    priceString.substring(priceString.length() - 3, priceString.length()));

            newPriceText.setText(Html.fromHtml(newPriceHtmlTxt));
        }
        if (shift.isFlow()) {
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }

        // Uses StationShiftClickListener, which passes the shift to the listener in the same way
        // as ShiftClickListener2.
        banciContainer.setOnClickListener(new StationShiftClickListener(this, listener, shift));
    }
}
