/*
 * Client-side request builders for the bus-ticket backend. Each public method creates a request
 * bean, fills it from its arguments and, where needed, from AppPrefs (member id, phone,
 * certificate number), then passes it to RequestManager.request along with the constant 2, a URL
 * from ApiUrls, a response bean class and the caller's tag. No method returns a value; what
 * happens with the response is left to RequestManager and whatever the caller associated with the
 * tag. Values read from AppPrefs come back as "" when nothing has been saved, so AppPrefs.init
 * must have run first.
 */
package com.rm.bus100.app;

import android.content.Context;

import com.google.gson.Gson;
import com.rm.bus100.entity.BusShiftInfo;
import com.rm.bus100.entity.ContactInfo;
import com.rm.bus100.entity.FriendInfo;
import com.rm.bus100.entity.request.AddRiderRequestBean;
import com.rm.bus100.entity.request.BaseRequestBean;
import com.rm.bus100.entity.request.BusShiftRequestBean;
import com.rm.bus100.entity.request.CancelOrderRequestBean;
import com.rm.bus100.entity.request.DeleteOrderRequestBean;
import com.rm.bus100.entity.request.DiscountRequestBean;
import com.rm.bus100.entity.request.EndCityRequestBean;
import com.rm.bus100.entity.request.IsSetPwdRequestBean;
import com.rm.bus100.entity.request.ModifyPwdRequestBean;
import com.rm.bus100.entity.request.OrderInfoRequestBean;
import com.rm.bus100.entity.request.OrderListRequestBean;
import com.rm.bus100.entity.request.RiderRequestBean;
import com.rm.bus100.entity.request.SaveUserInfoRequestBean;
import com.rm.bus100.entity.request.StartCityRequestBean;
import com.rm.bus100.entity.request.SubmitOrderRequestBean;
import com.rm.bus100.entity.request.TicketInfoRequestBean;
import com.rm.bus100.entity.request.VerifyCodeRequestBean;
import com.rm.bus100.entity.response.BusShiftListResponseBean;
import com.rm.bus100.entity.response.CancelOrderResponseBean;
import com.rm.bus100.entity.response.ContentResponseBean;
import com.rm.bus100.entity.response.DeleteOrderResponseBean;
import com.rm.bus100.entity.response.DiscountResponseBean;
import com.rm.bus100.entity.response.EndCityNewResponseBean;
import com.rm.bus100.entity.response.GiveUpOrderResponseBean;
import com.rm.bus100.entity.response.IsSetPwdResponseBean;
import com.rm.bus100.entity.response.ModifyUserInfoResponseBean;
import com.rm.bus100.entity.response.MyRiderResponseBean;
import com.rm.bus100.entity.response.OrderInfoResponseBean;
import com.rm.bus100.entity.response.OrderListResponseBean;
import com.rm.bus100.entity.response.StartCityResponseBean;
import com.rm.bus100.entity.response.SubmitOrderResponseBean;
import com.rm.bus100.entity.response.TicketInfoResponseBean;
import com.rm.bus100.entity.response.TodayTravelResponseBean;
import com.rm.bus100.utils.ApiUrls;
import com.rm.bus100.utils.http.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class BusApi {

    private static BusApi instance = null;
    private static Context appContext;

    /**
     * Lazy singleton; appContext is read from BusApplication.appInstance only once, on the first
     * call.
     */
    public static BusApi getInstance() {
        if (instance == null) {
            instance = new BusApi();
            appContext = BusApplication.appInstance;
        }
        return instance;
    }


    /*
    1.对外接口，我的订单列表
     */
    public void getOrderList(int pageIndex, int pageSize, String orderState, String orderDateStart, String orderDateEnd, Object tag) {
        OrderListRequestBean orderListRequestBean = new OrderListRequestBean();
        // Comes from AppPrefs, so it is "" if no member id has been stored.
        orderListRequestBean.mId = AppPrefs.getInstance().getMId();
        // The page number and page size are sent as strings; for example, pageIndex 3 and pageSize
        // 20 become "3" and "20".
        orderListRequestBean.pageNo = pageIndex + "";
        orderListRequestBean.pageSize = pageSize + "";
        orderListRequestBean.orderState = orderState;
        orderListRequestBean.orderDateStart = orderDateStart;
        orderListRequestBean.orderDateEnd = orderDateEnd;
        RequestManager.getInstance().request(2, ApiUrls.getPullOrdersUrl(), orderListRequestBean, OrderListResponseBean.class, tag);
    }

    /*
    2.对外接口，优惠券
     */
    public void getDiscounts(Boolean isChange, BusShiftInfo busShiftInfo,boolean fromOrder,OrderInfoResponseBean order, Object tag) {
        // isChange is a boxed Boolean, so a null argument throws NullPointerException when it is
        // unboxed here.
        if (isChange) {// 查询可用
            DiscountRequestBean requestBean = new DiscountRequestBean();
            // fromOrder chooses the data source: false reads every field from busShiftInfo, true
            // reads them from order, and only the chosen object is dereferenced.
            if (!fromOrder){
                requestBean.type = "available";
                requestBean.phone = AppPrefs.getInstance().getUserPhone();
                requestBean.cityId = busShiftInfo.getCityId();
                requestBean.cityName = busShiftInfo.getCityName();
                requestBean.stationId = busShiftInfo.getStationId();
                requestBean.stationName = busShiftInfo.getStationName(true);

                requestBean.portName = busShiftInfo.getPortName();
                requestBean.sendTime = busShiftInfo.getSendTime();
                requestBean.sendDate = busShiftInfo.getSendDate();

                requestBean.shiftNum = busShiftInfo.getShiftNum();
                // The shift branch sends the single shift price, while the order branch sends the
                // order's total price.
                requestBean.price = busShiftInfo.getPrice();
            }else {
                requestBean.type = "available";
                requestBean.phone = AppPrefs.getInstance().getUserPhone();
                requestBean.cityId = order.getSendCityId();
                requestBean.cityName = order.getSendCityName();
                requestBean.stationId = order.getStationId();
                // Both branches fill the same request fields, so the server sees one shape
                // whichever object supplied the data.
                requestBean.stationName = order.getSendStationName();

                requestBean.portName = order.getEndPortName();
                requestBean.sendTime = order.getSendTime();
                requestBean.sendDate = order.getSendDate();

                requestBean.shiftNum = order.getShiftNum();
                requestBean.price = order.getTotPrice();
            }

            RequestManager.getInstance().request(2, ApiUrls.getDiscountListUrl(), requestBean, DiscountResponseBean.class, tag);
        } else {
            // The "all" query sends only the type and the stored phone; the shift or order
            // arguments are not read, so they may be null.
            DiscountRequestBean requestBean = new DiscountRequestBean();
            requestBean.type = "all";
            requestBean.phone = AppPrefs.getInstance().getUserPhone();
            RequestManager.getInstance().request(2, ApiUrls.getDiscountListUrl(), requestBean, DiscountResponseBean.class, tag);
        }
    }

    /*
    3.对外接口，查询订单信息
     */
    public void getOrderInfo(String orderId, Object tag) {
        OrderInfoRequestBean orderInfoRequestBean = new OrderInfoRequestBean();
        orderInfoRequestBean.orderId = orderId;
        RequestManager.getInstance().request(2, ApiUrls.getOrderDetailUrl(), orderInfoRequestBean, OrderInfoResponseBean.class, tag);
    }

    /*
    4.对外接口，根据生态标识，查询出适用的城市
     */
    public void getStartCities(Object tag, String brandId) {
        StartCityRequestBean startCityRequestBean = new StartCityRequestBean();
        startCityRequestBean.brandId = brandId;
        RequestManager.getInstance().request(2, ApiUrls.getSearchStartCityListUrl(), startCityRequestBean, StartCityResponseBean.class, tag);
    }

    /*
    5.对外接口，根据id,获取票价信息
     */
    public void getTicketInfo(Object tag, String cityId, String shiftId) {
        TicketInfoRequestBean ticketInfoRequestBean = new TicketInfoRequestBean();
        ticketInfoRequestBean.cityId = cityId;
        ticketInfoRequestBean.shiftId = shiftId;
        RequestManager.getInstance().request(2, ApiUrls.getRealDataUrl(), ticketInfoRequestBean, TicketInfoResponseBean.class, tag);
    }

    /*
    6.对外接口，查询班次信息
     */
    public void getBusShifts(Object tag, String cityId, String cityName, String sendDate,
                  int pageIndex,
                  String portName,
                  String stationIds,
                  String sendTimes,
                  String companyNames,
                  String brandId,
                  String IsExpressway,
                  String showRemainOnly) {
        BusShiftRequestBean busShiftRequestBean = new BusShiftRequestBean();
        busShiftRequestBean.cityId = cityId;
        busShiftRequestBean.cityName = cityName;
        busShiftRequestBean.sendDate = sendDate;
        busShiftRequestBean.pageNo = pageIndex + "";
        // The page size is fixed at 15 here, unlike getOrderList, where the caller chooses it.
        busShiftRequestBean.pageSize = "15";
        busShiftRequestBean.portName = portName;
        busShiftRequestBean.stationIds = stationIds;
        busShiftRequestBean.sendTimes = sendTimes;
        busShiftRequestBean.companyNames = companyNames;
        busShiftRequestBean.brandId = brandId;
        busShiftRequestBean.isExpressway = IsExpressway;
        // Both filter flags are passed through as the caller's strings without any conversion.
        busShiftRequestBean.showRemainOnly = showRemainOnly;
        RequestManager.getInstance().request(2, ApiUrls.getPullShiftsUrl(), busShiftRequestBean, BusShiftListResponseBean.class, tag);
    }

    /*
    7.对外接口，根据电话号码，获取验证码
     */
    public void getVerifyCode(String mobile, String type,Object tag) {
        VerifyCodeRequestBean verifyCodeRoqestBean = new VerifyCodeRequestBean();
        verifyCodeRoqestBean.mobile = mobile;
        verifyCodeRoqestBean.type = type;
        // The SMS request reuses DeleteOrderResponseBean as its response type.
        RequestManager.getInstance().request(2, ApiUrls.getSendSmsUrl(), verifyCodeRoqestBean, DeleteOrderResponseBean.class, tag);
    }

    /*
    8.对外接口，提交订单
     */
    public void submitOrder(String name, String phone, BusShiftInfo bsInfo, Object tag) {
        // Builds a one-element passenger list from the buyer's name and phone, using the
        // certificate number stored in AppPrefs and certificate type "1".
        List<ContactInfo> contactInfos = new ArrayList<>();
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setCertNO(AppPrefs.getInstance().getCertNo());
        contactInfo.setCertType("1");
        contactInfo.setTckType("@buyOne");
        contactInfo.setTckName(name);
        contactInfo.setTckMobile(phone);
        contactInfos.add(contactInfo);

        SubmitOrderRequestBean submitOrderRequestBean = new SubmitOrderRequestBean();
        submitOrderRequestBean.cityId = bsInfo.getCityId();
        submitOrderRequestBean.shiftId = bsInfo.getShiftId();
        // Gson serializes the list into a JSON array string, so the passenger field carries a
        // single passenger object.
        submitOrderRequestBean.passenger = new Gson().toJson(contactInfos);
        submitOrderRequestBean.mId = AppPrefs.getInstance().getMId();
        submitOrderRequestBean.name = name;
        submitOrderRequestBean.mobile = phone;
        // The pay type, terminal type, empty ticket password and SMS flag are fixed values for
        // every order submitted here.
        submitOrderRequestBean.payTypeName = "wap";//wap app
        submitOrderRequestBean.terminalType = "1";
        submitOrderRequestBean.ticketPassword = "";
        submitOrderRequestBean.smsFlag = "@smsOne";
        RequestManager.getInstance().request(2, ApiUrls.getConfirmOrderUrl(), submitOrderRequestBean, SubmitOrderResponseBean.class, tag);
    }

    /*
    9.对外接口，保存常用联系人信息
     */
    public void addRider(Object tag, FriendInfo friendInfo) {
        AddRiderRequestBean saveUserRequestBean = new AddRiderRequestBean();
        saveUserRequestBean.mfName = friendInfo.getMfName();
        saveUserRequestBean.mfMobile = friendInfo.getMfMobile();
        saveUserRequestBean.mfCertType = friendInfo.getMfCertType();
        saveUserRequestBean.mfCertNo = friendInfo.getMfCertNo();
        // Adding a contact leaves mfId unset, while modifyRider sets it to pick which contact to
        // change.
        saveUserRequestBean.mfType = "0";
        saveUserRequestBean.mfName = friendInfo.getMfName();
        RequestManager.getInstance().request(2, ApiUrls.getAddFriendUrl(), saveUserRequestBean, CancelOrderResponseBean.class, tag);
    }

    /*
    10.对外接口，根据id，修改常用联系人
     */
    public void modifyRider(Object tag, ContactInfo contactInfo) {
        AddRiderRequestBean saveUserRequestBean = new AddRiderRequestBean();
        saveUserRequestBean.mfName = contactInfo.getTckName();
        saveUserRequestBean.mfMobile = contactInfo.getTckMobile();
        saveUserRequestBean.mfCertType = contactInfo.getCertType();
        saveUserRequestBean.mfCertNo = contactInfo.getCertNO();
        // The contact's id identifies the record to update; the other fields replace its stored
        // values.
        saveUserRequestBean.mfId = contactInfo.getId();
        saveUserRequestBean.mfType = "0";
        RequestManager.getInstance().request(2, ApiUrls.getModifyFriendUrl(), saveUserRequestBean, ModifyUserInfoResponseBean.class, tag);
    }

    /*
    11.对外接口，获取我的常用联系人列表
     */
    public void getMyRiders(Object tag) {
        RiderRequestBean riderRequestBean = new RiderRequestBean();
        // The bean is sent with no fields set in this method.
        RequestManager.getInstance().request(2, ApiUrls.getPullFriendUrl(), riderRequestBean, MyRiderResponseBean.class, tag);
    }

    /*
    12.对外接口，获取今日出行列表
     */
    public void getTodayTravel(Object tag) {
        RiderRequestBean todayRequestBean = new RiderRequestBean();
        // Today's trips reuse the empty RiderRequestBean with a different URL and response type.
        RequestManager.getInstance().request(2, ApiUrls.getTodayStrokeUrl(), todayRequestBean, TodayTravelResponseBean.class, tag);
    }

    /*
    13.对外接口，根据phoneNo，判断是否设置密码
     */
    public void checkIsSetPwd(Object tag) {
        IsSetPwdRequestBean isSetPwdRequestBean = new IsSetPwdRequestBean();
        // The phone comes from AppPrefs, so it is "" until setUserPhone has stored one.
        isSetPwdRequestBean.mobile = AppPrefs.getInstance().getUserPhone();
        isSetPwdRequestBean.terminalType = "1";
        RequestManager.getInstance().request(2, ApiUrls.getVerifyPassUrl(), isSetPwdRequestBean, IsSetPwdResponseBean.class, tag);
    }

    /*
    14.对外接口，终点站数据接口
     */
    public void getEndCities(Object tag, String cityid) {
        EndCityRequestBean busShiftRequestBean = new EndCityRequestBean();
        busShiftRequestBean.cityId = cityid;
        RequestManager.getInstance().request(2, ApiUrls.getSearchEndPortListUrl(), busShiftRequestBean, EndCityNewResponseBean.class, tag);
    }

    /*
    15.对外接口，常见问题列表
     */
    public void getCommonQuestions(Object tag) {
        BaseRequestBean contentRequestBean = new BaseRequestBean();
        RequestManager.getInstance().request(2, ApiUrls.getAboutUrl(), contentRequestBean, ContentResponseBean.class, tag);
    }

    /*
    16.对外接口，保存用户信息
     */
    public void saveUserInfo(String proName, String certNo, String certType, Object tag) {
        SaveUserInfoRequestBean saveUserRequestBean = new SaveUserInfoRequestBean();
        saveUserRequestBean.proName = proName;
        saveUserRequestBean.certNo = certNo;
        saveUserRequestBean.certType = certType;
        RequestManager.getInstance().request(2, ApiUrls.getModifyInfoUrl(), saveUserRequestBean, DeleteOrderResponseBean.class, tag);
    }

    /*
    17.对外接口，取消订单
     */
    public void cancelOrder(Object tag, String orderId) {
        CancelOrderRequestBean cancelOrderRequestBean = new CancelOrderRequestBean();
        cancelOrderRequestBean.mId = AppPrefs.getInstance().getMId();
        // Cancel sends an empty notes string, while the delete-presell and give-up variants below
        // leave notes unset.
        cancelOrderRequestBean.notes = "";
        cancelOrderRequestBean.orderId = orderId;
        RequestManager.getInstance().request(2, ApiUrls.getCancelOrderUrl(), cancelOrderRequestBean, CancelOrderResponseBean.class, tag);
    }

    /*
    18.对外接口，删除未支付订单
     */
    public void deleteUnpaidOrder(Object tag, String orderId) {
        CancelOrderRequestBean cancelOrderRequestBean = new CancelOrderRequestBean();
        cancelOrderRequestBean.mId = AppPrefs.getInstance().getMId();
        cancelOrderRequestBean.orderId = orderId;
        // Uses the same bean as cancelOrder but a different URL and no notes.
        RequestManager.getInstance().request(2, ApiUrls.getCancelPresellUrl(), cancelOrderRequestBean, CancelOrderResponseBean.class, tag);
    }

    /*
    19.对外接口，放弃求票
     */
    public void giveUpOrder(Object tag, String orderId) {
        CancelOrderRequestBean cancelOrderRequestBean = new CancelOrderRequestBean();
        cancelOrderRequestBean.mId = AppPrefs.getInstance().getMId();
        cancelOrderRequestBean.orderId = orderId;
        // Same fields as deleteUnpaidOrder; only the URL and response type differ.
        RequestManager.getInstance().request(2, ApiUrls.getAbandonPresellUrl(), cancelOrderRequestBean, GiveUpOrderResponseBean.class, tag);
    }

    /*
    20.对外接口，删除订单
     */
    public void deleteOrder(Object tag, String orderId) {
        DeleteOrderRequestBean deleteOrderRequestBean = new DeleteOrderRequestBean();
        deleteOrderRequestBean.orderId = orderId;
        deleteOrderRequestBean.mId = AppPrefs.getInstance().getMId();
        RequestManager.getInstance().request(2, ApiUrls.getDeleteOrderUrl(), deleteOrderRequestBean, DeleteOrderResponseBean.class, tag);
    }

    /*
    21.对外接口，修改登录密码
     */
    public void modifyPassword(String oldPwd, String newPwd,Object tag) {
        ModifyPwdRequestBean deleteOrderRequestBean = new ModifyPwdRequestBean();
        deleteOrderRequestBean.oldPassword = oldPwd;
        deleteOrderRequestBean.newPassword = newPwd;
        deleteOrderRequestBean.mId = AppPrefs.getInstance().getMId();
        // Both passwords are sent exactly as passed in, along with the stored member id.
        RequestManager.getInstance().request(2, ApiUrls.getModifyPasswordUrl(), deleteOrderRequestBean, DeleteOrderResponseBean.class, tag);
    }
}
