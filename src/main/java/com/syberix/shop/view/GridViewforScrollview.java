/*
 * Grid that measures itself at its full content height. Inside a ScrollView, every row is then
 * laid out and the outer view does the scrolling.
 */
package com.syberix.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在ScrollView里的GridView，高度为全部内容的高度
 */
public class GridViewforScrollview extends GridView {

	public GridViewforScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height makes GridView report the height of all rows. The shift keeps the
		// value within a MeasureSpec's size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
