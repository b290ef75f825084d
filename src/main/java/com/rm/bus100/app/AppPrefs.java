/*
 * Singleton over the private SharedPreferences file named by configName, holding login identity,
 * profile fields, version-update data, UI flags and per-item read markers behind typed getters and
 * setters. init(Context) must run once before any accessor, because every getter and setter
 * dereferences preferences, which stays null until then. Each setter writes with commit(), a
 * synchronous write, and most ignore its boolean result. Getters supply a default when a key is
 * missing, so callers never see null from a missing key. Several public constants are shared names
 * rather than keys used here; for example, PayCallback uses KEY_ORDER_ID as an Intent extra name.
 */
package com.rm.bus100.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.StringUtils;

/**
 * Function:  App config info, Include user info.
 */
public class AppPrefs {
    /**
     * Kept only so getUversion can ask DeviceUtils for the installed version name when no server
     * version has been stored.
     */
    private Context context = null;

    /**
     * Null until init; any getter or setter called earlier throws NullPointerException.
     */
    private SharedPreferences preferences = null;
    /**
     * Created lazily by getInstance, but it holds no preferences until init is called on it.
     */
    private static AppPrefs instance = null;

    /**
     * Opened in init with MODE_PRIVATE, so every accessor in this class reads and writes this
     * single file.
     */
    private static String configName = "config";

    private static final String KEY_MID = "mId";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_PRO_NAME = "pro_name";
    private static final String KEY_CERT_NO = "cert_no";
    private static final String KEY_CERT_TYPE = "cert_type";

    private static final String KEY_IS_FIRST = "is_frist";
    private static final String KEY_NOTICE_LAST_TIME = "notice_last_time";
    private static final String KEY_VERIFY_CODE = "verify_code";
    private static final String KEY_SHOW_REMAIN_ONLY = "showRemainOnly";
    private static final String KEY_EXPRESSWAY = "Expressway";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_USER_PWD = "user_pwd";
    private static final String KEY_VERSION_URL = "version_url";
    private static final String KEY_UVERSION = "uversion";
    private static final String KEY_VERSION_DESC = "version_desc";
    private static final String KEY_VERSION_TIME = "version_time";
    private static final String KEY_NOTICE_COUNT = "notice_count";
    private static final String KEY_BOOK_DAYS = "bookdays";
    private static final String KEY_DEFAULT_DATE_LIMIT = "default_date_limit";

    private static final String KEY_APP_SHARE_URL = "app_share_url";
    private static final String KEY_LAST_VERSION = "last_version";

    //智能使用优惠券
    public static final String KEY_USE_DISCOUNT = "useDisCount";
    /**
     * Backs getSource and setSource; the value is stored as given, with "" as the default.
     */
    public static final String KEY_SOURCE = "source";
    /**
     * Holds the discounts string exactly as setDiscounts was given it; this class does not parse
     * it.
     */
    public static final String KEY_DISCOUNTS = "discounts";
    /**
     * Stores whatever string setIssetPwd receives; getIssetPwd returns "" until the first write.
     */
    public static final String KEY_ISSETPWD = "issetpwd";

    //保存班次
    public static final String VALUE_FROM_BUS_SHIFT = "value_fromBusShift";
    public static final String VALUE_FROM_INQUIRY = "value_frominquiry";
    public static final String KEY_FROM_BUS_SHIFT = "key_fromBusShift";
    //历史数据
    public static final String KEY_HISTORY_DATA = "key_historydata";
    //热门城市
    public static final String KEY_HOT_DATA = "key_hotdata";

    public static final String KEY_CURRENT_CITY = "key_currentCity";
    //请求orderid
    public static final String KEY_ORDER_ID = "key_orderId";

    public static final String KEY_ROB_STATUS = "KEY_ROB_ORDER_STATUS";
    public static final String KEY_HISTORY = "key_History";

    public static final String KEY_NEXT_PAGE = "key_nextpage";

    public static final String VALUE_USER_DETAIL = "value_userDetial";

    public static final String KEY_BUS_SHIFT_INFO = "KEY_busshiftINfo";

    public static final String KEY_TICKET_INFO = "KEY_TICKET_INFO";

    public static final String KEY_FROM = "key_from";

    public static final String VALUE_FROM_ORDER_LIST = "VALUE_FROM_ORDERLIST";
    public static final String VALUE_FROM_TRAVEL = "VALUE_FROM_TRAVEL";
    public static final String VALUE_FROM_ROB = "VALUE_FROM_ROB";
    public static final String VALUE_FROM_MAIN = "VALUE_FROM_Main";

