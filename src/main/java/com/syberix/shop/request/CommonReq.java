/*
 * The paging fields page and size, as strings, with a user_id.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class CommonReq extends Param {
	public String user_id;
	public String page;
	/**
	 * 默认为10
	 */
	public String size;
}
