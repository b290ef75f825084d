/*
 * Wraps one private SharedPreferences file named "config" behind a lazily created singleton, with
 * typed getters and setters for login details, news read marks, update info, UI flags and other
 * settings. Callers get the object from instance(), and init(Context) must run before any getter
 * or setter; until then the preferences reference is null and every accessor throws
 * NullPointerException. Every setter writes through commit(), so the value is on disk when the
 * call returns. Getters fall back to a per-key default when nothing is stored. The public static
 * strings at the end hold preference keys and other shared key and value names.
 */
package com.rm.bus100.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.StringUtils;

public class ConfigManager {

	/**
	 * Returns the string last stored under DISCOUNTS, or an empty string if nothing was saved; the
	 * format of that string is left to callers.
	 */
	public String getDiscounts() {
		return mSharedPreferences.getString(DISCOUNTS, "");
	}

	/**
	 * Passing null makes the Android editor remove the key, so a later getDiscounts returns the
	 * empty default again.
	 */
	public void setDiscounts(String md) {
		mSharedPreferences.edit().putString(DISCOUNTS, md).commit();
	}

	public String getSource() {
		return mSharedPreferences.getString(SOURCE, "");
	}

	public void setSource(String cource) {
		mSharedPreferences.edit().putString(SOURCE, cource).commit();
	}

	/**
	 * Builds the single instance on first call with no preferences attached; init must follow
	 * before any accessor is used.
	 */
	public static ConfigManager instance() {
		if (sConfigManager == null) {
			sConfigManager = new ConfigManager();
		}
		return sConfigManager;
	}

	/**
	 * Held in a static field, so the same object and its bound preferences last for the whole
	 * process.
	 */
	private static ConfigManager sConfigManager = null;
	private static String CONFIG_NAME = "config";

	/**
	 * Read only by getUpdateVersion, which needs a context to look up the installed version name.
	 */
	private Context mCtx = null;
	private SharedPreferences mSharedPreferences = null;

	/**
	 * Binds the store and remembers the context; calling it again with another context re-points
	 * both fields to the new values.
	 */
	public void init(Context context) {
		mCtx = context;
		mSharedPreferences = context.getSharedPreferences(CONFIG_NAME,
				Context.MODE_PRIVATE);
	}

	public String getUserPhone() {
		return mSharedPreferences.getString(USER_PHONE, "");
	}

	public void setUserPhone(String phone) {
		mSharedPreferences.edit().putString(USER_PHONE, phone).commit();
	}

	/**
	 * Returns "yes" once setNewsItemId has been called for this id, otherwise an empty string.
	 * Keys are the prefix plus the id, so id "42" is stored under "NEWSREADITEMID42".
	 */
	public String getNewsItemId(String newsid) {
		return mSharedPreferences.getString(NEWSREADITEMID + newsid, "");
	}

	/**
	 * Only marks the item; nothing in this class clears the mark again.
	 */
	public void setNewsItemId(String newsid) {
		mSharedPreferences.edit().putString(NEWSREADITEMID + newsid, "yes")
				.commit();
	}

	/**
	 * Uses the same scheme as the news marks but with the INDEX_REDITEMID prefix. So id "42" maps
	 * to "INDEX_REDITEMID42", and a mark on one list leaves the other list's mark unset.
	 */
	public String getIndexNewsItemId(String newsid) {
		return mSharedPreferences.getString(INDEX_REDITEMID + newsid, "");
	}

	public void setIndexNewsItemId(String newsid) {
		mSharedPreferences.edit().putString(INDEX_REDITEMID + newsid, "yes")
				.commit();
	}

	public String getUserAccount() {
		return mSharedPreferences.getString(USER_ACCOUNT, "");
	}

	public void setUserAccount(String phone) {
		mSharedPreferences.edit().putString(USER_ACCOUNT, phone).commit();
	}

	/**
	 * Nothing in this class writes USER_PWD, so after setUserPwd has run this returns the empty
	 * default.
	 */
	public String getUserPwd() {
		return mSharedPreferences.getString(USER_PWD, "");
	}

	/** The password is not kept on the device; this clears one that an earlier version kept. */
	public void setUserPwd(String pwd) {
		mSharedPreferences.edit().remove(USER_PWD).commit();
	}

	public String getVerifyCode() {
		return mSharedPreferences.getString(VERIFY_CODE, "");
	}

	public void setVerifyCode(String verifyCode) {
		mSharedPreferences.edit().putString(VERIFY_CODE, verifyCode).commit();
	}

	public String getMId() {
		return mSharedPreferences.getString(MID, "");
	}

	public void setMId(String mId) {
		mSharedPreferences.edit().putString(MID, mId).commit();
	}

