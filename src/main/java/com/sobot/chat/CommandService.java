/*
 * Background worker for push-version checks, which PushReceiver starts with startWakefulService
 * and the check-version action. onCreate initialises PushContext and PushNotificationManager when
 * needed, and both onHandleIntent and the bound stub depend on that. Binding returns a stub that
 * reports PushContext's current version.
 */
package com.sobot.chat;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.WakefulBroadcastReceiver;

import io.rong.common.RLog;
import io.rong.imlib.IVersionHandler;
import io.rong.imlib.model.AppVersion;
import io.rong.notification.PushNotificationManager;
import io.rong.push.PushContext;

public class CommandService extends IntentService {
	public CommandService() {
		// IntentService handles intents one at a time on a single worker thread; this string names
		// that thread.
		super("RongCommandService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		RLog.i(this, "onCreate", "create Command service.");
        if(PushContext.getInstance() == null)
        {
            PushContext.init(this);
            PushNotificationManager.init(this);
        }
	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		RLog.i(this, "onBind", paramIntent.toString());
		return mStub;
	}

	IVersionHandler.Stub mStub = new IVersionHandler.Stub() {

		@Override
		public AppVersion getVersion() throws RemoteException {
			RLog.i(this, "Stub", "getVersion");
			if (PushContext.getInstance() == null)
				throw new RuntimeException("RongCloudSDK is not init");
			return PushContext.getInstance().getCurrentVersion();
		}

	};

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (intent.getAction().equals("io.rong.push.check_version")) {
			PushContext.getInstance().syncVersion();
			if (PushContext.getInstance().isNewestVersion() && PushContext.getInstance().validateNetworkEnable()) {
				AppVersion version = PushContext.getInstance().getRunningPushServiceVersion();
				// With a push service running, the connect command carries this app's package
				// name; with none, it carries null.
				if (version == null) {
					RLog.i(this, "SYNC_CONNECT", "getRunningPushServiceVersion null");
					PushContext.getInstance().sendConnectCommand(CommandService.this, null);
				} else {
					RLog.i(this, "SYNC_CONNECT", version.getAppId() + ":" + version.getPushVersionCode());
					PushContext.getInstance().sendConnectCommand(CommandService.this, getPackageName());
				}
			}
		}
		} finally {
			// Releases the wake lock taken by startWakefulService; being in finally, it runs after
			// early returns and exceptions too.
			if (intent != null) WakefulBroadcastReceiver.completeWakefulIntent(intent);
		}
	}
}
