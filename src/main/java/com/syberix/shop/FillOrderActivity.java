/*
 * Drives the order confirmation screen: a checkout request fills in the consignee, shipping and
 * payment choices, cart goods and totals, and a submit request turns the screen into an order.
 * Points and coupons are applied by changing the shared jf and bonus_id fields and running
 * checkout again; for points, change_integral first fetches the deduction amount and then calls
 * checkout itself. The address list, coupon and new-address screens report back through
 * onActivityResult with request codes 0, 2 and 1. The isLoading flag is set when each request
 * starts and cleared when its chain ends, and the submit button and points toggle do nothing while
 * it is set.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syberix.shop.adapter.FillOrderAdapter;
import com.syberix.shop.adapter.SelPayAdapter;
import com.syberix.shop.adapter.SelShoppingAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.Change_integralReq;
import com.syberix.shop.request.CheckoutReq;
import com.syberix.shop.request.OrderpostReq;
import com.syberix.shop.response.AddressRes;
import com.syberix.shop.response.Change_integralRes;
import com.syberix.shop.response.CheckoutRes;
import com.syberix.shop.response.OrderpostRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.CommonSelDialog;
import com.syberix.shop.view.ListViewForScrollView;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

public class FillOrderActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left;
	private TextView center, right;
	public LoadingWindow loadingWindow;
	private ListViewForScrollView goods_LV, all_LV;
	/**
	 * Backing list handed to FillOrderAdapter; each checkout passes its goods to the adapter's
	 * refreshDatas rather than adding to this list directly.
	 */
	public ArrayList<CheckoutRes.Cart_good> cart_goods;
	private FillOrderAdapter fillOrderAdapter;

	private SelShoppingAdapter peiadapter;
	private SelPayAdapter payadapter;

	private TextView zongjia_TV, total_TV, will_get_integral_TV, import_tax_formated_TV;
	private EditText postscript_ET;

	private LinearLayout address_LL, pay_points_LL, jifen_LL, yhq_LL;
	private TextView name_TV, phone_TV, address_TV;

	private ImageView jf_IMG;

	private Button save_BT;

	/**
	 * Shipping selection dialog; picking a row stores the entry in sel_shopping, whose shipping_id
	 * order_post sends.
	 */
	private CommonSelDialog<CheckoutRes.Shopping> peiDialog;
	private ArrayList<CheckoutRes.Shopping> shipping_list;

	private CommonSelDialog<CheckoutRes.Payment> payDialog;
	private ArrayList<CheckoutRes.Payment> payment_list;

	private TextView selpei_TV, selpay_TV;

	private TextView pay_points_TV, yhqmoney_TV, jifenmoney_TV, uu_TV;

	/**
	 * Null until the first successful checkout defaults it to the first payment entry or the user
	 * picks one; order_post reads pay_id from it.
	 */
	private CheckoutRes.Payment sel_payment;

	private CheckoutRes.Shopping sel_shopping;

	/**
	 * True from the start of any request until its chain completes, including the checkout that a
	 * successful change_integral starts.
	 */
	private boolean isLoading = false;
	/**
	 * Cleared only when the loading window is actually shown on a focus gain, so that happens at
	 * most once.
	 */
	private boolean isFirst = true;

	/**
	 * Consignee id from checkout or from the address list result; it is passed to
	 * AddressListActivity as the current address.
	 */
	private String address_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fillorder);

		save_BT = (Button) findViewById(R.id.save_BT);
		save_BT.setOnClickListener(this);

		SysApplication.getInstance().addActivity(this);
		TAG = FillOrderActivity.class.getName();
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

		name_TV = (TextView) findViewById(R.id.name_TV);
		phone_TV = (TextView) findViewById(R.id.phone_TV);
		address_TV = (TextView) findViewById(R.id.address_TV);
		uu_TV = (TextView) findViewById(R.id.uu_TV);
		uu_TV.setOnClickListener(this);

		selpei_TV = (TextView) findViewById(R.id.selpei_TV);
		selpay_TV = (TextView) findViewById(R.id.selpay_TV);
		selpei_TV.setOnClickListener(this);
		selpay_TV.setOnClickListener(this);

		// Both selection dialogs share the item_sel row layout; each listener closes its dialog
		// and records the entry at the tapped position.
		peiDialog = new CommonSelDialog<CheckoutRes.Shopping>(FillOrderActivity.this);
		shipping_list = new ArrayList<CheckoutRes.Shopping>();
		peiadapter = new SelShoppingAdapter(this, shipping_list, R.layout.item_sel);
		peiDialog.setAdapter(peiadapter);
		peiDialog.setListener(new CommonSelDialog.SelinterListener() {

			@Override
			public void selcall(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				peiDialog.dismiss();
				sel_shopping = shipping_list.get(postion);
				selpei_TV.setText(sel_shopping.shipping_name);
			}
		});

		payDialog = new CommonSelDialog<CheckoutRes.Payment>(FillOrderActivity.this);
		payment_list = new ArrayList<CheckoutRes.Payment>();
		payadapter = new SelPayAdapter(this, payment_list, R.layout.item_sel);
		payDialog.setAdapter(payadapter);
		payDialog.setListener(new CommonSelDialog.SelinterListener() {

			@Override
			public void selcall(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				payDialog.dismiss();
				sel_payment = payment_list.get(postion);
				selpay_TV.setText(sel_payment.pay_name);
			}
		});

		goods_LV = (ListViewForScrollView) findViewById(R.id.goods_LV);
		cart_goods = new ArrayList<CheckoutRes.Cart_good>();
		fillOrderAdapter = new FillOrderAdapter(this, cart_goods, R.layout.item_fillorder);
		goods_LV.setAdapter(fillOrderAdapter);

		zongjia_TV = (TextView) findViewById(R.id.zongjia_TV);
		total_TV = (TextView) findViewById(R.id.total_TV);
		will_get_integral_TV = (TextView) findViewById(R.id.will_get_integral_TV);
		import_tax_formated_TV = (TextView) findViewById(R.id.import_tax_formated_TV);

		postscript_ET = (EditText) findViewById(R.id.postscript_ET);

		address_LL = (LinearLayout) findViewById(R.id.address_LL);
		address_LL.setOnClickListener(this);
		pay_points_TV = (TextView) findViewById(R.id.pay_points_TV);
		pay_points_LL = (LinearLayout) findViewById(R.id.pay_points_LL);
		pay_points_LL.setOnClickListener(this);

		jifenmoney_TV = (TextView) findViewById(R.id.jifenmoney_TV);
		jf_IMG = (ImageView) findViewById(R.id.jf_IMG);
		jifen_LL = (LinearLayout) findViewById(R.id.jifen_LL);
		yhq_LL = (LinearLayout) findViewById(R.id.yhq_LL);
		yhqmoney_TV = (TextView) findViewById(R.id.yhqmoney_TV);
		// No loading window is shown here; onWindowFocusChanged shows it on first focus if this
		// checkout is still pending.
		checkout();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Example: if the checkout response arrives before focus, isLoading is already false and
		// nothing is shown, but isFirst stays true, so a later focus gain during a points or
		// coupon request can still show the window once.
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}

	/********************************************* checkout *********************************************/

	private String bonus_id = "";
	/**
	 * Last successful checkout response; the points toggle reads the user's pay_points from it and
	 * will not turn on while it is null.
	 */
	private CheckoutRes result;
	/**
	 * Coupon list from checkout, handed to YHQActivity when the coupon row is tapped; null before
	 * the first success.
	 */
	private ArrayList<CheckoutRes.Bonus> bonus_list;

	/**
	 * Sends the current points amount jf and coupon bonus_id with empty shipping and payment ids,
	 * so the chosen shipping and payment are sent only by order_post. Every change to points,
	 * coupon or new address ends in this call, and its response redraws the whole screen.
	 */
	public void checkout() {

		isLoading = true;
		params = getRequestParams();
		params.put("model", "flow");
		params.put("action", "checkout");
		CheckoutReq p = new CheckoutReq();
		p.user_id = ShareUtils.getUserId(this);
		p.flow_type = "";
		p.extension_id = "";
		p.shipping_id = "";
		p.pay_id = "";
		p.integral = jf;
		p.surplus = "";
		p.bonus_id = bonus_id;
		p.need_inv = "";
		p.inv_type = "";
		p.inv_payee = "";
		p.inv_content = "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("checkout", p.getAll(params), TAG, new ResultCall<CheckoutRes>() {

			@Override
			public void onResponse(CheckoutRes response) {
				isLoading = false;
				loadingWindow.dismiss();

				if (response.error.equals("0")) {
					result = response;
					// Shows the available points; replaced by the deduction text below when points
					// are applied.
					pay_points_TV.setText("可使用积分" + response.content.user_info.pay_points);

					// The cast throws ClassCastException unless the parsed list is an ArrayList;
					// that type lets it go into an Intent extra as a Serializable.
					bonus_list = (ArrayList<CheckoutRes.Bonus>) response.content.bonus_list;

					// Every checkout rewrites these views with the server's consignee, so an
					// address picked from the list is replaced on the next checkout.
					address_id = response.content.consignee.address_id;
					name_TV.setText(response.content.consignee.consignee);
					phone_TV.setText(response.content.consignee.mobile);
					address_TV.setText(response.content.consignee.province_name + response.content.consignee.city_name + response.content.consignee.district_name + response.content.consignee.address);

					// 配送方式

					peiadapter.refreshDatas(response.content.shipping_list);
					payadapter.refreshDatas(response.content.payment_list);
					// The first shipping and payment entries become the defaults, and a choice already
					// made is kept. Both lists must hold at least one entry, or get(0) throws.
					if (sel_shopping == null) {
						sel_shopping = response.content.shipping_list.get(0);
					}
					if (sel_payment == null) {
						sel_payment = response.content.payment_list.get(0);
					}
					selpei_TV.setText(sel_shopping.shipping_name);
					selpay_TV.setText(sel_payment.pay_name);

					fillOrderAdapter.refreshDatas(response.content.cart_goods);

					zongjia_TV.setText(response.content.total.goods_price_formated);
					total_TV.setText(response.content.total.amount_formated);
					will_get_integral_TV.setText(response.content.total.will_get_integral);
					import_tax_formated_TV.setText(response.content.total.import_tax_formated);

					// The points row shows integral_money from the last successful
					// change_integral; for a jf of null or "0" the row is hidden and the toggle
					// icon shows off.
					if (jf != null && !jf.equals("0")) {
						jf_IMG.setBackgroundResource(R.drawable.selecton);
						jifen_LL.setVisibility(View.VISIBLE);
						jifenmoney_TV.setText("-￥" + integral_money + "元");

						pay_points_TV.setText("可使用积分抵扣-￥" + integral_money + "元");
					} else {
						jifen_LL.setVisibility(View.GONE);
						jf_IMG.setBackgroundResource(R.drawable.selectoff);
					}
					// bonus_id is null when the coupon screen returns without that extra and empty
					// before any coupon is chosen; both cases hide the coupon row.
					if (bonus_id == null || bonus_id.equals("")) {
						yhq_LL.setVisibility(View.GONE);
					} else {

						yhq_LL.setVisibility(View.VISIBLE);
						yhqmoney_TV.setText("-￥" + yhq_money + "元");
					}
				} else {
					MsgUtil.showToast(FillOrderActivity.this, response.message);

					isLoading = false;
					loadingWindow.dismiss();
				}
			}

			@Override
			public void onError(Res res, Exception e) {
				isLoading = false;
				loadingWindow.dismiss();

				MsgUtil.showException(FillOrderActivity.this, res, e);
				// When the user later returns from the editor with RESULT_OK, request code 1
				// reruns checkout from onActivityResult.
				if (res != null) {
					// no address yet: let the user add one
					if (res.error.equals("413")) {
						Intent i = new Intent(FillOrderActivity.this, AdressEditActivity.class);
						startActivityForResult(i, 1);
					}
				}
			}
		});
	}

	/********************************************* order_post *********************************************/

	public void order_post() {
		// Only reached after check() passes, so sel_shopping and sel_payment are non-null here;
		// the order carries the chosen shipping and payment ids, the applied points, the coupon
		// and the trimmed note.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "flow");
		params.put("action", "order_post");
		OrderpostReq p = new OrderpostReq();
		p.user_id = ShareUtils.getUserId(this);
		p.flow_type = "";
		p.extension_id = "";
		p.shipping_id = sel_shopping.shipping_id;
		p.pay_id = sel_payment.pay_id;
		p.integral = jf;
		p.surplus = "";
		p.bonus_id = bonus_id;
		p.need_inv = "";
		p.inv_type = "";
		p.inv_payee = "";
		p.inv_content = "";
		p.postscript = postscript_ET.getText().toString().trim();
		OkHttpNetUtil.getInstance(this).doPostAsyn("order_post", p.getAll(params), TAG, new ResultCall<OrderpostRes>() {

			@Override
			public void onResponse(OrderpostRes response) {
				if (response.error.equals("0")) {
					isLoading = false;
					loadingWindow.dismiss();

					// Order details from the response go to PaySureOrderActivity; finish() removes
					// this screen, so going back from the payment screen does not return to a
					// submitted order.
					Intent i = new Intent(FillOrderActivity.this, PaySureOrderActivity.class);

					if (sel_payment != null)
						i.putExtra("sel_payment", sel_payment.pay_name);

					i.putExtra("order_id", response.content.order.order_id);
					i.putExtra("order_sn", response.content.order.order_sn);
					i.putExtra("goods_price", response.content.total.goods_price);
					i.putExtra("pay_name", response.content.order.pay_name);
					i.putExtra("shipping_name", response.content.order.shipping_name);
					i.putExtra("order_amount", response.content.order.order_amount);
					startActivityWithAnim(i);
					finish();
				} else {
					MsgUtil.showToast(FillOrderActivity.this, response.message);

					isLoading = false;
					loadingWindow.dismiss();
				}
			}

			@Override
			public void onError(Res res, Exception e) {
				isLoading = false;
				loadingWindow.dismiss();

				MsgUtil.showException(FillOrderActivity.this, res, e);

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {

		// Submit is ignored while any request is pending or before both shipping and payment are
		// set.
		case R.id.save_BT:
			if (check()) {
				if (!isLoading) {
					loadingWindow.show();
					order_post();
				}
			}
			break;
		// Request code 0: the chosen address comes back only to the on-screen fields, with no new
		// checkout.
		case R.id.address_LL:
			i = new Intent(FillOrderActivity.this, AddressListActivity.class);
			i.putExtra("address_id", address_id);
			startActivityForResult(i, 0);
			break;
		// Each dialog opens only when its list holds entries.
		case R.id.selpei_TV:

			if (shipping_list.size() > 0) {
				peiDialog.show();
			}
			break;
		case R.id.selpay_TV:
			if (payment_list.size() > 0) {
				payDialog.show();
			}

			break;
		// Request code 2: the coupon screen returns bonus_id and yhq_money, and onActivityResult
		// then runs a fresh checkout.
		case R.id.uu_TV:
			i = new Intent(FillOrderActivity.this, YHQActivity.class);
			i.putExtra("bonus_list", bonus_list);
			startActivityForResult(i, 2);
			break;
		case R.id.pay_points_LL:

			// The flag is flipped before any request. Turning points on asks change_integral for
			// the user's full available pay_points, and stays on only when that request is sent.
			isjifen = !isjifen;

			// Example: with points off and a finished, idle checkout, a tap sets isjifen true and
			// requests all pay_points; with no checkout result yet or a request pending, isjifen
			// ends false and nothing is sent.
			if (isjifen) {
				isjifen = result != null && !isLoading;
				if (result != null) {
					if (!isLoading) {
						loadingWindow.show();
						change_integral(result.content.user_info.pay_points);
					}
				}
			} else {// 不使用积分
				// Clearing jf makes the rerun checkout send no points and hide the points row.
				jf = "0";
				loadingWindow.show();
				checkout();
				jifen_LL.setVisibility(View.GONE);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Whether points are applied; both failure paths of change_integral reset it to false.
	 */
	boolean isjifen = false;

	/********************************************* change_integral *********************************************/

	private String jf = "0";
	/**
	 * Coupon deduction returned by YHQActivity; it is shown only while bonus_id is non-empty.
	 */
	private String yhq_money = "0";
	/**
	 * Deduction for the applied points, set by each successful change_integral and displayed by
	 * the checkout it triggers.
	 */
	private String integral_money = "0";

	public void change_integral(String jf) {
		// jf is stored before the request so that the checkout run on success sends the same
		// amount; both failure paths reset it to "0".
		this.jf = jf;

		isLoading = true;
		params = getRequestParams();
		params.put("model", "flow");
		params.put("action", "change_integral");
		Change_integralReq p = new Change_integralReq();
		p.user_id = ShareUtils.getUserId(this);
		p.flow_type = "";
		p.extension_id = "";
		p.shipping_id = "";
		p.pay_id = "";
		p.integral = jf;
		p.surplus = "";
		// Unlike checkout, this request sends no coupon id.
		p.bonus_id = "";
		p.need_inv = "";
		p.inv_type = "";
		p.inv_payee = "";
		p.inv_content = "";
		OkHttpNetUtil.getInstance(this).doPostAsyn("change_integral", p.getAll(params), TAG, new ResultCall<Change_integralRes>() {

			@Override
			public void onResponse(Change_integralRes response) {
				if (response.error.equals("0")) {
					integral_money = response.content.total.integral_money;

					// isLoading stays true and the loading window stays up here; the callbacks of
					// this checkout clear both.
					checkout();
				} else {
					MsgUtil.showToast(FillOrderActivity.this, response.message);
					// the rejected points are not kept: points stay off
					FillOrderActivity.this.jf = "0";
					isjifen = false;
					isLoading = false;
					loadingWindow.dismiss();
				}
			}

			@Override
			public void onError(Res res, Exception e) {
				isLoading = false;
				loadingWindow.dismiss();
				FillOrderActivity.this.jf = "0";
				isjifen = false;
				MsgUtil.showException(FillOrderActivity.this, res, e);

			}
		});
	}

	/**
	 * Submitting needs a successful checkout first, which sets the shipping and payment entries.
	 */
	private boolean check() {
		return sel_shopping != null && sel_payment != null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs RESULT_OK, so a cancelled screen leaves the current state unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Expects the returned Intent to carry an AddressRes.Address under the key "address".
			AddressRes.Address address = (AddressRes.Address) data.getSerializableExtra("address");

			address_id = address.address_id;
			name_TV.setText(address.consignee);
			phone_TV.setText(address.mobile);
			address_TV.setText(address.province_name + address.city_name + address.district_name + address.address);
		} else if (requestCode == 1 && resultCode == RESULT_OK) {
			loadingWindow.show();
			checkout();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			bonus_id = data.getStringExtra("bonus_id");
			yhq_money = data.getStringExtra("yhq_money");
			loadingWindow.show();
			checkout();
		}
	}

}