	public void setIssetpwd(String isSet) {
		mSharedPreferences.edit().putString(ISSETPWD, isSet).commit();
	}

	/**
	 * Returns the raw stored string, empty if never set; what its values mean is decided by
	 * callers.
	 */
	public String getIssetpwd() {
		String isSet = mSharedPreferences.getString(ISSETPWD, "");
		return isSet;
	}

	public String getUserName() {
		return mSharedPreferences.getString(USER_NAME, "");
	}

	public void setUserName(String userName) {
		mSharedPreferences.edit().putString(USER_NAME, userName).commit();
	}

	private static final String USER_PHONE = "user_phone";
	private static final String USER_ACCOUNT = "user_account";
	private static final String USER_PWD = "user_pwd";
	private static final String VERIFY_CODE = "verify_code";
	private static final String MID = "mId";
	private static final String USER_NAME = "user_name";
	private static final String PRO_NAME = "pro_name";
	private static final String CERT_NO = "cert_no";
	private static final String CERT_TYPE = "cert_type";
	private static final String LAST_VERSION = "last_version";
	private static final String IS_FRIST = "is_frist";
	private static final String NOTICE_LAST_TIME = "notice_last_time";
	private static final String SHOW_REMAIN_ONLY = "showRemainOnly";
	private static final String Expressway = "Expressway";
	private static final String VERSION_URL = "version_url";
	private static final String VERSION = "uversion";
	private static final String VERSION_DESC = "version_desc";
	private static final String VERSION_TIME = "version_time";
	private static final String NOTICE_COUNT = "notice_count";

	public String getProName() {
		return mSharedPreferences.getString(PRO_NAME, "");
	}

	public void setProName(String mProName) {
		mSharedPreferences.edit().putString(PRO_NAME, mProName).commit();
	}

	public String getCertNo() {
		return mSharedPreferences.getString(CERT_NO, "");
	}

	public void setCertNo(String mCertNo) {
		mSharedPreferences.edit().putString(CERT_NO, mCertNo).commit();
	}

	/**
	 * Unlike most getters here, the fallback is "1" rather than an empty string.
	 */
	public String getCertType() {
		return mSharedPreferences.getString(CERT_TYPE, "1");
	}

	public void setCertType(String mCertType) {
		mSharedPreferences.edit().putString(CERT_TYPE, mCertType).commit();
	}

	public String getLastVersion() {
		return mSharedPreferences.getString(LAST_VERSION, "");
	}

	public void setLastVersion(String mVersion) {
		mSharedPreferences.edit().putString(LAST_VERSION, mVersion).commit();
	}

	/**
	 * True until setFristRun is called; no method here writes true back, so the first-run state
	 * ends for good once set.
	 */
	public boolean isFristRun() {
		return mSharedPreferences.getBoolean("isFristRun", true);
	}

	public void setFristRun() {
		mSharedPreferences.edit().putBoolean("isFristRun", false).commit();
	}

	/**
	 * When no time has been saved, this returns a fixed timestamp string written as a date
	 * followed by a time, so callers always get a non-empty value.
	 */
	public String getNoticeTime() {
		return mSharedPreferences.getString(NOTICE_LAST_TIME,
				"2015-04-01 00:00:00");
	}

	public void setNoticeTime(String time) {

		mSharedPreferences.edit().putString(NOTICE_LAST_TIME, time).commit();
	}

	/**
	 * Absent key means true, so the option starts switched on.
	 */
	public boolean getShowRemainOnly() {

		return mSharedPreferences.getBoolean(SHOW_REMAIN_ONLY, true);
	}

	public void setShowRemainOnly(boolean status) {
		mSharedPreferences.edit().putBoolean(SHOW_REMAIN_ONLY, status).commit();
	}

	/**
	 * Also defaults to true when nothing is stored.
	 */
	public boolean getExpressway() {

		return mSharedPreferences.getBoolean(Expressway, true);
	}

	public void setExpressway(boolean status) {
		mSharedPreferences.edit().putBoolean(Expressway, status).commit();
	}

	public String getUpdateVersionUrl() {
		return mSharedPreferences.getString(VERSION_URL, "");
	}

	public void setUpdateVersionUrl(String url) {
		mSharedPreferences.edit().putString(VERSION_URL, url).commit();
	}

	/**
	 * Prefers the version saved by setUpdateVersion. If that is empty, it falls back to the
	 * installed app's version name from DeviceUtils, using the context given to init. So before
	 * any update info is stored, the current version is reported.
	 */
	public String getUpdateVersion() {
		String version = mSharedPreferences.getString(VERSION, "");
		if(StringUtils.isEmpty(version)) {
			version = DeviceUtils.getVersionName(mCtx);
		}
		return version;
	}

