/*
 * Shows the category list with one highlighted row. selposition picks that row and starts at 0, so
 * the first row is highlighted until setSelposition is called. A change only appears when rows are
 * bound again.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.syberix.shop.R;
import com.syberix.shop.response.Cat_brand_listRes;

import java.util.List;

public class FenLeiAdapter extends CommonAdapter<Cat_brand_listRes.Cats> {
	/**
	 * These hold the text views of whichever row was bound last and are not tied to any particular
	 * row.
	 */
	TextView fenlei_TV;
	TextView en_name_TV;
	
	private Context context;
	public FenLeiAdapter(Context context, List<Cat_brand_listRes.Cats> datas, int layoutId) {
		super(context, datas, layoutId);
		this.context = context;
	}
	int selposition=0;

	@Override
	public void convert(ViewHolder holder, Cat_brand_listRes.Cats item, int position) {
		// Both branches set the background and both text colors because row views are reused. With
		// selposition 2, row 2 gets white with common_color text; every other row gets gray with
		// gray3 and gray9 text.
		if (position == selposition) {
			holder.getConvertView().setBackgroundColor(Color.parseColor("#FFFFFF"));
			fenlei_TV = (TextView) holder.getView(R.id.fenlei_TV);
			en_name_TV = (TextView) holder.getView(R.id.en_name_TV);
			fenlei_TV.setTextColor(context.getResources().getColor(R.color.common_color));
			en_name_TV.setTextColor(context.getResources().getColor(R.color.common_color));
		} else {
			holder.getConvertView().setBackgroundColor(Color.parseColor("#F7F8F8"));
			fenlei_TV = (TextView) holder.getView(R.id.fenlei_TV);
			en_name_TV = (TextView) holder.getView(R.id.en_name_TV);
			fenlei_TV.setTextColor(context.getResources().getColor(R.color.gray3));
			en_name_TV.setTextColor(context.getResources().getColor(R.color.gray9));
		}
		holder.setText(R.id.fenlei_TV, item.brand_name);
		holder.setText(R.id.en_name_TV, item.en_name);
	}

	public int getSelposition() {
		return selposition;
	}

	public void setSelposition(int selposition) {
		this.selposition = selposition;
	}

}
