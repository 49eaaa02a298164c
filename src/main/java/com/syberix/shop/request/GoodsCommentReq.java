/*
 * A goods_id with page and size strings for paging through comments.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class GoodsCommentReq extends Param {
	public String goods_id;
	public String page;
	/**
	 * 默认为10，传为-1则为调取全部的评论，传为0则不获取
	 */
	public String size;
}
