/*
 * Lists regions by name and keeps a selected index for callers to read and set.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.Regions;

import java.util.List;

public class RegionsAdapter extends CommonAdapter<Regions> {
	public RegionsAdapter(Context context, List<Regions> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	/**
	 * Starts at -1, outside every row position. convert never reads it, so changing it does not
	 * change how rows look.
	 */
	public int sel = -1;

	@Override
	public void convert(ViewHolder holder, Regions item, int position) {
		holder.setText(R.id.regionName_TV, item.region_name);
	}

	public int getSel() {
		return sel;
	}

	public void setSel(int sel) {
		this.sel = sel;
	}

}
