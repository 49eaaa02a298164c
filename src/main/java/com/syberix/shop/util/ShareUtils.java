/*
 * Keeps the user id, user name and token in the private preferences file "ttyz". Each setter
 * commits straight away.
 */
package com.syberix.shop.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户和token
 */
public class ShareUtils {

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences("ttyz", Context.MODE_PRIVATE);
	}

	/**
	 * "" when nobody is logged in.
	 */
	public static String getUserId(Context context) {
		return getSp(context).getString("user_id", "");
	}

	/**
	 * Logging out stores "" for both.
	 */
	public static void setUser(Context context, String user_id, String user_name) {
		// Both keys go in one commit, so the stored id and name always change together.
		getSp(context).edit().putString("user_id", user_id).putString("user_name", user_name).commit();
	}

	public static String getToken(Context context) {
		// Returns "" until setToken has stored a token.
		return getSp(context).getString("token", "");
	}

	public static void setToken(Context context, String token) {
		getSp(context).edit().putString("token", token).commit();
	}
}
