/*
 * Fills the station views of a bus shift. fillStationPorts draws a static row of dots, connector
 * lines and station names, plus the company and distance/time text. bindStationInfoView fills a
 * station info panel, wires its close button to CloseClickListener and hands off to updateMarker,
 * which sets the map marker and calls moveCameraToStation. Views are created or looked up on each
 * call, and nothing is stored between calls.
 */
package com.rm.bus100.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.rm.bus100.R;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.PortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 车次停靠站相关view， 如ports view  marker view
 * 
 */
public class StationViewUtils {

	/**
	 * 停靠站数据填充到view中（静态图）
	 * 
	 * @param busShiftInfo
	 */
	public static void fillStationPorts(Context context, LinearLayout ll_circle, LinearLayout ll_text, TextView tv_companyname, TextView tv_km_time, BusShiftInfo busShiftInfo) {

		List<ImageView> imageViews = new ArrayList<ImageView>();
		List<ImageView> imgLineViews = new ArrayList<ImageView>();
		List<TextView> stationNamelist = new ArrayList<TextView>();

		// The boarding station is built from the shift and put at index 0, ahead of any listed
		// ports, so the row always has at least one entry.
		PortInfo curPort = new PortInfo();
		curPort.setId(busShiftInfo.getStationId());
		curPort.setName(busShiftInfo.getStationName(false));

		List<PortInfo> portInfos = new ArrayList<PortInfo>();
		if (!StringUtils.isEmpty(busShiftInfo.getPortList())) {
			portInfos.addAll(busShiftInfo.getPortList());
		}
		portInfos.add(0, curPort);
		for (int i = 0; i < portInfos.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.gray_point);
			ImageView imageView1 = new ImageView(context);
			imageView1.setBackgroundResource(R.drawable.pic_ports_line1);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			imageView1.setLayoutParams(params1);
			TextView tv = new TextView(context);
			tv.setText(portInfos.get(i).getName());
			imageViews.add(imageView);
			imgLineViews.add(imageView1);
			stationNamelist.add(tv);
		}

		// Both containers are cleared first, so repeated calls replace the old views rather than
		// append to them.
		ll_circle.removeAllViews();
		ll_text.removeAllViews();
		int position = 0;
		for (int i = 0; i < imageViews.size(); i++) {
			TextView tv = stationNamelist.get(i);
			String content = tv.getText().toString();
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			// 进度
			if (i == 0 || (!StringUtils.isEmpty(content) && content.equals(busShiftInfo.getPortName()))) {
				if (i != 0) {
					position = i;
				}
				tv.setTextColor(Color.RED);
			} else {
				tv.setTextColor(Color.GRAY);
			}
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			// Cell width is screen width / 4.75 with weight 1, so on a 1080-pixel screen each name
			// cell starts at 227 pixels; the dot cells below use / 4.7, giving 229.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (DeviceUtils.getScreenWidth(context) / 4.75), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			tv.setLayoutParams(param);
			ll_text.addView(tv);
		}
		for (int i = 0; i < imageViews.size(); i++) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			ImageView imageView = imageViews.get(i);

			if (i == 0 || i == position) {
				imageView.setImageResource(R.drawable.red_point);
			}
			linearLayout.addView(imageView);

