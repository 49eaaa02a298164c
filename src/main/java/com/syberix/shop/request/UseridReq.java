/*
 * Parameters for requests that carry only the user_id field.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class UseridReq extends Param {
	public String user_id;
}
