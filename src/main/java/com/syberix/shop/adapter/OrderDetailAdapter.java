/*
 * Lists an order's goods with thumbnail, name, the fotmated_goods_price text and quantity.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.Order_infoRes;

import java.util.List;

public class OrderDetailAdapter extends CommonAdapter<Order_infoRes.Good> {

	public OrderDetailAdapter(Context context, List<Order_infoRes.Good> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Order_infoRes.Good item, int position) {
		holder.setImageBigUrl(R.id.goods_thumb_IMG, item.goods_thumb);
		holder.setText(R.id.goods_name_TV, item.goods_name);
		holder.setText(R.id.goods_price_TV, item.fotmated_goods_price);
		// The quantity is prefixed with "x", so 2 shows as "x2".
		holder.setText(R.id.goods_number_TV, "x"+item.goods_number);
	}

}
