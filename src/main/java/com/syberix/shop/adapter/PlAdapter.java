/*
 * Shows product comments with user name, content, time and a star rating.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.widget.RatingBar;

import com.syberix.shop.R;
import com.syberix.shop.response.PlRes;

import java.util.List;

public class PlAdapter extends CommonAdapter<PlRes.PlBean> {

	public PlAdapter(Context context, List<PlRes.PlBean> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, PlRes.PlBean item, int position) {
		holder.setText(R.id.username_TV, item.username);
		holder.setText(R.id.content_TV, item.content);
		holder.setText(R.id.add_time_TV, item.add_time);
		
		RatingBar rb = (RatingBar) holder.getView(R.id.rank_RB);
		// rank must be numeric text: "4" becomes 4.0 stars, while a null or non-numeric value
		// throws.
		rb.setRating(Float.parseFloat(item.rank));
	}
}
