/*
 * Default no-op listener that ShareUtils uses for WEIXIN_CIRCLE posts when the caller supplies no
 * callback; both callbacks do nothing.
 */
package com.rm.bus100.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners$SnsPostListener;

final class WeixinCircleShareListener implements SocializeListeners$SnsPostListener {
	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {

	}
}
