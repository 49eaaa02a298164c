/*
 * Paging data for list replies: record count, page count and current page, all strings.
 */
package com.syberix.shop.response;

public class Total {
	public String record_count;
	public String page_count;
	public String page;
}
