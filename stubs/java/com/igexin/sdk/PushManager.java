// Stand-in for the Getui push SDK (not served by any registry). There is no push server here:
// initialize gives this install a client id (made once, kept in preferences) and delivers it to
// the app as a broadcast (action ACTION_PREFIX + package name, limited to this app) with the int
// extra "action" = 10002 and the string extra "clientid"; stopService turns pushing off.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
    public static final int ACTION_GET_CLIENTID = 10002;

    private static final String PREFS = "getui_push";
    private static final PushManager instance = new PushManager();

    private boolean running;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        running = true;
        Log.i("PushManager", "push service on, client id " + clientId);
        Intent intent = new Intent(ACTION_PREFIX + context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", ACTION_GET_CLIENTID);
        intent.putExtra("clientid", clientId);
        context.sendBroadcast(intent);
    }

    public synchronized void stopService(Context context) {
        running = false;
        Log.i("PushManager", "push service off");
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return running;
    }
}
