/*
 * Lists the payment choices of the checkout reply. Each row is one CheckoutRes.Payment, and its
 * pay_name goes into sel_TV.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.CheckoutRes;

import java.util.List;

/**
 * 结算页选择支付方式
 */
public class SelPayAdapter extends CommonAdapter<CheckoutRes.Payment> {

	public SelPayAdapter(Context context, List<CheckoutRes.Payment> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, CheckoutRes.Payment item, int position) {
		holder.setText(R.id.sel_TV, item.pay_name);
	}
}
