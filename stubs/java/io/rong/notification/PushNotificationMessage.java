// Stand-in for RongCloud IMLib/push 2.x (not served by any registry): a received push message.
package io.rong.notification;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {

    private String pushTitle;
    private long receivedTime;
    private String targetId;
    private String pushData;
    private String pushId;
    private String extra;
    private String pushContent;
    private Conversation.ConversationType conversationType;
    private String targetUserName;
    private String objectName;
    private String senderUserId;
    private String senderName;
    private Uri senderPortraitUri;

    public String getPushTitle() { return pushTitle; }
    public void setPushTitle(String pushTitle) { this.pushTitle = pushTitle; }
    public long getReceivedTime() { return receivedTime; }
    public void setReceivedTime(long receivedTime) { this.receivedTime = receivedTime; }
    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public String getPushData() { return pushData; }
    public void setPushData(String pushData) { this.pushData = pushData; }
    public String getPushId() { return pushId; }
    public void setPushId(String pushId) { this.pushId = pushId; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public String getPushContent() { return pushContent; }
    public void setPushContent(String pushContent) { this.pushContent = pushContent; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public void setConversationType(Conversation.ConversationType type) { this.conversationType = type; }
    public String getTargetUserName() { return targetUserName; }
    public void setTargetUserName(String targetUserName) { this.targetUserName = targetUserName; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String objectName) { this.objectName = objectName; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public String getSenderName() { return senderName; }
    public void setSenderName(String senderName) { this.senderName = senderName; }
    public Uri getSenderPortraitUri() { return senderPortraitUri; }
    public void setSenderPortraitUri(Uri senderPortraitUri) { this.senderPortraitUri = senderPortraitUri; }
}
