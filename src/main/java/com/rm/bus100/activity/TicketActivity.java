/*
 * Collects a start city, a destination and a departure date for one brand, then opens
 * BusShiftActivity to show matching buses. Each field is picked on its own screen, started for a
 * result with request code 1 (start city), 2 (destination) or 3 (date), and onActivityResult
 * stores the returned values. The date defaults to today. The destination screen needs the start
 * city id, so the start city has to be chosen first. A valid query is also saved as a
 * search-history entry before the results screen opens.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rm.bus100.R;
import com.rm.bus100.database.HistoryDao;
import com.rm.bus100.entity.HistoryInfo;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;
import com.rm.bus100.utils.DateUtils;

/**
 * 品牌联盟购票首页
 */
public class TicketActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout startingLayout,destinationLayout;
	private TextView startingView,destinationView;
	/**
	 * startCityId and startCityName both come from the code-1 result; destinationName comes from
	 * the code-2 result.
	 */
	private String startCityId,destinationName,startCityName;
	private Button queryButton;
	
	private RelativeLayout timeLayout;
	private TextView sendDateView;
	/**
	 * Kept in the form that DateUtils.today and the calendar result use; it is reformatted for
	 * display and again for BusShiftActivity.
	 */
	private String sendDate;
	
	private String brandName,brandId;
	private LinearLayout backLayout;
	private TextView titleView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket);
		
		initViews();
		initParams();
		initData();
		initListeners();
		setPageName("品牌联盟购票");
	}
	
	protected void initParams(){
		
		Intent starter = getIntent();
		brandName = starter.getStringExtra("brandName");
		// BrandDetailActivity sets both extras. brandId is passed on to the start-city and
		// bus-shift screens.
		brandId = starter.getStringExtra("brandId");
	}

	protected void initViews() {
		
		queryButton = (Button)findViewById(R.id.btn_query);
		
		startingLayout = (RelativeLayout)this.findViewById(R.id.rl_starting);
		destinationLayout = (RelativeLayout)this.findViewById(R.id.rl_destination);
		timeLayout = (RelativeLayout)this.findViewById(R.id.rl_time);
		sendDateView = (TextView)this.findViewById(R.id.tv_sendDate);
		
		startingView = (TextView)this.findViewById(R.id.tv_starting);
		destinationView = (TextView)this.findViewById(R.id.tv_destination);
		
		titleView = (TextView)this.findViewById(R.id.tv_head_title);
		backLayout = (LinearLayout)this.findViewById(R.id.ll_tab_back);
	}

	protected void initData() {
		
		titleView.setText(brandName);
		
		sendDate = DateUtils.today();
		sendDateView.setText(StringUtils.formatDisplayDate(sendDate));
	}

	protected void initListeners() {
		queryButton.setOnClickListener(this);
		startingLayout.setOnClickListener(this);
		destinationLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if (requestCode == 1 && resultCode == RESULT_OK) {// 出发城市
			if (data != null) {
				startCityId = data.getStringExtra("cityId");
				startCityName = data.getStringExtra("cityName");
				
				startingView.setText(startCityName);
				
				destinationName = "";
				destinationName = data.getStringExtra(destinationName);
				destinationView.setText(destinationName);
			}
		}else if (requestCode == 2 && resultCode == RESULT_OK) {// 到达城市
			if (data != null) {
				// The destination is handled by name only; no id comes back with it.
				destinationName = data.getStringExtra("portName");
				destinationView.setText(destinationName);
			}
		}else if (requestCode == 3 && resultCode == RESULT_OK) {// 时间
			if (data != null) {
				sendDate = data.getStringExtra("sendDate");
				sendDateView.setText(StringUtils.formatDisplayDate(sendDate));
			}
		} 
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == queryButton){
			
			// Checks run in order (start city, then destination, then date), and the first missing
			// one is reported by toast.
			if(StringUtils.isEmpty(startCityId) || StringUtils.isEmpty(startCityName)){
				ToastUtils.showToast(TicketActivity.this, "请选择出发城市");
			}else if(StringUtils.isEmpty(destinationName)){
				ToastUtils.showToast(TicketActivity.this, "请选择到达城市");
			
			}else if(StringUtils.isEmpty(sendDate)){
				
				ToastUtils.showToast(TicketActivity.this, "请选择出发时间");
				
			}else{
				
				HistoryInfo historyInfo = new HistoryInfo();
				historyInfo.setStartCityId(startCityId);
				historyInfo.setStartCityName(startCityName);
				// Only a destination name is known, so the history entry stores an empty
				// destination id.
				historyInfo.setDestinationCityId("");
				historyInfo.setDestinationCityName(destinationName);
				
				HistoryDao dao = new HistoryDao(TicketActivity.this);
				dao.insertHistory(historyInfo);
				
				Intent intent = new Intent(this,BusShiftActivity.class);
				intent.putExtra("cityId", startCityId);
				intent.putExtra("cityName", startCityName);
				intent.putExtra("portName", destinationName);
				// The date is converted by StringUtils.formatDate before it is handed on, while
				// the screen shows the formatDisplayDate form.
				intent.putExtra("sendDate", StringUtils.formatDate(sendDate));
				intent.putExtra("brandId", brandId);
				startActivity(intent);
			}
			
		}else if(v== startingLayout){
			Intent intent = new Intent(this,StartingActivity.class);
			intent.putExtra("brandId", brandId);
			startActivityForResult(intent, 1);
		}else if(v== destinationLayout){
			// EndCityActivity is given the start city id, so choosing a destination is blocked
			// until a start city is set.
			if(StringUtils.isEmpty(startCityId)){
				ToastUtils.showToast(TicketActivity.this, "请选择出发城市");
			}else{
				Intent intent = new Intent(this, EndCityActivity.class);
				Logger.debug("TAG", "cityId->"+startCityId);
				intent.putExtra("cityId", startCityId);
				startActivityForResult(intent, 2);
			}
		}else if(v== timeLayout){
			Intent intent = new Intent(this, CalendarActivity.class);
			intent.putExtra("flag", "3");
			intent.putExtra("sendDate", sendDate);
			// The currently selected date goes along with the request so the calendar receives it.
			startActivityForResult(intent, 3);
		}else if(v== backLayout){
			finish();
		}
	}

}
