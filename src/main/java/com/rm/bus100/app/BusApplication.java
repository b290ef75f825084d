/*
 * Application singleton that sets up global services at start-up and then holds configuration
 * fetched from the server. onCreate initialises preferences, channel, image cache, files, location
 * and payment callbacks, then sends an init-verify request. onEventMainThread stores the reply's
 * version and booking settings in AppPrefs and parses loadProperties into the public ad, banner
 * and control fields. Location fixes are copied into AppConfig and AppPrefs.
 */
package com.rm.bus100.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amap.api.location.AMapLocation;
import com.garrefen.paysdk.activity.PayResultBakSetter;
import com.garrefen.paysdk.activity.PayResultFieldSetter;
import com.rm.bus100.R;
import com.rm.bus100.entity.AdNew;
import com.rm.bus100.entity.BannerInfoNew;
import com.rm.bus100.entity.BottomButton;
import com.rm.bus100.entity.DisCountCtrl;
import com.rm.bus100.entity.TelCtrl;
import com.rm.bus100.entity.TravelAndHistory;
import com.rm.bus100.entity.request.InitVerifyRequestBean;
import com.rm.bus100.entity.response.InitVerifyInfoResponseBean;
import com.rm.bus100.utils.http.RequestManager;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.EventStatUtils;
import com.rm.bus100.utils.FileUtil;
import com.rm.bus100.utils.LocationCallback;
import com.rm.bus100.utils.LocationTracker;
import com.rm.bus100.utils.Logger;
import com.rm.bus100.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class BusApplication extends Application implements LocationCallback {

	/**
	 * Backed by the native library that the static block loads when the class initialises.
	 */
	public native String getPublicKey();
	
	public native String getPrivateKey();

	public final static boolean DEBUG= false;
	/** 全局上下文 */
	public static BusApplication appInstance;

	static {
		// 加载获取key的c文件库
		System.loadLibrary("myLib");
	}
	
	/**
	 * Shared bitmap loader set up by initImageLoader; it stays null if that setup throws.
	 */
	public FinalBitmap bitmapCache;
	public List<BannerInfoNew> banners;// B10A
	public AdNew adA20;// A20A
	public AdNew adP20;// P20A
	public TelCtrl telCtrl;// E20A
	public DisCountCtrl discountCtrl;// D20A
	public TravelAndHistory travelHistory;// B10B
	public BottomButton bottomButton;// B10C
	/**
	 * Registers for location callbacks before requesting, so the first fix reaches
	 * onLocationResult.
	 */
	private void initSdk() {
		LocationTracker.getInstance().addListener(this);
		LocationTracker.getInstance().requestLocation();
	}

	/**
	 * Reads the channel from manifest meta-data, defaulting to an empty string, and stores it as
	 * the preference source. A lookup failure is reported and skipped, and the image loader is set
	 * up either way.
	 */
	private void initChannel() {
		try {
			ApplicationInfo applicationInfo = appInstance.getPackageManager()
					.getApplicationInfo(appInstance.getPackageName(), PackageManager.GET_META_DATA);
			// 渠道在manifests中配置，名称为：TD_CHANNEL_ID
			String channel = applicationInfo.metaData.getString("TD_CHANNEL_ID", "");
			if (Logger.isDebug) {
				ToastUtils.showToast(this, "渠道：" + channel);
			}
			AppPrefs.getInstance().setSource(channel);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.reportError(e);
		}
		initImageLoader();
	}

	/**
	 * imageLoader配置
	 */
	private void initImageLoader() {
		try {
			bitmapCache =FinalBitmap.create(appInstance);
			bitmapCache.configLoadfailImage(R.drawable.banner_default);
			bitmapCache.configLoadingImage(R.drawable.banner_default);
			// 10 * 1024 * 1024 = 10,485,760 bytes of disk cache, with three threads loading
			// bitmaps.
			bitmapCache.configDiskCacheSize(10*1024 * 1024);
			bitmapCache.configBitmapLoadThreadSize(3);

		} catch (Exception e) {
			Logger.reportError(e);
		}
	}


	@Override
	public void onLocationResult(AMapLocation aMapLocation) {
		// A latitude or longitude of exactly 0 is treated as no fix, leaving the earlier
		// coordinates, area code and city unchanged.
		if (aMapLocation.getLatitude() != 0 && aMapLocation.getLongitude() != 0) {
			AppConfig.latitude = aMapLocation.getLatitude();
			AppConfig.longitude = aMapLocation.getLongitude();
			// 地区：adCode
			AppPrefs.getInstance().setAdCode(aMapLocation.getAdCode());
			String desc = aMapLocation.getCity();
			AppPrefs.getInstance().setLocationCity(desc);
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// appInstance must be set first because initChannel, initImageLoader and FileUtil.init
		// read it.
		appInstance = this;
		EventBus.getDefault().register(this);
		EventStatUtils.initAnalytics();
		EventStatUtils.enableCrashReporting();
		// Preferences are initialised before initChannel and initSdk, both of which lead to
		// AppPrefs writes.
		AppPrefs.getInstance().init(this);
		ConfigManager.instance().init(this);
		initChannel();
		FileUtil.init(appInstance);
		initSdk();
		// 设置支付结果
		PayCallback payCallback = new PayCallback(this);
		PayResultFieldSetter setter = new PayResultFieldSetter();
		setter.setResultInfo(payCallback);
		new PayResultBakSetter().setBakResultInfo(payCallback);
		RequestManager.getInstance().request(2,ApiUrls.getInitVerifyUrl(), new InitVerifyRequestBean(),
				InitVerifyInfoResponseBean.class, this);

	}

	public void onEventMainThread(InitVerifyInfoResponseBean entity) {
		// Runs on the main thread. Events whose currentClass is a different class, and
		// unsuccessful replies, change nothing.
		if (entity != null && getClass() == entity.currentClass) {
			if (entity.isSucess()) {
				AppPrefs.getInstance().setBookDays(entity.bookDays);

				AppPrefs.getInstance().setVersionUrl(entity.url);//版本更新地址
				AppPrefs.getInstance().setUversion(entity.version);//版本
				AppPrefs.getInstance().setVersionDesc(entity.versionDesc);
				AppPrefs.getInstance().setVersionTime(entity.versionTime);
				AppPrefs.getInstance().setDefaultDateLimit(entity.defaultDateLimit);
				AppPrefs.getInstance().setAppShareUrl(entity.appShareUrl);
				String loadProperties=entity.loadProperties;
				JSONObject jo = null;
				// A parse failure stops at the failing step. Fields assigned before it keep their
				// new values, later ones keep their old values, and the AppPrefs writes after the
				// block still run.
				try {
					jo = new JSONObject(loadProperties);
					adA20 = AdNew.fromJo(jo.optJSONObject("A20A"));
					adP20 = AdNew.fromJo(jo.optJSONObject("P20A"));
					telCtrl= TelCtrl.fromJo(jo.optJSONObject("E20A"));
					discountCtrl=DisCountCtrl.fromJo(jo.optJSONObject("D20A"));
					travelHistory=TravelAndHistory.fromJo(jo.optJSONObject("B10B"));
					bottomButton=BottomButton.formJo(jo.optJSONObject("B10C"));
					banners = BannerInfoNew.parse(jo.optJSONArray("B10A"));
					travelHistory=TravelAndHistory.fromJo(jo.optJSONObject("B10B"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				AppPrefs.getInstance().setNewCount(entity.count);
				AppPrefs.getInstance().setAppDownloadUrl(entity.url);

				// Only the exact string "1" turns on forced update; any other value, including
				// null, turns it off.
				boolean isForce = "1".equals(entity.isForceUpdate);// 是否需要强更
				AppPrefs.getInstance().setForce(isForce);
			}
		}
	}
	@Override
	public void onTerminate() {
		// 程序终止的时候执行
		EventBus.getDefault().unregister(this);
		Logger.debug("onTerminate");
		super.onTerminate();
	}
}
