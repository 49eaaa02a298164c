/*
 * Reply classes extend this to inherit the error code and the user message.
 */
package com.syberix.shop.response;

/**
 * 所有返回数据的基类，error为"0"表示成功，否则message是给用户看的提示
 */
public class Res {
	public String error;
	public String message;

	public String getMessage() {
		return message;
	}
}
