package com.syberix.shop.network;

import com.google.gson.reflect.TypeToken;
import com.syberix.shop.response.Res;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求结果的回调，T是服务器返回数据解析成的类型
 */
public abstract class ResultCall<T> {
	/**
	 * The type argument of the subclass, e.g. CartListRes for new ResultCall&lt;CartListRes&gt;(){},
	 * and its raw class. OkHttpNetUtil picks the parser by them.
	 */
	public Type mType;
	public Class<?> mClass;

	public ResultCall() {
		mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		mClass = TypeToken.get(mType).getRawType();
	}

	/**
	 * res is the server's reply read as a plain Res when the body did not fit T, else null.
	 */
	public abstract void onError(Res res, Exception e);

	public abstract void onResponse(T response);
}
