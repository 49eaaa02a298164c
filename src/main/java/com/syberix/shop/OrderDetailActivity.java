/*
 * Shows one order, named by the "order_id" intent extra, and lets the user pay it. onCreate calls
 * order_info, and for an unpaid order that callback chains order_pay, which stores the payment
 * parameters in fields. The pay button then either starts the UnionPay plugin with tn, or builds
 * an Alipay order string, has the server sign it in alipay_client_sign, and runs
 * PayUtil.startAlipay through a ThreadTask whose result reaches alipayCall. A reported success on
 * either route calls order_info again to refresh the screen. isLoading, isFirst and loadingWindow
 * are shared by all requests to show and dismiss the loading window.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syberix.shop.adapter.OrderDetailAdapter;
import com.syberix.shop.alipay.PayResult;
import com.syberix.shop.alipay.PayUtil;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.RequestCallBack;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.network.ThreadTask;
import com.syberix.shop.request.Alipay_client_signReq;
import com.syberix.shop.request.Order_infoReq;
import com.syberix.shop.request.Order_payReq;
import com.syberix.shop.response.Alipay_client_signRes;
import com.syberix.shop.response.Order_infoRes;
import com.syberix.shop.response.Order_payRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.ListViewForScrollView;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView status_name_TV, order_sn_TV, shipping_name_TV,
			pay_name_TV, formated_goods_amount_TV, formated_order_amount_TV,
			consignee_TV, mobile_TV, pcr_TV, address_TV, pay_TV;

	private TextView right, center;
	/**
	 * The payment method name comes from order_info. onClick compares it with the UnionPay label
	 * to choose the payment route.
	 */
	public String pay_name;

	private ImageView left;
	private OrderDetailAdapter adapter;
	private ListViewForScrollView goods_LV;
	/**
	 * This list starts empty and is handed to the adapter. order_info later fills the adapter
	 * through refreshDatas.
	 */
	private List<Order_infoRes.Good> list;

	private String order_id;

	private String order_sn;

	public LoadingWindow loadingWindow;

	/**
	 * Each request method sets isLoading before posting, and every callback path clears it.
	 * onWindowFocusChanged reads it to decide whether the loading window is needed. isFirst stays
	 * true until the first focus gain that happens while a request is pending.
	 */
	private boolean isLoading = false;
	private boolean isFirst = true;
	private ThreadTask alipay;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.activity_orderdetail);
		// order_id is kept for order_pay and for the reloads after a payment.
		order_id = getIntent().getStringExtra("order_id");
		SysApplication.getInstance().addActivity(this);
		TAG = OrderDetailActivity.class.getName();
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadingWindow = new LoadingWindow(this, left);
		order_sn_TV = (TextView) findViewById(R.id.order_sn_TV);
		shipping_name_TV = (TextView) findViewById(R.id.shipping_name_TV);
		pay_name_TV = (TextView) findViewById(R.id.pay_name_TV);
		status_name_TV = (TextView) findViewById(R.id.status_name_TV);
		formated_goods_amount_TV = (TextView) findViewById(R.id.formated_goods_amount_TV);
		formated_order_amount_TV = (TextView) findViewById(R.id.formated_order_amount_TV);
		consignee_TV = (TextView) findViewById(R.id.consignee_TV);
		mobile_TV = (TextView) findViewById(R.id.mobile_TV);
		pcr_TV = (TextView) findViewById(R.id.pcr_TV);
		address_TV = (TextView) findViewById(R.id.address_TV);
		pay_TV = (TextView) findViewById(R.id.pay_TV);

		pay_TV.setOnClickListener(this);
		goods_LV = (ListViewForScrollView) findViewById(R.id.goods_LV);
		list = new ArrayList<Order_infoRes.Good>();
		adapter = new OrderDetailAdapter(this, list, R.layout.item_fillorder);
		goods_LV.setAdapter(adapter);
		// The first request is posted before the window has focus. For that reason the loading
		// window is shown later from onWindowFocusChanged rather than here.
		order_info(order_id);
	}

	/**
	 * 订单详情
	 */
	public void order_info(String order_id) {
		isLoading = true;
		// params is a shared field that each request method rebuilds. model and action select the
		// server operation, and req.getAll(params) supplies the posted values.
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "order_info");
		Order_infoReq req = new Order_infoReq();
		req.user_id = ShareUtils.getUserId(this);
		req.order_id = order_id;
		OkHttpNetUtil.getInstance(this).doPostAsyn("order_info",
				req.getAll(params), TAG, new ResultCall<Order_infoRes>() {

					@Override
					public void onError(Res result, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(OrderDetailActivity.this, result,
								e);
					}

					@Override
					public void onResponse(Order_infoRes response) {
						// Any error code other than "0" shows the server message and ends loading
						// without touching the views.
						if (!response.error.equals("0")) {
							MsgUtil.showToast(OrderDetailActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
							return;
						}
						pay_name = response.content.pay_name;
						order_sn_TV.setText(response.content.order_sn);
						shipping_name_TV.setText(response.content.shipping_name);
						pay_name_TV.setText(response.content.pay_name);
						formated_goods_amount_TV
								.setText(response.content.formated_goods_amount);
						formated_order_amount_TV
								.setText(response.content.formated_order_amount);
						consignee_TV.setText(response.content.consignee);
						mobile_TV.setText(response.content.mobile);
						pcr_TV.setText(response.content.province_name
								+ response.content.city_name
								+ response.content.district_name);
						address_TV.setText(response.content.address);
						adapter.refreshDatas(response.content.list);
						// pay_status 0未付款，1付款中，2已付款
						if (response.content.pay_status.equals("0")) {
							// 未付款
							status_name_TV.setText("未付款");
							// For an unpaid order the loading window stays up while order_pay is
							// chained. Its callbacks dismiss the window once the payment
							// parameters arrive.
							pay_TV.setVisibility(View.VISIBLE);
							order_pay();
						} else {
							if (response.content.pay_status.equals("1")) {
								status_name_TV.setText("付款中");
							} else if (response.content.pay_status.equals("2")) {
								status_name_TV.setText("已付款");
							}
							// Any status other than "0" hides the pay button. A status other than
							// "1" or "2" leaves the status text unchanged.
							pay_TV.setVisibility(View.GONE);

							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	/**
	 * These payment parameters are filled by a successful order_pay. tn feeds the UnionPay route,
	 * and the rest feed PayUtil.getOrderInfo for Alipay.
	 */
	public String pay_code;
	public String notify_url;
	public String total_fee;
	public String tn;
	public String subject;
	public String body;

	/**
	 * 订单支付
	 */
	public void order_pay() {
		isLoading = true;
		params = getRequestParams();
		params.put("model", "Flow");
		params.put("action", "order_pay");
		Order_payReq req = new Order_payReq();
		req.user_id = ShareUtils.getUserId(this);
		req.order_id = order_id;
		// An empty pay_code is sent, and the pay_code to use comes back in the response.
		req.pay_code = "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("order_pay",
				req.getAll(params), TAG, new ResultCall<Order_payRes>() {

					@Override
					public void onError(Res result, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(OrderDetailActivity.this, result,
								e);
					}

					@Override
					public void onResponse(Order_payRes response) {
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							pay_code = response.content.pay_code;
							notify_url = response.content.notify_url;
							total_fee = response.content.total_fee;
							tn = response.content.tn;
							subject = response.content.subject;
							body = response.content.body;
						} else {
							MsgUtil.showToast(OrderDetailActivity.this,
									response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 首次获得焦点且正在加载时才显示加载框
		super.onWindowFocusChanged(hasFocus);
		// Example: if the first order_info finishes before focus, isFirst stays true. A later
		// focus gain during another request then still shows the window once.
		if (hasFocus) {
			if (isFirst) {
				if (isLoading) {
					isFirst = false;
					loadingWindow.show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_TV:

			// UnionPay is started with the tn from order_pay and reports back through
			// onActivityResult. Every other method name takes the Alipay route.
			if (pay_name.equals("银联支付")) {
				UPPayAssistEx.startPay(this, null, null, tn, "00");
			} else {
				// The order number is read back from the view that order_info filled, trimmed, and
				// combined with the stored order_pay values.
				orderInfo = PayUtil.getOrderInfo(
						order_sn_TV.getText().toString().trim(), notify_url,
						subject, body, total_fee);
				// The window is shown directly here, because onWindowFocusChanged shows it only
				// while isFirst holds. alipay_client_sign's callbacks dismiss it.
				loadingWindow.show();
				alipay_client_sign(orderInfo);

			}
			break;
		}

	}

	/**
	 * alipayCall reads orderInfo and sign, so both must be set before alipay.execute runs.
	 */
	private String orderInfo;
	private String sign;

	RequestCallBack alipayCall = new RequestCallBack() {
		@Override
		public Object callInThread(Object... params) {
			return PayUtil.startAlipay(OrderDetailActivity.this, orderInfo,
					sign);
		}

		@Override
		public void callInMain(Object resultObj) {

			PayResult payResult = new PayResult((String) resultObj);

			payResult.getResult();
			String resultStatus = payResult.getResultStatus();

			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// A confirmed payment reloads the order so that the status text and the pay button
				// reflect the new state.
				loadingWindow.show();
				order_info(order_id);

			} else {
				// “8000”代表支付结果还在等待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(OrderDetailActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值判断为支付失败
					Toast.makeText(OrderDetailActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
			}
		}
	};

	/**
	 * Posts the unsigned order string. On success it URL-encodes the returned rsasign as UTF-8
	 * into sign, and only then starts a new ThreadTask with alipayCall. The payment call therefore
	 * sees this response's signature.
	 */
	public void alipay_client_sign(String order_info) {
		isLoading = true;
		params = getRequestParams();
		params.put("model", "Flow");
		params.put("action", "alipay_client_sign");
		Alipay_client_signReq req = new Alipay_client_signReq();
		req.order_info = order_info;
		OkHttpNetUtil.getInstance(this).doPostAsyn("alipay_client_sign",
				req.getAll(params), TAG, new ResultCall<Alipay_client_signRes>() {

					@Override
					public void onError(Res result, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(OrderDetailActivity.this, result,
								e);
					}

					@Override
					public void onResponse(Alipay_client_signRes response) {
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();

							try {
								// Every Java platform must support UTF-8, so the catch is not
								// expected to run. If it did, sign would keep its earlier value.
								sign = URLEncoder.encode(
										response.content.rsasign, "UTF-8");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}

							alipay = new ThreadTask(alipayCall);
							alipay.execute("");

						} else {
							MsgUtil.showToast(OrderDetailActivity.this,
									response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result is handled, and the pay_result extra is compared
		// case-insensitively. "success" reloads the order, while "fail" and "cancel" leave the
		// screen unchanged.
		if (data != null) {
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				loadingWindow.show();
				order_info(order_id);
			} else if (str.equalsIgnoreCase("fail")) {
				
			} else if (str.equalsIgnoreCase("cancel")) {
				
			}
		}

	}

	private boolean check() {
		boolean ret = true;
		return ret;
	}

}
