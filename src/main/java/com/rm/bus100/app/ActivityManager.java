package com.rm.bus100.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理
 * <p>
 * Every BaseActivity adds itself in onCreate and removes itself in onDestroy, so the list holds the
 * screens that are alive, oldest first. Screens use finishActivity to close an earlier screen of a
 * flow (for example the login screen once registration has logged the user in).
 * Used from the main thread only.
 */
public class ActivityManager {

	private static ActivityManager sInstance = null;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityManager();
		}
		return sInstance;
	}

	/**
	 * 界面入栈
	 */
	public void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 界面出栈
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every live screen of exactly this class (subclasses are not matched) and takes it off
	 * the list. Nothing happens when no such screen is open.
	 */
	public void finishActivity(Class<?> cls) {
		List<Activity> matched = new ArrayList<Activity>();
		for (Activity activity : activities) {
			if (activity.getClass() == cls) {
				matched.add(activity);
			}
		}
		// Removed before finish(), because onDestroy may run later and would find them gone anyway.
		activities.removeAll(matched);
		for (Activity activity : matched) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
