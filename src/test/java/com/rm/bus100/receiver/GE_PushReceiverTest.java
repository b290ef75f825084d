/*
 * Checks that the client id from the Getui push SDK reaches PushHelper through the receiver
 * declared in the manifest. PushHelper.init makes the SDK broadcast the id it keeps in the
 * "getui_push" preferences, and idling the main looper delivers that broadcast. A second broadcast
 * that carries an empty id must leave PushHelper.clientId unchanged.
 */
package com.rm.bus100.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rm.bus100.utils.PushHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The Getui push receiver, declared in the manifest, on the Getui stand-in's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class GE_PushReceiverTest {

	@BeforeClass
	public static void standIns() {
		StandIns.start();
	}

	@Test
	public void theClientIdOfThePushServiceReachesPushHelperAndAnEmptyOneIsIgnored() {
		Context app = RuntimeEnvironment.getApplication();
		// Clearing the static id first means the next assertion proves that this init set it.
		PushHelper.clientId = null;
		PushHelper.init(); // the stand-in broadcasts this install's client id (action 10002)
		shadowOf(Looper.getMainLooper()).idle();
		String clientId = app.getSharedPreferences("getui_push", Context.MODE_PRIVATE).getString("clientid", null);
		assertNotNull(clientId);
		assertEquals(clientId, PushHelper.clientId);

		// Same action, package and extras as the SDK's broadcast, but with an empty client id.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.com.rm.bus100").setPackage(app.getPackageName())
				.putExtra("action", 10002).putExtra("clientid", ""));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(clientId, PushHelper.clientId);
	}
}
