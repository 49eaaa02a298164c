/*
 * Base list adapter: it holds the row data, gets an inflated or reused row from ViewHolder, and
 * lets each subclass bind one item in convert. getView passes convertView to ViewHolder.get, which
 * reuses the holder kept in a recycled row's tag. Because of that, convert must set every field of
 * the row, or a reused row still shows the previous item's values.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用Adapter：子类只实现convert，把一条数据绑定到一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected int mLayoutId;

	/**
	 * The adapter shows the caller's own list, so the caller can index it by position.
	 */
	public CommonAdapter(Context context, List<T> datas, int layoutId) {
		mContext = context;
		mDatas = datas;
		mLayoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when rows are inserted or removed ahead
		// of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item, int position);

	/**
	 * Replaces the rows, keeping the same list object.
	 */
	public void refreshDatas(List<T> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	// 加载更多，追加到列表后面
	public void addDatas(List<T> datas) {
		// New rows go after the current ones, so rows already shown keep their positions.
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
}
