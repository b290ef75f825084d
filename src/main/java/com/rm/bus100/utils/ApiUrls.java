/*
 * Builds the endpoint addresses the app calls, from two fixed hosts. Most getters append a
 * service=module/action query parameter to API_BASE_URL, so those endpoints share one path and
 * differ only in that parameter. The coupon, switch and red envelope getters instead append a path
 * to CHANNEL_HOST. Each getter joins constants only, so repeated calls return equal strings.
 * CallUtil.isStartOrEndCity relies on this when it matches a URL with equals.
 */
package com.rm.bus100.utils;

/**
 * API接口URL管理
 */
public class ApiUrls {

    /**
     * No trailing slash here, so each getter that uses this host supplies its own leading "/"
     * before the path, e.g. "/apiOnoff?p=android".
     */
    public static final String CHANNEL_HOST = "http://channel.ticketing.example";

    /**
     * Ends in "?" so the "service=..." text a getter appends becomes the first query parameter.
     * Any further parameter added to one of these URLs therefore has to start with "&", not a
     * second "?".
     */
    public static final String API_BASE_URL = "http://app.ticketing.example/service-mobile/interface?";

    // 取消订单
    public static String getCancelOrderUrl() {
        // Yields API_BASE_URL plus "service=order/cancel_order". The part before the slash is a
        // module name, and the modules used in this class are order, presell, member, search, sys
        // and brand.
        return API_BASE_URL + "service=order/cancel_order";
    }

    // 取消预售订单
    public static String getCancelPresellUrl() {
        // Presell cancel and the abandon action below are separate actions in the presell module,
        // distinct from order/cancel_order above.
        return API_BASE_URL + "service=presell/cancelPresellOrder";
    }

    // 放弃预售订单
    public static String getAbandonPresellUrl() {
        return API_BASE_URL + "service=presell/abandonPresellOrder";
    }

    // 删除订单
    public static String getDeleteOrderUrl() {
        return API_BASE_URL + "service=order/delete_order";
    }

    // 获取关联乘客
    public static String getPullFriendUrl() {
        return API_BASE_URL + "service=member/pull_mfriend";
    }

    // 添加关联乘客
    public static String getAddFriendUrl() {
        return API_BASE_URL + "service=member/add_mfriend";
    }

    // 修改关联乘客
    public static String getModifyFriendUrl() {
        return API_BASE_URL + "service=member/modify_mfriend";
    }

    // 删除关联乘客
    public static String getDeleteFriendUrl() {
        // The delete action is named del_friend and does not follow the _mfriend pattern of the
        // pull, add and modify getters above, so its name cannot be derived from theirs.
        return API_BASE_URL + "service=member/del_friend";
    }

    // 获取消息详情
    public static String getMsgDetailUrl() {
        return API_BASE_URL + "service=member/get_msgdetail";
    }

    // 修改用户资料
    public static String getModifyInfoUrl() {
        return API_BASE_URL + "service=member/modify_info";
    }

    // 获取用户资料
    public static String getUserInfoUrl() {
        return API_BASE_URL + "service=member/get_userinfo";
    }

    // 分层出发城市
    public static String getLayeringFromCityUrl() {
        return API_BASE_URL + "service=search/pull_layeringfromcity";
    }

    // 出发地城市列表
    public static String getSearchStartCityListUrl() {
        // This URL and the end-port list URL below are the two that CallUtil.isStartOrEndCity
        // recognises, so changing either string changes what that check matches.
        return API_BASE_URL + "service=search/searchStartCityList";
    }

    // 到达城市列表
    public static String getSearchEndPortListUrl() {
        return API_BASE_URL + "service=search/searchEndPortList";
    }

    // 出发城市
    public static String getFromCityUrl() {
        return API_BASE_URL + "service=search/get_fromcity";
    }

    // 初始化验证
    public static String getInitVerifyUrl() {
        return API_BASE_URL + "service=sys/init_verify";
    }

    // 用户激活
    public static String getUserActiveUrl() {
        return API_BASE_URL + "service=member/user_active";
    }

    // 获取注册协议
    public static String getRegisterProtocolUrl() {
        return API_BASE_URL + "service=sys/register_protocol";
    }

    // 获取消息列表
    public static String getPullMsgsUrl() {
        return API_BASE_URL + "service=member/pull_msgs";
    }

    // 获取改签车次
    public static String getPullChangeShiftsUrl() {
        // Change is a two-call pair in the order module: pull_changeshifts here, then
        // confirm_change in the next getter.
        return API_BASE_URL + "service=order/pull_changeshifts";
    }

    // 改签确认
    public static String getConfirmChangeUrl() {
        return API_BASE_URL + "service=order/confirm_change";
    }

    // 获取优惠券列表
    public static String getDiscountListUrl() {
        // Unlike the API_BASE_URL getters, p=android is already the first query parameter here, so
        // any extra parameter has to be joined with "&".
        return CHANNEL_HOST + "/apiDiscountList?p=android";
    }

    // 获取优惠券开关
    public static String getOnoffUrl() {
        return CHANNEL_HOST + "/apiOnoff?p=android";
    }

    // 红包信息（GET，调用方追加 ?phone=手机号）
    public static String getRedEnvelopes() {
        // No query string is included here, unlike the discount list and on/off getters, so this
        // URL carries no p=android marker.
        return CHANNEL_HOST + "/apiRedEnvelopes";
    }

