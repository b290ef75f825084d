/*
 * Shows a short or long toast through the custom layout_toast view instead of the default toast
 * look. The toast sits at the bottom, raised by 65 converted through DeviceUtils.dip2px. The three
 * methods differ only in taking a string resource id or a string, and in duration.
 */
package com.rm.bus100.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rm.bus100.R;

public class ToastUtils {

	public static void showToastRes(Context ctx, int toastId) {
		// The layout has to contain a TextView with id text; otherwise the cast or setText below
		// fails.
		View layout = LayoutInflater.from(ctx).inflate(R.layout.layout_toast,
				null);
		TextView txt = (TextView) layout.findViewById(R.id.text);
		txt.setText(ctx.getString(toastId));

		Toast toast = new Toast(ctx);
		toast.setGravity(Gravity.BOTTOM, 0, DeviceUtils.dip2px(ctx, 65.0F));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Despite its name, toastId here is the message text itself, shown directly without a resource
	 * lookup.
	 */
	public static void showToast(Context ctx, String toastId) {
		View layout = LayoutInflater.from(ctx).inflate(R.layout.layout_toast,
				null);
		TextView txt = (TextView) layout.findViewById(R.id.text);
		txt.setText(toastId);

		Toast toast = new Toast(ctx);
		toast.setGravity(Gravity.BOTTOM, 0, DeviceUtils.dip2px(ctx, 65.0F));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public static void showLongToast(Context ctx, String toastId) {
		View layout = LayoutInflater.from(ctx).inflate(R.layout.layout_toast,
				null);
		TextView txt = (TextView) layout.findViewById(R.id.text);
		txt.setText(toastId);

		Toast toast = new Toast(ctx);
		toast.setGravity(Gravity.BOTTOM, 0, DeviceUtils.dip2px(ctx, 65.0F));
		// This method's only difference from showToast is LENGTH_LONG instead of LENGTH_SHORT.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

}