	public void setUpdateVersion(String virsion) {
		mSharedPreferences.edit().putString(VERSION, virsion).commit();
	}

	public String getUpdateVersionDesc() {
		return mSharedPreferences.getString(VERSION_DESC, "");
	}

	public void setUpdateVersionDesc(String virsion) {
		mSharedPreferences.edit().putString(VERSION_DESC, virsion).commit();
	}

	public String getUpdateVersionTime() {
		return mSharedPreferences.getString(VERSION_TIME, "");
	}

	public void setUpdateVersionTime(String virsionTime) {
		mSharedPreferences.edit().putString(VERSION_TIME, virsionTime).commit();
	}

	/**
	 * Zero when no count has been stored.
	 */
	public int getNoticeCount() {
		return mSharedPreferences.getInt(NOTICE_COUNT, 0);
	}

	public void setNoticeCount(int count) {
		mSharedPreferences.edit().putInt(NOTICE_COUNT, count).commit();
	}

	private static final String BOOK_DAYS = "bookdays";

	/**
	 * Defaults to 40 when nothing is stored.
	 */
	public int getBookDays() {
		return mSharedPreferences.getInt(BOOK_DAYS, 40);
	}

	public void setBookDays(int count) {
		mSharedPreferences.edit().putInt(BOOK_DAYS, count).commit();
	}

	private static final String DEFAULT_DATE_LIMIT = "default_date_limit";

	/**
	 * Defaults to the text "16:00"; the value is returned as a string and is not parsed here.
	 */
	public String getDefaultDateLimit() {
		return mSharedPreferences.getString(DEFAULT_DATE_LIMIT, "16:00");
	}

	public void setDefaultDateLimit(String str) {
		mSharedPreferences.edit().putString(DEFAULT_DATE_LIMIT, str).commit();
	}

	private static final String APP_SHARE_URL = "app_share_url";
	public static final String SOURCE = "source";

	/**
	 * Falls back to a built-in share address when none has been stored.
	 */
	public String getAppShareUrl() {
		return mSharedPreferences.getString(APP_SHARE_URL,
				"http://www.ticketing.example/html/");
	}

	public void setAppShareUrl(String str) {
		mSharedPreferences.edit().putString(APP_SHARE_URL, str).commit();
	}

	/**
	 * Reads the "useDisCount" key, the same string as USE_DISCOUNT; an absent key means true.
	 */
	public boolean getInitDisCount() {
		return mSharedPreferences.getBoolean("useDisCount", true);
	}

	public void setInitDisCount(boolean use) {
		mSharedPreferences.edit().putBoolean("useDisCount", use).commit();
	}

	/**
	 * False until something sets it; the setter accepts either value.
	 */
	public boolean isClickUseCenterDiscountItem() {
		return mSharedPreferences.getBoolean("ClickUseCenterDiscountItem",
				false);
	}

	public void setClickUseCenterDiscountItem(boolean click) {
		mSharedPreferences.edit().putBoolean("ClickUseCenterDiscountItem", click)
				.commit();
	}

	public boolean isClickMyPoint() {
		return mSharedPreferences.getBoolean("sClickMyPoint",
				false);
	}

	public void setClickMyPoint(boolean click) {
		mSharedPreferences.edit().putBoolean("sClickMyPoint", click)
				.commit();
	}
	
	public static final String DISCOUNTS = "discounts";
	
	public String getLastQueryCity() {
		return mSharedPreferences.getString("lastqueryCity",
				"");
	}

	public void setLastQueryCity(String click) {
		mSharedPreferences.edit().putString("lastqueryCity", click)
				.commit();
	}
	
	/**
	 * False until setHasGetDiscountOnSplash is called. That setter only ever writes true, so the
	 * flag cannot be reset through this class.
	 */
	public boolean isGetDiscountOnSplash() {
		return mSharedPreferences.getBoolean("GetDiscountOnSplash",
				false);
	}
	
	public void setHasGetDiscountOnSplash() {
		mSharedPreferences.edit().putBoolean("GetDiscountOnSplash", true)
				.commit();
	}

	/**
	 * Kept separate from the "LastCity" and "lastqueryCity" keys, so each of the three city values
	 * is stored and read on its own.
	 */
	public String getLocationCity() {
		return mSharedPreferences.getString("LocationCity", "");
	}

	public void setLocationCity(String location) {
		mSharedPreferences.edit().putString("LocationCity", location).commit();
	}
	
	public boolean isShiftLayer() {
		return mSharedPreferences.getBoolean("isShiftLayer", false);
	}
	
	public void setShiftLayer(boolean flag) {
		mSharedPreferences.edit().putBoolean("isShiftLayer", flag).commit();
	}
	
