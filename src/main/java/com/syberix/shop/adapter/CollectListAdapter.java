/*
 * Shows a user's collected goods. The thumbnail loads from goods_thumb unchanged, unlike the brand
 * adapters that prefix a host, and the shop and market prices are shown as given.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.CollectListRes;

import java.util.List;

public class CollectListAdapter extends CommonAdapter<CollectListRes.Collect> {

	public CollectListAdapter(Context context, List<CollectListRes.Collect> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, CollectListRes.Collect item, int position) {
		holder.setImageBigUrl(R.id.goods_thumb_IMG, item.goods_thumb);
		holder.setText(R.id.shop_price_TV, item.shop_price);
		holder.setText(R.id.market_price_TV, item.market_price);
	}
}
