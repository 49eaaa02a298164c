/*
 * Holds the single mobile string for this request.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class User_register_smsReq extends Param {
	public String mobile;
}
