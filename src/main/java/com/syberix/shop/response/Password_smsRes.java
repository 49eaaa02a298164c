/*
 * Reply to the password SMS step, carrying the account's user_id and user_name.
 */
package com.syberix.shop.response;

public class Password_smsRes extends Res {
	public Content content;
	
	public class Content {
		public String user_id;
		public String user_name;
	}
}
