/*
 * Reply for login and registration. content carries the account's user_id and user_name as
 * strings, each read through a getter.
 */
package com.syberix.shop.response;

/**
 * 登录和注册的Res
 */
public class LoginRes extends Res {
	public Content content;

	public Content getContent() {
		return content;
	}

	public class Content {
		public String user_id, user_name;

		public String getUser_id() {
			return user_id;
		}

		public String getUser_name() {
			return user_name;
		}
	}
}
