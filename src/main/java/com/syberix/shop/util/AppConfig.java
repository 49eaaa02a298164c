/*
 * Holds app-wide constants: the test flag, the API and site base addresses, the app id and key,
 * and the download folder.
 */
package com.syberix.shop.util;

import android.os.Environment;

public class AppConfig {
	public static final boolean Test = true;//是否处于测试状态
	// 接口地址，可由系统属性shop.host指定
	public static final String HOST = System.getProperty("shop.host", "http://shop.example/api/app.php?act=");
	// 网站根地址，可由系统属性shop.host1指定
	public static final String HOST1 = System.getProperty("shop.host1", "http://shop.example/");
	
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPKEY = "YOUR_APP_KEY";
	
	/**
	 * Computed once when the class loads, from the external storage directory, and ends in a
	 * slash.
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/ttyz/download/";
}
