/*
 * Plain holder for one navigation entry in NavRes, with all fields as strings.
 */
package com.syberix.shop.response;

public class NavBean {
	public String cid,
	name,
	wap_name,
    opennew,
    ctype,
	is_wap_show,
	url;
}
