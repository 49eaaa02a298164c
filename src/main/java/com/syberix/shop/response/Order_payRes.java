/*
 * Payment-request reply: one Content with total_fee, body, subject, tn, pay_code and notify_url,
 * all strings.
 */
package com.syberix.shop.response;

public class Order_payRes extends Res {
	public Content content;
	
	public class Content {
		public String total_fee;
		public String body;
		public String subject;
		public String tn;
		public String pay_code;
		public String notify_url;
	}
}
