/*
 * Lists the user's bonuses, showing the amount with enlarged digits, plus the type name, minimum
 * order amount, status and usage period.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.syberix.shop.R;
import com.syberix.shop.response.BonusListRes;

import java.util.List;

public class BonusListAdapter extends CommonAdapter<BonusListRes.Bonus> {

	public BonusListAdapter(Context context, List<BonusListRes.Bonus> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, BonusListRes.Bonus item, int position) {
		SpannableString msp=new SpannableString(item.formated_type_money);
		// Text from index 1 to the end is drawn at 30dp, and the first character keeps the normal
		// size; for "$50" only "50" is enlarged. The string must have at least one character, or
		// setSpan rejects start 1.
		msp.setSpan(new AbsoluteSizeSpan(30, true), 1, item.formated_type_money.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.setText(R.id.formated_type_money_TV, msp);
		holder.setText(R.id.type_name_TV, item.type_name);
		holder.setText(R.id.min_goods_amount_TV, item.min_goods_amount);
		holder.setText(R.id.status_TV, item.status);
		// The period reads "start - end", built from the two formatted dates.
		holder.setText(R.id.date_TV, item.formated_use_start_date+" - "+item.formated_use_end_date);
	}
}
