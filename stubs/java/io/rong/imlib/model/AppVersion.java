// Stand-in for RongCloud IMLib/push 2.x (not served by any registry): which app runs a push
// service, and that service's version code.
package io.rong.imlib.model;

public class AppVersion {

    private final String appId;
    private final int pushVersionCode;

    public AppVersion(String appId, int pushVersionCode) {
        this.appId = appId;
        this.pushVersionCode = pushVersionCode;
    }

    public String getAppId() {
        return appId;
    }

    public int getPushVersionCode() {
        return pushVersionCode;
    }
}
