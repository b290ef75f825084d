// Stand-in for UMeng social SDK 4.x (not served by any registry): the share service's settings;
// closeToast() turns off the toast shown when a share completes.
package com.umeng.socialize.bean;

public class SocializeConfig {

    private boolean showToast = true;

    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }
}
