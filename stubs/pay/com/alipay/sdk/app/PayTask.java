/*
 * Stand-in for the Alipay SDK, which can't be had here. It pays nothing: every pay call answers
 * with a failed resultStatus, so the caller shows "支付失败" and the order stays unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String payInfo, boolean isShowPayLoading) {
		return "resultStatus={4000};result={};memo={未支付}";
	}
}
