package com.garrefen.paysdk;

/**
 * 收银台全局参数
 *
 * The field is static, so writing it through any instance sets it for the whole pay module.
 */
public class GlobalParams {

	/** 当前支付的订单号, set when the pay home screen opens */
	public static String orderNo;
}
