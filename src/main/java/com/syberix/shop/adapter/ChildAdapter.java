/*
 * Binds each entry to a row by writing only its brand name into the row's single text view.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.Cat_brand_listRes;

import java.util.List;

/**
 *	分类品牌二级
 */
public class ChildAdapter extends CommonAdapter<Cat_brand_listRes.Brands> {

	public ChildAdapter(Context context, List<Cat_brand_listRes.Brands> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Cat_brand_listRes.Brands item, int position) {
		holder.setText(R.id.xs_TV, item.brand_name);
	}
}
