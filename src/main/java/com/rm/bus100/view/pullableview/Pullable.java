package com.rm.bus100.view.pullableview;

/**
 * 拉动接口
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉
	 */
	public boolean canPullDown();

	/**
	 * 判断是否可以上拉
	 */
	public boolean canPullUp();
}
