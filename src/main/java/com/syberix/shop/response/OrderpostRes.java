/*
 * Models the reply to submitting an order. One Content pairs an Order with a Total. The Order
 * holds the stored row with its ids, consignee, address, chosen payment and shipping, and fees.
 * The Total holds the price breakdown. All values are Strings, and Total gives many amounts both
 * raw and as a *_formated string. Order, Total and Content are non-static inner classes, so their
 * instances need an enclosing OrderpostRes.
 */
package com.syberix.shop.response;

public class OrderpostRes extends Res {
	public Content content;
	/**
	 * Both members stay null until filled, so callers reading total or order should check for
	 * that.
	 */
	public class Content {
		public Total total;
		public Order  order;
	}
	
	/**
	 * Created order: log_id and pay_code sit beside the address and fee fields, and the province,
	 * city and district ids have matching *_name fields.
	 */
	public class Order{
		public  String order_id;
		public  String order_sn;
		public  String user_id;
		public  String address_id;
		public  String order_status;
		public  String shipping_status;
		public  String pay_status;
		public  String consignee;
		public  String country;
		public  String province;
		public  String city;
		public  String district;
		public  String address;
		public  String zipcode;
		public  String tel;
		public  String mobile;
		public  String email;
		public  String best_time;
		public  String sign_building;
		public  String postscript;
		public  String shipping_id;
		public  String shipping_name;
		public  String pay_id;
		public  String pay_name;
		public  String need_inv;
		public  String inv_type;
		public  String inv_payee;
		public  String inv_content;
		public  String pack_id;
		public  String card_id;
		public  String bonus;
		public  String integral;
		public  String surplus;
		public  String pack_fee;
		public  String card_fee;
		public  String order_amount;
		public  String integral_money;
		public  String bonus_id;
		public  String add_time;
		public  String pay_code;
		public  String extension_code;
		public  String extension_id;
		public  String id_card_no;
		public  String goods_amount;
		public  String discount;
		public  String tax;
		public  String shipping_fee;
		public  String insure_fee;
		public  String pay_fee;
		public  String cod_fee;
		public  String province_name;
		public  String city_name;
		public  String district_name;
		public  String parent_id;
		public  String log_id;
		public  String address_name;
	}
	
	/**
	 * Price summary: saving, save_rate, will_get_integral and will_get_bonus sit beside the fees,
	 * and amount and amount_formated close the list; every value is a string.
	 */
	public class Total{
		public String goods_price;
		public String market_price;
		public String discount;
		public String real_goods_count;
		public String gift_amount;
		public String shipping_fee;
		public String shipping_insure;
		public String integral_money;
		public String bonus;
		public String import_tax;
		public String surplus;
		public String cod_fee;
		public String pay_fee;
		public String pack_fee;
		public String card_fee;
		public String tax;
		public String integral;
		public String will_get_integral;
		public String will_get_bonus;
		public String goods_price_formated;
		public String market_price_formated;
		public String saving_formated;
		public String saving;
		public String save_rate;
		public String import_tax_formated;
		public String discount_formated;
		public String tax_formated;
		public String shipping_fee_formated;
		public String shipping_insure_formated;
		public String bonus_formated;
		public String pack_fee_formated;
		public String card_fee_formated;
		public String surplus_formated;
		public String integral_formated;
		public String pay_fee_formated;
		public String amount;
		public String amount_formated;
	}
}
