package com.rm.bus100.activity;

import android.os.Handler;
import android.os.Message;

import com.rm.bus100.db.CityInfoDB;
import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

import java.util.List;

/**
 * Main-thread side of the city list request. Message 1 carries the parsed city list, message 2 the
 * server's error text, and message 3 (posted two seconds after each list update) closes the
 * progress indicator.
 */
class CityMessageHandler extends Handler {
    final CityActivity activity;

    CityMessageHandler(CityActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                List<CityInfo> cities = (List<CityInfo>) msg.obj;
                // Only the unrestricted list is kept in the database, which initData reads
                // instead of asking the server when no brandId is given.
                if (StringUtils.isEmpty(activity.brandId) && cities != null && !cities.isEmpty()) {
                    CityInfoDB db = new CityInfoDB(activity);
                    db.saveCityList(cities);
                    db.close();
                }
                CityActivity.access$3900(activity, cities);
                break;
            case 2:
                if (!StringUtils.isEmpty((String) msg.obj)) {
                    ToastUtils.showToast(activity, (String) msg.obj);
                }
                break;
            case 3:
                activity.dismissProgressDialog();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
