// Stand-in for RongCloud IMLib/push 2.x (not served by any registry): shows a received push
// message as a system notification that opens the app.
package io.rong.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

public class PushNotificationManager {

    private static final String CHANNEL_ID = "rong_push";
    private static PushNotificationManager instance;

    private final Context context;

    private PushNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PushNotificationManager(context);
        }
    }

    public static synchronized PushNotificationManager getInstance() {
        return instance;
    }

    public void onReceivePush(PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String title = !TextUtils.isEmpty(message.getPushTitle()) ? message.getPushTitle()
                : !TextUtils.isEmpty(message.getSenderName()) ? message.getSenderName()
                : context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(message.getPushContent())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        String key = message.getPushId() != null ? message.getPushId() : message.getTargetId();
        manager.notify(key == null ? 0 : key.hashCode(), builder.build());
    }
}
