package com.rm.bus100.entity;

/**
 * 改签结果
 * <p>
 * One changed ticket in the reply to a shift change (Gson, the reply's resultList), listed in the
 * change result dialog the way the confirm dialog lists the passengers: name and certificate
 * number.
 */
public class ChangeResultInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String tckName;// 乘车人姓名
    private String certNO;// 证件号码

    public String getTckName() {
        return tckName;
    }

    public String getCertNO() {
        return certNO;
    }

}
