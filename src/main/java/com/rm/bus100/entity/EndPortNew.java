package com.rm.bus100.entity;

import java.util.List;

/**
 * 到达站分组
 * <p>
 * One group of the destination list reply: the pinyin initial shared by the group and its ports.
 * Filled by Gson.
 */
public class EndPortNew extends BaseBean {

	public String prefix;// 拼音首字母
	public List<EndPort> portList;// 该字母下的到达站

}