    public static final String KEY_END_PORT = "KEY_ENDPORT";

    /**
     * Used as a prefix: markNewsRead("42") stores "yes" under "NEWSREADITEMID42", and
     * getNewsReadItem("42") then returns "yes" instead of "".
     */
    public static final String NEWS_READ_ITEM_ID = "NEWSREADITEMID";
    /**
     * Works as a prefix in the same way for markIndexRead and getIndexReadItem, in a separate key
     * space from the news markers.
     */
    public static final String INDEX_READ_ITEM_ID = "INDEX_REDITEMID";

    /**
     * Nineteen hourly labels without leading zeros, from index 0 = "5:00" to index 18 = "23:00".
     */
    public static final String TIME_SLOTS[] = new String[]{
            "5:00", "6:00", "7:00",
            "8:00", "9:00", "10:00",
            "11:00", "12:00", "13:00",
            "14:00", "15:00", "16:00",
            "17:00", "18:00", "19:00",
            "20:00", "21:00", "22:00", "23:00"
    };

    /**
     * Lazy creation with no locking; the first caller gets an instance that still needs init
     * before use.
     */
    public static AppPrefs getInstance(){
        if (instance == null){
            instance = new AppPrefs();
        }
        return instance;
    }

    public String getAppShareUrl() {
        // Falls back to a built-in share address until setAppShareUrl stores one.
        return preferences.getString(KEY_APP_SHARE_URL, "http://www.bus-travel.example/html/");
    }

    public void setPhotoUrl(String url) {
        // commit() writes synchronously, and its success flag is dropped here, as in most setters
        // of this class.
        preferences.edit().putString("PhotoUrl", url).commit();
    }

    public void setLastRobTime(String datetime) {
        preferences.edit().putString("LastRobTime", datetime).commit();
    }

    public boolean isUseDisCount() {
        // Defaults to true, so discounts count as enabled until setUseDisCount(false) is stored.
        return preferences.getBoolean("useDisCount", true);
    }

    public void setLastCity(String city) {
        preferences.edit().putString("LastCity", city).commit();
    }

    public boolean isClickUseCenterDiscountItem() {
        return preferences.getBoolean("ClickUseCenterDiscountItem", false);
    }

    public void setProvinceId(String provinceId) {
        preferences.edit().putString("ProvinceId", provinceId).commit();
    }

    public boolean isClickMyPoint() {
        return preferences.getBoolean("sClickMyPoint", false);
    }

    public String getLastQueryCity() {
        return preferences.getString("lastqueryCity", "");
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        preferences.edit().putString("AppDownloadURL", appDownloadUrl).commit();
    }

    /*
    判断启动页是否获取过优惠卷
    */
    public boolean isGetDiscountOnSplash() {
        // Reads a one-way flag: markGetDiscountOnSplash only ever sets it to true, and no method
        // here resets it.
        return preferences.getBoolean("GetDiscountOnSplash", false);
    }

    /*
    保存启动页是否获取过优惠卷
    */
    public void markGetDiscountOnSplash() {
        preferences.edit().putBoolean("GetDiscountOnSplash", true).commit();
    }

    public String getLocationCity() {
        return preferences.getString("LocationCity", "");
    }

    public boolean isShiftLayer() {
        return preferences.getBoolean("isShiftLayer", false);
    }

    public String getPhotoUrl() {
        return preferences.getString("PhotoUrl", "");
    }

    public String getLastRobTime() {
        return preferences.getString("LastRobTime", "");
    }

    public String getLastCity() {
        return preferences.getString("LastCity", "");
    }

    public String getProvinceId() {
        return preferences.getString("ProvinceId", "");
    }

    public String getAppDownloadUrl() {
        return preferences.getString("AppDownloadURL", "");
    }

    public int getNewCount() {
        // Reads the key "Newcount", which setNewCount writes; it defaults to 0.
        return preferences.getInt("Newcount", 0);
    }

    public boolean isForce() {
        // Defaults to false; setForce writes the same "isforce" key.
        return preferences.getBoolean("isforce", false);
    }

    public boolean isShowShareTip() {
        // Defaults to true, so the share tip counts as shown until setShowShareTip(false) is
        // committed.
        return preferences.getBoolean("IsShowShareTip", true);
    }

    public String getDiscounts() {
        return preferences.getString(KEY_DISCOUNTS, "");
    }

    public void setNoticeCount(int count) {
        preferences.edit().putInt(KEY_NOTICE_COUNT, count).commit();
    }

