/*
 * Response for the shopping cart, mapping content to a list of Cart line items and a Total
 * summary. All values, including counts and prices, are kept as strings.
 */
package com.syberix.shop.response;

import java.util.List;

public class CartListRes extends Res{
	public class Total{
		public String goods_total,//总购物车数
		goods_price,//总购物车价格
		market_price,
		goods_amount;//参与结算的总数
	}
	public class Cart{
		public String extension_code,
		rec_type,
		goods_number,
		is_shipping,
		user_id,
		parent_id,
		is_gift,
		goods_thumb,
		goods_id,
		rec_id,
		subtotal,
		goods_sn,
		goods_name,
		market_price,
		goods_price,
		product_id,
		goods_attr_id,
		goods_attr;
	}
	public class Content{
		public List<Cart> list;
		public Total total;
	}
	public Content content;
}
