package com.rm.bus100.entity;

/**
 * 停靠站
 * <p>
 * One stop on a shift's route (BusShiftInfo's portList, filled by Gson). Serializable through
 * BaseBean, like the shift that holds it.
 */
public class PortInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String id;// 站点编号
    private String name;// 站点名称

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
