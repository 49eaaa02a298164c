/*
 * Shows goods with name, shop and market prices, and a thumbnail sized to a square about half the
 * screen wide.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.syberix.shop.R;
import com.syberix.shop.response.GoodsListRes;
import com.syberix.shop.util.ScreenDetail;

import java.util.List;

public class GoodsListAdapter extends CommonAdapter<GoodsListRes.Good> {
	public GoodsListAdapter(Context context, List<GoodsListRes.Good> datas, int layoutId) {
		super(context, datas, layoutId);
		DisplayMetrics dm = ScreenDetail.getScreenDetail(context);
		// The cell size is computed once per adapter as half the screen width minus 10dp in
		// pixels. On a 1080px screen where 10dp is 30px, w = 540 - 30 = 510, and h equals w for a
		// square image.
		w = dm.widthPixels / 2 - ScreenDetail.dip2px(context, 10);
		h = w;
	}

	@Override
	public void convert(ViewHolder holder, GoodsListRes.Good item, int position) {
		holder.setText(R.id.goods_name_TV, item.goods_name);
		holder.setImageUrl(R.id.goods_img, item.goods_thumb,w,h);
		holder.setText(R.id.shop_price_TV, item.shop_price);
		holder.setText(R.id.market_price_TV, item.market_price);
		ImageView gwc_IMG = holder.getView(R.id.gwc_IMG);
		gwc_IMG.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});

	}
	int w;
	int h;
}
