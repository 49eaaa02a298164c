/*
 * Binds each menu widget entry to a row by writing its name into the row's sel_TV text view.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.Menu_widgetRes;

import java.util.List;

public class MenuAdapter extends CommonAdapter<Menu_widgetRes.Menu_widget> {

	public MenuAdapter(Context context, List<Menu_widgetRes.Menu_widget> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Menu_widgetRes.Menu_widget item, int position) {
		holder.setText(R.id.sel_TV, item.name);
	}

}
