/*
 * A ScrollView with only the layout-inflation constructor and no added behavior.
 */
package com.syberix.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {

	public MyScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
