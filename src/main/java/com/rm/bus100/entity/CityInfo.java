package com.rm.bus100.entity;

import java.util.List;

/**
 * 城市信息
 * <p>
 * A start city: filled by Gson inside a province of the start-city reply (with its counties in
 * countyList) and as the located city of the home page, read back from the city table by
 * CityInfoDB, and passed to StartingActivity in an Intent (Serializable through BaseBean). The old
 * city and port lists also keep a port name and an index letter on it.
 */
public class CityInfo extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String cityId;// 城市编号
    private String cityName;// 城市名称
    private String pinyinPrefix;// 城市拼音首字母
    private String pinyin;// 城市拼音
    private List<CountyInfo> countyList;// 城市下的县
    private String portName;// 站点名称(旧的到达站列表)
    private String sortLetters;// 索引字母
    private boolean selected;// 是否在列表中显示

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPinyinPrefix() {
        return pinyinPrefix;
    }

    public String getPinyin() {
        return pinyin;
    }

    public List<CountyInfo> getCountyList() {
        return countyList;
    }

    public String getPortName() {
        return portName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * False unless the reply carried "selected": true.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setPinyinPrefix(String pinyinPrefix) {
        this.pinyinPrefix = pinyinPrefix;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
