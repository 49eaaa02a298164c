/*
 * Shows the comments for one goods item in a scrolling list, ten per page. The goods id comes from
 * the "goods_id" Intent extra and goes with every request. goods_list(true) loads the first page
 * from onCreate. The scroll listener calls goods_list(false) when the last row is visible at rest
 * and more comments exist. Each successful response updates total from record_count, then replaces
 * or appends the adapter's rows; a failed next-page load steps paging back. isLoading guards
 * against overlapping requests and, together with isFirst, lets the loading window show once
 * during the first load.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.PlAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.GoodsCommentReq;
import com.syberix.shop.response.PlRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

/**
 * 评论
 */
public class CommentActivity extends BaseActivity {
	private TextView center, right;
	private ImageView left;
	private ListView all_LV;
	private PlAdapter adapter;
	private ArrayList<PlRes.PlBean> list;
	public PageBean bean;
	private boolean isLoading = false;
	public LoadingWindow loadingWindow;
	/**
	 * Comment count reported by the server, compared with list.size() to decide whether to page
	 * further.
	 */
	private int total;
	private String goods_id;
	private boolean isFirst = true; // 是否第一次创建

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonlv);
		SysApplication.getInstance().addActivity(this);
		TAG = CommentActivity.class.getName();

		goods_id = getIntent().getStringExtra("goods_id");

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
		all_LV = (ListView) findViewById(R.id.all_LV);
		list = new ArrayList<PlRes.PlBean>();
		adapter = new PlAdapter(this, list, R.layout.item_pllist);
		all_LV.setAdapter(adapter);
		all_LV.setOnScrollListener(new AbsListView.OnScrollListener() {

			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == adapter.getCount() - 1) {
					// With total 35 and 30 rows, the next page is loaded. With 35 rows the
					// no-more-data toast is shown. A running request or an empty list loads
					// nothing.
					if (list.size() > 0 && !isLoading && total > (list.size())) {
						goods_list(false);
					} else if (total == list.size()) {
						MsgUtil.showToast(CommentActivity.this, "没有更多数据了");
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

				// First visible 2 with 9 rows on screen gives 10, which matches the end when the
				// adapter holds 11 rows.
				lastItemIndex = arg1 + arg2 - 1;
			}
		});

		all_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 参数1: AdapterView<?> arg0 适配器的View
			// 参数2: View arg1 点击的那一项
			// 参数3: int postion 点击的那一项对应的位置索引 [0,n-1]
			// 参数4: long arg3 点击的那一项对应的ID值
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {

			}

		});
       
		// isLoading is true from here until a callback runs, which is the state
		// onWindowFocusChanged looks for.
		goods_list(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Only the first focus gain can show the window; later focus gains and scroll loads never
		// show it.
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}
	
	/**
	 * 列表
	 */
	public void goods_list(final boolean isReflush) {
		// A refresh resets paging with restorePage and replaces the comments. Otherwise
		// setNextPage runs first and the page is appended.
		if (isReflush) {
			bean.restorePage();
		} else {
			bean.setNextPage();
		}
		// Set before the post so the scroll listener skips further loads until a callback clears
		// it.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "goods");
		params.put("action", "get_comment");
		GoodsCommentReq req = new GoodsCommentReq();
		req.goods_id = goods_id;
		// The page size is fixed at "10" here and does not come from the PageBean.
		req.size = "10";
		// Read after the paging step above, so a next-page call sends the advanced number.
		req.page = bean.pageNum + "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("get_comment", req.getAll(params), TAG,
		new ResultCall<PlRes>() {

			@Override
			public void onError(Res res, Exception e) {
				isLoading = false;
				loadingWindow.dismiss();
				if (!isReflush) {
					bean.setBeforPage(); // the failed page is asked for again
				}
				MsgUtil.showException(CommentActivity.this, res, e);
			}

			@Override
			public void onResponse(PlRes response) {
				// An error value of "0" is treated as success; other values show the server's
				// message.
				if (response.error.equals("0")) {
					isLoading = false;
					loadingWindow.dismiss();
					// A non-numeric record_count makes parseInt throw here, before the rows are
					// updated.
					total = Integer.parseInt(response.content.total.record_count);
						if (isReflush) {
								adapter.refreshDatas(response.content.list);
						} else {
								adapter.addDatas(response.content.list);

						}
					} else {
						if (!isReflush) {
							bean.setBeforPage(); // the failed page is asked for again
						}
						MsgUtil.showToast(CommentActivity.this, response.message);
						isLoading = false;
						loadingWindow.dismiss();
					}
			}

		});

	}
}
