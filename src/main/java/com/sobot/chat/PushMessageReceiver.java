/*
 * Turns a push-message broadcast into a PushNotificationMessage and delivers it. The extras supply
 * conversation type, target, sender, content and timing, and the message is dropped unless the
 * extra tId equals the userId cached in the default shared preferences. A listener registered on
 * RongIMClient gets the first chance to handle it; PushNotificationManager receives it when no
 * listener claims it. Object names containing Voip after the first character also open a
 * call-accept screen.
 */
package com.sobot.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.notification.PushNotificationManager;
import io.rong.notification.PushNotificationMessage;

public class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMsgReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike PushReceiver, a null intent or action throws here instead of being ignored.
        if (intent == null || intent.getAction() == null) {
            throw new RuntimeException("The received intent is null!!!");
        }
        Log.i(TAG, "onReceive.");
        if (intent.getAction().equals("com.sobot.chat.push.message")) {
            boolean isDealt = false;
            Bundle bundle = intent.getExtras();
            // channelType arrives as a decimal string; a missing or non-numeric value makes
            // Integer.parseInt throw NumberFormatException, which is not caught in this method.
            Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(Integer.parseInt(bundle
                    .getString("channelType")));

            String msgTargetId = null;
            String msgTargetName = null;
            PushNotificationMessage notiMsg = new PushNotificationMessage();

            String cachedUserId = PreferenceManager.getDefaultSharedPreferences(context).getString("userId", "");
            Log.i(TAG, "The cached userId is :" + cachedUserId);
            // First check whether the connect info is cached in the preference or not!!!
            if (TextUtils.isEmpty(cachedUserId)) {
                Log.i(TAG, "The cached userId is null. Return directly!!");
                return;
            }
            // The push must be addressed to the cached user; a missing tId also fails this check
            // and returns.
            if (!cachedUserId.equals(bundle.getString("tId"))) {
                Log.i(TAG, "The tId didn't equal to the current user id. Return directly!!");
                return;
            }
            // Multi-party conversations are identified by their channel, all other types by the
            // sending user.
            if (conversationType.equals(Conversation.ConversationType.CHATROOM)
                    || conversationType.equals(Conversation.ConversationType.DISCUSSION)
                    || conversationType.equals(Conversation.ConversationType.GROUP)) {
                msgTargetId = bundle.getString("channelId");
                msgTargetName = bundle.getString("channelName");
            } else {
                msgTargetId = bundle.getString("fromUserId");
                msgTargetName = bundle.getString("fromUserName");
            }

            if (conversationType.equals(Conversation.ConversationType.PUSH_SERVICE)) {
                if (bundle.getString("title") != null) {
                    notiMsg.setPushTitle(bundle.getString("title"));
                }
            }

            try {
                // Long.parseLong throws NumberFormatException for null as well as malformed text,
                // so a missing receivedTime just leaves the time unset.
                Long receivedTime = Long.parseLong(bundle.getString("receivedTime"));
                notiMsg.setReceivedTime(receivedTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            notiMsg.setTargetId(msgTargetId);

            if (bundle.getString("pushData") != null) {
                notiMsg.setPushData(bundle.getString("pushData"));
            }
            // && binds tighter than ||, so this reads (id present and SYSTEM) or PUSH_SERVICE, and
            // PUSH_SERVICE messages get id and extra even when id is null.
            if (bundle.getString("id") != null && conversationType.equals(Conversation.ConversationType.SYSTEM)
                    || conversationType.equals(Conversation.ConversationType.PUSH_SERVICE)) {
                notiMsg.setPushId(bundle.getString("id"));
                notiMsg.setExtra(TextUtils.isEmpty(bundle.getString("extra")) ? null : bundle.getString("extra"));
            }
            notiMsg.setPushContent(bundle.getString("content"));
            notiMsg.setConversationType(conversationType);
            notiMsg.setTargetUserName(msgTargetName);
            notiMsg.setObjectName(bundle.getString("objectName"));
            notiMsg.setSenderUserId(bundle.getString("fromUserId"));
            notiMsg.setSenderName(bundle.getString("fromUserName"));
            notiMsg.setSenderPortraitUri(!TextUtils.isEmpty(bundle.getString("portraitUri")) ? Uri.parse(bundle.getString("portraitUri")) : null);
            if (RongIMClient.getInstance() != null && RongIMClient.getInstance().getOnReceivePushMessageListener() != null) {
                isDealt = RongIMClient.getInstance().getOnReceivePushMessageListener().onReceivePushMessage(notiMsg);
                Log.i(TAG, "have setPushMessageBehaviorListener. isDealt:" + isDealt);
            }
            // Parsed as (client present and no listener) or not dealt; isDealt is only true when a
            // listener returned true, so the manager is reached whenever no listener claimed the
            // message.
            if (RongIMClient.getInstance() != null && RongIMClient.getInstance().getOnReceivePushMessageListener() == null || !isDealt) {
                if (PushNotificationManager.getInstance() != null) {
                    PushNotificationManager.getInstance().onReceivePush(notiMsg);
                }
            }
            // indexOf must exceed 0, so "Voip" has to appear after the first character; a name
            // beginning with it gives 0 and opens no call screen.
            if (notiMsg.getObjectName().indexOf("Voip") > 0)
                startVoIP(context, bundle);
        }
    }

    /**
     * Linear search of the eight listed types by numeric value; returns null for any other value
     * and throws NumberFormatException for a non-numeric id.
     */
    private Conversation.ConversationType findConversationTypeById(String id) {
        Conversation.ConversationType[] arr =
                new Conversation.ConversationType[]{Conversation.ConversationType.PRIVATE,
                        Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.GROUP,
                        Conversation.ConversationType.CHATROOM, Conversation.ConversationType.CUSTOMER_SERVICE,
                        Conversation.ConversationType.SYSTEM, Conversation.ConversationType.APP_PUBLIC_SERVICE,
                        Conversation.ConversationType.PUBLIC_SERVICE};
        int value = Integer.parseInt(id);
        for (Conversation.ConversationType type : arr) {
            if (type.getValue() == value)
                return type;
        }
        return null;
    }

    private void startVoIP(Context context, Bundle bundle) {
        Intent intent = new Intent();
        String appName = context.getPackageName();
        Uri uri = Uri.parse("rong://" + appName).buildUpon()
                .appendPath("calledsideactivity").appendPath("VoIPAccept").build();
        intent.setData(uri);
        intent.setAction("io.rong.voipkit.calledSideActivity.action");
        intent.putExtra("appId", bundle.getString("appId"));
        intent.putExtra("push", true);
        intent.putExtra("fromUserPhoneUri", bundle.getString("fromUserPo"));
        intent.putExtra("fromUserName", bundle.getString("fromUserName"));
        // A receiver's context has no task of its own, so startActivity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
