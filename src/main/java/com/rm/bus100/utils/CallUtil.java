/*
 * Small Android helpers: a view snapshot, MD5 hex digests, a one-second tap guard, reading a
 * picked contact's name and phone, and opening the dialer. Both md5 overloads feed their digest
 * through toHexString. isDoubleClick keeps its state in a static field shared by every caller in
 * the process. isStartOrEndCity compares a URL against two getters in ApiUrls.
 */
package com.rm.bus100.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.rm.bus100.app.BusApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 工具类
 */
public class CallUtil {

    /**
     * Time of the last tap that isDoubleClick accepted; it is shared by all callers, so a tap on
     * one screen can block a tap on another within a second.
     */
    static long lastClickTime;

    //获取View截图
    public static Bitmap getViewBitmap(View v) {
        // UNSPECIFIED with size 0 lets the view take its own preferred size, so it can be captured
        // even if it was never laid out on screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    //计算字符串的MD5摘要
    public static String md5(String strbody) {
        MessageDigest md5 = null;
        StringBuffer sign = new StringBuffer();
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] bytes = md5.digest(strbody.getBytes());
            sign.append(toHexString(bytes));
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the method returns the empty buffer, so callers get ""
            // instead of an exception.
            Logger.warn("utils", e.getMessage());
            return sign.toString();
        }
        return sign.toString();
    }

    public static String md5(byte[] strbody) {
        MessageDigest md5 = null;
        StringBuffer sign = new StringBuffer();
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(strbody);
            sign.append(toHexString(bytes));
        } catch (NoSuchAlgorithmException e) {
            Logger.warn("utils", e.getMessage());
            return sign.toString();
        }
        return sign.toString();
    }

    /**
     * Returns false and records the time only when more than 1000 ms passed since the last
     * accepted tap; rejected taps leave the time unchanged. For example, with the last accepted
     * tap at 5000, a tap at 5400 gives true and a tap at 6001 gives false.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD > 1000) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Returns {name, number}. Either entry stays null when no phone row is found, and both stay
     * null if reading the contact id fails.
     */
    public static String[] readContact(Activity act, Intent data) {
        String[] result = new String[2];
        ContentResolver reContentResolverol = act.getContentResolver();
        Cursor cursor = act.managedQuery(data.getData(), null, null, null, null);
        cursor.moveToFirst();
        Logger.debug(cursor.getColumnIndex(ContactsContract.Contacts._ID)+"");
        String contactid = "";
        try {
            contactid = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
        } catch (Exception e) {
            ToastUtils.showLongToast(act,"读取联系人失败,请检查是否禁用了查看联系人权限");
            return result;
        }

        Cursor phone = reContentResolverol.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                        + contactid, null, null);
        String phoneNumber = null;
        String contactName = null;
        // When the contact has several phone rows, the loop keeps only the last row's number and
        // name.
        while (phone.moveToNext()) {
            phoneNumber = phone
                    .getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            contactName = phone
                    .getString(phone
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        }
        phone.close();
        // 去掉空格、连字符和国家区号
        if (!StringUtils.isEmpty(phoneNumber)) {
            phoneNumber = phoneNumber.replace(" ", "").replace("-", "");
            if (phoneNumber.startsWith("+86")) {
                // For example, "+86 123-4567" becomes "+861234567" after stripping and then
                // "1234567".
                phoneNumber = phoneNumber.substring(3, phoneNumber.length());
            }
        }
        result[0] = contactName;
        result[1] = phoneNumber;
        return result;
    }

    /**
     * Writes two lowercase hex digits per byte, padding values below 0x10 with "0"; {0x0A, 0xFF}
     * gives "0aff".
     */
    public static String toHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            int tmp = b[i] & 0xff;
            if (tmp < 0x10) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(tmp));
        }
        return buffer.toString();
    }

    public static void dialPhone(String phone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            // NEW_TASK is required because the activity is started from the application object,
            // not from an activity; ACTION_DIAL only fills in the number and does not place the
            // call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BusApplication.appInstance.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static boolean isStartOrEndCity(String url) {
        if (!StringUtils.isEmpty(url)) {
            if (ApiUrls.getSearchStartCityListUrl().equals(url)
                    || ApiUrls.getSearchEndPortListUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

}
