/*
 * Fills one row of an account-history list from an AccountLog entry, putting its id, change time,
 * description and balance into four text views of the given layout.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.AccountLogRes;

import java.util.List;

public class AccountLogAdapter extends CommonAdapter<AccountLogRes.AccountLog> {

	public AccountLogAdapter(Context context, List<AccountLogRes.AccountLog> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	/**
	 * All four values are shown exactly as they arrive in the item, with no formatting here.
	 */
	@Override
	public void convert(ViewHolder holder, AccountLogRes.AccountLog item, int position) {
		holder.setText(R.id.log_id_TV, item.log_id);
		holder.setText(R.id.formated_change_time_TV, item.formated_change_time);
		holder.setText(R.id.change_desc_TV, item.change_desc);
		holder.setText(R.id.user_money_TV, item.user_money);
	}

}
