/*
 * Collects the inputs for a presell order (start city, end port, start stations, a departure time
 * window, a date and up to three riders), computes the total price locally and submits the order,
 * then opens the payment screen with the returned order id. Network calls go out through
 * RequestManager, and their replies come back as EventBus events. Each onEventMainThread overload
 * handles a reply only when the bean's currentClass is this class. ChangeRiderEvent is posted
 * whenever riders, stations or cities change, and its handler recomputes the total and the submit
 * button state. Shared state ties the steps together: stations (with a "全部车站" entry at index 0
 * once loaded), the per-ticket price string, tripCount and contacts. onCreate must run initViews
 * before initData, because initData writes into the views.
 */
package com.rm.bus100.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrefen.paysdk.activity.PayHomeActivity;
import com.google.gson.Gson;
import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.cache.CacheOwner;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.DefaultRobLine;
import com.rm.bus100.entity.EndPort;
import com.rm.bus100.entity.Notice;
import com.rm.bus100.entity.RobStationInfo;
import com.rm.bus100.entity.StationInfo;
import com.rm.bus100.entity.TimeSlot;
import com.rm.bus100.entity.request.GlobalRequestBean;
import com.rm.bus100.entity.request.RobSubmitOrderRequestBean;
import com.rm.bus100.entity.request.StationsRequestBean;
import com.rm.bus100.entity.response.RobStationResponseBean;
import com.rm.bus100.entity.response.ShareResponseBean;
import com.rm.bus100.entity.response.SubmitOrderResponseBean;
import com.rm.bus100.flags.BoolStringHolder;
import com.rm.bus100.eventbus.ChangeRiderEvent;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.DateUtils;
import com.rm.bus100.utils.MoneyUtils;
import com.rm.bus100.utils.PairSelectCallback;
import com.rm.bus100.utils.StationInfoCallback;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.view.LoginDialog;
import com.rm.bus100.view.TicketDialogs;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RobFillTicketActivity extends BaseActivity implements View.OnClickListener, StationInfoCallback,
        PairSelectCallback {
    /**
     * All four request codes are matched against requestCode in onActivityResult, so each must
     * stay distinct.
     */
    private static final int REQUEST_CONTACTS = 33;// 联系人请求码
    private static final int REQUEST_DATE = 1;
    private static final int REQUEST_START_CITY = 2;
    private static final int REQUEST_END_CITY = 3;

    private View backView;
    private TextView submitView;
    private ViewGroup startLayout;
    private ViewGroup endLayout;
    private TextView startText;
    private TextView endText;
    private ViewGroup stationLayout, startDateLayout, startTimeLayout, riderLayout;
    private TextView stationText, timeText, dateText, riderText;
    private TextView countText; // 人数
    private TextView detailPriceText; // 价格
    private TextView ticketTypeText;
    private TextView tripCountText; // 班次
    private TextView totalPriceText;
    private TextView symbolView;
    private TextView titleView;
    /**
     * startCityId and endPortName are the two values checkCities requires; they come from the
     * cache, the default-line reply or the city pickers.
     */
    private String startCityId;
    private String endPortName;

    private String startCityName;

    /**
     * Read by StringUtils.formatDisplayDate for display and by StringUtils.formatDate when the
     * calendar is opened.
     */
    private String sendDate;

    /**
     * Riders chosen in RobSelectContactActivity; each one adds one ticket price to the total, and
     * the list is sent as Gson JSON in submitOrder.
     */
    private List<ContactInfo> contacts = new ArrayList<ContactInfo>();

    /**
     * Filled by the station reply, with a "全部车站" entry inserted at index 0 that stands for every
     * station; submitOrder and onStationSelected treat index 0 apart from the real stations.
     */
    final List<RobStationInfo> stations = new ArrayList<RobStationInfo>();

    /**
     * Per-ticket price as an integer fen string (it goes through fenStringToYuan and is divided by
     * 100 on submit); null until stations load, and reset to "0" when a city changes.
     */
    private String price;

    private TextView tipContentView;
    private TextView tipTitleView;
    private String tipText;
    private String tipTitle;
    private ViewGroup tipContainer;
    private LoginDialog contactDialog;

    private ViewGroup upMoreLayout;
    private ImageView upMoreIcon;
    private ViewGroup priceDetailsLayout;
    private ViewGroup protocolContainer;
    private TextView protocolView;

    /**
     * The default window spans the whole TIME_SLOTS array, first slot to last; a start-city change
     * resets both to this range with selectIndex.
     */
    private TimeSlot startTime = new TimeSlot(0, AppPrefs.TIME_SLOTS[0]);
    private TimeSlot endTime = new TimeSlot(
            AppPrefs.TIME_SLOTS.length - 1,
            AppPrefs.TIME_SLOTS[AppPrefs.TIME_SLOTS.length - 1]
    );
    // 抢票相关

    private EndPort endPort;

    /**
     * hasPrice gates the price-detail toggle, priceExpanded records whether the detail panel is
     * open, and tripCount (from countTrips) gates submitting.
     */
    private boolean hasPrice = false;
    private boolean priceExpanded = false;
    private int tripCount = 0;

    /**
     * The two extras are read back in initData under the same keys; the tip text is rendered as
     * HTML there.
     */
    public static void start(Context ctx, String tipText, String tipTitle) {
        Intent intent = new Intent(ctx, RobFillTicketActivity.class);
        intent.putExtra("wenxintip", tipText);
        intent.putExtra("winxinTitle", tipTitle);
        ctx.startActivity(intent);
    }

    /**
     * The argument is the total, but the detail line shows the per-ticket this.price. For example,
     * price "1500" with two riders gives total 3000, so the up icon is set, the detail shows
     * fenStringToYuan("1500") and the count shows "x2张". When the total is 0 or less, only the
     * icon changes and the old detail text stays.
     */
    private void refreshPrice(double price) {
        if (price <= 0) {
            hasPrice = false;
            upMoreIcon.setBackgroundResource(R.drawable.uphui);
        } else {
            hasPrice = true;
            if (priceExpanded) {
                upMoreIcon.setBackgroundResource(R.drawable.downmore);
            } else {
                upMoreIcon.setBackgroundResource(R.drawable.upmore);
            }
            detailPriceText.setText(String.format(getString(R.string.fmt_price),
                    MoneyUtils.fenStringToYuan(this.price)));
            countText.setText("x" + contacts.size() + "张");
        }
    }

    // 本地统计班次
    private void countTrips(TimeSlot s, TimeSlot e) {
        // Counts departures of selected stations that fall strictly inside the window. For
        // example, with sendTimes "07:30,09:00" and toMinutes values 450 and 720, 09:00 (540)
        // counts and 07:30 (450) does not, because it equals the start, so the count is 1.
        int count = 0;
        for (RobStationInfo info : stations) {
            if (info.isSelected && !StringUtils.isEmpty(info.sendTimes)) {
                // A single time with no comma takes the else branch. Empty pieces from adjacent
                // commas are skipped by the isEmpty check.
                if (info.sendTimes.indexOf(",") != -1) {
                    String[] times = info.sendTimes.split(",");
                    for (String tmp : times) {
                        if (!StringUtils.isEmpty(tmp)) {
                            String[] cur = tmp.split(":");
                            // Each piece must be "hour:minute" with numeric parts; any other text
                            // throws from Integer.valueOf or from the array index.
                            int minutes = Integer.valueOf(cur[0]) * 60 + Integer.valueOf(cur[1]);
                            if (minutes < e.toMinutes() && minutes > s.toMinutes()) {
                                count++;
                            }
                        }
                    }
                } else {
                    String[] cur = info.sendTimes.split(":");
                    int minutes = Integer.valueOf(cur[0]) * 60 + Integer.valueOf(cur[1]);
                    if (minutes < e.toMinutes() && minutes > s.toMinutes()) {
                        count++;
                    }
                }
            }
        }
        // tripCount is checked again on submit and when riders return; the text shows the count
        // followed by "班".
        tripCount = count;
        tripCountText.setText(count + "班");
    }

    /**
     * Also rewrites the time text from the startTime and endTime fields in gray, so it reflects
     * the window those fields hold. Empty content shows "全部车站".
     */
    private void updateStationText(String content) {
        timeText.setText(this.startTime.time + "--" + endTime.time);
        timeText.setTextColor(getResources().getColor(R.color.c_gray_4d4d4d));
        if (StringUtils.isEmpty(content)) {
            stationText.setText("全部车站");
        } else {
            stationText.setText(content);
        }
        stationText.setTextColor(getResources().getColor(R.color.c_gray_4d4d4d));
    }

    /**
     * Asks the global-properties endpoint for "loadDefaultPresellLine". The reply arrives as a
     * ShareResponseBean, whose handler fills the cities and dismisses this progress dialog.
     */
    private void loadDefaultLine() {
        showProgressDialog("");
        GlobalRequestBean bean = new GlobalRequestBean("loadDefaultPresellLine");

        RequestManager.getInstance().request(
                2,
                ApiUrls.getGlobalPropertiesUrl(),
                bean,
                ShareResponseBean.class,
                this
        );
    }

    /**
     * The returned string is the fen total from countPassengers, not yuan; the ChangeRiderEvent
     * handler converts it with fenStringToYuan for display.
     */
    private String calculatePrice() {
        String yuanStrPrice = countPassengers();
        refreshPrice(Double.parseDouble(yuanStrPrice));
        return yuanStrPrice;
    }

    private String countPassengers() {
        // Adds the per-ticket price once per rider. For example, "1500" with three riders gives
        // 4500. With no riders, or while price is null, the total is 0, which disables submit.
        // Integer.parseInt throws on a price that is not a whole number.
        int totalPrice = 0;
        for (ContactInfo con : contacts) {
            // 车站未加载时尚无票价
            if (price != null) {
                totalPrice += Integer.parseInt(price);
            }
        }
        // This is the final say on the submit button. Every ChangeRiderEvent runs it, after any
        // earlier setSubmitEnabled call.
        if (totalPrice <= 0) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }
        return totalPrice + "";
    }

    /**
     * The start city is checked first, so at most one toast shows; callers stop when this returns
     * false.
     */
    private boolean checkCities() {
        if (StringUtils.isEmpty(startCityId)) {
            ToastUtils.showToast(this, "请选择出发城市");
            return false;
        } else if (StringUtils.isEmpty(endPortName)) {
            ToastUtils.showToast(this, "请选择到达城市");
            return false;
        } else {
            return true;
        }
    }

    private void submitOrder() {
        showProgressDialog(getString(R.string.order_making));

        RobSubmitOrderRequestBean bean = new RobSubmitOrderRequestBean();

        StringBuilder allStartIds = new StringBuilder();
        StringBuilder allStartNames = new StringBuilder();

        // Index 0 is skipped because it is the "全部车站" entry. Selected stations are joined with
        // trailing commas; for example, [all, A selected, B selected] builds "idA,idB,".
        for (int i = 0; i < stations.size(); i++) {
            if (i > 0) {
                RobStationInfo info = stations.get(i);
                if (info.isSelected) {
                    allStartIds.append(info.startStationId).append(",");
                    allStartNames.append(info.startStationName).append(",");
                }
            }
        }
        // Strips the final comma. When no real station is selected, both strings stay empty.
        if (allStartIds.indexOf(",") != -1) {
            bean.startStationIds = allStartIds.substring(0, allStartIds.length() - 1);
            bean.startStationNames = allStartNames.substring(0, allStartNames.length() - 1);
        } else {
            bean.startStationIds = allStartIds.toString();
            bean.startStationNames = allStartNames.toString();
        }
        bean.cityId = startCityId;
        bean.endPortName = endPortName;
        // Converts fen to a yuan float string; for example, "1500" becomes 15.0 and is sent as
        // "15.0".
        float floatPrice = Float.valueOf(price) / 100;
        bean.price = String.valueOf(floatPrice);
        bean.endSendTime = endTime.time;
        bean.sendDate = sendDate;
        bean.startCityName = startCityName;
        bean.startSendTime = startTime.time;
        bean.payTypeName = "wap";

        // The passenger value ends up as the Gson JSON array of contacts, which replaces the
        // placeholder set on this line.
        bean.passenger = "wap";
        Gson gson = new Gson();
        String pass = gson.toJson(contacts);
        bean.passenger = pass;

        // The member id and phone come from AppPrefs; riderLayout only opens the contact picker
        // when the member id is non-empty.
        bean.mId = AppPrefs.getInstance().getMId();
        bean.mobile = AppPrefs.getInstance().getUserPhone();

        RequestManager.getInstance().request(
                2,
                ApiUrls.getCreatePresellOrderUrl(),
                bean,
                SubmitOrderResponseBean.class,
                this
        );
    }

    /**
     * Writes the same three cache keys that initData reads, so the next opening of this screen
     * starts with these cities.
     */
    private void saveRobParams() {
        CacheOwner.getInstance().put(
                "RobEndCityKey",
                endPort
        );
        CacheOwner.getInstance().put(
                "RobStartCityId",
                startCityId
        );
        CacheOwner.getInstance().put(
                "RobStartCityName",
                startCityName
        );
    }

    @Override
    public void onStationSelected(StationInfo currentStation) {
        // currentStation is not read. The count uses the startTime and endTime fields, then the
        // label is built from the selection flags.
        countTrips(startTime, endTime);
        StringBuilder names = new StringBuilder();
        // When index 0 is selected, the label is just "全部车站" and the loop stops; otherwise the
        // selected names are joined with "、", for example "B、C、".
        for (int i = 0; i < stations.size(); i++) {
            if (i == 0) {
                RobStationInfo s = stations.get(i);
                if (s.isSelected) {
                    names.append("全部车站");
                    break;
                }
            } else {
                RobStationInfo info = stations.get(i);
                if (info.isSelected) {
                    names.append(info.startStationName + "、");
                }
            }
        }

        // Drops the trailing "、". With nothing selected, the empty string makes updateStationText
        // show "全部车站".
        if (names.indexOf("、") != -1) {
            updateStationText(names.subSequence(0, names.length() - 1).toString());
        } else {
            updateStationText(names.toString());
        }
    }

    @Override
    public void onPairSelected(TimeSlot s, TimeSlot e, boolean needRefresh) {
        // Uses the pair passed in for both the label (in black) and the recount; the count runs
        // only when needRefresh is true.
        timeText.setText(s.time + "--" + e.time);
        timeText.setTextColor(getResources().getColor(R.color.black));
        if (needRefresh) {
            countTrips(s, e);
        }
    }

    /**
     * Applies one opaque color for enabled and another for disabled to the currency symbol, the
     * total and the button, and also toggles whether the button accepts clicks.
     */
    public void setSubmitEnabled(boolean enabled) {

        if (enabled) {
            symbolView.setTextColor(0xFFFF4646);
            totalPriceText.setTextColor(0xFFFF4646);
            submitView.setBackgroundColor(0xFFFF4646);
            submitView.setEnabled(true);
        } else {
            symbolView.setTextColor(0xFF838383);
            submitView.setBackgroundColor(0xFF838383);
            submitView.setEnabled(false);
            totalPriceText.setTextColor(0xFF838383);
        }

    }

    @Override
    protected void initData() {
        // These keys match those written in start(). The tip block shows only when its text is
        // non-empty.
        tipText = getIntent().getStringExtra("wenxintip");
        tipTitle = getIntent().getStringExtra("winxinTitle");
        if (!StringUtils.isEmpty(tipText)) {
            tipContainer.setVisibility(View.VISIBLE);
            tipTitleView.setText(tipTitle);
            tipContentView.setText(Html.fromHtml(tipText));
        } else {
            tipContainer.setVisibility(View.GONE);
        }

        // Restores the cities from the last submit. If either is missing, the default line is
        // fetched and both labels show "请选择" until it arrives.
        startCityId = CacheOwner.getInstance().getString(
                "RobStartCityId"
        );

        startCityName = CacheOwner.getInstance().getString(
                "RobStartCityName"
        );

        Object obj = CacheOwner.getInstance().get(
                "RobEndCityKey"
        );
        // The instanceof check also rejects a null or wrongly typed cache entry, leaving
        // endPortName unset.
        if (obj instanceof EndPort) {
            endPort = (EndPort) obj;
            endPortName = endPort.portName;
        }
        if (StringUtils.isEmpty(startCityId) || StringUtils.isEmpty(endPortName)) {
            // 加载默认城市
            loadDefaultLine();
            startText.setText("请选择");
            endText.setText("请选择");
        } else {
            startText.setText(startCityName);
            endText.setText(endPortName);
        }

        // Before a fixed day parsed from a constant, that day is used; on one other fixed day,
        // that day is used; otherwise today is used. A ParseException leaves sendDate and dateText
        // unchanged.
        try {
            Date resaleDate = DateUtils.dateFormat.parse("2016-01-24");
            String today = DateUtils.dateFormat.format(new Date());
            Date now = new Date();
            if (now.before(resaleDate)) {
                sendDate = "2016-01-24";
            } else {
                if (today.equals("2016-03-03")) {
                    sendDate = "2016-03-03";
                } else {
                    sendDate = DateUtils.today();
                }
            }
            dateText.setText(StringUtils.formatDisplayDate(sendDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // Every view lookup happens here, before initData and bindListeners use these fields.
        titleView = (TextView) findViewById(R.id.tv_head_title);
        titleView.setText("填写信息");
        backView = findViewById(R.id.ll_tab_back);

        startLayout = (ViewGroup) findViewById(R.id.ll_start);
        protocolContainer = (ViewGroup) findViewById(R.id.ll_protocol_container);
        endLayout = (ViewGroup) findViewById(R.id.ll_end);
        priceDetailsLayout = (ViewGroup) findViewById(R.id.rl_price_details);
        tipContainer = (ViewGroup) findViewById(R.id.ll_tip_container);
        stationLayout = (ViewGroup) findViewById(R.id.ll_station);
        startTimeLayout = (ViewGroup) findViewById(R.id.ll_start_time);
        startDateLayout = (ViewGroup) findViewById(R.id.ll_start_date);
        riderLayout = (ViewGroup) findViewById(R.id.ll_rider);
        upMoreLayout = (ViewGroup) findViewById(R.id.rl_upmore);

        dateText = (TextView) findViewById(R.id.tv_date);
        timeText = (TextView) findViewById(R.id.tv_time);
        stationText = (TextView) findViewById(R.id.tv_station);
        startText = ((TextView) findViewById(R.id.tv_start));
        protocolView = ((TextView) findViewById(R.id.tv_protocol));
        riderText = (TextView) findViewById(R.id.tv_rider);
        endText = ((TextView) findViewById(R.id.tv_end));
        tipTitleView = ((TextView) findViewById(R.id.tv_tip_title));
        tipContentView = ((TextView) findViewById(R.id.tv_winxintishi_content));
        detailPriceText = (TextView) findViewById(R.id.tv_detail_price);
        countText = (TextView) findViewById(R.id.tv_tcount);
        ticketTypeText = (TextView) findViewById(R.id.tv_ttype);
        tripCountText = (TextView) findViewById(R.id.tv_banci);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        symbolView = (TextView) findViewById(R.id.tv_symbol);
        submitView = (TextView) findViewById(R.id.tv_submit);

        upMoreIcon = (ImageView) findViewById(R.id.iv_up_more);
    }

    @Override
    protected void initDefaults() {
        // Submit starts disabled until a ChangeRiderEvent computes a positive total.
        setSubmitEnabled(false);
    }

    @Override
    protected void bindListeners() {
        submitView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        upMoreLayout.setOnClickListener(this);
        priceDetailsLayout.setOnClickListener(this);
        stationLayout.setOnClickListener(this);
        riderLayout.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // Back is handled by a separate listener holding this activity; the hardware key is
        // handled in onKeyDown.
        backView.setOnClickListener(new RobFillTicketBackClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results change state; a cancelled picker leaves everything as it was.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CONTACTS == requestCode) {
                // Expects the picker to put a serializable List<ContactInfo> under "mContacts".
                List<ContactInfo> selectedContacts =
                        (List<ContactInfo>) data.getSerializableExtra("mContacts");
                // A null or empty selection keeps the previous riders, but the ChangeRiderEvent
                // below is still posted.
                if (!StringUtils.isEmpty(selectedContacts)) {
                    // countPassengers will override this once the ChangeRiderEvent posted below
                    // is handled.
                    if (tripCount <= 0) {
                        setSubmitEnabled(false);
                    } else {
                        setSubmitEnabled(true);
                    }

                    contacts.clear();
                    contacts.addAll(selectedContacts);

                    StringBuilder names = new StringBuilder();
                    Iterator<ContactInfo> ite = selectedContacts.iterator();
                    while (ite.hasNext()) {
                        names.append(ite.next().getTckName() + "、");
                    }
                    // The list is non-empty here, so names holds at least one "、" and the cut
                    // removes only that trailing separator.
                    String currentNames = names.substring(0, names.length() - 1);
                    riderText.setText(currentNames);
                    riderText.setTextColor(getResources().getColor(R.color.black));
                }
                // 通知总价变化
                EventBus.getDefault().post(new ChangeRiderEvent());
            } else if (REQUEST_DATE == requestCode) {
                // Stores the date returned by CalendarActivity; the total and trips do not depend
                // on it.
                sendDate = data.getStringExtra("sendDate");
                dateText.setText(StringUtils.formatDisplayDate(sendDate));
            } else if (REQUEST_START_CITY == requestCode) {
                if (data != null) {
                    // Stations are cleared so the next station tap reloads for the new city.
                    // Labels and the time window reset only when a different, previously set city
                    // is replaced.
                    stations.clear();
                    if (!StringUtils.isEmpty(startCityId) && !startCityId.equals(data.getStringExtra("cityId"))) {
                        stationText.setText("请选择出发车站");
                        stationText.setTextColor(getResources().getColor(R.color.c_gray_999));
                        timeText.setText("请选择出发时段");
                        timeText.setTextColor(getResources().getColor(R.color.c_gray_999));
                        startTime.selectIndex(0);
                        endTime.selectIndex(AppPrefs.TIME_SLOTS.length - 1);
                    }
                    tripCountText.setText("");
                    tripCount = 0;
                    // With price "0", the posted event yields a total of 0, which disables submit
                    // until stations are loaded again.
                    price = "0";
                    // 通知总价变化
                    EventBus.getDefault().post(new ChangeRiderEvent());

                    startCityId = data.getStringExtra("cityId");
                    startCityName = data.getStringExtra("cityName");
                    startText.setText(startCityName);
                }
            } else if (REQUEST_END_CITY == requestCode) {
                if (data != null) {
                    // Stations depend on the end port too, so this branch always resets the
                    // station and time labels.
                    stations.clear();
                    stationText.setText("请选择出发车站");
                    stationText.setTextColor(getResources().getColor(R.color.c_gray_999));
                    timeText.setText("请选择出发时段");
                    timeText.setTextColor(getResources().getColor(R.color.c_gray_999));
                    endPort = (EndPort) data.getSerializableExtra(
                            "KEY_ENDPORT"
                    );
                    // If no EndPort came back, the previous endPortName stays, even though the
                    // stations were cleared.
                    if (endPort != null) {
                        endPortName = endPort.portName;
                        endText.setText(endPortName);
                    }
                    tripCountText.setText("");
                    tripCount = 0;
                    price = "0";
                    // 通知总价变化
                    EventBus.getDefault().post(new ChangeRiderEvent());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // tipContainer is never registered as a listener, so only the title click reaches this
        // empty branch.
        if (v == titleView || v == tipContainer) {
            // ignore
        } else if (v == protocolView) {
            // Shows the notice cached under "RobProtocolKey"; nothing happens when none is cached.
            Object obj = CacheOwner.getInstance().get("RobProtocolKey");
            if (obj != null && obj instanceof Notice) {
                Notice notice = (Notice) obj;
                TicketDialogs.showBuyTicketInformDialog(
                        RobFillTicketActivity.this,
                        notice.title,
                        notice.content
                );
            }
        } else if (v == riderLayout) {
            // 选择乘客
            if (checkCities()) {
                // Without a member id, a LoginDialog is shown whose redirect value matches the
                // BoolStringHolder message that later dismisses it.
                if (StringUtils.isEmpty(AppPrefs.getInstance().getMId())) {
                    contactDialog = new LoginDialog(this);
                    contactDialog.setRedirectAction("value_frominquiry");
                    contactDialog.show();
                } else {
                    Intent intent = new Intent(
                            RobFillTicketActivity.this,
                            RobSelectContactActivity.class
                    );
                    // The picker gets a limit of three riders and the currently chosen contacts,
                    // so it can show them as checked.
                    intent.putExtra("LIMIT_NUMBER", 3);
                    intent.putExtra("promptStr", "超过限制人数");
                    intent.putExtra("mCheckedContactInfos", (Serializable) contacts);
                    startActivityForResult(intent, REQUEST_CONTACTS);
                }
            }
        } else if (v == startDateLayout) {
            if (checkCities()) {
                // 选择日期
                Intent intent_date = new Intent(RobFillTicketActivity.this,
                        CalendarActivity.class);
                intent_date.putExtra("flag", "3");
                intent_date.putExtra("key_from", "VALUE_FROM_ROB");
                intent_date.putExtra("sendDate", StringUtils.formatDate(sendDate));
                startActivityForResult(intent_date, REQUEST_DATE);
            }
        } else if (v == startTimeLayout) {
            if (checkCities()) {
                // The time dialog needs loaded stations, because changing the window recounts
                // trips over them.
                if (stations.isEmpty()) {
                    ToastUtils.showToast(this, "请先选择出发车站");
                } else {
                    TicketDialogs.showRobChangeTimeDialog(
                            this,
                            startTime,
                            endTime,
                            RobFillTicketActivity.this
                    );
                }
            }
        } else if (v == stationLayout) {
            if (checkCities()) {
                // The first tap only requests stations. The reply handler selects every station
                // but does not open the dialog, so a later tap shows it.
                if (stations.isEmpty()) {
                    showProgressDialog("");
                    StationsRequestBean req = new StationsRequestBean(
                            startCityId,
                            endPortName
                    );
                    RequestManager.getInstance().request(
                            2,
                            ApiUrls.getPullPresellStationUrl(),
                            req,
                            RobStationResponseBean.class,
                            this
                    );
                } else {
                    TicketDialogs.showRobStationDialog(
                            this,
                            stations,
                            RobFillTicketActivity.this
                    );
                }
            }
        } else if (v == startLayout) {
            // 选择出发地
            Intent sendIntent = new Intent(RobFillTicketActivity.this,
                    StartingActivity.class);
            startActivityForResult(sendIntent, REQUEST_START_CITY);
        } else if (v == endLayout) {
            // 选择目的地

            if (StringUtils.isEmpty(startCityId)) {
                ToastUtils.showToast(RobFillTicketActivity.this, "请选择出发城市");
            } else {

                Intent intent_end = new Intent(RobFillTicketActivity.this,
                        EndCityActivity.class);
                intent_end.putExtra("cityId", startCityId);
                intent_end.putExtra("key_from", "VALUE_FROM_ROB");
                startActivityForResult(intent_end, REQUEST_END_CITY);

            }
        } else if (v == upMoreLayout) {
            // 展开详情
            if (hasPrice) {
                if (!priceExpanded) {
                    upMoreIcon.setBackgroundResource(R.drawable.downmore);
                    priceDetailsLayout.setVisibility(View.VISIBLE);
                    protocolContainer.setVisibility(View.GONE);
                    priceExpanded = true;
                } else {
                    priceDetailsLayout.setVisibility(View.GONE);
                    upMoreIcon.setBackgroundResource(R.drawable.upmore);
                    protocolContainer.setVisibility(View.VISIBLE);
                    priceExpanded = false;
                }
            }
        } else if (v == priceDetailsLayout) {
            // 收起详情
            priceDetailsLayout.setVisibility(View.GONE);
            protocolContainer.setVisibility(View.VISIBLE);
            upMoreIcon.setBackgroundResource(R.drawable.upmore);
            priceExpanded = false;
        } else if (v == submitView) {
            // Checks run in order (stations, then trips in the window, then riders), and only the
            // first failing one shows a toast.
            if (stations.isEmpty()) {
                ToastUtils.showToast(this, "请先选择车站信息");
            } else if (tripCount <= 0) {
                ToastUtils.showToast(this, "该时间段没有班次，请重新选择时间");
            } else if (contacts.size() < 1) {
                ToastUtils.showToast(RobFillTicketActivity.this,
                        getString(R.string.tip_choose_ride_1));
            } else {
                submitOrder();
                // The cities are cached as soon as the request is dispatched, whatever the reply
                // turns out to be.
                saveRobParams();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rot_ticket_fill);
        // Registration comes before any code that posts events and is undone in onDestroy, so
        // handlers fire only while the screen exists.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        initDefaults();
        bindListeners();

        setPageName("填写抢票信息页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ChangeRiderEvent event) {
        // Shows the total in yuan; calculatePrice also refreshes the detail row and the submit
        // state.
        totalPriceText.setText(MoneyUtils.fenStringToYuan(calculatePrice()));
    }

    public void onEventMainThread(BoolStringHolder holder) {
        // Handles a login result only when it is enabled and carries the redirect value given to
        // contactDialog.
        if (holder.enabled && "value_frominquiry".equals(holder.message)) {
            if (contactDialog != null && contactDialog.isShowing()) {
                contactDialog.dismiss();
            }
        }
    }

    public void onEventMainThread(RobStationResponseBean httpBack) {
        // Replies are broadcast to every subscriber, so currentClass filters out requests made by
        // other screens. The progress dialog is dismissed only after that check.
        if (httpBack == null || getClass() != httpBack.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (httpBack.isSucess()) {
            if (!StringUtils.isEmpty(httpBack.endPortList)) {
                stations.clear();
                stations.addAll(httpBack.endPortList);
                // Every station starts selected, and price ends up as the last station's price.
                for (RobStationInfo info : stations) {
                    info.isSelected = true;
                    price = info.price;
                }
                // The "全部车站" entry is inserted only when index 0 does not already carry that name,
                // which avoids a duplicate.
                if (!"全部车站".equals(stations.get(0).startStationName)) {
                    RobStationInfo all = new RobStationInfo();
                    all.isSelected = true;
                    all.startStationName = "全部车站";
                    stations.add(0, all);
                }
                countTrips(startTime, endTime);
                updateStationText("全部车站");
                // 通知总价变化
                EventBus.getDefault().post(new ChangeRiderEvent());
            }
        } else if (!StringUtils.isEmpty(httpBack.error)) {
            ToastUtils.showToast(RobFillTicketActivity.this, httpBack.error);
        }
    }

    public void onEventMainThread(ShareResponseBean shareResponse) {
        if (shareResponse == null || getClass() != shareResponse.currentClass) {
            return;
        }
        dismissProgressDialog();
        if (shareResponse.isSucess()) {
            try {
                // loadDefaultPresellLine is a JSON string. A null result or a JSONException leaves
                // the cities and labels as they were, and endPort is not set here.
                DefaultRobLine default307Line = DefaultRobLine.fromJo(
                        new JSONObject(shareResponse.loadDefaultPresellLine)
                );
                if (default307Line != null) {
                    endPortName = default307Line.endPortName;
                    startCityId = default307Line.startCityId;
                    startCityName = default307Line.startCityName;

                    startText.setText(startCityName);
                    endText.setText(endPortName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(SubmitOrderResponseBean submitOrderBack) {
        if (submitOrderBack == null || submitOrderBack.currentClass != getClass()) {
            return;
        }
        dismissProgressDialog();
        if (submitOrderBack.isSucess()) {
            // The payment screen gets the new order id and two empty strings.
            PayHomeActivity.launch(
                    this,
                    submitOrderBack.orderId, "", ""
            );
        } else if (!StringUtils.isEmpty(submitOrderBack.error)) {
            ToastUtils.showToast(this, submitOrderBack.error);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the quit dialog and is consumed; all other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Shows the quit dialog and consumes the key event.
            TicketDialogs.showRobTicketQuitDialog(
                    this,
                    new RobFillTicketFinishCallback(this)
            );
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
