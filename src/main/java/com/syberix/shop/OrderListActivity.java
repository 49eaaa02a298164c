/*
 * Shows the user's orders in a paged list. onCreate wires the title bar, adapter and listeners,
 * then calls order_list(true) to fetch the first page. The scroll listener calls order_list(false)
 * when the last row shows, the list is idle, no request is running and total exceeds the rows
 * held. order_list moves the PageBean page before posting. If an append fails, it moves the page
 * back so the next scroll asks for the same page. isLoading guards against overlapping requests,
 * and onWindowFocusChanged uses it to show the loading window for the first load.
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

import com.syberix.shop.adapter.OrderListAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.OrderListReq;
import com.syberix.shop.response.OrderListRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

public class OrderListActivity extends BaseActivity {

	private ListView all_LV;
	/**
	 * Handed to OrderListAdapter at construction; onItemClick indexes it by position, and the
	 * load-more test compares its size with total.
	 */
	private ArrayList<OrderListRes.Order> list;
	private OrderListAdapter adapter;
	/**
	 * Holds record_count from the last successful response. It stays 0 until the first page
	 * arrives, so total > list.size() cannot trigger a load-more before then.
	 */
	private int total;
	public PageBean bean;
	public boolean isLoading=false;
	private ImageView left;
	private TextView center;
	private TextView right;
	public LoadingWindow loadingWindow;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common1);
		SysApplication.getInstance().addActivity(this);
		TAG=OrderListActivity.class.getName();
		
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	
		// Anchored to the back button view; it is shown before load-more requests and dismissed in
		// every callback branch of order_list.
		loadingWindow = new LoadingWindow(this,left);
	
		bean = new PageBean();
		all_LV=(ListView) findViewById(R.id.all_LV);
		list=new ArrayList<OrderListRes.Order>();
		adapter=new OrderListAdapter(this, list, R.layout.item_order);
		all_LV.setAdapter(adapter);
		all_LV.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Recomputed on every scroll so the idle check can tell whether the bottom row is on
			// screen.
			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == adapter.getCount() - 1) {// 判断是否滚到最后一行
					if (list.size() > 0 && !isLoading && (total> list.size())) {// 判断是否需要加载更多的数据
						loadingWindow.show();
						order_list(false);

					} else if (total == list.size()) {
						MsgUtil.showToast(OrderListActivity.this, "没有更多数据了");
					}

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		all_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				OrderListRes.Order item = list.get(postion);
				Intent i1 = new Intent(OrderListActivity.this, OrderDetailActivity.class);
				i1.putExtra("order_id", item.order_id);
				startActivityWithAnim(i1);
			}
		});
		
		// First page load. isLoading is already true when the window first gains focus, so
		// onWindowFocusChanged shows the loading window rather than this method.
		order_list(true);
		
		
	}
	/**
	 * Cleared on the first qualifying focus change, so focus changes show the loading window at
	 * most once.
	 */
	private boolean isFirst=true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}
	
	/**
	 * isReflush true resets paging with restorePage and replaces the rows. False moves the page
	 * with setNextPage and appends the result.
	 */
	public void order_list(final boolean isReflush) {
		if (isReflush) {
			bean.restorePage();
		} else {
			bean.setNextPage();
		}
		// Set before posting so the scroll listener skips further load-more calls while this
		// request is running.
		isLoading=true;
		params=getRequestParams();
		params.put("model", "user");
		params.put("action", "new_order_list");
		
		OrderListReq p=new OrderListReq();
		p.user_id = ShareUtils.getUserId(this);
		p.page = bean.pageNum+"";
		OkHttpNetUtil.getInstance(this).doPostAsyn("new_order_list", p.getAll(params),
				TAG, new ResultCall<OrderListRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading=false;
						loadingWindow.dismiss();
						if (!isReflush) {
							bean.setBeforPage(); // the failed page is asked for again
						}
						MsgUtil.showException(OrderListActivity.this, res, e);
					}

					@Override
					public void onResponse(OrderListRes response) {
						if (response.error.equals("0")) {
							isLoading=false;
							loadingWindow.dismiss();
							// record_count arrives as a string, and a non-numeric value makes
							// parseInt throw NumberFormatException.
							total=Integer.parseInt(response.content.record_count);
							if (isReflush) {
								adapter.refreshDatas(response.content.list);
							} else {
								adapter.addDatas(response.content.list);
							}
						} else {
							if (!isReflush) {
								bean.setBeforPage(); // the failed page is asked for again
							}
							MsgUtil.showToast(OrderListActivity.this, response.message);
							isLoading=false;
							loadingWindow.dismiss();
						}
					}
				});
	}
}
