package com.rm.bus100.entity;

/**
 * 分享内容
 * <p>
 * Read by JsonUtil from the "loadShareProperties" global setting: the share title and text, the
 * image path and the link the share opens.
 */
public class ShareContent {

	public String title;// 标题
	public String content;// 内容
	public String path;// 图片地址
	public String link;// 链接

}
