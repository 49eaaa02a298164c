/*
 * Lists the delivery choices of the checkout reply. Each row is one CheckoutRes.Shopping, and its
 * shipping_name goes into the row's sel_TV text.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.CheckoutRes;

import java.util.List;

/**
 * 结算页选择物流方式
 */
public class SelShoppingAdapter extends CommonAdapter<CheckoutRes.Shopping> {

	public SelShoppingAdapter(Context context, List<CheckoutRes.Shopping> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, CheckoutRes.Shopping item, int position) {
		holder.setText(R.id.sel_TV, item.shipping_name);
	}
}
