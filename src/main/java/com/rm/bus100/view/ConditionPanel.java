/*
 * A filter panel with three option lists (departure time, station, company), two switches, and ok
 * and clear buttons. The constructor inflates the layout and looks up the views; bind must then be
 * called with the current FilterInfo and the available stations and companies. bind turns each
 * source into TextInfo items with selected flags, puts an adapter on each list and attaches every
 * listener. Each listener gets this panel, and some also get the option lists and adapters, so
 * they edit the same data the lists display. bind also writes both switch flags into AppPrefs.
 */
package com.rm.bus100.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.adapter.BusChooseAdapter;
import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.Company;
import com.rm.bus100.entity.FilterInfo;
import com.rm.bus100.entity.StationInfo;
import com.rm.bus100.entity.TextInfo;
import com.rm.bus100.utils.FilterInfoCallback;
import com.rm.bus100.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConditionPanel {

    private Context context;
    private View rootView;

    /**
     * Package-private like the other unmodified fields, so other classes in this package can read
     * it.
     */
    ExpresswaySwitchButton2 expresswaySwitch;

    TicketSwitchButton2 ticketSwitch;

    private View timeContainer;

    private ViewGroup timeLayout;
    ImageView timeArrow;

    NoScorllListView timeList;

    private View stationContainer;
    private ViewGroup stationLayout;
    ImageView stationArrow;

    NoScorllListView stationList;

    private View companyContainer;
    private ViewGroup companyLayout;
    ImageView companyArrow;

    NoScorllListView companyList;
    private TextView okButton;
    private TextView clearButton;

    /**
     * Null until bind runs; replaced on each bind.
     */
    FilterInfo filterInfo;

    FilterInfoCallback filterCallback;

    /**
     * Inflating with a null parent means the root layout_ attributes in the XML are ignored until
     * the caller adds the view to a parent. Each cast assumes the layout declares that view type.
     */
    public ConditionPanel(LayoutInflater inflater, Context context, FilterInfoCallback filterCallback) {
        this.rootView = inflater.inflate(R.layout.bus_choose_condition, null);
        this.context = context;
        this.filterCallback = filterCallback;
        this.ticketSwitch = (TicketSwitchButton2) rootView.findViewById(R.id.sb_youpiao);
        this.expresswaySwitch = (ExpresswaySwitchButton2) rootView.findViewById(R.id.sb_gaosu);
        this.timeContainer = rootView.findViewById(R.id.rl_time_container);
        this.timeArrow = (ImageView) rootView.findViewById(R.id.iv_time);
        this.timeLayout = (ViewGroup) rootView.findViewById(R.id.ll_time);
        this.timeList = (NoScorllListView) rootView.findViewById(R.id.lv_time);
        this.stationContainer = rootView.findViewById(R.id.rl_station_container);
        this.stationArrow = (ImageView) rootView.findViewById(R.id.iv_station);
        this.stationLayout = (ViewGroup) rootView.findViewById(R.id.ll_station);
        this.stationList = (NoScorllListView) rootView.findViewById(R.id.lv_station);
        this.companyContainer = rootView.findViewById(R.id.rl_company_container);
        this.companyArrow = (ImageView) rootView.findViewById(R.id.iv_company);
        this.companyLayout = (ViewGroup) rootView.findViewById(R.id.ll_company);
        this.companyList = (NoScorllListView) rootView.findViewById(R.id.lv_company);
        this.okButton = (TextView) rootView.findViewById(R.id.tv_ok);
        this.clearButton = (TextView) rootView.findViewById(R.id.tv_clear);


    }


    /**
     * Builds one TextInfo per entry of R.array.sendTime. The first entry is selected when
     * sendTimeText is empty, and any entry whose text appears inside sendTimeText is selected too.
     * For example, with entries A, B and C and sendTimeText "A,C", A and C are selected and B is
     * not.
     */
    public static List<TextInfo> buildTimeOptions(Context context, String sendTimeText) {
        List<TextInfo> timeOptions;
        String[] times = context.getResources().getStringArray(R.array.sendTime);
        timeOptions = new ArrayList<TextInfo>();
        for (int i = 0; i < times.length; i++) {
            TextInfo t = new TextInfo();
            // The empty check is tested first, so with no saved time only the first entry is
            // marked.
            if ((i == 0) && (StringUtils.isEmpty(sendTimeText))) {
                t.setSelected(true);
            } else if (sendTimeText.contains(times[i])) {
                t.setSelected(true);
            } else {
                t.setSelected(false);
            }
            t.setName(times[i]);
            timeOptions.add(t);
        }
        return timeOptions;
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Requires the station ids, company name, showRemainOnly and isExpressway values of filterInfo
     * to be non-null, because split and equals are called on them directly.
     */
    public void bind(FilterInfo filterInfo, List<StationInfo> orignStations, List<Company> orignCompanys) {
        this.filterInfo = filterInfo;

        List<TextInfo> timeOptions = buildTimeOptions(context, this.filterInfo.getSendTime());

        List<TextInfo> simpleCompanys = new ArrayList<TextInfo>();
        List<TextInfo> simpleStations = new ArrayList<TextInfo>();
        TextInfo noLimitStation=new TextInfo();
        // These id and name lists are built in source order and never get the "不限" entry, so list
        // position p corresponds to index p-1 in them.
        List<String> stationIds = new ArrayList<String>();
        List<String> companyNames = new ArrayList<String>();
        // The "不限" entry starts selected and is cleared as soon as any station matches the filter.
        noLimitStation.setName("不限");
        noLimitStation.setSelected(true);
        for (int i = 0; i < orignStations.size(); i++) {
            String stationid = orignStations.get(i).getStationId();
            stationIds.add(stationid);
            TextInfo t = new TextInfo();
            t.setName(orignStations.get(i).getStationName());
            // Matching is exact against the comma-separated ids, so "12,15" selects the stations
            // with ids 12 and 15.
            if (Arrays.asList(this.filterInfo.getStationIds().split(",")).contains(stationid)) {
                t.setSelected(true);
                noLimitStation.setSelected(false);
            } else {
                t.setSelected(false);
            }
            simpleStations.add(t);
        }

        TextInfo noLimitCompany=new TextInfo();
        noLimitCompany.setName("不限");
        noLimitCompany.setSelected(true);
        for (int i = 0; i < orignCompanys.size(); i++) {
            companyNames.add(orignCompanys.get(i).companyName);
            TextInfo t = new TextInfo();
            // The shown text comes from getConpanyNameStr, but matching and the companyNames list
            // use the companyName field.
            t.setName(orignCompanys.get(i).getConpanyNameStr());

            if (Arrays.asList(this.filterInfo.getCompanyName().split(",")).contains(orignCompanys.get(i).companyName)) {
                t.setSelected(true);
                noLimitCompany.setSelected(false);
            } else {
                t.setSelected(false);
            }
            simpleCompanys.add(t);
        }

        // The stored preference is the inverse of the filter value: "1" stores false, and any
        // other value stores true.
        if (this.filterInfo.getShowRemainOnly().equals("1")) {
            AppPrefs.getInstance().setShowRemainOnly(false);
        } else {
            AppPrefs.getInstance().setShowRemainOnly(true);
        }

        // Uses the same inversion for the expressway flag.
        if (this.filterInfo.getIsExpressway().equals("1")) {
            AppPrefs.getInstance().setExpressway(false);
        } else {
            AppPrefs.getInstance().setExpressway(true);
        }

        // All three arrows are reset on every bind.
        timeArrow.setBackgroundResource(R.drawable.arrow_up);
        companyArrow.setBackgroundResource(R.drawable.arrow_up);
        stationArrow.setBackgroundResource(R.drawable.arrow_up);

        BusChooseAdapter adapter1 = new BusChooseAdapter(timeOptions, context);
        timeList.setAdapter(adapter1);

        // The "不限" entry is inserted at index 0 only after the loop, so station indexes in
        // simpleStations are one higher than in stationIds.
        simpleStations.add(0,noLimitStation);
        BusChooseAdapter adapter2 = new BusChooseAdapter(simpleStations, context);
        stationList.setAdapter(adapter2);

        simpleCompanys.add(0,noLimitCompany);
        BusChooseAdapter adapter3 = new BusChooseAdapter(simpleCompanys, context);
        companyList.setAdapter(adapter3);

        // Every bind attaches new listener objects and replaces the earlier ones. The clear
        // listener and the item listeners share the same option lists and adapters, so a change
        // made by one is visible to the others.
        this.timeContainer.setOnClickListener(new ExpandToggleClickListener(this));

        this.stationContainer.setOnClickListener(new ToggleFirstSectionListener(this));
        this.companyContainer.setOnClickListener(new ToggleSecondSectionListener(this));

        this.okButton.setOnClickListener(new ClickCallbackListener(this));
        this.clearButton.setOnClickListener(new ClearFiltersClickListener(this, timeOptions, adapter1, simpleStations, adapter2, simpleCompanys, adapter3));

        this.timeList.setOnItemClickListener(new SendTimeItemClickListener(this, timeOptions, adapter1));

        this.stationList.setOnItemClickListener(new StationItemClickListener(this, simpleStations, stationIds, adapter2));
        this.companyList.setOnItemClickListener(new CompanyItemClickListener(this, simpleCompanys, companyNames, adapter3));

        this.expresswaySwitch.setOnChangeListener(new ExpresswaySwitchListener(this));
        this.ticketSwitch.setOnChangeListener(new ShowRemainOnlyListener(this));
    }
}