			// The last station gets no connector line, so n stations draw n - 1 lines.
			if (i != imageViews.size() - 1) {
				linearLayout.addView(imgLineViews.get(i));
			}
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (DeviceUtils.getScreenWidth(context) / 4.7), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			linearLayout.setLayoutParams(param);
			ll_circle.addView(linearLayout);
		}
		String strComanyName = busShiftInfo.getCompanyName();
		// Names longer than 10 characters keep the first 10 plus an ellipsis.
		if (null != strComanyName && strComanyName.length() > 10) {
			tv_companyname.setText(strComanyName.substring(0, 10) + "...");
		} else {
			tv_companyname.setText(strComanyName);
		}
		String strTemp = "";
		strTemp += busShiftInfo.getExpresswayStr();

		// The expressway text comes first. A missing or "0" distance then shows only the run time,
		// a missing run time shows only the distance, and otherwise both are joined by "-", for
		// example "120km-2h".
		if (StringUtils.isEmpty(busShiftInfo.getKilometerStr()) || "0".equals(busShiftInfo.getKilometerStr())) {
			strTemp += busShiftInfo.getRunTimeStr();

		} else if (StringUtils.isEmpty(busShiftInfo.getRunTimeStr())) {
			strTemp += busShiftInfo.getKilometerStr();
		} else {
			strTemp += busShiftInfo.getKilometerStr() + "-" + busShiftInfo.getRunTimeStr();
		}
		tv_km_time.setText(strTemp);

	}

	/**
	 * 移动地图
	 * 
	 * @param aMap
	 * @param position
	 */
	public static void moveCameraToStation(AMap aMap, LatLng position) {
		// 移动地图
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16.0f));
		// scrollBy is relative, so it must follow the centring step; it shifts the view 150 pixels
		// vertically.
		aMap.moveCamera(CameraUpdateFactory.scrollBy(0, -150));
	}

	/**
	 * 更新marker信息
	 * 
	 * @param marker
	 * @param busShiftInfo
	 * @param latlng
	 * @param aMap
	 */
	public static void updateMarker(Marker marker, BusShiftInfo busShiftInfo, LatLng latlng, AMap aMap) {
		// A missing marker or position skips everything, including the camera move; busShiftInfo
		// itself is not checked.
		if (marker == null || latlng == null) {
			return;
		}
		marker.setTitle(busShiftInfo.getStationName(true));
		marker.setSnippet(busShiftInfo.getStationName(true));
		// Attaches the shift to the marker, retrievable later with getObject.
		marker.setObject(busShiftInfo);
		marker.setPosition(latlng);

		moveCameraToStation(aMap, latlng);

	}

	/**
	 * 绑定车站信息view
	 * 
	 * @param busShiftInfo
	 * @param view 车站信息view
	 * @param iv_jindu
	 * @param aMap
	 * @param marker
	 * @param latlng
	 */
	public static void bindStationInfoView(final BusShiftInfo busShiftInfo, View view, ImageView iv_jindu, AMap aMap, Marker marker, LatLng latlng) {
		if (busShiftInfo == null || view == null) {
			return;
		}

		TextView tv_station = (TextView) view.findViewById(R.id.tv_station);
		TextView tv_station_address = (TextView) view.findViewById(R.id.tv_station_address);
		TextView tv_station_number = (TextView) view.findViewById(R.id.tv_station_number);

		View iv_close = view.findViewById(R.id.iv_close);
		// Closing hides the whole info view and resets iv_jindu to its default icon.
		iv_close.setOnClickListener(new CloseClickListener(view, iv_jindu));

		tv_station.setText(busShiftInfo.getStationName(false));
		String stationAddress = busShiftInfo.getStationAddr();
		if (StringUtils.isEmpty(stationAddress)) {
			tv_station_address.setText("车站地址:" + "暂无");
		} else {
			// Addresses over 10 characters are split with a line break after the tenth, so a
			// 15-character address becomes 10 characters, a newline, then 5.
			if (stationAddress.length() > 10) {
				stationAddress = stationAddress.substring(0, 10) + "\n" + stationAddress.substring(10, stationAddress.length());
			}
			tv_station_address.setText("车站地址:" + stationAddress);
		}
		String stationTel = busShiftInfo.getStationTel();
		if (StringUtils.isEmpty(stationTel)) {
			tv_station_number.setText("联系电话:" + "暂无");
		} else {
			tv_station_number.setText("联系电话:" + stationTel);
		}

		updateMarker(marker, busShiftInfo, latlng, aMap);

	}

}
