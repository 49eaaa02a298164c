/*
 * Response for the checkout page. Content gathers the user's balance and points, the cart goods,
 * the totals, the delivery address, and the available shipping methods, payment methods and
 * bonuses. Each part is a nested type whose values are strings.
 */
package com.syberix.shop.response;

import java.io.Serializable;
import java.util.List;

/**
 * 结算页面的data数据
 */
public class CheckoutRes extends Res {
	public class Cart_good {
		public String rec_id,
				user_id,
				goods_id,
				goods_sn,
				goods_name,
				goods_number,
				market_price,
				goods_price,
				goods_thumb,
				is_real,
				extension_code,
				parent_id,
				is_gift,
				is_shipping,
				formated_subtotal,
				formated_goods_price,
				formated_market_price,
				subtotal;
	}

	public class Total {
		/**
		 * Many amounts appear both raw and with a _formated suffix for display.
		 */
		public String integral, discount,
		market_price,
		cod_fee,
		shipping_insure,
		goods_price,
		shipping_fee,
		pay_fee,
		amount,
		real_goods_count,
		save_rate,
		saving,
		bonus,
				pack_fee,
				pack_fee_formated,
				card_fee,
				card_fee_formated,
				exchange_integral,integral_money,
				gift_amount,
				tax,
				market_price_formated,
				saving_formated,
				bonus_formated,
				shipping_insure_formated,
				surplus_formated,
				shipping_fee_formated,
				pay_fee_formated,
				tax_formated,
				surplus,
				discount_formated,
				integral_formated,
				amount_formated,
				import_tax_formated,
				goods_price_formated,
				will_get_bonus,
				will_get_integral;

	}

	public class UserInfo {
		public String pay_points, user_money, formated_user_money;
	}

	public class Consignee {
		public String user_id,
				address_id,
				address_name,
				consignee,
				email,
				country,
				province,
				city,
				district,
				address,
				zipcode,
				tel,
				best_time,
				sign_building,
				mobile,
				id_card_no,
				province_name,
				city_name,
				district_name;

	}

	public class Shopping {
		/**
		 * Each entry of shipping_list carries an id, a display name and a code.
		 */
		public String shipping_id, shipping_name, shipping_code;
	}

	public class Payment {
		/**
		 * pay_fee is the raw fee and format_pay_fee is its display form. The prefix here differs
		 * from the _formated suffix used elsewhere.
		 */
		public String pay_id, pay_name, pay_code, pay_fee, format_pay_fee, is_bank;
	}

	/**
	 * Bonus is the only nested type here that implements Serializable. As a non-static inner class
	 * it holds a reference to its enclosing CheckoutRes. Java serialization of a Bonus therefore
	 * also serializes that outer instance.
	 */
	public class Bonus implements Serializable {
		public String bonus_id, type_id, type_name, type_money,bonus_money_formated;
	}

	public class Content {
		public UserInfo user_info;// 用户信息
		public List<Cart_good> cart_goods;// 购物车内的商品
		public Total total;// 总计
		public Consignee consignee;
		public List<Shopping> shipping_list;// 物流的信息
		public List<Payment> payment_list;// 支付方式的列表
		public List<Bonus> bonus_list;// 优惠券列表
	}

	public Content content;
}
