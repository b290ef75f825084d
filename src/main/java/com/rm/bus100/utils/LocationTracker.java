/*
 * Singleton that asks the AMap location service for a network fix with GPS off. A successful fix
 * is stored as lastLocation and passed to every registered LocationCallback. The requesting flag
 * holds back a second request until the callback arrives. When retries are enabled, a failed fix
 * triggers another request, and each request also schedules a LocationRetryTask on the shared
 * Timer five seconds later. stopLocation destroys the manager; the next getInstance or
 * requestLocation creates a new one.
 */
package com.rm.bus100.utils;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.rm.bus100.app.BusApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationTracker implements AMapLocationListener {

	private static final int MAX_RETRY_COUNT = 3;
	private static final long INTERVAL_MS = 5000;

	private static LocationTracker instance = null;
	private static LocationManagerProxy locationManager = null;
	private List<LocationCallback> listeners = new ArrayList<LocationCallback>();
	private int callbackCount=0;

	AMapLocation lastLocation = null;
	boolean requesting = false;
	boolean retryEnabled = false;
	int retryCount = 0;
	Timer timer = new Timer();
	TimerTask timerTask = new LocationRetryTask(this);

	public static LocationTracker getInstance() {
		if (instance == null) {
			instance = new LocationTracker();
		}
		if (locationManager == null) {
			locationManager = LocationManagerProxy
					.getInstance(BusApplication.appInstance);
		}
		return instance;
	}

	public void addListener(LocationCallback listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setRetryEnabled(boolean retryEnabled) {
		this.retryEnabled = retryEnabled;
	}

	public void requestLocation() {
		if (requesting) {
			return;
		}
		if (locationManager == null) {
			locationManager = LocationManagerProxy
					.getInstance(BusApplication.appInstance);
		}
		locationManager.setGpsEnable(false);
		// Asks the lbs provider for updates every 5 * 60 * 1000 = 300000 ms or after a move of
		// 0.05 m, with this object as the listener.
		locationManager.requestLocationData(
				"lbs", 5 * 60 * 1000, 0.05f, this);
		requesting = true;
		if (timer != null) {
			// A TimerTask runs once: each request checks its own fix.
			timerTask = new LocationRetryTask(this);
			timer.schedule(timerTask, INTERVAL_MS);
		}
	}

	public void removeListener(LocationCallback listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public void stopLocation() {
		requesting = false;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}
		locationManager = null;
	}

	/**
	 * While no fix exists it starts a request and returns null, so callers receive the fix later
	 * through their listeners.
	 */
	public AMapLocation getLastLocation() {
		if (lastLocation == null) {
			requestLocation();
			return null;
		}
		return lastLocation;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Clearing the flag first lets the retry below get past requestLocation's guard.
		requesting = false;
		callbackCount++;
		if (location == null
				|| location.getAMapException().getErrorCode() != 0) {
			// Worked example with retries on: successive failures raise retryCount 0→1→2→3→4, each
			// followed by a new request. Once it exceeds MAX_RETRY_COUNT at 4, the count resets
			// and retries are switched off, so at most four retries follow the first failure.
			if (!retryEnabled || retryCount > MAX_RETRY_COUNT) {
				retryCount = 0;
				retryEnabled = false;
			} else {
				retryCount++;
				requestLocation();
			}
		} else {
			lastLocation = location;
			Logger.debug("AMapLocation.sLatitude:"+location.getLatitude()+"  AMapLocation.sLongitude: "+ location.getLongitude());
			Logger.debug("locationListener.size:"+listeners.size()+"");
			if (!listeners.isEmpty()) {
				for (LocationCallback listener : listeners) {
					listener.onLocationResult(location);	
				}
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
