/*
 * Each request loads one global setting, named by the key passed to the constructor.
 */
package com.rm.bus100.entity.request;

/**
 * 全局属性请求（按key加载，如loadShareProperties、loadDefaultPresellLine）
 */
public class GlobalRequestBean extends BaseRequestBean {
    public String key;//属性key
    public GlobalRequestBean(String key){
        this.key=key;
    }
}
