/*
 * Pages through the goods gallery, one ImageView per Goods_gallery entry, loading img_url with
 * Picasso. instantiateItem builds each page fresh and destroyItem removes it. The view itself
 * serves as the page key, which isViewFromObject checks by identity.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.syberix.shop.response.GoodsInfoRes;

import java.util.List;

/**
 * 商品详情的图片，每张图一页
 */
public class VpAdapter extends PagerAdapter {
	private Context context;
	private List<GoodsInfoRes.Goods_gallery> list;

	public VpAdapter(Context context, List<GoodsInfoRes.Goods_gallery> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		Picasso.with(context).load(list.get(position).img_url).into(image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem returned as the page object.
		container.removeView((View) object);
	}
}
