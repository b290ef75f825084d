package com.rm.bus100.entity.response;

import com.rm.bus100.app.AppPrefs;
import com.rm.bus100.entity.request.BaseRequestBean;

/**
 * Read from AppPrefs when the bean is constructed, not when it is sent.
 */
public class RiderRequestBean extends BaseRequestBean {
	public String mId = AppPrefs.getInstance().getMId();
}
