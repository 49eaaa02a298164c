/*
 * Binds each of the user's comments to a row. The goods thumbnail loads through setImageBigUrl,
 * and the goods name, commenter, text and formatted time fill four text views.
 */
package com.syberix.shop.adapter;

import android.content.Context;

import com.syberix.shop.R;
import com.syberix.shop.response.User_commentRes;

import java.util.List;

/**
 * 我的评论：商品图片、商品名、评论人、内容和时间
 */
public class UserCommentListAdapter extends CommonAdapter<User_commentRes.Content> {

	public UserCommentListAdapter(Context context, List<User_commentRes.Content> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, User_commentRes.Content item, int position) {
		// The picture is not resized, unlike the setImageUrl path, so it loads at its own size.
		holder.setImageBigUrl(R.id.goods_thumb_IMG, item.goods_thumb);
		holder.setText(R.id.cmt_name_TV, item.cmt_name);
		holder.setText(R.id.user_name_TV, item.user_name);
		holder.setText(R.id.content_TV, item.content);
		holder.setText(R.id.formated_add_time_TV, item.formated_add_time);
	}
}
