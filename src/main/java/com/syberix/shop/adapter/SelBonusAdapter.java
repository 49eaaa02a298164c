/*
 * Shows the bonuses offered at checkout, each row with its type name and formatted amount.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.CheckoutRes;

import java.util.List;

public class SelBonusAdapter extends CommonAdapter<CheckoutRes.Bonus> {

	public SelBonusAdapter(Context context, List<CheckoutRes.Bonus> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	/**
	 * Both values are shown exactly as they are held in the item.
	 */
	@Override
	public void convert(ViewHolder holder, CheckoutRes.Bonus item, int position) {
		holder.setText(R.id.sel_TV, item.type_name);
		holder.setText(R.id.money_TV, item.bonus_money_formated);
	}
}
