/*
 * Converts money amounts between fen and yuan as strings. One formatter adds thousands separators,
 * and the parsers strip currency symbols and commas first. Fen-to-yuan parsing goes through
 * BigDecimal for exact two-decimal results, while yuan-to-fen parsing truncates anything past two
 * decimal places.
 */
package com.rm.bus100.utils;

import java.math.BigDecimal;

public class MoneyUtils {

    public static final String NUMERIC_PATTERN = "\\-?[0-9]+";

    /**
     * 分转换成元（见实例：8800分转换为88.00元） 大于1000元会有","分割
     *
     * @param fen
     *            单位：分
     * @return 元值
     */
    public static String formatFenAsYuan(Long fen) {
        boolean negative = false;

        // A null fen throws NullPointerException here.
        if (!fen.toString().matches(NUMERIC_PATTERN)) {
            return "";
        }

        String v = fen.toString();
        int length = v.length();

        if (v.charAt(0) == '-') {
            v = v.substring(1);
            length--;
            negative = true;
        }

        StringBuffer sb = new StringBuffer();
        // Values of one or two digits get leading zeros, so 5 becomes 0.05 and 42 becomes 0.42.
        if (length == 1) {
            sb.append("0.0").append(v);
        } else if (length == 2) {
            sb.append("0.").append(v);
        } else {
            // The yuan digits are appended right to left with a comma before every fourth digit,
            // then reversed. For 123456 the code keeps 1234, builds 432,1, reverses it to 1,234
            // and appends .56 taken from the original string.
            v = v.substring(0, v.length() - 2);
            for (int i = 1; i <= v.length(); i++) {
                if ((i - 1) % 3 == 0 && i != 1) {
                    sb.append(",");
                }
                sb.append(v.substring(v.length() - i, v.length() - i + 1));
            }
            sb.reverse().append(".").append(fen.toString().substring(fen.toString().length() - 2));
        }
        // The sign is restored last, so -5 formats as -0.05 and -12345 as -123.45.
        if (negative) {
            sb.insert(0, "-");
        }
        return sb.toString();
    }

    /**
     * 分转换成元（见实例：8800分转换为88.00元）
     *
     * @param fen
     * @return
     */
    public static String fenStringToYuan(String fen) {
        if (StringUtils.isEmpty(fen)) {
            return "";
        }

        // 过滤分隔符
        fen = fen.replaceAll("\\$|\\￥|\\¥|\\,", "");
        // 过滤小数点
        if (fen.contains(".")) {
            // Digits after a decimal point are dropped, not rounded, so "¥8,800.9" becomes 8800.
            fen = fen.substring(0, fen.indexOf("."));
        }

        if (!fen.matches(NUMERIC_PATTERN)) {
            return "";
        }

        // After setScale(2) the quotient keeps two decimals, so 8800 gives 88.00 and 1 gives 0.01.
        // Input beyond the long range throws NumberFormatException from Long.valueOf.
        return BigDecimal.valueOf(Long.valueOf(fen)).setScale(2).divide(new BigDecimal(100)).toString();
    }

    /**
     * 分转换成元（见实例：8800分转换为88.00元）
     * @param fen
     * @return
     */
    public static String fenStringToYuanScaled(String fen) {
        if (StringUtils.isEmpty(fen)) {
            return "";
        }

        // 过滤分隔符
        fen = fen.replaceAll("\\$|\\￥|\\¥|\\,", "");
        // 过滤小数点
        if (fen.contains(".")) {
            fen = fen.substring(0, fen.indexOf("."));
        }

        if (!fen.matches(NUMERIC_PATTERN)) {
            return "";
        }

        // Same filtering, truncation and BigDecimal steps as fenStringToYuan, with the same
        // output.
        return BigDecimal.valueOf(Long.valueOf(fen)).setScale(2).divide(new BigDecimal(100)).toString();
    }

    /**
     * 元转为分
     *
     * @param yuan
     * @return
     */
    public static String yuanToFen(Long yuan) {
        // Both operands have scale 0, so 88 gives "8800" with no decimal point.
        return BigDecimal.valueOf(yuan).multiply(new BigDecimal(100)).toString();
    }

    public static String yuanStringToFen(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }

        // 过滤分隔符
        value = value.replaceAll("\\$|\\￥|\\,", "");

        Long fen = 0L;
        // Only $, the fullwidth ￥ and commas are stripped here. Digits past two decimals are
        // truncated: "12.345" gives 1234, "12.3" gives 1230, "12." and "12" give 1200, and "0.03"
        // gives 3. Non-numeric text throws NumberFormatException.
        int indexOf = value.indexOf(".");
        int length = value.length();
        if (indexOf == -1) {
            fen = Long.valueOf(value + "00");
        } else if (length - indexOf >= 3) {
            fen = Long.valueOf(value.substring(0, indexOf + 3).replace(".", ""));
        } else if (length - indexOf == 2) {
            fen = Long.valueOf(value.substring(0, indexOf + 2).replace(".", "") + "0");
        } else {
            fen = Long.valueOf(value.substring(0, indexOf + 1).replace(".", "") + "00");
        }
        return fen.toString();
    }

    /**
     * append ".00" when "value" has no decimal point
     * ie, "17" convert to "17.00",
     * "17.33" stay as it is
     * @param value String
     * @return String
     */
    public static String formatYuanWithCents(String value){
        if(StringUtils.isEmpty(value))
            return "";
        else if(!value.contains(".")){
            // Any string that already contains a point is returned as is, so "17.5" stays "17.5".
            value += ".00";
        }
        return value;
    }

    public static void main(String args[]) {
        // Prints 3, then 0.01.
        System.out.println(yuanStringToFen("0.03"));
        try {
            System.out.println(fenStringToYuan("1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