	public String getPhotoUrl() {
		return mSharedPreferences.getString("PhotoUrl", "");
	}

	public void setPhotoUrl(String photoUrl) {
		mSharedPreferences.edit().putString("PhotoUrl", photoUrl).commit();
	}
	
	public String getLastRobTime() {
		return mSharedPreferences.getString("LastRobTime", "");
	}

	public void setLastRobTime(String sendDate) {
		mSharedPreferences.edit().putString("LastRobTime", sendDate).commit();
	}
	
	public String getLastCity() {
		return mSharedPreferences.getString("LastCity", "");
	}

	public void setLastCity(String lastcity) {
		mSharedPreferences.edit().putString("LastCity", lastcity).commit();
	}
	
	public String getAppDownloadURL() {
		return mSharedPreferences.getString("AppDownloadURL", "");
	}

	public void setAppDownloadURL(String appDownUrl) {
		mSharedPreferences.edit().putString("AppDownloadURL", appDownUrl).commit();
	}
	
	/**
	 * Zero when no count has been stored.
	 */
	public int getNewcount(){
		return mSharedPreferences.getInt("Newcount", 0);
	}
	public void setNewcount(int count) {
		mSharedPreferences.edit().putInt("Newcount", count).commit();
	}
	
	public boolean getIsForce(){
		return mSharedPreferences.getBoolean("isforce", false);
	}
	/**
	 * Returns the result of commit(), true when the value reached storage; the void setters drop
	 * that result.
	 */
	public boolean setIsForce(boolean flag) {
		return mSharedPreferences.edit().putBoolean("isforce", flag).commit();
	}
	public boolean getShowShareTip() {
		return mSharedPreferences.getBoolean("IsShowShareTip", true);
	}
	/**
	 * Like setIsForce, reports whether commit succeeded; the getter defaults to true, so the tip
	 * shows until this writes false.
	 */
	public boolean setShowShareTip(boolean flag) {
		return mSharedPreferences.edit().putBoolean("IsShowShareTip", flag).commit();
	}
	
	/**
	 * Nineteen hourly labels from 5:00 to 23:00 inclusive, written without leading zeros.
	 */
	public static final String[] ROBTIMEITEM = { "5:00", "6:00", "7:00",
			"8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00",
			"15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00",
			"22:00", "23:00" };
	
	/**
	 * Prefix for the per-item keys built by getNewsItemId and setNewsItemId.
	 */
	public static final String NEWSREADITEMID="NEWSREADITEMID";//“查看”最新消息
	/**
	 * Prefix for the per-item keys built by getIndexNewsItemId and setIndexNewsItemId.
	 */
	public static final String INDEX_REDITEMID="INDEX_REDITEMID";//“查看”首页消息
	
	public final static String KEY_CURRENTCITY = "key_currentCity";
	public final static String KEY_BUSSHIFTINFO = "KEY_busshiftINfo";
	public final static String KEY_ENDPORT = "KEY_ENDPORT";
	
	public final static String KEY_HISTORY = "key_History";// 历史记录
	public final static String KEY_ORDERID = "key_orderId";
	public final static String KEY_FROM = "key_from";// 可以用于表明,查看页面来源
	public final static String KEY_ROB_ORDER_STATUS = "KEY_ROB_ORDER_STATUS";
	public final static String KEY_HOTDATA = "key_hotdata";// 热门线路
	public final static String KEY_NEXTPAGE = "key_nextpage";// 下一页
	public final static String KEY_HISTORYDATA = "key_historydata";// 存储历史记录
	
	
	public final static String KEY_FROMBUSSHIFT = "key_fromBusShift";// 标识BusShiftInfoActivity
	public final static String VALUE_FROMBUSSHIFT = "value_fromBusShift";// 标识后一页的关闭
	public final static String VALUE_FROM_TRAVEL = "VALUE_FROM_TRAVEL";
	public final static String VALUE_FROM_Main = "VALUE_FROM_Main";
	public final static String VALUE_FROM_ORDERLIST = "VALUE_FROM_ORDERLIST";
	public final static String VALUE_FROM_ROB = "VALUE_FROM_ROB";
	public final static String VALUE_FORMINQUIRY = "value_frominquiry";// 退票，改签来源于查询
	public final static String VALUE_USERDETIAL = "value_userDetial";// 修改密码来自于用户中心
	/**
	 * Holds the same string as the literal key in getInitDisCount and setInitDisCount, so code
	 * using this constant touches that stored flag.
	 */
	public final static String USE_DISCOUNT = "useDisCount";
	/**
	 * Preference key shared by getIssetpwd and setIssetpwd.
	 */
	public final static String ISSETPWD = "issetpwd";
}
