/*
 * Response type for adding to cart, carrying a nested content object.
 */
package com.syberix.shop.response;

/**
 * 加入购物车的Res
 */
public class AddtoCartRes extends Res{
	public class Content extends Res{
		
	}
	public Content content;
}
