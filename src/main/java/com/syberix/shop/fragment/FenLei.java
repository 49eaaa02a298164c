/*
 * Category screen with a category list, a grid of brands for the selected category, and a WebView
 * showing HTML from the server response. Each view creation reuses the cached root view, rebuilds
 * both adapters and requests the category and brand data. A successful reply fills the list, the
 * first category's brands and the HTML. Tapping a category either opens the goods list by a
 * category id taken from its url or switches the brand grid. Tapping a brand opens the goods list
 * by brand id.
 */
package com.syberix.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.syberix.shop.GoodsListActivity;
import com.syberix.shop.R;
import com.syberix.shop.adapter.ChildAdapter;
import com.syberix.shop.adapter.FenLeiAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.Param;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.response.Cat_brand_listRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.view.LoadingWindow;

import java.util.ArrayList;

/**
 * 
 * 文件名：FenLei.java
 * 功能描述：分类页面
 */
public class FenLei extends BaseFragment {
	/**
	 * Inflated once and kept, so the same view tree is returned when the fragment's view is
	 * recreated.
	 */
	private View rootView;
	private LoadingWindow loadingWindow;
	/**
	 * True from request start until either callback; read after layout to decide whether to show
	 * the loading window again.
	 */
	private boolean isLoading = false;//是否加载中

	/**
	 * Last successful response, which the click handlers read categories and brandsMap from; null
	 * until the first reply arrives.
	 */
	private Cat_brand_listRes resultRes;
	
	private FenLeiAdapter adapter;//分类
	private ListView all_LV;
	private ArrayList<Cat_brand_listRes.Cats> list;
	
	private WebView webView;
	private WebSettings webSettings;
	
	private GridView child_GV;
	private ChildAdapter childadapter;
	private ArrayList<Cat_brand_listRes.Brands> childlist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_fenlei, null);

			loadingWindow = new LoadingWindow(mainActivity,rootView);

			initView(rootView);
		}
		// A cached view may still sit in its old container, and a View with a parent cannot be
		// added again, so it is detached first.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Deferred until the view is posted; shows the loading window only while a request is
		// still pending.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				if(isLoading){
					loadingWindow.show();
				}
			}
		});
		// Gives the adapters fresh empty lists on every view creation; the request below refills
		// them.
		initView(rootView);
		cat_brand_list();
		return rootView;
	}
	
	private void initView(View v) {
		/**
		 * 分类
		 */
		all_LV = (ListView) v.findViewById(R.id.all_LV);
		list = new ArrayList<Cat_brand_listRes.Cats>();
		adapter = new FenLeiAdapter(mainActivity, list, R.layout.item_fenlei);
		all_LV.setAdapter(adapter);
		all_LV.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// Indexes the response list directly; the category adapter was filled from the
				// same all_cats, so positions match.
				Cat_brand_listRes.Cats cats = resultRes.all_cats.get(postion);
				if(cats.key.equals("baokuan")){
					//爆款
					if(!cats.url.equals("")){
						Intent g = new Intent(mainActivity,GoodsListActivity.class);
						// Takes the text after the last '=' as the category id, e.g.
						// "list?cat_id=12" gives "12"; with no '=', lastIndexOf returns -1 and the
						// whole url is used.
						String str = cats.url.substring(cats.url.lastIndexOf('=')+1,cats.url.length());
						g.putExtra("cat_id", str);
						startActivityWithAnim(g);		
					}
				}else{
					// Highlights the tapped row and switches the grid to that category's brands,
					// looked up in brandsMap by cats.key.
					adapter.setSelposition(postion);
					adapter.notifyDataSetChanged();
					childadapter.refreshDatas(resultRes.brandsMap.get(cats.key));		
				}
			}});
		
		/**
		 * webview
		 */
		webView = (WebView)v.findViewById(R.id.webview);
		webSettings=webView.getSettings();
		webSettings.setSaveFormData(false);
		// The HTML loaded later runs with JavaScript on and may open windows automatically.
		webSettings.setJavaScriptEnabled(true);   
	    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   
		webSettings.setSupportZoom(true);
		webView.requestFocusFromTouch();
		
		/**
		 * 品牌列表
		 */	
		child_GV = (GridView)v.findViewById(R.id.child_GV);
		childlist = new ArrayList<Cat_brand_listRes.Brands>();
		childadapter = new ChildAdapter(mainActivity,childlist,R.layout.item_fenlei_brand);
		child_GV.setAdapter(childadapter);
		child_GV.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				Cat_brand_listRes.Brands b = childlist.get(postion);
				Intent i = new Intent(mainActivity,GoodsListActivity.class);
				// The tapped brand's id is passed on as the goods list filter.
				i.putExtra("brand_id", b.brand_id);
				startActivityWithAnim(i);
			}});
	}
	
	private void cat_brand_list() {
		// Set before sending; every callback branch clears it and dismisses the window.
		isLoading = true;

		// Reuses the shared parameter map, overwriting model and action on each call.
		params = getParams();
		params.put("model", "category");
		params.put("action", "cat_brand_list");
		Param p = new Param();
		// Passing TAG ties this request to the cancel in onDestroyView.
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn(
				"cat_brand_list", p.getAll(params), TAG, new ResultCall<Cat_brand_listRes>() {
					@Override
					public void onError(Res req, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, req, e);
					}

					@Override
					public void onResponse(
							com.syberix.shop.response.Cat_brand_listRes response) {
						// "0" means success; any other value shows the server's message instead.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							resultRes = response;
							adapter.addDatas(resultRes.all_cats);
							// Brands and HTML are only set when at least one category exists, and
							// the grid starts with the first category's brands.
							if(resultRes.all_cats.size()>0){
								childadapter.addDatas(resultRes.brandsMap.get(resultRes.all_cats.get(0).key));
								webView.loadData(resultRes.mo_catlist_ad,"text/html","UTF-8");
							}	
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}
}
