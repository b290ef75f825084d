package com.sobot.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import io.rong.push.PushContext;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/**
 * The chat SDK's push handlers (CommandService, PushReceiver, PushMessageReceiver), declared in the
 * manifest, on the RongCloud stand-in. One test: the push state is process-wide (PushContext).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPushTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void versionCheckConnectsThePushServiceMessagesNotifyAndLosingTheNetworkDisconnects() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The host runs the command service to check the push version: it sets up the push state,
		// finds no push service running and asks the push receiver to connect one.
		Robolectric.buildIntentService(CommandService.class, new Intent("io.rong.push.check_version")).create().handleIntent();
		runStartedPushService(app, "io.rong.push.Connect");
		assertTrue(PushContext.getInstance().isPushRunning());
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm()); // heartbeat
		assertFalse(PushContext.getInstance().validateNeedSyncVersion());

		// A pushed message for the signed-in chat user becomes a notification; one for another user does not.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userId", "u1").commit();
		app.sendBroadcast(message("u2", "别人的消息"));
		app.sendBroadcast(message("u1", "您好，有什么可以帮您？"));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		Notification shown = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("您好，有什么可以帮您？", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("在线客服", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// The network goes: the heartbeat stops and the push service disconnects.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		runStartedPushService(app, "io.rong.push.Disconnect");
		assertFalse(PushContext.getInstance().isPushRunning());
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	/** Delivers the pending broadcasts, then runs the push service with what PushReceiver started. */
	private static void runStartedPushService(Application app, String action) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		assertEquals(action, started.getAction());
		Robolectric.buildIntentService(PushService.class, started).create().handleIntent();
	}

	private static Intent message(String toUser, String content) {
		return new Intent("com.sobot.chat.push.message").setPackage("com.rm.bus100").putExtra("channelType", "5")
				.putExtra("tId", toUser).putExtra("fromUserId", "kf01").putExtra("fromUserName", "在线客服")
				.putExtra("content", content).putExtra("objectName", "RC:TxtMsg")
				.putExtra("receivedTime", String.valueOf(System.currentTimeMillis()));
	}
}
