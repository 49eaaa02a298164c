/*
 * Shows the collected items for the user id from ShareUtils in a grid, loaded page by page.
 * onCreate sets up the views and calls collect_list(true). The grid's scroll listener calls
 * collect_list(false) when the last cell is visible, scrolling has stopped and total exceeds the
 * row count. collect_list resets or advances the PageBean and posts the user id, page size and
 * page number. On success it stores the server's record count in total before it replaces or
 * appends rows. isLoading, set before each post and cleared in every callback, keeps the scroll
 * listener from starting an overlapping request.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberix.shop.adapter.CollectListAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.CommonReq;
import com.syberix.shop.response.CollectListRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

public class CollectListActivity extends BaseActivity {

	private TextView center, right;
	private ImageView left;
	private GridView all_LV;
	private CollectListAdapter adapter;
	private ArrayList<CollectListRes.Collect> list;
	public PageBean bean;
	private boolean isLoading = false;
	public LoadingWindow loadingWindow;
	/**
	 * Set from the response's record_count after each successful load, and compared with
	 * list.size() by the scroll listener.
	 */
	private int total;
	private boolean isFirst = true; // 是否第一次创建
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collentlist);
		SysApplication.getInstance().addActivity(this);
		TAG = CollectListActivity.class.getName();
		
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadingWindow = new LoadingWindow(this, left);
		bean = new PageBean();
		all_LV = (GridView) findViewById(R.id.all_GV);
		list = new ArrayList<CollectListRes.Collect>();
		adapter = new CollectListAdapter(this, list, R.layout.item_collect);
		all_LV.setAdapter(adapter);
		all_LV.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == adapter.getCount() - 1) {
					// With total 25 and 20 rows, the next page is asked for. With 25 rows the
					// no-more-data toast appears instead. An empty list or a running request loads
					// nothing.
					if (list.size() > 0 && !isLoading
							&& total > (list.size())) {
						collect_list(false);
					} else if (total == list.size()) {
						MsgUtil.showToast(CollectListActivity.this, "没有更多数据了");
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

				// Last visible cell index. First visible 8 with 12 cells on screen gives 19.
				lastItemIndex = arg1 + arg2 - 1;
			}
		});

		// Starts the first load while the window has no focus yet, so onWindowFocusChanged can
		// still find isLoading true.
		collect_list(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Shows the loading window once, on the first focus gain, and only if the first request
		// has not answered yet.
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}
	
	/**
	 * 列表
	 */
	public void collect_list(final boolean isReflush) {
		// A refresh resets paging and replaces the grid; otherwise paging moves on and the new
		// rows are appended.
		if (isReflush){
			bean.restorePage();
		} else {
			bean.setNextPage();
		}
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "collect_list");
		CommonReq req = new CommonReq();
		req.user_id = ShareUtils.getUserId(this);
		// Both the page size and the page number come from bean.
		req.size = bean.pageSize;
		req.page = bean.pageNum + "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("collect_list",
				req.getAll(params), TAG,
				new ResultCall<CollectListRes>() {

					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(CollectListActivity.this, res, e);
					}

					@Override
					public void onResponse(CollectListRes response) {
						// An error value of "0" is treated as success; any other value only shows
						// the server's message.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							// record_count arrives as a string. A value that is not a whole number
							// makes parseInt throw before the adapter is changed.
							total = Integer.parseInt(response.getContent().getTotal().record_count);
							if (isReflush){
								adapter.refreshDatas(response.getContent().getList());
							} else {
								adapter.addDatas(response.getContent().getList());
							}
						} else {
							MsgUtil.showToast(CollectListActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}

				});

	}
}
