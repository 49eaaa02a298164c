package com.syberix.shop.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：拼订单信息，签名后交给支付宝SDK
 */
public class PayUtil {

	/**
	 * The order string that the server signs; every value is quoted.
	 */
	public static String getOrderInfo(String order_sn, String notify_url, String subject, String body,
			String total_fee) {
		return "out_trade_no=\"" + order_sn + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + total_fee + "\"&notify_url=\"" + notify_url
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	/**
	 * Blocks until Alipay answers, so it runs off the main thread. sign is already URL-encoded.
	 */
	public static String startAlipay(Activity activity, String orderInfo, String sign) {
		String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		return new PayTask(activity).pay(payInfo, true);
	}
}
