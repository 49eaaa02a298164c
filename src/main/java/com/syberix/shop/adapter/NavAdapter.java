/*
 * Lays out navigation tabs across the full screen width, each of equal width and 45dp high, and
 * styles the first tab as the selected one.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syberix.shop.R;
import com.syberix.shop.response.NavBean;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ScreenDetail;

import java.util.List;

public class NavAdapter extends CommonAdapter<NavBean> {
	public NavAdapter(Context context, List<NavBean> datas, int layoutId) {
		super(context, datas, layoutId);
		this.datas=datas;
		this.context=context;
		DisplayMetrics dm = ScreenDetail.getScreenDetail(context);
		w=dm.widthPixels;
		// The width is the raw screen width in pixels, and the height converts 45dp to pixels;
		// both are logged.
		h = ScreenDetail.dip2px(context, 45);
		MsgUtil.showLog("========"+w+"============="+h);
	}
	View convertView;
	int w;
	int h;
	ViewGroup.LayoutParams lp;
	TextView tv;
	Context context;
	List<NavBean> datas;
	int size;
	@Override
	public void convert(ViewHolder holder, NavBean item, int position) {
		if (convertView == null) {
			convertView = holder.getConvertView();
			size = datas.size();
		}
		tv = holder.getView(R.id.name_T);
		lp = tv.getLayoutParams();
		// The screen width is split evenly among all items, so 4 items on a 1080px screen give
		// tabs 270px wide.
		lp.width = w / (datas.size());
		lp.height = h;
		tv.setText(item.wap_name);
		if (position == 0) {
			tv.setTextColor(context.getResources().getColor(R.color.common_color));
			// setPaintFlags replaces every paint flag with underline alone, which drops
			// anti-aliasing, so the next line turns it back on.
			tv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv.getPaint().setAntiAlias(true);
			holder.getView(R.id.line_ver).setVisibility(View.VISIBLE);
		}
	}

}
