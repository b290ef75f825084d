package com.garrefen.paysdk.bank;

import android.content.Context;

/**
 * 屏幕密度工具
 */
public class DensityUtil {

	/**
	 * dp 转 px, rounded half up: at density 1.5, 3dp gives 5 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
