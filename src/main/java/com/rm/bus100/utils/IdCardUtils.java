/*
 * Checks a mainland resident ID number by length, then by structure. The 18-digit form must have
 * 17 digits, a known province code, a real birth date no later than today and a matching check
 * character. The 15-digit form must be all digits with a province code and a 19xx birth date. Any
 * other length, or null, is invalid.
 */
package com.rm.bus100.utils;

import java.util.Calendar;

/**
 * 居民身份证号码校验：18 位（地区码、出生日期、校验码）和旧的 15 位号码（地区码、出生日期）
 */
public class IdCardUtils {

	/** 前 17 位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以 11 的余数对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** 省级行政区代码（前两位） */
	private static final int[] PROVINCE_CODES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43,
			44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	/**
	 * @param idCard 身份证号码，18 位末位可为 X（大小写均可）
	 * @return 号码有效时为 true
	 */
	public static boolean isValid(String idCard) {
		if (idCard == null) {
			return false;
		}
		if (idCard.length() == 18) {
			return isValid18(idCard);
		}
		if (idCard.length() == 15) {
			return isValid15(idCard);
		}
		return false;
	}

	private static boolean isValid18(String idCard) {
		// The digit check comes first so that the parseInt calls below cannot throw on letters.
		if (!isDigits(idCard.substring(0, 17))) {
			return false;
		}
		if (!isProvinceCode(idCard.substring(0, 2))) {
			return false;
		}
		// Characters 6 to 13 hold the birth date as yyyyMMdd.
		int year = Integer.parseInt(idCard.substring(6, 10));
		int month = Integer.parseInt(idCard.substring(10, 12));
		int day = Integer.parseInt(idCard.substring(12, 14));
		if (!isBirthday(year, month, day)) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// Characters 0 to 16 are already known to be digits, so c - '0' gives each digit's
			// value, which is multiplied by its weight.
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The remainder indexes CHECK_CODES; for example, a remainder of 2 requires 'X'.
		// Uppercasing lets a lowercase 'x' pass.
		return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
	}

	/**
	 * 15 位旧号码：6 位地区码 + 6 位出生日期（yyMMdd，19xx 年）+ 3 位顺序码，无校验码
	 */
	private static boolean isValid15(String idCard) {
		if (!isDigits(idCard)) {
			return false;
		}
		if (!isProvinceCode(idCard.substring(0, 2))) {
			return false;
		}
		// The two-digit year is always read as 19yy, so "00" becomes 1900.
		int year = 1900 + Integer.parseInt(idCard.substring(6, 8));
		int month = Integer.parseInt(idCard.substring(8, 10));
		int day = Integer.parseInt(idCard.substring(10, 12));
		return isBirthday(year, month, day);
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	private static boolean isProvinceCode(String code) {
		int value = Integer.parseInt(code);
		for (int p : PROVINCE_CODES) {
			if (p == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 出生日期须是真实存在的日期，不早于 1900 年，不晚于今天
	 */
	private static boolean isBirthday(int year, int month, int day) {
		// The early checks keep set() below from rolling an impossible month or day into a
		// different date.
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar birthday = Calendar.getInstance();
		// clear() zeroes the time fields, so a birthday of today is at midnight and is not after
		// now.
		birthday.clear();
		birthday.set(year, month - 1, 1);
		// The month's real length is used; for example, 1999-02-29 fails because February 1999 has
		// only 28 days.
		if (day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birthday.set(Calendar.DAY_OF_MONTH, day);
		return !birthday.after(Calendar.getInstance());
	}
}
