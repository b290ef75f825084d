/*
 * Single callback that fires after a bank card has been removed.
 */
package com.garrefen.paysdk.interf;

public interface IRemoveCardResult {

	public void removeCard();
}
