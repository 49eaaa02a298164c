/*
 * Reply holding one token string in content, read through getContent().getToken().
 */
package com.syberix.shop.response;

public class TokenRes extends Res {
	public Content content;

	public Content getContent() {
		return content;
	}

	public class Content {
		public String token;

		public String getToken() {
			return token;
		}
	}
}
