/*
 * Holds base address strings that callers extend by appending a path or file name, as
 * ViewPagerBanner does with IMGURL and each image name.
 */
package com.quavivel.web.utils;

/**
 * 常量值
 */
public class ValueUtil {
	
	/**
	 * 头部地址
	 */
	public static final String URL = "https://www.store.example/goufantian/index.php/myapp/index/";

	/**
	 * H5 接口
	 */
	public static final String WEBURL = "https://www.store.example/app/index.php/mobile/";
	
	public static final String IMGURL = "http://www.store.example/statics/uploads/";
	
}
