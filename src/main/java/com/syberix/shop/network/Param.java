package com.syberix.shop.network;

import com.syberix.shop.util.MsgUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * 请求参数的基类，子类的public字段就是本次请求的参数
 */
public class Param {

	/**
	 * Copies the common parameters (appid, appkey, model, action) and adds this request's public
	 * fields under their own names. OkHttpNetUtil sends the result as the JSON body.
	 */
	public HashMap<String, Object> getAll(TreeMap<String, Object> params) {
		HashMap<String, Object> all = new HashMap<String, Object>(params);
		for (Field field : getClass().getFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				try {
					all.put(field.getName(), field.get(this));
				} catch (IllegalAccessException e) {
					MsgUtil.showLog(e.getMessage());
				}
			}
		}
		return all;
	}
}
