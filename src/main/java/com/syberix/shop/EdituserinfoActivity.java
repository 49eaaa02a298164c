/*
 * Lets the user change their phone number and email. onCreate fills a name label and two edit
 * fields from the "name", "phone" and "email" Intent extras. Tapping save runs check, which
 * requires both fields to be non-empty. If no request is pending, edit_info then posts the trimmed
 * values with the stored user id. The callbacks clear isLoading, dismiss the loading window and
 * show either a success toast or the server's message.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.EditUserInfoReq;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.util.StringUtil;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

public class EdituserinfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView center, right;
	private ImageView left;
	private TextView name_TV;
	private EditText phone_ET;
	private EditText email_ET;
	private Button save_BT;
	private String name, phone, email;
	public LoadingWindow loadingWindow;
	/**
	 * True from the moment edit_info starts until a callback runs; onClick ignores save taps while
	 * it is set.
	 */
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		email = intent.getStringExtra("email");
		name_TV = (TextView) findViewById(R.id.name_TV);
		phone_ET = (EditText) findViewById(R.id.phone_ET);
		email_ET = (EditText) findViewById(R.id.email_ET);
		// An extra missing from the Intent comes back as null, and setText(null) leaves that view
		// empty.
		name_TV.setText(name);
		phone_ET.setText(phone);
		email_ET.setText(email);
		save_BT = (Button) findViewById(R.id.save_BT);
		save_BT.setOnClickListener(this);
		
		TAG = EdituserinfoActivity.class.getName();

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
	}

	public void edit_info() {
		// Set first so that a second save tap during the request is ignored by onClick.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "edit_info");
		EditUserInfoReq req = new EditUserInfoReq();
		req.user_id = ShareUtils.getUserId(this);
		// Only email and phone are sent, both trimmed; the name from the Intent is shown but never
		// submitted.
		req.email = email_ET.getText().toString().trim();
		req.mobile_phone = phone_ET.getText().toString().trim();
		OkHttpNetUtil.getInstance(this).doPostAsyn("edit_user_info", req.getAll(params), TAG,
				new ResultCall<Res>() {

					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(EdituserinfoActivity.this, res, e);
					}

					@Override
					public void onResponse(Res response) {
						// An error value of "0" is treated as success; any other value shows the
						// server's message.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							MsgUtil.showToast(EdituserinfoActivity.this, "恭喜您,修改成功!");
						} else {
							MsgUtil.showToast(EdituserinfoActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_BT:
			// check runs first, so its toast still appears when a request is already pending.
			if (check() && !isLoading) {
				edit_info();
			}
			break;

		default:
			break;
		}
	}

	private boolean check() {
		boolean result = false;

		// Phone is tested before email, so only the first empty field's toast is shown; result
		// stays false unless both fields pass.
		if (StringUtil.isEmpty(phone_ET)) {
			MsgUtil.showToast(this, "手机号");
		} else if (StringUtil.isEmpty(email_ET)) {
			MsgUtil.showToast(this, "邮箱不能为空");
		} else {
			result = true;

		}
		return result;
	}
}
