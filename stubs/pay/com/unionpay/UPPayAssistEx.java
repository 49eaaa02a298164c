/*
 * Stand-in for the UnionPay payment SDK, which can't be had here. No payment plug-in is
 * installed and nothing is paid: startPay opens nothing, so the caller's onActivityResult gets no
 * "pay_result" and the order stays unpaid.
 */
package com.unionpay;

import android.app.Activity;
import android.util.Log;

public class UPPayAssistEx {
	/** What startPay answers: the payment plug-in is missing. */
	public static final int PLUGIN_NOT_FOUND = -1;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Log.i("UPPayAssistEx", "stand-in: no payment plug-in, order " + tn + " not paid");
		return PLUGIN_NOT_FOUND;
	}
}
