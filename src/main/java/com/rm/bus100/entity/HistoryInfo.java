package com.rm.bus100.entity;

/**
 * 查询历史(出发城市 - 到达站)
 * <p>
 * One searched route: from the member's history reply (Gson), from the local history table, or
 * built when a search is started. Passed between screens in an Intent (Serializable through
 * BaseBean). The destination is a port, kept in endPortId and endPortName.
 */
public class HistoryInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String startCityId;// 出发城市编号
    private String startCityName;// 出发城市名称
    public String endPortId;// 到达站编号
    public String endPortName;// 到达站名称

    public String getStartCityId() {
        return startCityId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityId(String startCityId) {
        this.startCityId = startCityId;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    /**
     * The destination of a route is its end port: sets endPortId.
     */
    public void setDestinationCityId(String destinationCityId) {
        this.endPortId = destinationCityId;
    }

    /**
     * The destination of a route is its end port: sets endPortName, which the history table and
     * the history views read.
     */
    public void setDestinationCityName(String destinationCityName) {
        this.endPortName = destinationCityName;
    }

}
