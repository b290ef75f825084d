// Stand-in for UMeng social SDK 4.x (not served by any registry): a platform handler; addToSocialSDK
// makes its platform available to UMSocialService.postShare.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.Set;

public abstract class UMSsoHandler {

    private static final Set<SHARE_MEDIA> added = EnumSet.noneOf(SHARE_MEDIA.class);

    protected final String appId;
    protected final String appKey;

    protected UMSsoHandler(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    protected abstract SHARE_MEDIA getPlatform();

    public void addToSocialSDK() {
        synchronized (added) {
            added.add(getPlatform());
        }
    }

    public static boolean isAdded(SHARE_MEDIA platform) {
        synchronized (added) {
            return added.contains(platform);
        }
    }
}
