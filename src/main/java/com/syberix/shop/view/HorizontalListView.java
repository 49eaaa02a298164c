/*
 * Places every adapter row side by side from the left edge, building all rows at once instead of
 * recycling them. setAdapter registers an observer, so every data change rebuilds the children
 * through fillViews. onMeasure takes the height of the tallest child, and onLayout places the
 * children at their measured widths. Row taps go through performItemClick, so an ordinary
 * OnItemClickListener receives them.
 */
package com.syberix.shop.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列的列表，adapter的每一行从左到右依次摆放
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillViews();
	}

	// 重新生成所有的行，点击一行时回调OnItemClickListener
	private void fillViews() {
		removeAllViewsInLayout();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is always null, so every rebuild asks the adapter for brand-new rows;
			// with CommonAdapter, that inflates each row again.
			View child = adapter.getView(i, null, this);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			addViewInLayout(child, -1, child.getLayoutParams(), true);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED width lets each child take its natural width, while the parent's
			// height spec is passed on unchanged.
			measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// resolveSize caps the tallest child by the spec: children 80 and 120 tall under an
		// AT_MOST 100 spec give a height of 100.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child starts where the previous one ended: widths 50 and 70 give left edges 0
			// and 50.
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}

	@Override
	public View getSelectedView() {
		// No selection is kept, so this returns null and setSelection does nothing.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
}