    // 密码验证
    public static String getVerifyPassUrl() {
        return API_BASE_URL + "service=member/verifpass";
    }

    // 全部退票
    public static String getRefundTckAllUrl() {
        // Refund-all uses refund_tck_all plus refund_all_confirm in the next getter. A
        // single-ticket refund uses refund_tckinfo and refund_tck at the end of the class.
        return API_BASE_URL + "service=order/refund_tck_all";
    }

    // 全部退票确认
    public static String getRefundAllConfirmUrl() {
        return API_BASE_URL + "service=order/refund_all_confirm";
    }

    // 获取预售列表
    public static String getPresellListAndLoadInfoUrl() {
        return API_BASE_URL + "service=presell/getPresellListAndLoadInfo";
    }

    // 预售订单详情
    public static String getPresellOrderDetailUrl() {
        return API_BASE_URL + "service=presell/presellOrderDetail";
    }

    // 创建预售订单
    public static String getCreatePresellOrderUrl() {
        return API_BASE_URL + "service=presell/createPresellOrder";
    }

    // 获取预售站点
    public static String getPullPresellStationUrl() {
        return API_BASE_URL + "service=presell/pull_presellStation";
    }

    // 行程订单
    public static String getTravelOrderUrl() {
        return API_BASE_URL + "service=order/travelOrder";
    }

    // 今日行程
    public static String getTodayStrokeUrl() {
        return API_BASE_URL + "service=order/todayStroke";
    }

    // 获取订单行程
    public static String getOrderShiftUrl() {
        return API_BASE_URL + "service=order/get_OrderShift";
    }

    // 历史订单
    public static String getHistoryOrdersUrl() {
        return API_BASE_URL + "service=order/history_orders";
    }

    // 热门城市列表
    public static String getHotStartCityListUrl() {
        return API_BASE_URL + "service=search/getHotStartCityList";
    }

    // 拉取车次信息
    public static String getPullShiftsUrl() {
        return API_BASE_URL + "service=search/pull_shifts";
    }

    // 用户登录
    public static String getUserLoginUrl() {
        return API_BASE_URL + "service=member/user_login";
    }

    // 修改用户头像
    public static String getModifyPortraitUrl() {
        return API_BASE_URL + "service=member/modify_portrait";
    }

    // 用户注册
    public static String getUserRegisterUrl() {
        return API_BASE_URL + "service=member/user_register";
    }

    // 验证手机号
    public static String getCheckMobileUrl() {
        return API_BASE_URL + "service=member/user_checkmobile";
    }

    // 发送短信
    public static String getSendSmsUrl() {
        return API_BASE_URL + "service=sys/send_sms";
    }

    // 修改绑定手机号码
    public static String getModifyMobileUrl() {
        return API_BASE_URL + "service=member/modify_mobile";
    }

    // 修改密码
    public static String getModifyPasswordUrl() {
        return API_BASE_URL + "service=member/modify_password";
    }

    // 找回密码
    public static String getRecoverPasswordUrl() {
        return API_BASE_URL + "service=member/recover_password";
    }

    // 用户反馈意见
    public static String getUserFeedbackUrl() {
        return API_BASE_URL + "service=sys/user_feedback";
    }

    // 关于我们
    public static String getAboutUrl() {
        return API_BASE_URL + "service=sys/getabout";
    }

    // 免责声明
    public static String getDisclaimerUrl() {
        return API_BASE_URL + "service=sys/getdisclaimer";
    }

    // 全局属性（按key加载，如loadShareProperties、loadDefaultPresellLine）
    public static String getGlobalPropertiesUrl() {
        // The URL carries no property key, so the key that selects what is loaded is not part of
        // the address.
        return API_BASE_URL + "service=sys/global_properties";
    }

    // 品牌列表（全部/已关注，分页）
    public static String getBrandListUrl() {
        // Likewise the all/followed choice and the page number are not encoded in this address.
        return API_BASE_URL + "service=brand/pull_brands";
    }

    // 品牌详情（公告、热门线路）
    public static String getBrandDetailUrl() {
        return API_BASE_URL + "service=brand/get_branddetail";
    }

    // 关注品牌
    public static String getFollowBrandUrl() {
        return API_BASE_URL + "service=brand/add_focus";
    }

    // 取消关注品牌
    public static String getUnfollowBrandUrl() {
        return API_BASE_URL + "service=brand/cancel_focus";
    }

    // 获取实时数据
    public static String getRealDataUrl() {
        return API_BASE_URL + "service=search/get_realdata";
    }

    // 订单提交
    public static String getConfirmOrderUrl() {
        // Order submission is its own action, confirm_order, separate from the change confirmation
        // confirm_change above.
        return API_BASE_URL + "service=order/confirm_order";
    }

    // 拉取订单列表
    public static String getPullOrdersUrl() {
        return API_BASE_URL + "service=order/pull_orders";
    }

    // 获取订单详细信息
    public static String getOrderDetailUrl() {
        return API_BASE_URL + "service=order/get_orderdetail";
    }

    // 退票信息
    public static String getRefundTckInfoUrl() {
        return API_BASE_URL + "service=order/refund_tckinfo";
    }

    // 退票
    public static String getRefundTckUrl() {
        return API_BASE_URL + "service=order/refund_tck";
    }
}
