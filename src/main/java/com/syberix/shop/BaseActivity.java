/*
 * Base for the app's activities: it holds a request-parameter map that is built on first use and
 * seeded with the app id and key, and it makes every activity start, with or without a result,
 * play a slide-in-from-right transition.
 */
package com.syberix.shop;

import android.app.Activity;
import android.content.Intent;

import com.syberix.shop.util.AppConfig;

import java.util.TreeMap;

public class BaseActivity extends Activity {
	protected String TAG = "";
	protected TreeMap<String, Object> params;

	/**
	 * Creates the map once and returns that same instance on every later call, so entries put by
	 * one request remain for the next; TreeMap keeps the keys sorted.
	 */
	public TreeMap<String, Object> getRequestParams() {
		if (params == null) {

			params = new TreeMap<String, Object>();
			params.put("appid", AppConfig.APPID);
			params.put("appkey", AppConfig.APPKEY);
		}
		return params;
	}

	public void startActivityWithAnim(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivityWithAnim(intent);
	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// Overriding here makes both the Intent overload and the Class overload animate.
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}

	public void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
