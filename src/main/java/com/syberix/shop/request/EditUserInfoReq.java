/*
 * Carries a user_id together with the email and mobile_phone to set.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class EditUserInfoReq extends Param {
  public String user_id;
	/**
	 * 新邮箱地址
	 */
	public String email;
	/**
	 * 手机号
	 */
	public String mobile_phone;
}
