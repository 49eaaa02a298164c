/*
 * Shows the signed-in user's account log as a list that loads more pages as the user scrolls, plus
 * the formatted balance. onCreate wires the views and asks for the first page. The scroll listener
 * asks for the next page when scrolling stops on the last row. account_log sends the page number
 * held in bean and, on success, stores the total record count, then replaces or appends rows. The
 * shared isLoading flag keeps a second page request from starting while one is in flight.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.AccountLogAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.CommonReq;
import com.syberix.shop.response.AccountLogRes;
import com.syberix.shop.response.AccountLogRes.AccountLog;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

public class AccountLogActivity extends BaseActivity {

	private TextView center;

	private TextView right;

	private ImageView left;

	public PageBean bean;

	public LoadingWindow loadingWindow;

	private ListView all_LV;

	private ArrayList<AccountLog> list;

	private AccountLogAdapter adapter;

	/**
	 * Set true just before each request and cleared on every callback path; the scroll listener
	 * checks it so a fling cannot start overlapping page loads.
	 */
	private boolean isLoading = false;

	/**
	 * record_count from the latest successful response, compared with list.size() to decide
	 * whether more pages exist; it stays 0 until the first response arrives.
	 */
	private int total;

	private TextView formated_user_money_TV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountlog);
		SysApplication.getInstance().addActivity(this);
		TAG = AccountLogActivity.class.getName();

		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		loadingWindow = new LoadingWindow(this, left);
		bean = new PageBean();
		all_LV = (ListView) findViewById(R.id.all_LV);
		list = new ArrayList<AccountLog>();
		adapter = new AccountLogAdapter(this, list, R.layout.item_accountlog);
		all_LV.setAdapter(adapter);
		all_LV.setOnScrollListener(new OnScrollListener() {
			private int lastItemIndex;// 当前最后一个可视Item的索引
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only when scrolling has stopped and the last adapter row is visible, e.g.
				// firstVisibleItem 10 and visibleItemCount 10 give lastItemIndex 19, which matches
				// a count of 20.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemIndex == adapter.getCount() - 1) {
					// The size check blocks paging before the first page has arrived, e.g. total
					// 25 with 20 rows loads more, while total 20 with 20 rows shows the
					// end-of-data toast instead.
					if (list.size() > 0 && !isLoading && total > list.size()) {
						account_log(false);
					} else if (total == list.size()) {
						MsgUtil.showToast(AccountLogActivity.this, "没有更多数据了");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				/** 计算当前最后一个可视Item的索引 */
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;

			}
		});
		formated_user_money_TV = (TextView) findViewById(R.id.formated_user_money_TV);
		account_log(true);
	}

	/**
	 * Lets onWindowFocusChanged show the loading window at most once.
	 */
	private boolean isFirst = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Shows the loading window for the first request if that request is still running when the
		// window first gains focus.
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}

	/**
	 * isReflush true calls restorePage and replaces the rows. False calls setNextPage and appends
	 * the rows.
	 */
	public void account_log(final boolean isReflush) {
		if (isReflush) {
			bean.restorePage();
		} else {
			bean.setNextPage();
		}
		// Raised before the request goes out, so scroll events during the request see a load in
		// progress.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "account_log");
		CommonReq p = new CommonReq();
		p.user_id = ShareUtils.getUserId(this);
		p.size = bean.pageSize;
		// The page number is sent as a string, taken from bean after it was restored or advanced
		// above.
		p.page = bean.pageNum + "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("account_log",
				p.getAll(params), TAG, new ResultCall<AccountLogRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						if (!isReflush) {
							bean.setBeforPage(); // the failed page is asked for again
						}
						MsgUtil.showException(AccountLogActivity.this, res, e);
					}

					@Override
					public void onResponse(AccountLogRes response) {
						// An error value of "0" marks success; any other value shows the server
						// message and keeps the current rows.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							// record_count comes as text and is parsed here; the scroll listener
							// needs it to know when to stop paging.
							total = Integer.parseInt(response.getContent()
									.getTotal().record_count);
							if (isReflush) {
								adapter.refreshDatas(response.getContent()
										.getList());
							} else {
								adapter.addDatas(response.getContent().getList());
							}
							formated_user_money_TV.setText(response
									.getContent().getTotal().formated_user_money);
						} else {
							if (!isReflush) {
								bean.setBeforPage(); // the failed page is asked for again
							}
							MsgUtil.showToast(AccountLogActivity.this,
									response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

}
