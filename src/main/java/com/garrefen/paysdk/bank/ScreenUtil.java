package com.garrefen.paysdk.bank;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/**
	 * 屏幕宽度 (px) of the activity's display; the dialogs size their windows from it.
	 */
	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
