/*
 * Receives push-related broadcasts and hands the work to PushService or CommandService through
 * startWakefulService, so a wake lock is held until that service completes the intent. Nothing
 * happens until PushContext is initialised. Connect requests are dropped when a running push
 * service is already at least as new. Network changes, screen unlock, power changes and package
 * removal lead to a connect, disconnect or version check, and a static field remembers the last
 * network class between broadcasts.
 */
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;

import io.rong.common.RLog;
import io.rong.imlib.model.AppVersion;
import io.rong.push.PushContext;

public class PushReceiver extends WakefulBroadcastReceiver {

	private static final String TAG = "PushReceiver";

	/**
	 * Current network is MOBILE ;
	 * */
	private static final int STATUS_MOBILE = 1;
	/**
	 * Current network is WIFI ;
	 * */
	private static final int STATUS_WIFI = 2;
	/**
	 * Current network is ERROR ;
	 * */
	private static final int STATUS_ERROR = 0;

	/**
	 * Static so it outlives any single receiver instance; it starts as WIFI, so if the first
	 * change broadcast reports WiFi connected, 2 equals 2 and nothing is sent.
	 */
	private static int mStastus = STATUS_WIFI; //default is wifi

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		RLog.i(this, "Action", action);

		final PushContext pushContext = PushContext.getInstance();
		// Every branch below uses PushContext, so all actions are ignored until it is initialised;
		// CommandService.onCreate is one place that does so.
		if (pushContext == null) {
			RLog.e(this, "onReceive", "PushContext is null!");
			return;
		}

		if ("io.rong.push.Connect".equals(action)) {
			if (pushContext == null || pushContext.isNewestVersion() == false
					|| pushContext.validateNetworkEnable() == false) {
				return;
			}

			AppVersion version = pushContext.getRunningPushServiceVersion();
			if (version != null) {
				// Example: current push version code 5 against a running service at 5 returns
				// here; a running service at 4 falls through and the service is started.
				if (pushContext.getCurrentVersion().getPushVersionCode() <= version.getPushVersionCode()) {
					// current running version is newest, do nothing
					return;
				}
			}

			Intent i = new Intent(context, PushService.class);
			i.setAction(action);

			// startWakefulService takes a wake lock that the service releases with
			// completeWakefulIntent once it has handled the intent.
			startWakefulService(context, i);

			RLog.i(this, "ACTION_CONNECT", "run connect");
		} else if ("io.rong.push.StopHeartBeat".equals(action)) {
			Intent i = new Intent(context, PushService.class);
			RLog.i(this, "ACTION_STOP_HEART", "Receive heartbeat action.");
			i.setAction(action);
			startWakefulService(context, i);
		} else if ("com.sobot.chat.HeartBeat".equals(action)) {
			Intent i = new Intent(context, PushService.class);
			RLog.i(this, "ACTION_HEARTBEAT", "Receive heartbeat action.");
			i.setAction(action);
			startWakefulService(context, i);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			RLog.d(this, "CONNECTIVITY_ACTION", "Receive the network change message start ");
			if(PushContext.getInstance() == null)
			{
				RLog.d(this,"CONNECTIVITY_ACTION","PushContext does not initialize!");
				return;
			}
			RLog.d(this, "CONNECTIVITY_ACTION", "Receive the network change message end");
			ConnectivityManager ConnManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo.State wifi_state = ConnManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : ConnManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			NetworkInfo.State mobile_state = ConnManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : ConnManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

			int tempStatus;

			// WiFi wins when both are connected; a missing NetworkInfo counts as not connected.
			if (wifi_state != null && wifi_state == NetworkInfo.State.CONNECTED) {
				tempStatus = STATUS_WIFI;
				RLog.i(this, "STATUS_WIFI", "mStatus is " + mStastus + ",the network has changed to be WIFI");
			} else if (mobile_state != null && mobile_state == NetworkInfo.State.CONNECTED) {
				tempStatus = STATUS_MOBILE;
				RLog.i(this, "STATUS_MOBILE", "mStatus is " + mStastus + ",the network has changed to be MOBILE");
			} else {
				tempStatus = STATUS_ERROR;
				RLog.i(this, "STATUS_ERROR", "mStatus is " + mStastus + ",the network has changed to be ERROR");
			}
			// network lost: stop heartbeat and disconnect; otherwise sync version or reconnect
			if (tempStatus != mStastus){
				if(tempStatus == STATUS_ERROR){
					RLog.i(this, "STATUS_ERROR", "No network! Stop the heart beat!!");
					PushContext.getInstance().cancelHeartbeat();
					Intent i = new Intent(context, PushService.class);
					i.setAction("io.rong.push.Disconnect");
					startWakefulService(context, i);
				}else{
					if(PushContext.getInstance().validateNeedSyncVersion())
					{
						PushContext.getInstance().sendSyncVersionCommand(context);
					}else
						PushContext.getInstance().sendConnectCommand(context, null);
				}
				RLog.i(this, "The network type has been changed.", "Notify the service to re-connect");
			}else{
				RLog.i(this, "CONNECTIVITY_ACTION", "The network is same as before, do nothing!!");
			}
			// Stored after the comparison so the next broadcast is judged against this one; a
			// switch from MOBILE (1) to WIFI (2) also counts as a change and sends a sync or
			// connect again.
			mStastus = tempStatus;
		}else if ("io.rong.push.check_version".equals(action)) {
			Intent i = new Intent(context, CommandService.class);
			i.setAction("io.rong.push.check_version");
			startWakefulService(context, i);
		}else if(Intent.ACTION_USER_PRESENT.equals(action) || Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action)){
			RLog.i(this, "receive action USER_PRESENT", "USER_PRESENT");
			// Reconnects only when no push service is running and this app holds the newest push
			// version; otherwise the broadcast is only logged.
			if(!PushContext.getInstance().isPushRunning())
			{
				if(PushContext.getInstance().isNewestVersion())
				{
					RLog.i(this, "USER_PRESENT.No push running.reconnect.", "reconnect");
					PushContext.getInstance().sendConnectCommand(context, null);
				}
			}
		}else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)){
			// The data string has the form "package:<name>"; substring(8) drops the
			// eight-character "package:" prefix.
			String packageName = intent.getDataString().substring(8);
			RLog.i(this, "ACTION", "PACKAGE_REMOVED:"+ packageName);
			// Only packages accepted by isRongApplication trigger a version re-check through
			// CommandService.
			if(PushContext.getInstance().isRongApplication(packageName))
			{
				RLog.i(this,"ACTION_PACKAGE_REMOVED","the package removed is rong app, syncVersion");
				Intent i = new Intent(context, CommandService.class);
				i.setAction("io.rong.push.check_version");
				startWakefulService(context, i);
			}
		}
	}
}
