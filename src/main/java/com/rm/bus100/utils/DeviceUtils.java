/*
 * Collects device, network, screen, package and build details through static lookups on Android
 * system services, Build fields and /proc/cpuinfo. Two of the three static fields read telephony
 * data through BusApplication.appInstance when the class is initialized, so that instance must
 * exist before any member here is used. isInvalidDevice combines the Wi-Fi MAC, hardware serial,
 * CPU model and IMEI checks, and getLocalMacAddress depends on getLocalIpAddress to pick the
 * interface. Most failures fall back to an empty string, null, zero or a default value instead of
 * propagating.
 */
package com.rm.bus100.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.rm.bus100.app.BusApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class DeviceUtils {

    /**
     * Read once at class initialization and never refreshed. isInvalidDevice checks this cached
     * value, while getDeviceId2 queries the TelephonyManager again on each call.
     */
    public static final String deviceId = ((TelephonyManager) BusApplication.appInstance.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    public static final String simSerialNumber = ((TelephonyManager) BusApplication.appInstance.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    public static final String serialNumber = Build.SERIAL;

    /**
     * 获取设备的CpuModel
     *
     * @return
     */
    public static String getCpuModel() {
        // Only the first line of /proc/cpuinfo is read, and its third whitespace-separated token
        // is returned. For example, "Processor : AArch64 rev 4" gives "AArch64". Any failure,
        // including a line with fewer than three tokens, returns an empty string instead.
        String str1 = "/proc/cpuinfo";
        String str2 = "";
        String[] cpuInfo = { "", "" }; // 1-cpu型号 2-cpu频率
        String[] arrayOfString;
        BufferedReader localBufferedReader = null;
        try {
            FileReader fr = new FileReader(str1);
            localBufferedReader = new BufferedReader(fr, 8192);
            // readLine returns null for an empty file, which makes split throw; the catch then
            // returns an empty string.
            str2 = localBufferedReader.readLine();
            arrayOfString = str2.split("\\s+");
            cpuInfo[0] = arrayOfString[2];
        } catch (Exception e) {
            Logger.debug("获取Cpu失败，原因：" + e.getMessage());
            return "";
        } finally {
            try {
                if (localBufferedReader != null) {
                    localBufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cpuInfo[0];
    }

    /**
     * 获取网络连接状态
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which is reported as not connected.
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        return (activeInfo != null && activeInfo.isConnected());
    }

    /**
     * 判断程序是否安装
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pInfo = pm.getInstalledPackages(0);
        // 判断是否安装应用程序
        List<String> pName = new ArrayList<String>();
        // A null package list leaves the name list empty, so the result is false.
        if (null != pInfo) {
            for (int i = 0; i < pInfo.size(); i++) {
                String pn = pInfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // The match is an exact equals on the full package name, so a prefix or a different letter
        // case gives false.
        return pName.contains(packageName);
    }

    /**
     * 本地IP地址
     *
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are walked in enumeration order, and the first
            // non-loopback address wins. That can be an IPv6 or link-local address.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            // An enumeration failure is logged and falls through to the null return.
            Logger.error("WifiPreference IpAddress", e.toString());
        }
        return null;
    }

    /**
     * SDK版本号
     *
     * @return
     */
    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
            Logger.reportError(e);
        }
        return sdkVersion;
    }

    /**
     * 获取本地Mac地址
     *
     * @return
     */
    public static String getLocalMacAddress() {

        String macSerial = "";
        try {
            // When getLocalIpAddress returns null, getByName(null) resolves to the loopback
            // address. Any exception along this chain, such as a null hardware address, leaves the
            // result as the empty string.
            byte[] mac = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())).getHardwareAddress();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    buf.append("-");
                }
                // 将十六进制byte转化为字符串
                String temp = Integer.toHexString(mac[i] & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                buf.append(temp);
            }
            macSerial = buf.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 获取WifiMac地址
     *
     * @return
     */
    public static String getWifiMacAddress() {
        WifiManager wifi = (WifiManager) BusApplication.appInstance.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Queried from WifiManager on every call, so isInvalidDevice makes this lookup up to
        // twice.
        return info.getMacAddress();
    }

    /**
     * 判断是否为非法设备
     *
     * @return
     */
    public static boolean isInvalidDevice() {
        // Each of the four checks can only set this flag, never clear it, so a single failing
        // check makes the method return true. getCpuModel is called again for each comparison, so
        // /proc/cpuinfo may be read up to three times.
        boolean isIllegalDevice = false;

        // 检测Mac地址
        if (StringUtils.isEmpty(getWifiMacAddress()) || "unknown".equals(getWifiMacAddress())) {
            isIllegalDevice = true;
        }

        // 检测硬件序列号
        if (StringUtils.isEmpty(serialNumber) || "unknown".equals(serialNumber)) {
            isIllegalDevice = true;
        }

        // cpu
        if (StringUtils.isEmpty(getCpuModel()) || "unknown".equals(getCpuModel()) || "0".equals(getCpuModel())) {
            isIllegalDevice = true;
        }

        // imei
        if (StringUtils.isEmpty(deviceId) || "unknown".equals(deviceId) || "000000000000000".equals(deviceId)) {
            isIllegalDevice = true;
        }

        if (isIllegalDevice) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 屏幕尺寸
     * @param activity
     * @return
     */
    public static String getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels; // 得到宽度
        int screenHeight = dm.heightPixels; // 得到高度
        // Height comes first, so a 1080 by 1920 portrait screen gives "1920*1080".
        return screenHeight + "*" + screenWidth;
    }

    /**
     * 屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // The context is cast to Activity on the next line, so an application or service context
        // throws ClassCastException. getScreenHeight has the same requirement.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * dp转px（按屏幕密度四舍五入）
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. With density
        // 3.0 and 10.3 dp, 30.9 + 0.5 = 31.4, which gives 31.
        return (int) (context.getResources().getDisplayMetrics().density * dpValue + 0.5f);
    }

    /**
     * dp转px（TypedValue）
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dipToPx(Context context, float dpValue) {
        // applyDimension returns a float that the cast truncates. The same density 3.0 and 10.3 dp
        // give 30 here, one less than dip2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 版本号
     * @param context
     * @return
     */
    public static String getVersionName(Context context){
        // This value is returned unchanged if the package lookup fails; getVersionCode likewise
        // keeps 0.
        String version = "1.0.0";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 版本号Code
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context){
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 系统版本号
     * @return
     */
    public static String getOsVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 手机IMEI，如果IMEI为空，生成一个长度为15的编号返回
     * @return
     */
    public static String getDeviceId2(Context context){
        TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = TelephonyMgr.getDeviceId();
        // The fallback strips hyphens from StringUtils.getRandomId and keeps the first 15
        // characters, so that id must have at least 15 non-hyphen characters or substring throws.
        // The fallback is not stored, so later calls compute it again.
        if(StringUtils.isEmpty(deviceId)){
            deviceId = StringUtils.getRandomId().replace("-", "").substring(0, 15);
        }
        return deviceId;
    }

    /**
     * 获取渠道编号
     *
     * @return
     */
    public static String getChannelId() {
        // 默认返回 暂无渠道编号
        String newChannelId = "";
        // 读取 androidManifest.xml 中 TD_CHANNEL_ID 的 meta-data 值
        try {
            ApplicationInfo appInfo = BusApplication.appInstance.getPackageManager().getApplicationInfo(BusApplication.appInstance.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the TD_CHANNEL_ID meta-data entry from the manifest. An absent key yields the
            // empty default, and a failed package lookup keeps the empty string.
            newChannelId = appInfo.metaData.getString("TD_CHANNEL_ID", "");
        } catch (PackageManager.NameNotFoundException e) {
            Logger.reportError(e);
        }

        return newChannelId;
    }

    /**
     * 获取设备厂商
     *
     * @return 用户手机机型品牌厂商
     */
    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 获取设备型号（Build.DEVICE）
     *
     * @return 用户手机机型
     */
    public static String getDeviceModel() {
        return android.os.Build.DEVICE;
    }
}
