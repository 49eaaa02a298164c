/*
 * Response for a page of orders. Its content holds the Order list, each order with its goods, plus
 * the paging values page, page_count, page_size and record_count as strings.
 */
package com.syberix.shop.response;

import java.util.List;

public class OrderListRes extends Res {
	public class Good {
		public String goods_id, goods_name, goods_thumb, goods_price;
	}

	public class Order {
		public String order_id, order_sn, add_time, order_status, order_status_format, pay_status, pay_id, total_fee, show_pay, shipping_status, show_return, show_refund;
		public List<Good> goods;
	}

	public class Content {
		public List<Order> list;
		public String page, page_count, page_size, record_count;
	}

	public Content content;
}
