/*
 * Confirms a placed order and starts payment for it. onCreate shows the order fields passed in the
 * Intent and calls order_pay, whose success stores pay_code, notify_url, total_fee, tn, subject
 * and body in fields. A tap on pay_TV then takes one of two routes chosen by sel_payment. One
 * route starts UPPayAssistEx with tn. The other builds orderInfo from the stored fields, gets it
 * signed through alipay_client_sign, and runs alipayCall through a ThreadTask. On success,
 * onActivityResult opens OrderDetailActivity for the first route and callInMain does so for the
 * second.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syberix.shop.alipay.PayResult;
import com.syberix.shop.alipay.PayUtil;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.RequestCallBack;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.network.ThreadTask;
import com.syberix.shop.request.Alipay_client_signReq;
import com.syberix.shop.request.Order_payReq;
import com.syberix.shop.response.Alipay_client_signRes;
import com.syberix.shop.response.Order_payRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaySureOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView left;
	private TextView center;
	private TextView right;
	private TextView pay_TV;
	private TextView shipping_name_TV;
	private TextView pay_name_TV;
	private TextView order_amount_TV;
	private TextView order_sn_TV;
	private TextView chakan_TV;

	/**
	 * Read from the launching Intent in onCreate. order_id is sent to order_pay and forwarded to
	 * OrderDetailActivity; the other values are shown as text.
	 */
	private String order_id;
	private String order_sn;
	private String shipping_name;
	private String pay_name;
	private String order_amount;
	public LoadingWindow loadingWindow;
	private boolean isLoading=false;
	/**
	 * Payment method label from the Intent. onClick compares it with 银联支付 to pick the route, so it
	 * must be non-null when pay_TV is tapped.
	 */
	private String sel_payment;
	
	/**
	 * Filled only by a successful order_pay response. Until then they are null, and either pay
	 * route would pass null values on.
	 */
	public String pay_code;
	public String notify_url;
	public String total_fee;
	public String tn;
	public String subject;
	public String body;
	
	private ThreadTask alipay;
	
	/**
	 * orderInfo is set in onClick before signing, and sign holds the URL-encoded signature.
	 * alipayCall reads both, so they must be set before the ThreadTask runs.
	 */
	private String orderInfo;
	private String sign;

	RequestCallBack alipayCall = new RequestCallBack() {

		@Override
		public Object callInThread(Object... params) {
			// Passes orderInfo and the encoded sign to PayUtil.startAlipay; onClick and
			// alipay_client_sign must already have set both.
			return PayUtil.startAlipay(PaySureOrderActivity.this,orderInfo,sign);
		}

		@Override
		public void callInMain(Object obj) {
			PayResult payResult = new PayResult((String)obj);
			// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
			payResult.getResult();
			
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
			if (TextUtils.equals(resultStatus, "9000")) {
				Intent i1 = new Intent(PaySureOrderActivity.this, OrderDetailActivity.class);
				i1.putExtra("order_id", order_id);
				// On success the user is taken to the detail screen for the order just paid.
				startActivityWithAnim(i1);
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PaySureOrderActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					 Toast.makeText(PaySureOrderActivity.this, "支付失败",
					 Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sureorder);
		SysApplication.getInstance().addActivity(this);
		TAG=PaySureOrderActivity.class.getName();
		
		Intent i = getIntent();
		order_id = i.getStringExtra("order_id");
		shipping_name = i.getStringExtra("shipping_name");
		pay_name = i.getStringExtra("pay_name");
		order_amount = i.getStringExtra("order_amount");
		order_sn = i.getStringExtra("order_sn");
		sel_payment = i.getStringExtra("sel_payment");

		shipping_name_TV = (TextView) findViewById(R.id.shipping_name_TV);
		pay_name_TV = (TextView) findViewById(R.id.pay_name_TV);
		order_amount_TV = (TextView) findViewById(R.id.order_amount_TV);
		order_sn_TV = (TextView) findViewById(R.id.order_sn_TV);
		chakan_TV = (TextView) findViewById(R.id.chakan_TV);
		chakan_TV.setOnClickListener(this);
		shipping_name_TV.setText(shipping_name);
		pay_name_TV.setText(pay_name);
		order_amount_TV.setText(order_amount);
		order_sn_TV.setText(order_sn);

		pay_TV = (TextView) findViewById(R.id.pay_TV);
		pay_TV.setOnClickListener(this);
		
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadingWindow = new LoadingWindow(this,left);
		
		// Fetched at once so the payment fields are ready before the user taps pay. isLoading
		// stays true until a callback clears it, which lets onWindowFocusChanged show the loading
		// window.
		order_pay();
	}

	public void order_pay() {
		isLoading=true;
		params=getRequestParams();
		params.put("model", "Flow");
		params.put("action", "order_pay");
		
		Order_payReq p=new Order_payReq();
		p.user_id=ShareUtils.getUserId(this);
		p.order_id=order_id;
		// Sent empty; the pay_code used afterwards is the one returned in the response and stored
		// in the field.
		p.pay_code="";
		OkHttpNetUtil.getInstance(this).doPostAsyn("order_pay", p.getAll(params),
				TAG, new ResultCall<Order_payRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading=false;
						loadingWindow.dismiss();
						MsgUtil.showException(PaySureOrderActivity.this, res, e);
					}

					@Override
					public void onResponse(Order_payRes response) {
						if (response.error.equals("0")) {
							isLoading=false;
							loadingWindow.dismiss();
							
							pay_code= response.content.pay_code;
							notify_url= response.content.notify_url;
							total_fee= response.content.total_fee;
							tn= response.content.tn;
							subject= response.content.subject;
							body= response.content.body;
							
							
						} else {
							MsgUtil.showToast(PaySureOrderActivity.this, response.message);
							isLoading=false;
							loadingWindow.dismiss();
						}
					}
				});
	}
	
	public void alipay_client_sign(String order_info) {
		isLoading=true;
		params=getRequestParams();
		params.put("model", "Flow");
		params.put("action", "alipay_client_sign");
		
		Alipay_client_signReq p=new Alipay_client_signReq();
		p.order_info=order_info;
		OkHttpNetUtil.getInstance(this).doPostAsyn("alipay_client_sign", p.getAll(params),
				TAG, new ResultCall<Alipay_client_signRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading=false;
						loadingWindow.dismiss();
						MsgUtil.showException(PaySureOrderActivity.this, res, e);
					}

					@Override
					public void onResponse(Alipay_client_signRes response) {
						if (response.error.equals("0")) {
							isLoading=false;
							loadingWindow.dismiss();
							try {
								// The signature is URL-encoded as UTF-8. If encoding throws, sign
								// keeps its previous value, null on the first attempt, and the
								// payment thread still starts.
								sign = URLEncoder.encode(
										response.content.rsasign,
										"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							// A new ThreadTask is created for each successful signing response.
							alipay = new ThreadTask(alipayCall);
							alipay.execute("");
							
						} else {
							MsgUtil.showToast(PaySureOrderActivity.this, response.message);
							isLoading=false;
							loadingWindow.dismiss();
						}
					}
				});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_TV:
			if (check()) {
				// When sel_payment equals 银联支付, the assistant gets tn from order_pay and its
				// result returns through onActivityResult. Any other value takes the signing
				// route.
				if(sel_payment.equals("银联支付")){
					UPPayAssistEx.startPay(this, null, null, tn, "00");
				}else{
					orderInfo = PayUtil.getOrderInfo(order_sn, notify_url, subject, body, total_fee);
					// Shown here and dismissed in either alipay_client_sign callback.
					loadingWindow.show();
					alipay_client_sign(orderInfo);
				}
			}
			break;
		case R.id.chakan_TV:
			Intent i1 = new Intent(this, OrderDetailActivity.class);
			i1.putExtra("order_id", order_id);
			startActivityWithAnim(i1);
			break;

		}

	}
	
	/**
	 * Cleared on the first qualifying focus change, so the loading window is shown from here at
	 * most once.
	 */
	private boolean isFirst=true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is done without result data. Otherwise the pay_result extra is compared
		// case-insensitively, and only success opens the order detail.
		if (data == null) {
			return;
		}
		String  str=data.getExtras().getString("pay_result");
		if( str.equalsIgnoreCase("success")){
			Intent i1 = new Intent(this, OrderDetailActivity.class);
			i1.putExtra("order_id", order_id);
			startActivityWithAnim(i1);
		}else if( str.equalsIgnoreCase("fail")){
			// 支付失败，原因可能是用户中断，也可能是网络原因
		}else if( str.equalsIgnoreCase("cancel")){
			// 表示用户中断了支付
		}
	}
	
	
	/**
	 * Always returns true, so onClick never stops at this check.
	 */
	private boolean check() {
		return true;
	}

}
