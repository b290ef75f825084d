/*
 * Maps a card's bind-channel code to a display name and an icon drawable. getBankNames builds a
 * new map of the five codes "1" to "5" on every call. getBankName looks a code up in that map.
 */
package com.garrefen.paysdk.bank;

import android.text.TextUtils;

import com.garrefen.paysdk.R;

import java.util.HashMap;
import java.util.Map;

public class BankCards {
	/**
	 * string must be bindchannel
	 */
	public static String getBankName(String cardType){
		// A code outside "1" to "5", or null, gives null.
		return getBankNames().get(cardType);
	}
	public static Map<String,String> getBankNames(){
		Map<String,String> names=new HashMap<String, String>();
		names.put("1", "工商银行");
		names.put("2", "银联");
		names.put("3", "建设银行");
		names.put("4", "微信");
		names.put("5", "支付宝");
		return names;
	}
	/**
	 * string must be bindchannel
	 */
	public static int getBankIcon(String cardType)
	{
		// Codes "4" and "5", unknown codes and null all keep this default icon.
		int icon=R.drawable.defaultbankcard_icon;
		if(TextUtils.equals("1", cardType))
		{
			icon=R.drawable.bank_gonghang;
		}
		else if(TextUtils.equals("2", cardType))
		{
			icon=R.drawable.bank_yinlian;
		}
		else if(TextUtils.equals("3", cardType))
		{
			icon=R.drawable.bank_jianhang;
		}
		return icon;
	}
}
