/*
 * Caches the views of one list row. get inflates a new row when no recycled view is offered and
 * stores the holder in that row's tag; otherwise it takes the holder back from the tag. getView
 * looks each id up once and keeps it in a SparseArray, and the setters return the holder so calls
 * can be chained.
 */
package com.syberix.shop.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * 一行的控件缓存，行View的tag就是它
 */
public class ViewHolder {
	private Context mContext;
	private View mConvertView;
	private SparseArray<View> mViews = new SparseArray<View>();

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		// The parent is passed so the row gets proper layout params, but attachToRoot is false, so
		// the list view adds the row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// This cast only succeeds for rows this class inflated, because their tag is always set to
		// the holder.
		return (ViewHolder) convertView.getTag();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			// A null result is stored too, but the get above also returns null for a missing key,
			// so an absent id is searched again on every call.
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * Loads the picture scaled to w by h pixels.
	 */
	public ViewHolder setImageUrl(int viewId, String url, int w, int h) {
		ImageView view = getView(viewId);
		Picasso.with(mContext).load(url).resize(w, h).into(view);
		return this;
	}

	public ViewHolder setImageBigUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		Picasso.with(mContext).load(url).into(view);
		return this;
	}
}
