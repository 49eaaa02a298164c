/*
 * Response for the collection list, exposing its ListContent of Collect items through a public
 * field plus a getter and setter on that field.
 */
package com.syberix.shop.response;

public class CollectListRes extends Res {
	public ListContent<Collect> getContent() {
		return content;
	}

	public void setContent(ListContent<Collect> content) {
		this.content = content;
	}

	public class Collect {
		public String rec_id, goods_id, goods_thumb, goods_name, market_price, shop_price, promote_price, add_time
				, formated_add_time;
	}

	public ListContent<Collect> content;
}
