/*
 * Coupon picker for checkout. It gets the available coupons as an ArrayList<CheckoutRes.Bonus>
 * extra named "bonus_list" and lets the user choose one from a dialog, which writes the coupon's
 * type_name into the text field. Confirming sends a change_bonus request with that coupon, and
 * only on server success does it finish, returning bonus_id and type_money as the result. "No
 * coupon" returns an empty bonus_id and "0" without any request.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberix.shop.adapter.SelBonusAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.Change_bonusReq;
import com.syberix.shop.response.CheckoutRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.CommonSelDialog;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

/**
 * 选择优惠券
 * 
 */
public class YHQActivity extends BaseActivity implements View.OnClickListener {

	private ImageView left;
	private TextView center;
	private TextView right;
	public LoadingWindow loadingWindow;
	private boolean isLoading = false;
	private EditText yhq_ET;
	private ArrayList<CheckoutRes.Bonus> bonus_list;
	/**
	 * Null until a coupon is chosen in the dialog; confirming is ignored while it is null.
	 */
	private CheckoutRes.Bonus sel_Bonus;
	private Button yz_BT;
	private Button nouser_BT;
	private Button sel_BT;
	private CommonSelDialog<CheckoutRes.Bonus> b_Dialog;
	private SelBonusAdapter selAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhq);
		SysApplication.getInstance().addActivity(this);

		yhq_ET = (EditText) findViewById(R.id.yhq_ET);
		yz_BT = (Button) findViewById(R.id.yz_BT);
		nouser_BT = (Button) findViewById(R.id.nouser_BT);
		yz_BT.setOnClickListener(this);
		nouser_BT.setOnClickListener(this);

		TAG = YHQActivity.class.getName();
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

		b_Dialog = new CommonSelDialog<CheckoutRes.Bonus>(this);
		// The same list backs the dialog adapter, so a dialog row position indexes directly into
		// bonus_list.
		bonus_list = (ArrayList<CheckoutRes.Bonus>) getIntent().getSerializableExtra(
				"bonus_list");
		selAdapter = new SelBonusAdapter(this, bonus_list,
				R.layout.item_sel_bounds);
		b_Dialog.setAdapter(selAdapter);
		b_Dialog.setListener(new CommonSelDialog.SelinterListener() {

			@Override
			public void selcall(AdapterView<?> parent, View view, int postion,
					long id) {
				b_Dialog.dismiss();
				// The chosen coupon is only remembered here; the server hears of it when yz_BT is
				// pressed.
				sel_Bonus = bonus_list.get(postion);
				yhq_ET.setText(sel_Bonus.type_name);
			}
		});

		yhq_ET = (EditText) findViewById(R.id.yhq_ET);
		yz_BT = (Button) findViewById(R.id.yz_BT);
		nouser_BT = (Button) findViewById(R.id.nouser_BT);
		// sel_BT, which opens the coupon dialog, gets its listener only in this second group of
		// lookups.
		sel_BT = (Button) findViewById(R.id.sel_BT);
		yz_BT.setOnClickListener(this);
		nouser_BT.setOnClickListener(this);
		sel_BT.setOnClickListener(this);
	}

	/**
	 * Only user_id and bonus_id carry values; every other request field is sent as an empty
	 * string.
	 */
	public void change_bonus(final CheckoutRes.Bonus sel_Bonus) {
		isLoading = true;
		params = getRequestParams();
		params.put("model", "flow");
		params.put("action", "change_bonus");
		Change_bonusReq req = new Change_bonusReq();
		req.user_id = ShareUtils.getUserId(this);
		req.flow_type = "";
		req.extension_id = "";
		req.shipping_id = "";
		req.pay_id = "";
		req.integral = "";
		req.surplus = "";
		req.bonus_id = sel_Bonus.bonus_id;
		req.need_inv = "";
		req.inv_type = "";
		req.inv_payee = "";
		req.inv_content = "";

		OkHttpNetUtil.getInstance(this).doPostAsyn("change_bonus",
				req.getAll(params), TAG, new ResultCall<Res>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(YHQActivity.this, res, e);
					}

					@Override
					public void onResponse(Res response) {
						// An error code of "0" is the only path that returns a result; any other
						// code shows the server's message and keeps the page open.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();

							Intent intent = new Intent();
							// The caller reads the "bonus_id" and "yhq_money" extras; the money is
							// passed as the coupon's type_money string.
							intent.putExtra("bonus_id", sel_Bonus.bonus_id);
							intent.putExtra("yhq_money", sel_Bonus.type_money);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							MsgUtil.showToast(YHQActivity.this,
									response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}

				});
	}

	private boolean check() {

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sel_BT:
			b_Dialog.show();
			break;
		case R.id.yz_BT:
			// 尚未选择优惠券
			if (sel_Bonus == null) {
				break;
			}
			// The loading window is shown before the request and dismissed in every callback
			// branch.
			loadingWindow.show();
			change_bonus(sel_Bonus);
			break;

		case R.id.nouser_BT:
			Intent intent = new Intent();
			// An empty bonus_id and a money value of "0" tell the caller that no coupon is used,
			// and no server request is made.
			intent.putExtra("bonus_id", "");
			intent.putExtra("yhq_money", "0");
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

}
