/*
 * Response whose content carries the rsasign string returned by the server.
 */
package com.syberix.shop.response;

public class Alipay_client_signRes extends Res {
	public class Content {
		public String rsasign;
	}
	public Content content;
}
