package com.rm.bus100.entity.response;

import com.rm.bus100.app.AppContext;
import com.rm.bus100.entity.request.BaseRequestBean;

/**
 * Read from the app context when the bean is constructed, not when it is sent.
 */
public class RiderRequestBean extends BaseRequestBean {
	public String mId = AppContext.getInstance().getUserId();
}
