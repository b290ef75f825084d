// Stand-in for UMeng social SDK 4.x (not served by any registry): content shared to a WeChat chat.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;

public class WeiXinShareContent extends BaseShareContent {

    public WeiXinShareContent(UMImage image) {
        setShareImage(image);
    }
}
