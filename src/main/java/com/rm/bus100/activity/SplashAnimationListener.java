/*
 * Chooses where the splash screen goes once its animation ends. A first run opens the welcome
 * screen. A loaded ad is shown for a set time before the activity's jumpRunnable is posted.
 * Otherwise the main screen opens at once.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.app.BusApplication;
import com.rm.bus100.utils.StringUtils;

class SplashAnimationListener implements Animation.AnimationListener {

    SplashAnimationListener(SplashActivity a) {
        activity = a;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (AppPrefs.getInstance().isFirstRun()) {
            activity.startActivity(new Intent(activity, WelComActivity.class));
            // The first-run flag is cleared here, so the welcome screen opens only on that first
            // run.
            AppPrefs.getInstance().markNotFirstRun();
            activity.finish();
        } else if (BusApplication.appInstance.adA20 != null) {
            // 广告
            activity.container.setVisibility(View.INVISIBLE);
            activity.adLayout.setVisibility(View.VISIBLE);
            BusApplication.appInstance.bitmapCache.display(activity.adLayout,
                    BusApplication.appInstance.adA20.path);
            // Defaults to one second. A showSecond of "3" gives 3,000 ms, and a non-numeric value
            // makes Integer.valueOf throw.
            int time = 1000;
            if (!StringUtils.isEmpty(BusApplication.appInstance.adA20.showSecond)) {
                time = Integer.valueOf(BusApplication.appInstance.adA20.showSecond) * 1000;
            }
            // The splash is not finished in this branch; it stays until jumpRunnable runs.
            activity.handler.postDelayed(activity.jumpRunnable, time);
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    private final SplashActivity activity;
}