    /**
     * A repeated call replaces both the context and the preferences handle. Any Context works,
     * because getSharedPreferences resolves the same named file for the app.
     */
    public void init(Context context) {
        this.context = context;

        this.preferences = context.getSharedPreferences(configName, Context.MODE_PRIVATE);
    }

    public void setDiscounts(String discounts) {
        preferences.edit().putString(KEY_DISCOUNTS, discounts).commit();
    }

    public void setShowRemainOnly(boolean date) {
        preferences.edit().putBoolean(KEY_SHOW_REMAIN_ONLY, date).commit();
    }

    public String getSource() {
        return preferences.getString(KEY_SOURCE, "");
    }

    public void setBookDays(int date) {
        preferences.edit().putInt(KEY_BOOK_DAYS, date).commit();
    }

    public void setSource(String source) {
        preferences.edit().putString(KEY_SOURCE, source).commit();
    }

    public void setExpressway(boolean date) {
        preferences.edit().putBoolean(KEY_EXPRESSWAY, date).commit();
    }

    public void setNewCount(int count) {
        preferences.edit().putInt("Newcount", count).commit();
    }

    public void setUserPhone(String certNo) {
        preferences.edit().putString(KEY_USER_PHONE, certNo).commit();
    }

    public void setUseDisCount(boolean date) {
        preferences.edit().putBoolean(KEY_USE_DISCOUNT, date).commit();
    }

    public String getUserPhone() {
        return preferences.getString(KEY_USER_PHONE, "");
    }

    public String getNewsReadItem(String id) {
        // Returns "yes" only after markNewsRead was called with the same id; otherwise it returns
        // "".
        return preferences.getString(NEWS_READ_ITEM_ID + id, "");
    }

    public void setClickUseCenterDiscountItem(boolean isClick) {
        preferences.edit().putBoolean("ClickUseCenterDiscountItem", isClick).commit();
    }

    public String getUserAccount() {
        return preferences.getString(KEY_USER_ACCOUNT, "");
    }

    public void markNewsRead(String itemId) {
        preferences.edit().putString(NEWS_READ_ITEM_ID + itemId, "yes").commit();
    }

    public void setClickMyPoint(boolean isClick) {
        preferences.edit().putBoolean("sClickMyPoint", isClick).commit();
    }

    public String getUserPwd() {
        // After setUserPwd has run, this always returns the empty default.
        return preferences.getString(KEY_USER_PWD, "");
    }

    public String getIndexReadItem(String id) {
        return preferences.getString(INDEX_READ_ITEM_ID + id, "");
    }

    public void setShiftLayer(boolean isShiftLayer) {
        preferences.edit().putBoolean("isShiftLayer", isShiftLayer).commit();
    }

    public String getVerifyCode() {
        return preferences.getString(KEY_VERIFY_CODE, "");
    }

    public void markIndexRead(String itemId) {
        preferences.edit().putString(INDEX_READ_ITEM_ID + itemId, "yes").commit();
    }

    public boolean setForce(boolean isforce) {
        // Unlike most setters, returns commit()'s result, which is true when the write reached
        // storage.
        return preferences.edit().putBoolean("isforce", isforce).commit();
    }

    public String getMId() {
        return preferences.getString(KEY_MID, "");
    }

