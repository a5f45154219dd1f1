/*
 * Holds one app-wide int constant, read through the class without creating an instance.
 */
package com.quavivel.web.utils;

public class GlobalParam {
	// 购物车界面更新金额信息
	public static final int MSG_TOTAL_PRICE = 111110;   //购物车界面
}
