/*
 * Lists the cart goods at checkout with thumbnail, name, formatted price and quantity.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.CheckoutRes;

import java.util.List;

public class FillOrderAdapter extends CommonAdapter<CheckoutRes.Cart_good> {

	public FillOrderAdapter(Context context, List<CheckoutRes.Cart_good> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, CheckoutRes.Cart_good item, int position) {
		holder.setImageBigUrl(R.id.goods_thumb_IMG, item.goods_thumb);
		holder.setText(R.id.goods_name_TV, item.goods_name);
		holder.setText(R.id.goods_price_TV, item.formated_goods_price);
		// The quantity is prefixed with "x", so 3 goods show as "x3".
		holder.setText(R.id.goods_number_TV, "x"+item.goods_number);
	}

}
