/*
 * Reply for the member centre. content carries balance, points, bonus count, user name, phone and
 * email, all as strings with a getter each, so numbers arrive already formatted as text.
 */
package com.syberix.shop.response;

/**
 * 会员中心的用户信息
 */
public class UserinfoRes extends Res {
	public Content content;

	public Content getContent() {
		return content;
	}

	public class Content {
		public String user_money, pay_points, bonus_number, user_name, mobile_phone, email;

		public String getUser_money() {
			return user_money;
		}

		public String getPay_points() {
			return pay_points;
		}

		public String getBonus_number() {
			return bonus_number;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getMobile_phone() {
			return mobile_phone;
		}

		public String getEmail() {
			return email;
		}
	}
}
