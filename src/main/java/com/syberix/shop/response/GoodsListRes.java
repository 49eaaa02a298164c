/*
 * Response for product lists and search results, whose content is a ListContent of Good summaries.
 */
package com.syberix.shop.response;

/**
 * 商品列表页和搜索的Res;
 */
public class GoodsListRes extends Res{

	public class Good {
		public String goods_id, goods_brief, goods_img, goods_name, goods_thumb, is_best, is_hot, is_new, market_price, promote_end_date, promote_price, promote_start_date,
				shop_price;
	}


	public ListContent<Good> content;

}
