/*
 * Carries a cart entry's rec_id and its new goods_number, with user_id and token.
 */
package com.syberix.shop.request;

import com.syberix.shop.network.Param;

public class EditCartReq extends Param{
	 /*购物车id*/
	public String rec_id;
	/*必需！！商品数量*/
	public String goods_number;
	public String user_id;
	public String token;
	
	


}