    public void setUserAccount(String account) {
        preferences.edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public boolean setShowShareTip(boolean isShow) {
        // Returns the commit result, so the caller can tell whether the flag was persisted.
        return preferences.edit().putBoolean("IsShowShareTip", isShow).commit();
    }

    public String getIssetPwd() {
        return preferences.getString(KEY_ISSETPWD, "");
    }

    /** The password is not kept on the device; this clears one that an earlier version kept. */
    public void setUserPwd(String pwd) {
        // The pwd argument is ignored; removing the key makes getUserPwd fall back to "".
        preferences.edit().remove(KEY_USER_PWD).commit();
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public void setVerifyCode(String verifyCode) {
        preferences.edit().putString(KEY_VERIFY_CODE, verifyCode).commit();
    }

    public String getProName() {
        return preferences.getString(KEY_PRO_NAME, "");
    }

    public void setMId(String userId) {
        preferences.edit().putString(KEY_MID, userId).commit();
    }

    public String getCertNo() {
        return preferences.getString(KEY_CERT_NO, "");
    }

    public void setIssetPwd(String passward) {
        preferences.edit().putString(KEY_ISSETPWD, passward).commit();
    }

    public String getCertType() {
        // Defaults to "1" when no certificate type has been saved; BusApi.submitOrder also sends
        // "1" as a fixed value.
        return preferences.getString(KEY_CERT_TYPE, "1");
    }

    public void setUserName(String username) {
        preferences.edit().putString(KEY_USER_NAME, username).commit();
    }

    public String getLastVersion() {
        return preferences.getString(KEY_LAST_VERSION, "");
    }

    public void setProName(String proName) {
        preferences.edit().putString(KEY_PRO_NAME, proName).commit();
    }

    public void setCertNo(String certNo) {
        preferences.edit().putString(KEY_CERT_NO, certNo).commit();
    }

    /**
     * Returns whether this is the first run of the app.
     */
    public boolean isFirstRun() {
        // Defaults to true, so a fresh install reports a first run until markNotFirstRun commits
        // false under the same "isFristRun" key.
        return preferences.getBoolean("isFristRun", true);
    }

    /**
     * Mark not first run. You should call this method, if you are the first run.
     */
    public void markNotFirstRun() {
        preferences.edit().putBoolean("isFristRun", false).commit();
    }

    public void setCertType(String proCerType) {
        preferences.edit().putString(KEY_CERT_TYPE, proCerType).commit();
    }

    public String getNoticeLastTime() {
        // Without a stored value, this returns a fixed timestamp string in the same text form that
        // setNoticeLastTime stores.
        return preferences.getString(KEY_NOTICE_LAST_TIME, "2015-04-01 00:00:00");
    }

    public void setLastVersion(String lastVersion) {
        preferences.edit().putString(KEY_LAST_VERSION, lastVersion).commit();
    }

    public void setNoticeLastTime(String datetime) {

        this.preferences.edit().putString(KEY_NOTICE_LAST_TIME, datetime).commit();
    }

    public boolean isShowRemainOnly() {
        // Defaults to true when setShowRemainOnly has never been called.
        return preferences.getBoolean(KEY_SHOW_REMAIN_ONLY, true);
    }

    public void setVersionUrl(String versionUrl) {
        preferences.edit().putString(KEY_VERSION_URL, versionUrl).commit();
    }

    public boolean isExpressway() {
        // Defaults to true when setExpressway has never been called.
        return preferences.getBoolean(KEY_EXPRESSWAY, true);
    }

    public String getVersionUrl() {
        return preferences.getString(KEY_VERSION_URL, "");
    }

    public void setUversion(String uversion) {
        preferences.edit().putString(KEY_UVERSION, uversion).commit();
    }

    public String getUversion() {
        String uVersion = preferences.getString(KEY_UVERSION, "");
        // An empty or missing stored version falls back to the installed version name. For
        // example, with nothing stored, it returns DeviceUtils.getVersionName(context), which
        // needs init to have supplied a context.
        return StringUtils.isEmpty(uVersion) ? DeviceUtils.getVersionName(context) : uVersion;
    }

    public void setVersionDesc(String versionDesc) {
        preferences.edit().putString(KEY_VERSION_DESC, versionDesc).commit();
    }

    public String getVersionDesc() {
        return preferences.getString(KEY_VERSION_DESC, "");
    }

    public void setVersionTime(String versionTime) {
        preferences.edit().putString(KEY_VERSION_TIME, versionTime).commit();
    }

    public String getVersionTime() {
        return preferences.getString(KEY_VERSION_TIME, "");
    }

    public void setDefaultDateLimit(String time) {
        preferences.edit().putString(KEY_DEFAULT_DATE_LIMIT, time).commit();
    }

    public int getNoticeCount() {
        return preferences.getInt(KEY_NOTICE_COUNT, 0);
    }

    public void setAppShareUrl(String url) {
        preferences.edit().putString(KEY_APP_SHARE_URL, url).commit();
    }

    public int getBookDays() {
        // Defaults to 40 when no book-days value has been stored.
        return preferences.getInt(KEY_BOOK_DAYS, 40);
    }

    public void setLastQueryCity(String lastQueryCity) {
        preferences.edit().putString("lastqueryCity", lastQueryCity).commit();
    }

    public String getDefaultDateLimit() {
        // Defaults to the string "16:00"; the value is stored and returned as text, not parsed.
        return preferences.getString(KEY_DEFAULT_DATE_LIMIT, "16:00");
    }

    public void setLocationCity(String citynae) {
        preferences.edit().putString("LocationCity", citynae).commit();
    }

    public void setAdCode(String adCode) {
        preferences.edit().putString("AdCode", adCode).commit();
    }
}
