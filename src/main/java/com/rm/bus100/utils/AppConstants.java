/*
 * Holds shared keys, defaults, broadcast action names, Chinese day labels, third-party app
 * identifiers, storage paths and a key pair as interface constants. The plain string literals are
 * compile-time constants. The storage paths and the two keys are computed only when the interface
 * is initialized, which happens on first access to one of those computed fields.
 */
package com.rm.bus100.utils;

import android.os.Environment;

import com.rm.bus100.app.BusApplication;

/**
 * 常量
 *
 */
public interface AppConstants {

    String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";

    //改变搜索日期
    String CHANGE_SEARCH_DATE = "change_search_date";

    //城市
    String START_CITY_KEY = "StartCityKey";
    String END_CITY_KEY = "EndCityKey";
    String HOT_CITY_KEY = "HotCityKey";
    String HISTORY_CITY_KEY = "HistoryCityKey";

    //抢购票
    String ROB_START_CITY_KEY = "RobStartCityKey";
    String ROB_END_CITY_KEY = "RobEndCityKey";
    String ROB_START_CITY_ID = "RobStartCityId";
    String ROB_START_CITY_NAME = "RobStartCityName";
    String ROB_PROTOCOL_KEY = "RobProtocolKey";

    //默认
    String VALUE_YES = "1";
    String VALUE_NONE = "-1";
    String DEFAULT_LIMIT = "15";

    //action
    String DOWNLOAD_APP_ACTION = "com.rm.bus100.download.app";//下载APP
    String BRAND_UPDATE_ACTION = "com.rm.bus100.brand.update";//更新品牌专区

    //日期
    String TODAY = "今天";
    String YESTERDAY = "昨天";
    String TOMORROW = "明天";
    String DAY_BEFORE_YESTERDAY = "前天";
    String DAY_AFTER_TOMORROW = "后天";

    String SUNDAY = "星期日";
    String MONDAY = "星期一";
    String TUESDAY = "星期二";
    String WEDNESDAY = "星期三";
    String THURSDAY = "星期四";
    String FRIDAY = "星期五";
    String SATURDAY = "星期六";

    String VALUE_ONE = "1";

    //wechat
    String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    String QQ_APP_ID ="YOUR_QQ_APP_ID";

    // ** 路径
    //图片
    String PIC_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/84100/pic/";
    //文件
    String FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/84100/file/";
    //扫码购票
    String SHOP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/84100/shop/";

    // ** 密钥
    String PUBLIC_KEY = BusApplication.appInstance.getPublicKey();
    /**
     * Both keys are read from BusApplication.appInstance during interface initialization, so
     * appInstance must already be set by then. The values stay fixed afterward and do not follow
     * later changes to the application's keys.
     */
    String PRIVATE_KEY = BusApplication.appInstance.getPrivateKey();

}
