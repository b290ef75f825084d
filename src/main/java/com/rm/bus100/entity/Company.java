/*
 * Company name with a shortened display form.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.StringUtils;

public class Company extends BaseBean{

	public String companyName;

	public String companyNameStr;

	public String getConpanyNameStr() {
		// Names of 8 or more characters become their first 8 plus "..."; the result is also kept
		// in companyNameStr.
		companyNameStr = StringUtils.isEmpty(companyName) ? companyName : companyName.length()>=8 ? companyName.substring(0, 8) + "...":companyName;
		return companyNameStr;
	}
	
}
