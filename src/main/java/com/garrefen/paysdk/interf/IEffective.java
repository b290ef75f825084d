/*
 * Callback that receives a chosen effective date as a string.
 */
package com.garrefen.paysdk.interf;

public interface IEffective {
	public void effectiveDate(String effectiveDate);
}
