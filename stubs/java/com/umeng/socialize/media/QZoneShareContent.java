// Stand-in for UMeng social SDK 4.x (not served by any registry): content shared to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
