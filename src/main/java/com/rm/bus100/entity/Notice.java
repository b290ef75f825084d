package com.rm.bus100.entity;

/**
 * 公告(标题 + html内容)
 * <p>
 * A titled text block of the presell list reply (Gson): the purchase protocol, the reminder and
 * the embedded note. content is HTML.
 */
public class Notice extends BaseBean {

	public String title;// 标题
	public String content;// 内容(html)

}
