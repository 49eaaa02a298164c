/*
 * Shows the signed-in user's comments as a paged list. The first page loads in onCreate, and later
 * pages load when scrolling stops on the last row. A PageBean holds the current page, and the
 * isLoading flag keeps scroll-triggered loads from overlapping. The total that the server reports
 * decides whether another page is asked for or the "no more data" toast appears. The loading
 * window is shown only if the first request is still pending when the window first gains focus.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.UserCommentListAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.CommonReq;
import com.syberix.shop.response.Res;
import com.syberix.shop.response.User_commentRes;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

/**
 * 用户评论列表activity
 */
public class UserCommentListActivity extends BaseActivity {

	private ImageView left;
	private TextView center;
	private TextView right;
	public PageBean bean;
	private ListView all_LV;
	private UserCommentListAdapter adapter;
	private ArrayList<User_commentRes.Content> list;
	public LoadingWindow loadingWindow;
	/**
	 * Set true just before each request and cleared in every callback branch, so at most one page
	 * request is in flight at a time.
	 */
	private boolean isLoading = false;
	/**
	 * Cleared only when the loading window is actually shown, so the window appears at most once
	 * per activity.
	 */
	private boolean isFirst = true;
	/**
	 * Stays 0 until the first successful response and is then replaced by each response's count.
	 */
	private int total;// 总条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common1);
		SysApplication.getInstance().addActivity(this);

		TAG = UserCommentListActivity.class.getName();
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
		list = new ArrayList<User_commentRes.Content>();
		adapter = new UserCommentListAdapter(this, list,
				R.layout.item_usercommentlist);
		all_LV.setAdapter(adapter);
		all_LV.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Checked only when scrolling comes to rest with the last adapter row visible, not
				// on every scroll event.
				if (scrollState == SCROLL_STATE_IDLE
						&& lastItemIndex == adapter.getCount() - 1) {
					// Example: with 20 rows loaded and total 35 the next page is requested; with
					// total 20 the toast below appears instead.
					if (list.size() > 0 && !isLoading
							&& total > list.size()) {
						// 加载更多
						get_user_comments(false);
					} else {
						// With an empty list and total still 0, lastItemIndex and getCount() - 1
						// are both -1, so the toast also shows for an empty result.
						if (total == list.size()) {
							MsgUtil.showToast(UserCommentListActivity.this,
									"没有更多数据了");
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: firstVisibleItem 12 and visibleItemCount 8 give 19, the last row of a
				// 20-row adapter.
				lastItemIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		all_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion,
					long id) {

			}
		});

		// Runs before the window has focus, so isLoading is usually still true when
		// onWindowFocusChanged first fires.
		get_user_comments(true);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// If the first response arrives before focus, nothing is shown and isFirst stays true.
		if (hasFocus && isFirst) {
			if (isLoading) {
				isFirst = false;
				loadingWindow.show();
			}
		}
	}

	// 获取用户评论
	public void get_user_comments(final boolean isReflush) {
		// With true, restorePage runs and the adapter data is later replaced. With false,
		// setNextPage runs and the page is appended.
		if (isReflush) {
			bean.restorePage();
		} else {
			bean.setNextPage();
		}
		// Set before the request is sent, so a scroll event during the call sees it and skips
		// loading.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "get_user_comments");
		CommonReq req = new CommonReq();
		req.user_id = ShareUtils.getUserId(this);
		req.size = bean.pageSize;
		// The page number goes out as a string, while the size is taken straight from the
		// PageBean.
		req.page = bean.pageNum + "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("get_user_comments",
				req.getAll(params), TAG, new ResultCall<User_commentRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						if (!isReflush) {
							bean.setBeforPage(); // the failed page is asked for again
						}
						MsgUtil.showException(UserCommentListActivity.this,
								res, e);
					}

					@Override
					public void onResponse(User_commentRes response) {
						// An error code of "0" marks success; any other code leaves the list
						// unchanged and shows the server's message.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							// The total is refreshed on every successful page, so the scroll check
							// compares against the latest server count.
							total = Integer.parseInt(response.count);
							if (isReflush) {// 刷新
								adapter.refreshDatas(response.content);
							} else {// 加载更多
								adapter.addDatas(response.content);
							}
						} else {
							if (!isReflush) {
								bean.setBeforPage(); // the failed page is asked for again
							}
							MsgUtil.showToast(UserCommentListActivity.this,
									response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}

				});
	}

}
