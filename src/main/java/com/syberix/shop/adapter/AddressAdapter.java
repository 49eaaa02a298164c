/*
 * Shows a user's saved addresses and lets each row delete or edit its address. Delete first opens
 * the owning activity's confirmation popup. Confirming shows the loading window, and address_del
 * then posts an address_del request; a success reply makes the activity reload its list through
 * get_address. Edit starts AdressEditActivity for a result, passing the row's Address under
 * "address". The context must be an AddressListActivity, because the constructor casts it and the
 * handlers use its popups, isLoading flag and reload method.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syberix.shop.AddressListActivity;
import com.syberix.shop.AdressEditActivity;
import com.syberix.shop.R;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.Address_delReq;
import com.syberix.shop.response.AddressRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;

import java.util.List;
import java.util.TreeMap;

public class AddressAdapter extends CommonAdapter<AddressRes.Address> {
	private String TAG;
	private AddressListActivity context;
	/**
	 * Request parameters shared by every delete. They are created on first use with the app
	 * credentials, and model and action are rewritten on each call; TreeMap keeps the keys sorted.
	 */
	private TreeMap<String, Object> params;

	public AddressAdapter(Context context, List<AddressRes.Address> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context=(AddressListActivity) context;
		TAG = AddressAdapter.class.getName();
	}

	@Override
	public void convert(ViewHolder holder, final AddressRes.Address item, int position) {
		holder.setText(R.id.consignee_TV, item.consignee);
		holder.setText(R.id.mobile_TV, item.mobile);
		// The shown address is a plain concatenation of province, city, district and the address
		// field, with no separators.
		holder.setText(R.id.address_TV, item.province_name+item.city_name+item.district_name+item.address);
		holder.getView(R.id.del_TV).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				context.delpopWindow.show();
				// The confirm listener is replaced on every delete click, so confirming deletes
				// the address of the row clicked most recently.
				context.delpopWindow.setSureClickLinstener2(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						context.delpopWindow.dismiss();
						context.loadingWindow.show();
						address_del(item.address_id);
					}
				});
			}
		});
		holder.getView(R.id.edit_TV).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, AdressEditActivity.class);
				i.putExtra("address", item);
				context.startActivityForResult(i, 0);
			}
		});
	}
	/**
	 * Marks the activity as loading, then sends the request tagged with TAG so that finalize can
	 * cancel it.
	 */
	private void address_del(String address_id){
		context.loadingWindow.show();
		context.isLoading = true;
		if (params == null) {
			params = new TreeMap<String, Object>();
			params.put("appid", "APP_ID_PLACEHOLDER");
			params.put("appkey", "APP_KEY_PLACEHOLDER");
		}
		params.put("model", "user");
		params.put("action", "address_del");
		
		Address_delReq p = new Address_delReq();
		p.user_id = ShareUtils.getUserId(context);
		p.address_id = address_id;
		OkHttpNetUtil.getInstance(context).doPostAsyn("address_del", p.getAll(params),TAG,
				new ResultCall<Res>() {
			@Override
			public void onError(Res res, Exception e) {
				context.loadingWindow.dismiss();
				MsgUtil.showException(context, res, e);
			}
			
			@Override
			public void onResponse(Res response) {
				// An error code of "0" is success, and the loading window is not dismissed here
				// before get_address runs. Any other code shows the server message and clears the
				// loading state.
				if(response.error.equals("0")){
					context.get_address();
				}else{
					MsgUtil.showToast(context, response.message);
					context.isLoading = false;
					context.loadingWindow.dismiss();
				}
			}
		});
	}
	/**
	 * Cancels any still-pending request carrying this adapter's TAG when the adapter is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		OkHttpNetUtil.getInstance(context).cancel(TAG);
	}
}
