/*
 * Registration fields: user_name, email, password, mobile_phone, sms_code and token, all strings.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class User_registerReq extends Param {
	public String user_name;
	public String email;
	public String password;
	public String mobile_phone;
	/**
	 * 获取的6位验证码
	 */
	public String sms_code;
	/**
	 * token字段
	 */
	public String token;
}
