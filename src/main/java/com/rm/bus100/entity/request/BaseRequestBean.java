/*
 * Base for every request bean in this package. The field initializers record a timestamp, device
 * identifiers, app and OS versions, location and a cached value each time a bean is created, so
 * subclasses carry them without extra code. dic uses the hashed device key when that key is
 * non-empty; otherwise it uses the channel code looked up from the device's channel id.
 */
package com.rm.bus100.entity.request;

import com.rm.bus100.app.AppConfig;
import com.rm.bus100.app.BusApplication;
import com.rm.bus100.app.ChannelCodes;
import com.rm.bus100.entity.BaseBean;
import com.rm.bus100.utils.DeviceUtils;
import com.rm.bus100.utils.StringUtils;

public class BaseRequestBean  extends BaseBean{

    private static final long serialVersionUID = 1L;

    /* 请求时间戳 */
    public String stamp = StringUtils.getTimeStamp();

    /*设备标示*/
    public String imei=AppConfig.deviceId;

    /*升级版本*/
    public String upgrade=DeviceUtils.getVersionName(BusApplication.appInstance);

    /*设备 uuid*/
    public String diu=AppConfig.deviceId;

    /*设备key*/
    public String dic=StringUtils.isEmpty(AppConfig.hashedDeviceKey)?ChannelCodes.getChannelCode(DeviceUtils.getChannelId()):AppConfig.hashedDeviceKey;
    /*版本号*/
    public String div=AppConfig.platformAppVersion;
    /*操作系统版本号*/
    public String osVersion=AppConfig.osVersion;
    /*经度*/
    public String lon=AppConfig.longitude+"";
    /*纬度*/
    public String lat=AppConfig.latitude +"";
    /*手机型号*/
   public String model=AppConfig.deviceModel;
    /*手机厂商*/
    public String manufacture=AppConfig.channelCode;
    /*当前cache数字*/
    public String monitor=AppConfig.cachedValue;

    /**
     * Empty body: the field initializers above run before it, so each bean holds the AppConfig
     * values from the moment it was created.
     */
    public BaseRequestBean(){
    }
}
