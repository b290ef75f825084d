/*
 * Turns a string of per-button characters from JSON into five show/hide flags.
 */
package com.rm.bus100.entity;

import com.rm.bus100.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 中途页面底部按钮状态
 * 
 */
public class BottomButton extends BaseBean{

	public static BottomButton formJo(JSONObject jo) {
		BottomButton bottomButton = null;
		if (jo != null) {
			bottomButton = new BottomButton();
			bottomButton = JsonUtil.fromJson(jo.toString(), BottomButton.class);
			// 按单个字符拆分，第 N 个字符对应按钮 N（btns[0] 不用：split("") 不再产生开头的空串）
			bottomButton.btns = (" " + bottomButton.showBottomBtn.trim()).split("");
		}
		return bottomButton;
	}
	
	/**
	 * showBottomBtn must have at least five characters after trimming, or the higher indices
	 * throw. For example, "10110" shows buttons 1, 3 and 4.
	 */
	public boolean isShowBtn1(){
		// Any character other than 0 shows the button.
		return !"0".equals(btns[1]);
	}

	public boolean isShowBtn2(){
		return !"0".equals(btns[2]);
	}
	
	public boolean isShowBtn3(){
		return !"0".equals(btns[3]);
	}
	
	public boolean isShowBtn4(){
		return !"0".equals(btns[4]);
	}
	
	public boolean isShowBtn5(){
		return !"0".equals(btns[5]);
	}
	
	public String[] btns;
	/**
	 * 用来判断底部显示个按钮
	 */
	public String showBottomBtn;

}
