/*
 * Reacts to push broadcasts according to the integer "action" extra. Action 10001 reads a byte
 * payload into a String, and action 10002 records the client ID in the shared static
 * PushHelper.clientId.
 */
package com.rm.bus100.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rm.bus100.utils.PushHelper;
import com.rm.bus100.utils.StringUtils;

public class GE_PushReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {
		 Bundle bundle = intent.getExtras();
		 switch (bundle.getInt("action")) {
		 case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
					try {
						String data = new String(payload);
		
					} catch (Exception e) {
					}
				}
			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			// A null or empty ID leaves the stored one untouched, and an ID equal to the stored
			// one returns early as well.
			if(StringUtils.isEmpty(cid)){
				return;
			}
			if(cid.equals(PushHelper.clientId))
				return;
			PushHelper.clientId = cid;
			break;
		}
	}

}
