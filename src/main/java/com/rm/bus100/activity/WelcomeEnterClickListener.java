/*
 * On tap, stores the current app version name as the last version in AppPrefs, opens MainActivity
 * and finishes the welcome screen, so Back does not return to it.
 */
package com.rm.bus100.activity;

import android.content.Intent;
import android.view.View;

import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.utils.DeviceUtils;

class WelcomeEnterClickListener implements View.OnClickListener {
    final WelComActivity activity;

    WelcomeEnterClickListener(WelComActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppPrefs.getInstance().setLastVersion(DeviceUtils.getVersionName(activity));

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
