/*
 * Shows the user's bonus list one page at a time, loading the first page in onCreate and appending
 * the next page when the list is scrolled to its last row. bonus_list steps the PageBean, posts
 * the bonus_list request with the shared params, and replaces or appends the adapter data. The
 * total from each response decides whether more pages exist, and isLoading stops a scroll from
 * starting a second load while one is running.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.BonusListAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.CommonReq;
import com.syberix.shop.response.BonusListRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

public class BonusListActivity extends BaseActivity{
	private ImageView left;
	private TextView center;
	private TextView right;

	private ListView all_LV;
	private boolean isLoading=false;
	/**
	 * Lets onWindowFocusChanged show the loading window only on the first focus gain.
	 */
	private boolean isFirst=true;
	public LoadingWindow loadingWindow;

	private ArrayList<BonusListRes.Bonus> list;
	private BonusListAdapter adapter;
	
	public PageBean bean;
	/**
	 * Record count reported by the server; it is compared with the list size to tell whether more
	 * pages exist.
	 */
	private int total;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common1);
		SysApplication.getInstance().addActivity( this);
		TAG = BonusListActivity.class.getName();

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
		
		bean=new PageBean();
		
		all_LV = (ListView) findViewById(R.id.all_LV);
		list = new ArrayList<BonusListRes.Bonus>();
		adapter = new BonusListAdapter(this, list, R.layout.item_bouns);
		all_LV.setAdapter(adapter);
		all_LV.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItemIndex;
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only when scrolling stops with the last row visible, e.g. firstVisibleItem
				// 10 and visibleItemCount 6 give lastItemIndex 15, which matches an adapter count
				// of 16.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&lastItemIndex==adapter.getCount()-1) {
					// A next page is requested only if the list already has rows, no request is
					// pending and total is still larger; once the sizes match, a toast is shown
					// instead.
					if(list.size()>0&&!isLoading&&total>list.size()){
						bonus_list(false);
					}else if(total==list.size()){
						MsgUtil.showToast(BonusListActivity.this,"没有更多数据了");
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemIndex=firstVisibleItem+visibleItemCount-1;
			}
		});
		bonus_list(true);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first request starts in onCreate, before the window has focus, so its loading window
		// is shown here if that request is still pending.
		if(hasFocus&&isFirst&&isLoading){
			isFirst=false;
			loadingWindow.show();
		}
	}
	public void bonus_list(final boolean isReflush){
		// A refresh resets the page counter and later replaces the data; otherwise the counter
		// advances and the page is appended.
		if(isReflush){
			bean.restorePage();
		}else{
			bean.setNextPage();
		}
		isLoading=true;
		params=getRequestParams();
		params.put("model", "user");
		params.put("action", "bonus_list");
		CommonReq p=new CommonReq();
		p.user_id=ShareUtils.getUserId(this);
		p.size=bean.pageSize;
		p.page=bean.pageNum+"";
		OkHttpNetUtil.getInstance(BonusListActivity.this).doPostAsyn(
				"bonus_list", p.getAll(params), TAG,
				new ResultCall<BonusListRes>() {

					@Override
					public void onError(Res res,Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						if (!isReflush) {
							bean.setBeforPage(); // the failed page is asked for again
						}
						MsgUtil.showException(BonusListActivity.this,res, e);
					}

					@Override
					public void onResponse(BonusListRes response) {
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							// record_count arrives as a string; Integer.parseInt throws
							// NumberFormatException if it is not numeric.
							total=Integer.parseInt(response.getContent().getTotal().record_count);
							if(isReflush){
								adapter.refreshDatas(response.getContent().getList());
							}else{
								adapter.addDatas(response.getContent().getList());
							}
						} else {
							if (!isReflush) {
								bean.setBeforPage(); // the failed page is asked for again
							}
							MsgUtil.showToast(BonusListActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}

				});
	}
}
