/*
 * Base class for the app's fragments. Once attached, it keeps the host activity cast to
 * BaseFragmentActivity. It builds a request parameter map lazily, seeds it with the app id and
 * key, and reuses it. It starts other activities with a slide-in-from-right transition, and when
 * the view is torn down it cancels network requests tagged with TAG. Subclasses add their own
 * entries to the shared map before each request.
 */
package com.syberix.shop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.syberix.shop.BaseFragmentActivity;
import com.syberix.shop.R;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.util.AppConfig;

import java.util.TreeMap;

public class BaseFragment extends Fragment{
	protected BaseFragmentActivity mainActivity;
	
	/**
	 * Sorted map, so parameters stay in key order. It is created on the first getParams call and
	 * reused, so keys put by subclasses remain across requests.
	 */
	protected TreeMap<String,Object> params ;// 请求参数
	
	protected String TAG = "";
	/**
	 * 获取通用请求参数
	 */
	public TreeMap<String, Object> getParams() {
		// Built once per fragment instance; later calls return the same map, including any keys
		// added since.
		if (params == null) {
			params = new TreeMap<String, Object>();
			params.put("appid", AppConfig.APPID);// 代表开发者id
			params.put("appkey", AppConfig.APPKEY);// 对应appid的key
		}
		return params;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 实现带动画效果的Startactivity
	public void startActivityWithAnim(Class<?> cls) {
		Intent i = new Intent(getActivity(), cls);
		startActivityWithAnim(i);
	}

	/**
	 * The transition is set right after startActivity so that it applies to this launch.
	 */
	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}
	/**
	 * Overrides the framework method so that launches expecting a result get the same slide
	 * transition; the Class overload below routes through here.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		getActivity().overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}
	public void startActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent(getActivity(), cls);
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Cancels requests registered under this fragment's TAG; it relies on mainActivity having
		// been set in onAttach.
		OkHttpNetUtil.getInstance(mainActivity).cancel(TAG);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is hosted by any other activity type.
		mainActivity =(BaseFragmentActivity)activity;
	}
}
