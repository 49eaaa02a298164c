/*
 * Parameters for a password change: user id, current password and new password.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class EditPasswordReq extends Param {
	public String user_id, password, new_password;
}
