/*
 * Maps channel code strings "1" to "5" to display names, and "1" to "3" to drawable icons.
 */
package com.garrefen.paysdk.util;

import android.text.TextUtils;

import com.garrefen.paysdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 银行断管理
 * 
 */
public class BankManager {

	public static String getBankName(String bankFalg) {
		// A new map is built on every call; an unknown or null code returns null.
		String bankName = bankNameMap().get(bankFalg);
		return bankName;
	}

	public static Map<String, String> bankNameMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("1", "工商银行");
		map.put("2", "银联");
		map.put("3", "建设银行");
		map.put("4", "微信");
		map.put("5", "支付宝");
		return map;
	}

	public static int getBankICON(String bankChannel) {
		// TextUtils.equals accepts null, so a null code gets the default icon; codes "4" and "5"
		// have names but no icon of their own, so they get the default too.
		if (TextUtils.equals("1", bankChannel)) {
			return R.drawable.bank_gonghang;
		} else if (TextUtils.equals("2", bankChannel)) {
			return R.drawable.bank_yinlian;
		} else if (TextUtils.equals("3", bankChannel)) {
			return R.drawable.bank_jianhang;
		} else {
			return R.drawable.defaultbankcard_icon;
		}
	}

}
