/*
 * Response that carries the registration service agreement text in a single string.
 */
package com.rm.bus100.entity.response;

/**
 * 注册服务协议
 */
public class ProtocolReonpseBean extends BaseResponseBean {
    public String content;// 协议内容
}
