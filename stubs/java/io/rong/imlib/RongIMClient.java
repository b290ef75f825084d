// Stand-in for RongCloud IMLib/push 2.x (not served by any registry): the IM client, here only the
// listener that may take over received push messages.
package io.rong.imlib;

import io.rong.notification.PushNotificationMessage;

public class RongIMClient {

    /** Returns true when it has dealt with the message, so no notification is shown. */
    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    private static final RongIMClient instance = new RongIMClient();

    private OnReceivePushMessageListener onReceivePushMessageListener;

    public static RongIMClient getInstance() {
        return instance;
    }

    public OnReceivePushMessageListener getOnReceivePushMessageListener() {
        return onReceivePushMessageListener;
    }

    public void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        onReceivePushMessageListener = listener;
    }
}
