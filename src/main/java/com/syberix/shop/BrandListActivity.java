/*
 * Shows a paged list of brands for the id passed in the starting Intent, and opens the goods list
 * for a tapped brand. onCreate wires the views and then calls bonus_list(true) for the first page.
 * The scroll listener calls bonus_list(false) when scrolling stops with the last row on screen.
 * bonus_list moves the PageBean and posts the request asynchronously; its callbacks clear
 * isLoading, dismiss the loading window and either replace or append the adapter's rows. isLoading
 * is shared by these paths, so a scroll cannot start a second request while one is running.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.BrandListAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.BrandListReq;
import com.syberix.shop.response.BrandListRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

public class BrandListActivity extends BaseActivity {

	private TextView center, right;
	private ImageView left;
	private ListView all_LV;
	private BrandListAdapter adapter;
	private ArrayList<BrandListRes.Brand> list;
	public PageBean bean;
	private boolean isLoading = false;
	public LoadingWindow loadingWindow;
	/**
	 * Row count that the scroll listener compares with list.size() before it asks for another
	 * page.
	 */
	private int total;
	/**
	 * Taken from the "id" Intent extra and sent as the request's id on every page.
	 */
	private String id;
	private boolean isFirst = true; // 是否第一次创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common1);
		SysApplication.getInstance().addActivity(this);
		TAG = BrandListActivity.class.getName();
		
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		id = getIntent().getStringExtra("id");
		
		// Created before bonus_list(true) runs, because every callback of that request dismisses
		// it.
		loadingWindow = new LoadingWindow(this, left);
		bean = new PageBean();
		all_LV = (ListView) findViewById(R.id.all_LV);
		list = new ArrayList<BrandListRes.Brand>();
		// The adapter is built over list, the same list that the scroll and click listeners read.
		adapter = new BrandListAdapter(this, list, R.layout.item_indexbrandcat);
		all_LV.setAdapter(adapter);
		all_LV.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// Acts only when scrolling comes to rest with the last adapter row visible;
				// lastItemIndex is kept up to date by onScroll.
				if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == adapter.getCount() - 1) {
					// More is loaded only when rows exist, no request is running and total exceeds
					// list.size(). For example, total 30 with 20 rows loads the next page, while
					// total equal to list.size() shows the no-more-data toast instead.
					if (list.size() > 0 && !isLoading
							&& total > (list.size())) {
						bonus_list(false);
					} else if (total == list.size()) {
						MsgUtil.showToast(BrandListActivity.this, "没有更多数据了");
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

				// Index of the last visible row. First visible 5 with 10 rows on screen gives 14,
				// which matches adapter.getCount() - 1 when the adapter holds 15 rows.
				lastItemIndex = arg1 + arg2 - 1;
			}
		});

		all_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 参数1: AdapterView<?> arg0 适配器的View
			// 参数2: View arg1 点击的那一项
			// 参数3: int postion 点击的那一项对应的位置索引 [0,n-1]
			// 参数4: long arg3 点击的那一项对应的ID值
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				 // The clicked position indexes list directly, and that brand's brand_id goes to
				 // GoodsListActivity as the "brand_id" extra.
				 BrandListRes.Brand brand = list.get(postion);
				 Intent intent = new Intent(BrandListActivity.this, GoodsListActivity.class);
				 intent.putExtra("brand_id", brand.brand_id);
				 startActivityWithAnim(intent);
				 
			}

		});
		
		// isLoading becomes true here, before the window has focus, which is the state
		// onWindowFocusChanged checks.
		bonus_list(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The loading window is shown at most once: on the first focus gain while the first
		// request is still running. Nothing is shown if the response came first, or on later focus
		// gains such as returning from GoodsListActivity.
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}
	
	/**
	 * 列表
	 */
	public void bonus_list(final boolean isReflush) {
		// A refresh resets paging through restorePage and replaces the rows. Otherwise
		// setNextPage updates paging and the rows are appended.
		if (isReflush){
			bean.restorePage();
		} else {
			bean.setNextPage();
		}
		// Set before the post so that scroll events during the request are ignored; every callback
		// branch clears it.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "goods");
		params.put("action", "get_brand_list");
		BrandListReq req = new BrandListReq();
		req.id = id;
		// These three fields are always sent empty; only id and page change between calls.
		req.one_brand = "";
		req.best_select = "";
		req.is_uping = "";
		// Read after restorePage or setNextPage has run, so it carries the page being asked for.
		req.page = bean.pageNum + "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("get_brand_list",
				req.getAll(params), TAG,
				new ResultCall<BrandListRes>() {

					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						if (!isReflush) {
							bean.setBeforPage(); // the failed page is asked for again
						}
						MsgUtil.showException(BrandListActivity.this, res, e);
					}

					@Override
					public void onResponse(BrandListRes response) {
						// An error value of "0" is treated as success; any other value shows the
						// server's message instead of changing the rows.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							if (isReflush){
								adapter.refreshDatas(response.content.list);
							} else {
								adapter.addDatas(response.content.list);
							}
						} else {
							if (!isReflush) {
								bean.setBeforPage(); // the failed page is asked for again
							}
							MsgUtil.showToast(BrandListActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}

				});

	}
}
