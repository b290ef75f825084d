package com.rm.bus100.entity;

/**
 * 车票改签时间
 * <p>
 * One departure time offered when changing a ticket's shift, built from a BusShiftInfo of the
 * same line: mTime is the shift's send time ("HH:mm") and busShiftInfo the shift itself.
 */
public class ChangeTimeInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String cityId;// 区域Id
    private String shiftId;// 班次Id
    private String mTime;// 发班时间
    private BusShiftInfo busShiftInfo;// 对应班次

    public String getShiftId() {
        return shiftId;
    }

    public String getmTime() {
        return mTime;
    }

    public BusShiftInfo getBusShiftInfo() {
        return busShiftInfo;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public void setBusShiftInfo(BusShiftInfo busShiftInfo) {
        this.busShiftInfo = busShiftInfo;
    }

}
