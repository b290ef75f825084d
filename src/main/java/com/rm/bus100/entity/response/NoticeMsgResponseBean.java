package com.rm.bus100.entity.response;

/**
 * 消息实体类
 * 
 */
public class NoticeMsgResponseBean extends BaseResponseBean {
    public String msgId; //消息编号
    public String sender; //发送人
    public String lastReadTime; //最后读取时间
    public String sendTime; //发送时间
    public String title; //标题
    public String content; //消息内容
    public String brandId;//品牌编号
    public String brandName;//品牌名称
    public String isShow;//是否显示图标
    
    public boolean getIsShow(){
    	// A null isShow or any value other than "1" gives false.
    	return "1".equals(isShow);
    }
}
