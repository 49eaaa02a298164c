/*
 * Holds a single goods_id string.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class GoodsInfoReq extends Param{
	/*** 商品id goods_id*/
	public String goods_id;
}
