/*
 * Shows a user's orders, each row with its number, its status, a nested list of its goods, and pay
 * and cancel actions. Cancel posts a cannel_order request at once, and a success reply reloads the
 * list through the activity's order_list(true). Pay opens OrderDetailActivity with the order id.
 * The context must be an OrderListActivity, because the constructor casts it and the handlers use
 * its loading window, isLoading flag and reload method.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syberix.shop.OrderDetailActivity;
import com.syberix.shop.OrderListActivity;
import com.syberix.shop.R;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.CannelOrderReq;
import com.syberix.shop.response.OrderListRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.AppConfig;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.ListViewForScrollView;

import java.util.List;
import java.util.TreeMap;

public class OrderListAdapter extends CommonAdapter<OrderListRes.Order> {
	private String TAG;
	private OrderListActivity context;
	private List<OrderListRes.Good> list;
	private ListViewForScrollView lv;
	private GoodsAdapter adapter;
	/**
	 * Parameters shared by cancel requests. Credentials are added when the map is first created,
	 * and model and action are set on every call.
	 */
	private TreeMap<String, Object> params;

	public OrderListAdapter(Context context, List<OrderListRes.Order> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context=(OrderListActivity) context;
		TAG = OrderListAdapter.class.getName();
	}

	@Override
	public void convert(ViewHolder holder, final OrderListRes.Order item, int position) {
		holder.setText(R.id.order_sn_TV, item.order_sn);
		holder.setText(R.id.status_name_TV, item.order_status_format);

		// A pay status of "2" hides both actions, and the else branch shows them again because row
		// views are reused. pay_status must be non-null.
		if (item.pay_status.equals("2")) {
			holder.getView(R.id.pay_TV).setVisibility(View.GONE);
			holder.getView(R.id.cancel_TV).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.pay_TV).setVisibility(View.VISIBLE);
			holder.getView(R.id.cancel_TV).setVisibility(View.VISIBLE);
		}

		lv = (ListViewForScrollView) holder.getView(R.id.goods_LV);
		// A new GoodsAdapter is built from item.goods on each bind, so lv and adapter only ever
		// refer to the row bound last.
		adapter = new GoodsAdapter(context, item.goods, R.layout.item_item_goods);
		lv.setAdapter(adapter);
		holder.getView(R.id.cancel_TV).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cannel_order(item.order_id);
			}
		});
		holder.getView(R.id.pay_TV).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, OrderDetailActivity.class);
				i.putExtra("order_id", item.order_id);
				context.startActivityWithAnim(i);
			}
		});
	}
	/**
	 * Unlike the address delete, no confirmation popup comes first. The request is tagged with TAG
	 * so that finalize can cancel it.
	 */
	private void cannel_order(String orderId){
		context.loadingWindow.show();
		if (params == null) {
			params = new TreeMap<String, Object>();
			params.put("appid", "APP_ID_PLACEHOLDER");
			params.put("appkey", "APP_KEY_PLACEHOLDER");
		}
		params.put("model", "user");
		params.put("action", "cannel_order");
		
		CannelOrderReq p = new CannelOrderReq();
		p.user_id = ShareUtils.getUserId(context);
		p.order_id = orderId;
		OkHttpNetUtil.getInstance(context).doPostAsyn("cannel_order", p.getAll(params),TAG,
				new ResultCall<Res>() {
			@Override
			public void onError(Res res, Exception e) {
				context.loadingWindow.dismiss();
				MsgUtil.showException(context, res, e);
			}

			@Override
			public void onResponse(Res response) {
				// An error code of "0" is success, and the loading window is not dismissed here
				// before order_list runs. Any other code shows the server message and clears the
				// loading state.
				if(response.error.equals("0")){
					context.order_list(true);
				}else{
					MsgUtil.showToast(context, response.message);
					context.isLoading = false;
					context.loadingWindow.dismiss();
				}
			}
		});
	}
	/**
	 * Binds one good inside an order row: the thumbnail path gets AppConfig.HOST1 prefixed,
	 * goods_price goes into formated_order_amount_TV, and the name is shown.
	 */
	public class GoodsAdapter extends CommonAdapter<OrderListRes.Good> {
		private OrderListActivity context;
		public GoodsAdapter(Context context, List<OrderListRes.Good> datas, int layoutId) {
			super(context, datas, layoutId);
			this.context=(OrderListActivity) context;
			}

		@Override
		public void convert(ViewHolder holder, OrderListRes.Good item, int position) {
			holder.setImageBigUrl(R.id.goods_thumb_IMG, AppConfig.HOST1+item.goods_thumb);
			holder.setText(R.id.formated_order_amount_TV, item.goods_price);
			holder.setText(R.id.name_TV, item.goods_name);
		}

	}
	
	
	/**
	 * Cancels pending requests tagged with TAG when the adapter is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OkHttpNetUtil.getInstance(context).cancel(TAG);
	}
}
