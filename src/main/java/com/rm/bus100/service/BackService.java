package com.rm.bus100.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rm.bus100.utils.PushHelper;

/**
 * 后台服务
 * <p>
 * Started by SplashActivity on every launch and never bound. It keeps the app's push (个推)
 * running in the background, apart from any screen: each start initialises the push SDK, which
 * hands this install's client id to receiver.GE_PushReceiver (stored in PushHelper.clientId).
 * Initialising again while push is on only delivers the client id again. Logging out stops push
 * (UserDetailActivity); the next launch starts it here again.
 */
public class BackService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushHelper.init();
		// 被系统回收后重新启动
		return START_STICKY;
	}
}
