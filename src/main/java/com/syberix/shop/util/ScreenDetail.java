/*
 * Reads the display metrics from the context's resources and uses their density to convert dp to
 * pixels.
 */
package com.syberix.shop.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenDetail {

	public static DisplayMetrics getScreenDetail(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	// dp转px，四舍五入
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * getScreenDetail(context).density + 0.5f);
	}
}
