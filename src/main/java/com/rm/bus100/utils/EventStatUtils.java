package com.rm.bus100.utils;

import com.rm.bus100.app.BusApplication;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

/**
 * 统计工具类
 */
public class EventStatUtils {

    /**
     * 主页 - 买票
     */
    public static final String TAB_TICKET_LABEL = "买票";

    /**
     * 主页 - 我的
     */
    public static final String TAB_MINE_LABEL = "我的";

    /**
     * 初始化统计配置
     */
    public static void initAnalytics() {
        TCAgent.init(BusApplication.appInstance);
    }

    /**
     * 统计事件
     * @param eventId 统计事件Id
     * @param label 统计事件label
     */
    public static void onEvent(String eventId, String label) {
        TCAgent.onEvent(BusApplication.appInstance, eventId, label);
    }

    /**
     * 统计事件
     * @param eventId 统计事件Id
     * @param label 统计事件label
     */
    public static void recordEventWithParams(String eventId, String label, Map<String, Object> args) {
        TCAgent.onEvent(BusApplication.appInstance, eventId, label, args);
    }

    /**
     *  设置是否上报未捕获的异常
     */
    public static void enableCrashReporting() {
        TCAgent.setReportUncaughtExceptions(Logger.isDebug);
    }

    /**
     * 统计事件
     * @param eventId 统计事件Id
     */
    public static void onEvent(String eventId) {
        TCAgent.onEvent(BusApplication.appInstance, eventId);
    }

}
