/*
 * Shares a title, text, image and link to one of four platforms through a single Umeng social
 * service. Callers pass an integer platform code, and platformCode and platformFromCode convert
 * between these codes and SHARE_MEDIA. shareToPlatformWithListener checks that the matching client
 * app is installed, registers the platform handler, builds the content, sets it on the shared
 * service and then posts it. A missing app only shows a toast, and a null or unknown code does
 * nothing.
 */
package com.rm.bus100.utils;

import android.app.Activity;

import com.rm.bus100.R;
import com.rm.bus100.app.AppPrefs;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners$SnsPostListener;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtils {

	public final static int platformWeixin = 1;
	public final static int platformWeixinCircle = 2;
	public final static int platformQq = 3;
	public final static int platformQzone = 4;
	/**
	 * One service instance serves the whole process, and each share replaces the content set on
	 * it, so setShareMedia must come before postShare within the same call.
	 */
	private static UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	public final static String appDownloadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.rm.bus100";

	/**
	 * Any SHARE_MEDIA other than the four handled ones maps to platformWeixin, so converting back
	 * with platformFromCode gives WEIXIN.
	 */
	public static int platformCode(SHARE_MEDIA platform) {
		if (platform == SHARE_MEDIA.QZONE) {
			return platformQzone;
		} else if (platform == SHARE_MEDIA.QQ) {
			return platformQq;
		} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
			return platformWeixinCircle;
		} else if (platform == SHARE_MEDIA.WEIXIN) {
			return platformWeixin;
		} else {
			return platformWeixin;
		}
	}

	/**
	 * Not symmetric with platformCode: every code other than 1, 2 and 3, including 0 or negatives,
	 * maps to QZONE.
	 */
	public static SHARE_MEDIA platformFromCode(int code) {
		if (code == platformWeixin) {
			return SHARE_MEDIA.WEIXIN;
		} else if (code == platformWeixinCircle) {
			return SHARE_MEDIA.WEIXIN_CIRCLE;
		} else if (code == platformQq) {
			return SHARE_MEDIA.QQ;
		} else {
			return SHARE_MEDIA.QZONE;
		}
	}

	/**
	 * Resolves titleRes and textRes with getString, then shares without a custom callback.
	 */
	public static void shareToPlatformByRes(Activity activity, Integer platform, int titleRes, int textRes, String imageUrl, int imageResId, String targetUrl) {
		shareToPlatformWithListener(activity, platform, activity.getString(titleRes), activity.getString(textRes), imageUrl, imageResId, targetUrl, null);
	}

	public static void shareToPlatform(Activity activity, Integer platform, String title, String text, String imageUrl, int imageResId, String targetUrl) {
		shareToPlatformWithListener(activity, platform, title, text, imageUrl, imageResId, targetUrl, null);
	}

	/**
	 * Passes image resource 0, so when imageUrl is null the app icon is shared.
	 */
	public static void shareToPlatformDefault(Activity activity, Integer platform, String title, String text, String imageUrl, String targetUrl) {
		shareToPlatformWithListener(activity, platform, title, text, imageUrl, 0, targetUrl, null);
	}

	public static void shareToPlatformWithListener(Activity activity, Integer platform, String title, String text, String imageUrl, int imageResId, String targetUrl, SocializeListeners$SnsPostListener callback) {
		// Checked before the switch, which unboxes platform and would throw on null.
		if (platform == null) {
			// nothing to do
			return;
		}
		UMImage image = null;
		switch (platform) {
		case platformWeixin:
			// Shares only when the client package is installed, and a new handler is created and
			// registered with the SDK on each call.
			if (DeviceUtils.isAppInstalled(activity, "com.tencent.mm")) {
				UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
				wxHandler.addToSocialSDK();
				// Image priority, repeated in every case: imageUrl if present, else the app icon
				// when imageResId is 0, else imageResId. A null targetUrl falls back to the share
				// URL from AppPrefs.
				if (imageUrl != null) {
					image = new UMImage(activity, imageUrl);
				} else if (imageResId == 0) {
					image = new UMImage(activity, R.drawable.app_icon);
				} else {
					image = new UMImage(activity, imageResId);
				}
				WeiXinShareContent wxContent = new WeiXinShareContent(image);
				wxContent.setShareContent(text);
				wxContent.setTitle(title);
				wxContent.setTargetUrl(targetUrl == null ? AppPrefs.getInstance().getAppShareUrl() : targetUrl);
				socialService.setShareMedia(wxContent);
				// Turns off the SDK's own status toast; the missing-app messages still come from
				// ToastUtils.
				socialService.getConfig().closeToast();
				// A caller callback is honoured only in the two Weixin cases. QQ and Qzone always
				// use their own no-op listeners.
				if (callback == null) {
					socialService.postShare(activity, SHARE_MEDIA.WEIXIN, new WeixinShareListener());
				} else {
					socialService.postShare(activity, SHARE_MEDIA.WEIXIN, callback);
				}
			} else {
				ToastUtils.showToast(activity, "您还没有安装微信!");
			}
			break;
		case platformWeixinCircle:
			if (DeviceUtils.isAppInstalled(activity, "com.tencent.mm")) {
				UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
				// Configures this handler for WEIXIN_CIRCLE, the media posted below.
				wxHandler.setToCircle(true);
				wxHandler.addToSocialSDK();
				CircleShareContent circleMedia = new CircleShareContent();
				if (imageUrl != null) {
					image = new UMImage(activity, imageUrl);
				} else if (imageResId == 0) {
					image = new UMImage(activity, R.drawable.app_icon);
				} else {
					image = new UMImage(activity, imageResId);
				}
				circleMedia.setShareImage(image);
				circleMedia.setShareContent(text);
				circleMedia.setTitle(text);
				circleMedia.setTargetUrl(targetUrl == null ? AppPrefs.getInstance().getAppShareUrl() : targetUrl);
				socialService.setShareMedia(circleMedia);
				socialService.getConfig().closeToast();
				if (callback == null) {
					socialService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, new WeixinCircleShareListener());
				} else {
					socialService.postShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, callback);
				}
			} else {
				ToastUtils.showToast(activity, "您还没有安装微信! ");
			}
			break;
		case platformQq:
			if (DeviceUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qqSsoHandler.addToSocialSDK();
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareContent(text);
				qqShareContent.setTitle(title);
				if (imageUrl != null) {
					image = new UMImage(activity, imageUrl);
				} else if (imageResId == 0) {
					image = new UMImage(activity, R.drawable.app_icon);
				} else {
					image = new UMImage(activity, imageResId);
				}
				qqShareContent.setShareImage(image);
				qqShareContent.setTargetUrl(targetUrl == null ? AppPrefs.getInstance().getAppShareUrl() : targetUrl);
				socialService.setShareMedia(qqShareContent);
				socialService.getConfig().closeToast();
				socialService.postShare(activity, SHARE_MEDIA.QQ, new QqShareListener());
			} else {
				ToastUtils.showToast(activity, "您还没有安装QQ!");
			}
			break;
		case platformQzone:
			if (DeviceUtils.isAppInstalled(activity, "com.tencent.mobileqq")) {
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
				qZoneSsoHandler.addToSocialSDK();
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(text);
				qzone.setTitle(title);
				qzone.setTargetUrl(targetUrl == null ? AppPrefs.getInstance().getAppShareUrl() : targetUrl);
				if (imageUrl != null) {
					image = new UMImage(activity, imageUrl);
				} else if (imageResId == 0) {
					image = new UMImage(activity, R.drawable.app_icon);
				} else {
					image = new UMImage(activity, imageResId);
				}
				qzone.setShareImage(image);
				socialService.setShareMedia(qzone);
				socialService.getConfig().closeToast();
				socialService.postShare(activity, SHARE_MEDIA.QZONE, new QzoneShareListener());
			} else {
				ToastUtils.showToast(activity, "您还没有安装QQ!");
			}
			break;

		// Codes outside 1 to 4 fall through without sharing or any message.
		default:
			break;
		}
	}
}
