/*
 * Describes the body of an order-detail reply as plain public fields. The outer object extends Res
 * and carries one Content. Content holds the order's status codes, consignee and address, payment
 * and shipping data, and fees as both raw values and display strings, plus a list of Good line
 * items. Every value is held as a String, including amounts, counts, flags and times, so callers
 * parse numbers themselves. Content and Good are non-static inner classes, so each instance
 * belongs to an enclosing Order_infoRes.
 */
package com.syberix.shop.response;

import java.util.List;

public class Order_infoRes extends Res {
	public Content content;
	
	/**
	 * Order header: raw amounts such as goods_amount and money_paid sit beside display fields
	 * whose names start with formated_ or fotmated_.
	 */
	public class Content {
		public String order_id;
		public String order_sn;
		public String parent_id;
		public String user_id;
		public String order_status;
		public String shipping_status;
		public String pay_status;
		public String consignee;
		public String address;
		public String province;
		public String city;
		public String district;
		public String email;
		public String zipcode;
		public String tel;
		public String mobile;
		public String kj_express_no;
		public String postscript;
		public String to_buyer;
		public String pay_id;
		public String pay_name;
		public String pay_note;
		public String shipping_id;
		public String shipping_name;
		public String shipping_fee;
		public String insure_fee;
		public String total_fee;
		public String surplus;
		public String integral;
		public String bonus_id;
		public String discount;
		public String inv_type;
		public String inv_payee;
		public String inv_content;
		public String add_time;
		public String order_amount;
		public String pay_fee;
		public String customs;
		public String tax;
		public String import_tax;
		public String confirm_time;
		public String goods_amount;
		public String money_paid;
		public String extension_code;
		public String extension_id;
		public String kj_order_status;
		public String mft_no;
		public String kj_check_flag;
		public String kj_check_msg;
		public String id_card_no;
		public String pay_time;
		public String shipping_time;
		public String bonus;
		public String integral_money;
		public String is_cod;
		public String invoice_no;
		public String action_btn;
		public String province_name;
		public String city_name;
		public String district_name;
		public String formated_add_time;
		public String status_name;
		public String gz_order_status;
		public String fotmated_pay_time;
		public String fotmated_shipping_time;
		public String formated_goods_amount;
		public String formated_discount;
		public String formated_shipping_fee;
		public String formated_insure_fee;
		public String formated_pay_fee;
		public String formated_tax;
		public String formated_import_tax;
		public String formated_total_fee;
		public String formated_money_paid;
		public String formated_bonus;
		public String formated_surplus;
		public String formated_integral_money;
		public String formated_order_amount;
		public String formated_confirm_time;
		
		/**
		 * Line items of the order, one Good per entry; like every field here it stays null until
		 * something fills it.
		 */
		public List<Good> list;
	}

	/**
	 * One order line: quantities such as goods_number, send_number and back_number, together with
	 * the prices and subtotal, are strings as well, alongside fotmated_ display fields.
	 */
	public class Good{
		public String rec_id;
		public String goods_id;
		public String goods_name;
		public String goods_sn;
		public String goods_number;
		public String market_price;
		public String goods_price;
		public String goods_attr;
		public String is_real;
		public String extension_code;
		public String parent_id;
		public String is_gift;
		public String is_on_sale;
		public String subtotal;
		public String back_state;
		public String back_number;
		public String goods_thumb;
		public String ord_goods_count;
		public String send_number;
		public String fotmated_goods_price;
		public String fotmated_market_price;
		public String fotmated_subtotal;
	}
}
