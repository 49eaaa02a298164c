/*
 * Shows the signed-in user's cart as a list with a total, and lets each row raise or lower its
 * quantity or be deleted. cart_list fetches the cart and fills the adapter. edit_cart and del_cart
 * post a change and, on success, call cart_list again, so the screen is rebuilt from the server's
 * reply rather than patched locally. isLoading marks an outstanding request and is cleared only
 * when the list arrives or a request fails, which lets a recreated view show the loading window
 * again. The inner adapter gives each row listeners that capture that row's Cart.
 */
package com.syberix.shop.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syberix.shop.FillOrderActivity;
import com.syberix.shop.MainActivity;
import com.syberix.shop.R;
import com.syberix.shop.adapter.CommonAdapter;
import com.syberix.shop.adapter.ViewHolder;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.CartListReq;
import com.syberix.shop.request.DelCartReq;
import com.syberix.shop.request.EditCartReq;
import com.syberix.shop.response.CartListRes;
import com.syberix.shop.response.CartListRes.Cart;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;

import java.util.ArrayList;
import java.util.List;

public class Shop extends BaseFragment implements View.OnClickListener {
	private ListView gwc_LV;
	/**
	 * Handed to the adapter at construction; cart_list reads its size after refreshDatas to choose
	 * between the rows and the empty state.
	 */
	private List<Cart> list;
	private GwcAdapter adapter;
	private TextView total_TV;
	private TextView topay_TV, toshop_TV;
	private RelativeLayout topay_RL;
	private LoadingWindow loadingWindow;
	private LinearLayout empty_LL;
	private View rootView;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once and reused across view recreations; it is detached below because a View
		// can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_shop, null);
			loadingWindow = new LoadingWindow(mainActivity, rootView);
			initView(rootView);
		}
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// 再次进入该页面，保证loading不会消失
		rootView.post(new Runnable() {

			@Override
			public void run() {
				// The runnable is posted, so it runs after this method returns. By then
				// cart_list() below has set isLoading, so the first fetch also gets the window,
				// and a request still pending from an earlier visit is covered the same way.
				if (isLoading)
					loadingWindow.show();
			}
		});
		// Each creation of the view fetches the cart again.
		cart_list();
		return rootView;
	}

	private void initView(View v) {
		gwc_LV = (ListView) v.findViewById(R.id.gwc_LV);
		list = new ArrayList<Cart>();
		adapter = new GwcAdapter(mainActivity, list, R.layout.item_gwc);
		gwc_LV.setAdapter(adapter);

		total_TV = (TextView) v.findViewById(R.id.total_TV);
		topay_TV = (TextView) v.findViewById(R.id.topay_TV);
		topay_TV.setOnClickListener(this);
		empty_LL = (LinearLayout) v.findViewById(R.id.empty_LL);
		toshop_TV = (TextView) v.findViewById(R.id.toshop_TV);
		toshop_TV.setOnClickListener(this);
		topay_RL = (RelativeLayout) v.findViewById(R.id.topay_RL);

	}

	/**
	 * Sets isLoading but does not show the window itself. The row listeners show it, and for this
	 * path the runnable posted in onCreateView does.
	 */
	private void cart_list() {
		isLoading = true;
		params = getParams();
		params.put("model", "flow");
		params.put("action", "get_list");
		CartListReq req = new CartListReq();
		req.user_id = ShareUtils.getUserId(mainActivity);
		req.token = ShareUtils.getToken(mainActivity);
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("cart_list",
				req.getAll(params), TAG, new ResultCall<CartListRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(CartListRes response) {
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							adapter.refreshDatas(response.content.list);
							// The empty view is attached only on the first empty result and then
							// stays registered; the pay bar is hidden while the cart has no rows.
							if (list.size() <= 0) {
								if (gwc_LV.getEmptyView() == null) {
									gwc_LV.setEmptyView(empty_LL);
								}
								topay_RL.setVisibility(View.GONE);
							} else {
								topay_RL.setVisibility(View.VISIBLE);
							}
							total_TV.setText("合计:" + response.content.total.goods_price);
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topay_TV:
			startActivityWithAnim(FillOrderActivity.class);
			break;
		case R.id.toshop_TV:
			Intent i = new Intent(mainActivity, MainActivity.class);
			i.putExtra("type", "0");
			startActivityWithAnim(i);
			break;
		}
	}
	/**
	 * On success, isLoading and the window stay on because cart_list reloads the cart and clears
	 * them when the list arrives. On error they are cleared here.
	 */
	private void edit_cart(final String rec_id, String goods_num) {
		isLoading = true; 
		params = getParams();
		params.put("model", "flow");
		params.put("action", "edit_cart");
		EditCartReq req = new EditCartReq();
		req.user_id = ShareUtils.getUserId(mainActivity);
		req.token = ShareUtils.getToken(mainActivity);
		req.goods_number = goods_num;
		req.rec_id = rec_id;
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("edit_cart",
				req.getAll(params), TAG, new ResultCall<CartListRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(CartListRes response) {
						if (response.error.equals("0")) {
							cart_list();
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}
	/**
	 * Same flow as edit_cart, but it removes the row identified by rec_id instead of changing its
	 * count.
	 */
	private void del_cart(final String rec_id) {
		isLoading = true;
		params = getParams();
		params.put("model", "flow");
		params.put("action", "del_cart");
		DelCartReq req = new DelCartReq();
		req.user_id = ShareUtils.getUserId(mainActivity);
		req.token = ShareUtils.getToken(mainActivity);
		req.rec_id = rec_id;

		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("del_cart",
				req.getAll(params), TAG, new ResultCall<CartListRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(CartListRes response) {
						if (response.error.equals("0")) {
							cart_list();
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	public class GwcAdapter extends CommonAdapter<Cart> {

		public GwcAdapter(Context context, List<Cart> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, Cart item, int position) {
			holder.setImageBigUrl(R.id.goods_thumb_IMG, item.goods_thumb);
			holder.setText(R.id.goods_name_TV, item.goods_name);
			holder.setText(R.id.goods_price_TV, item.goods_price);
			holder.setText(R.id.goods_number_ET, item.goods_number);
			holder.getView(R.id.a_TV).setOnClickListener(new AddOnclick(item));
			holder.getView(R.id.j_TV).setOnClickListener(new JianOnclick(item));
			holder.getView(R.id.del_IMG).setOnClickListener(new DelOnclick(item));
		}

		private class AddOnclick implements android.view.View.OnClickListener {
			private Cart item;

			public AddOnclick(Cart item) {
				this.item = item;
			}

			@Override
			public void onClick(View v) {
				// goods_number is parsed as a float and the sum is turned back into text, so "2"
				// becomes 3.0f and is sent as "3.0". A count that is not numeric throws
				// NumberFormatException.
				loadingWindow.show();
				edit_cart(item.rec_id, Float.parseFloat(item.goods_number) + 1
						+ "");
			}

		}
		private class JianOnclick implements android.view.View.OnClickListener {
			private Cart item;
			
			public JianOnclick(Cart item) {
				this.item = item;
			}
			
			@Override
			public void onClick(View v) {
				// Decrements only while the count is above 1, so "2" sends "1.0" and "1" does
				// nothing; removing the last unit is left to the delete icon.
				if(Float.parseFloat(item.goods_number) > 1){
					loadingWindow.show();
					edit_cart(item.rec_id, Float.parseFloat(item.goods_number) - 1
							+ "");
				}
			}
			
		}
		private class DelOnclick implements android.view.View.OnClickListener {
			private Cart item;
			
			public DelOnclick(Cart item) {
				this.item = item;
			}
			
			@Override
			public void onClick(View v) {
				loadingWindow.show();
				del_cart(item.rec_id);
			}
			
		}
	}

}
