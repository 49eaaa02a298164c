/*
 * Parameters for login: token, user name and password, sent as public fields.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class LoginReq extends Param {
	public String token, user_name, password;
}
