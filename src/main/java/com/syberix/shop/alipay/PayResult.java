/*
 * Splits Alipay's raw result on ";" and keeps the braced values of resultStatus and result. The
 * memo part and any other part are ignored.
 */
package com.syberix.shop.alipay;

/**
 * 支付宝返回的结果，格式为 resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = value(part);
			} else if (part.startsWith("result={")) {
				result = value(part);
			}
		}
	}

	// the text between the first "{" and the last "}"
	private String value(String part) {
		// For "resultStatus={9000}" this returns "9000". A part without "}" makes lastIndexOf
		// return -1, and substring throws.
		return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
