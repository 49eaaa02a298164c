/*
 * Shows brand cards. Both the middle picture and the logo are relative paths with AppConfig.HOST1
 * prefixed; the card also shows the brand name and the discount followed by a fixed suffix.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.BrandListRes;
import com.syberix.shop.util.AppConfig;

import java.util.List;

public class BrandListAdapter extends CommonAdapter<BrandListRes.Brand> {

	public BrandListAdapter(Context context, List<BrandListRes.Brand> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BrandListRes.Brand item, int position) {
		holder.setImageBigUrl(R.id.brand_mid_pic_IMG, AppConfig.HOST1+item.brand_mid_pic);
		holder.setImageBigUrl(R.id.brand_logo_IMG, AppConfig.HOST1+item.brand_logo);
		holder.setText(R.id.brand_name_TV, item.brand_name);
		// This is plain concatenation, so a discount of "8" displays as "8折起售".
		holder.setText(R.id.brand_discount_TV, item.brand_discount+"折起售");
	}

}
