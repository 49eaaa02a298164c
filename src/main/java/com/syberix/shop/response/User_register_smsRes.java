/*
 * Reply to the registration SMS request, carrying only the mobile number field.
 */
package com.syberix.shop.response;

public class User_register_smsRes extends Res {
	public String mobile;
}
