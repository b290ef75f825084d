package com.rm.bus100.activity;

import android.os.Handler;
import android.os.Message;

import com.rm.bus100.entity.CityInfo;
import com.rm.bus100.utils.StringUtils;
import com.rm.bus100.utils.ToastUtils;

import java.util.List;

/**
 * Main-thread side of the port list request. Message 1 carries the parsed port list, message 2
 * the server's error text. The progress indicator is already closed by onRequestResult.
 */
class PortMessageHandler extends Handler {
	final PortActivity activity;

	PortMessageHandler(PortActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			PortActivity.access$3900(activity, (List<CityInfo>) msg.obj);
			break;
		case 2:
			if (!StringUtils.isEmpty((String) msg.obj)) {
				ToastUtils.showToast(activity, (String) msg.obj);
			}
			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
