/*
 * Binds index-page brands the same way BrandListAdapter does. Both pictures get AppConfig.HOST1
 * prefixed, the name is shown, and the discount is followed by a fixed suffix.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.IndexbrandRes;
import com.syberix.shop.util.AppConfig;

import java.util.List;

public class IndexBrandCatAdapter extends CommonAdapter<IndexbrandRes.Brands> {

	public IndexBrandCatAdapter(Context context, List<IndexbrandRes.Brands> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, IndexbrandRes.Brands item, int position) {
		holder.setImageBigUrl(R.id.brand_mid_pic_IMG, AppConfig.HOST1+item.brand_mid_pic);
		holder.setImageBigUrl(R.id.brand_logo_IMG, AppConfig.HOST1+item.brand_logo);
		holder.setText(R.id.brand_name_TV, item.brand_name);
		// A discount of "7" shows as "7折起售".
		holder.setText(R.id.brand_discount_TV, item.brand_discount+"折起售");
	}
}
