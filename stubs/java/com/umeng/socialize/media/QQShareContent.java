// Stand-in for UMeng social SDK 4.x (not served by any registry): content shared to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
