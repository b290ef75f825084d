// Stand-in for the Sobot chat SDK's push service (not served by any registry), started by the
// in-tree PushReceiver. There is no push server here: "connect" marks this app's push service as
// running and starts the heartbeat alarm, a heartbeat is noted, "stop heartbeat" and "disconnect"
// cancel the alarm (disconnect also marks the service stopped).
package com.sobot.chat;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import io.rong.common.RLog;
import io.rong.push.PushContext;

public class PushService extends IntentService {

    /** When the last heartbeat arrived (System.currentTimeMillis), 0 before the first. */
    public static volatile long lastHeartbeat;

    public PushService() {
        super("PushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            PushContext.init(this);
            PushContext push = PushContext.getInstance();
            String action = intent.getAction();
            RLog.i(this, "onHandleIntent", action);
            if ("io.rong.push.Connect".equals(action)) {
                push.setRunningPushServiceVersion(push.getCurrentVersion());
                push.scheduleHeartbeat();
            } else if (PushContext.ACTION_HEARTBEAT.equals(action)) {
                if (push.isPushRunning()) {
                    lastHeartbeat = System.currentTimeMillis();
                }
            } else if ("io.rong.push.StopHeartBeat".equals(action)) {
                push.cancelHeartbeat();
            } else if ("io.rong.push.Disconnect".equals(action)) {
                push.cancelHeartbeat();
                push.setRunningPushServiceVersion(null);
            }
        } finally {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
