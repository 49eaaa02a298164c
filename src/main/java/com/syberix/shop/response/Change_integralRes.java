/*
 * Response for the points-exchange page. Its content pairs the Order settings with a Total of
 * amounts, each value kept as a string.
 */
package com.syberix.shop.response;

/**
 * 积分兑换页面的data数据
 */
public class Change_integralRes extends Res {
	public class Order{
		public String auction,need_inv,bonus_id,pack_id,shipping_id,inv_type,extension_id,pay_id,group_buy,inv_payee
		,inv_content,extension_code,integral,surplus,exchange_goods,card_id;
	}
	public class Total{
		/**
		 * Many amounts come in pairs: a raw value and a _formated display string.
		 */
		public String will_get_bonus,tax_formated,integral_money,discount_formated,goods_price_formated,pay_fee
		,save_rate,goods_price,pack_fee_formated,card_fee_formated,market_price,will_get_integral,amount
		,shipping_fee,shipping_fee_formated,amount_formated,cod_fee,pack_fee,shipping_insure,shipping_insure_formated
		,real_goods_count,discount,saving,integral_formated,gift_amount,market_price_formated,saving_formated
		,integral,tax,card_fee,pay_fee_formated,bonus,bonus_formated,exchange_integral,surplus_formated
				,surplus;
	}

	public class Content{
		public Order order;
		public Total total;

	}
	public Content content;
}
