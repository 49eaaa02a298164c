/*
 * Binds each advertisement entry to a row by loading its pic URL, unchanged, into the row's single
 * image view.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.AdInfoRes;

import java.util.List;

public class AdBeanAdapter extends CommonAdapter<AdInfoRes.AdBean> {

	public AdBeanAdapter(Context context, List<AdInfoRes.AdBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, AdInfoRes.AdBean item, int position) {
		holder.setImageBigUrl(R.id.branb_IMG, item.pic);
	}

}
