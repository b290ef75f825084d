// Stand-in for UMeng social SDK 4.x (not served by any registry): SocializeListeners.SnsPostListener,
// written under the name the decompiled callers import. Told when a share starts and how it ended.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public interface SocializeListeners$SnsPostListener {

    void onStart();

    void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
}
