/*
 * Runs password recovery on the registration layout, with the password hint and button text
 * changed. Tapping the code link sends the mobile number to get_password_sms, and a successful
 * reply stores the returned user id and name through ShareUtils. The recovery button then sends
 * the user id held in ShareUtils, together with the SMS code and new password, to
 * post_password_sms. On success the app opens MainActivity with type "3".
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
import com.syberix.shop.request.PostPasswordSmsReq;
import com.syberix.shop.request.User_register_smsReq;
import com.syberix.shop.response.Password_smsRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

public class FindPWDActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left;
	private TextView center, right;
	public LoadingWindow loadingWindow;

	private EditText name_ET, yzm_ET, pwd_ET, pwd1_ET;
	private TextView getyzm_TV;

	private Button reg_BT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);

		SysApplication.getInstance().addActivity(this);
		TAG = FindPWDActivity.class.getName();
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

		name_ET = (EditText) findViewById(R.id.name_ET);
		yzm_ET = (EditText) findViewById(R.id.yzm_ET);
		pwd_ET = (EditText) findViewById(R.id.pwd_ET);
		pwd_ET.setHint("新密码");
		pwd1_ET = (EditText) findViewById(R.id.pwd1_ET);

		getyzm_TV = (TextView) findViewById(R.id.getyzm_TV);
		getyzm_TV.setOnClickListener(this);
		reg_BT = (Button) findViewById(R.id.reg_BT);
		reg_BT.setText("找回密码");

		reg_BT.setOnClickListener(this);

	}

	/********************************************* post_password_sms *********************************************/

	public void post_password_sms() {

		// The user id comes from ShareUtils, which each successful code request overwrites; the
		// SMS code and new password are trimmed before sending.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "post_password_sms");
		PostPasswordSmsReq p = new PostPasswordSmsReq();
		p.user_id = ShareUtils.getUserId(this);

		p.sms_code = yzm_ET.getText().toString().trim();
		p.password = pwd_ET.getText().toString().trim();
		OkHttpNetUtil.getInstance(this).doPostAsyn("post_password_sms", p.getAll(params), TAG, new ResultCall<Res>() {

			@Override
			public void onResponse(Res response) {
				if (response.error.equals("0")) {
					isLoading = false;
					loadingWindow.dismiss();
					// MainActivity receives type "3"; this activity is not finished here.
					Intent i = new Intent(FindPWDActivity.this, MainActivity.class);
					i.putExtra("type", "3");
					startActivityWithAnim(i);

				} else {
					MsgUtil.showToast(FindPWDActivity.this, response.message);

					isLoading = false;
					loadingWindow.dismiss();
				}
			}

			@Override
			public void onError(Res res, Exception e) {
				isLoading = false;
				loadingWindow.dismiss();

				MsgUtil.showException(FindPWDActivity.this, res, e);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.getyzm_TV:
			// Sends the trimmed mobile field; the loading window stays up until the callback
			// dismisses it.
			loadingWindow.show();
			get_password_sms(name_ET.getText().toString().trim());
			break;
		case R.id.reg_BT:
			// check() always returns true, so only isLoading blocks a second submit.
			if (check()) {
				if (!isLoading) {
					loadingWindow.show();
					post_password_sms();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Set when each request starts and cleared in every callback path.
	 */
	private boolean isLoading = false;

	/********************************************* get_password_sms *********************************************/

	public void get_password_sms(String mobile) {

		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "get_password_sms");
		// The registration SMS request type is reused here, with only the mobile field filled.
		User_register_smsReq p = new User_register_smsReq();
		p.mobile = mobile;
		OkHttpNetUtil.getInstance(this).doPostAsyn("get_password_sms", p.getAll(params), TAG, new ResultCall<Password_smsRes>() {

			@Override
			public void onResponse(Password_smsRes response) {
				if (response.error.equals("0")) {

					isLoading = false;
					loadingWindow.dismiss();
					if (response.error.equals("0")) {
						// Stores the server's user id and name; post_password_sms later sends that
						// stored user id.
						ShareUtils.setUser(FindPWDActivity.this, response.content.user_id, response.content.user_name);
						MsgUtil.showToast(FindPWDActivity.this, "获取验证码成功，请查收");
					} else {
						MsgUtil.showToast(FindPWDActivity.this, response.message);

					}
				} else {
					MsgUtil.showToast(FindPWDActivity.this, response.message);

					isLoading = false;
					loadingWindow.dismiss();
				}
			}

			@Override
			public void onError(Res res, Exception e) {
				isLoading = false;
				loadingWindow.dismiss();

				MsgUtil.showException(FindPWDActivity.this, res, e);

			}
		});
	}

	private boolean check() {
		return true;
	}

}
