// Stand-in for RongCloud IMLib/push 2.x (not served by any registry): the push state of this app.
// There is no RongCloud server and no other app sharing the push service here: this app's own
// push service (com.sobot.chat.PushService) reports when it runs; commands travel as broadcasts
// to this app's push receiver; the heartbeat is an AlarmManager broadcast.
package io.rong.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import io.rong.imlib.model.AppVersion;

public class PushContext {

    public static final int PUSH_VERSION_CODE = 1;
    public static final String ACTION_CONNECT = "io.rong.push.Connect";
    public static final String ACTION_CHECK_VERSION = "io.rong.push.check_version";
    public static final String ACTION_HEARTBEAT = "com.sobot.chat.HeartBeat";
    public static final long HEARTBEAT_INTERVAL = 4 * 60 * 1000;

    private static PushContext instance;

    private final Context context;
    private AppVersion runningVersion;
    private boolean versionSynced;

    private PushContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PushContext(context);
        }
    }

    public static synchronized PushContext getInstance() {
        return instance;
    }

    public AppVersion getCurrentVersion() {
        return new AppVersion(context.getPackageName(), PUSH_VERSION_CODE);
    }

    /** The push service now running (set by the service itself), or null when none runs. */
    public synchronized AppVersion getRunningPushServiceVersion() {
        return runningVersion;
    }

    public synchronized void setRunningPushServiceVersion(AppVersion version) {
        runningVersion = version;
    }

    public synchronized boolean isPushRunning() {
        return runningVersion != null;
    }

    /** Only this app's push service exists here, so syncing just notes that it was done. */
    public synchronized void syncVersion() {
        versionSynced = true;
    }

    public synchronized boolean validateNeedSyncVersion() {
        return !versionSynced;
    }

    public synchronized boolean isNewestVersion() {
        return runningVersion == null || PUSH_VERSION_CODE >= runningVersion.getPushVersionCode();
    }

    public boolean isRongApplication(String packageName) {
        AppVersion running = getRunningPushServiceVersion();
        return context.getPackageName().equals(packageName)
                || (running != null && running.getAppId().equals(packageName));
    }

    public boolean validateNetworkEnable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Asks the push receiver of packageName (this app when null) to connect its push service. */
    public void sendConnectCommand(Context from, String packageName) {
        Intent intent = new Intent(ACTION_CONNECT);
        intent.setPackage(packageName != null ? packageName : context.getPackageName());
        from.sendBroadcast(intent);
    }

    public void sendSyncVersionCommand(Context from) {
        Intent intent = new Intent(ACTION_CHECK_VERSION);
        intent.setPackage(context.getPackageName());
        from.sendBroadcast(intent);
    }

    public void scheduleHeartbeat() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + HEARTBEAT_INTERVAL,
                HEARTBEAT_INTERVAL, heartbeatIntent(0));
    }

    public void cancelHeartbeat() {
        PendingIntent pending = heartbeatIntent(PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }

    private PendingIntent heartbeatIntent(int flags) {
        Intent intent = new Intent(ACTION_HEARTBEAT);
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
