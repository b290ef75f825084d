/*
 * Single-field response that carries page text as an HTML string.
 */
package com.rm.bus100.entity.response;

/**
 * 关于我们、免责声明等文本内容
 */
public class ContentResponseBean extends BaseResponseBean {
    public String content;// 内容（HTML）
}
