/*
 * Subclasses fill their own fields from the raw response text in formJson.
 */
package com.syberix.shop.response;

/**
 * 自己解析JSON的返回数据，OkHttpNetUtil用无参构造创建后调用formJson
 */
public abstract class FromJSONRes extends Res {
	public abstract void formJson(String result);
}
