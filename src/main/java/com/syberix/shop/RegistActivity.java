/*
 * Registration screen: the user asks for an SMS code for a phone number, then submits that number,
 * the code and a password to register. On success the returned user id and name are saved and
 * MainActivity opens with extra type "3". Both requests use the inherited params map, the
 * isLoading flag and loadingWindow. The flag is raised when a request starts and cleared in every
 * callback path, and the register button acts only while it is false.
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
import com.syberix.shop.request.User_registerReq;
import com.syberix.shop.request.User_register_smsReq;
import com.syberix.shop.response.LoginRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.response.User_register_smsRes;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView getyzm_TV;//获取验证码
	private EditText name_ET;//手机号
	private EditText pwd1_ET;//确认密码
	private EditText pwd_ET;//密码
	private EditText yzm_ET;//验证码
	
	private TextView center;
	private TextView right;
	private ImageView left;//返回
	private Button reg_BT;
	/**
	 * Raised by both requests and cleared in each of their callbacks, so a register tap is ignored
	 * while either one is in flight.
	 */
	private boolean isLoading = false;
	/**
	 * Shown by onClick before each request starts and dismissed in every success, failure and
	 * error branch.
	 */
	public LoadingWindow loadingWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		SysApplication.getInstance().addActivity(this); 
		TAG = RegistActivity.class.getName();
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});
		// Built only after left is found, because the window takes that view as its anchor.
		loadingWindow = new LoadingWindow(this,left);

		name_ET = (EditText) findViewById(R.id.name_ET);
		yzm_ET = (EditText) findViewById(R.id.yzm_ET);
		pwd_ET = (EditText) findViewById(R.id.pwd_ET);
		pwd1_ET = (EditText) findViewById(R.id.pwd1_ET);
		getyzm_TV = (TextView) findViewById(R.id.getyzm_TV);
		getyzm_TV.setOnClickListener(this);
		reg_BT = (Button) findViewById(R.id.reg_BT);
		reg_BT.setOnClickListener(this);
	}
	/**
	 * 注册用户
	 */
	public void user_register() {
		isLoading = true;
		// The inherited params map is refilled with model and action here, and getAll then merges
		// in the request object's fields.
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "register");
		User_registerReq p  = new User_registerReq();
		p.token = ShareUtils.getToken(this);
		// The phone number field is sent twice, as user_name and as mobile_phone, and email is
		// always sent empty.
		p.user_name = name_ET.getText().toString().trim();
		p.email = "";
		p.password = pwd_ET.getText().toString().trim();
		p.mobile_phone = name_ET.getText().toString().trim();
		p.sms_code = yzm_ET.getText().toString().trim();
		
		
		OkHttpNetUtil
				.getInstance(this)
				.doPostAsyn("user_register",p.getAll(params), TAG,
						new ResultCall<LoginRes>() {

							@Override
							public void onError(Res res, Exception e) {
								isLoading = false;
								loadingWindow.dismiss();
								MsgUtil.showException(RegistActivity.this, res, e);
							}

							@Override
							public void onResponse(LoginRes response) {
								// An error value of "0" means success, and any other value shows
								// the server's message instead.
								if (response.error.equals("0")) {

									isLoading = false;
									loadingWindow.dismiss();
									// Saves the id and name from the response content so later
									// screens can read the newly registered user.
									ShareUtils.setUser(RegistActivity.this,response.getContent().getUser_id(),response.getContent().getUser_name());
									MsgUtil.showToast(RegistActivity.this, "恭喜你，注册成功了！");
									
									Intent i = new Intent(RegistActivity.this,MainActivity.class);
									i.putExtra("type", "3");
									startActivityWithAnim(i);
								} else {
									MsgUtil.showToast(RegistActivity.this,
											response.message);
									isLoading = false;
									loadingWindow.dismiss();
								}
							}
						});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getyzm_TV:
			loadingWindow.show();
			// Sends the trimmed phone text exactly as typed, so an empty field still produces a
			// request.
			user_register_sms(name_ET.getText().toString().trim());
			break;
		case R.id.reg_BT:
			// The isLoading test stops repeated taps from sending a second registration while one
			// is pending.
			if(check() && !isLoading){
				loadingWindow.show();
				user_register();
			}
			break;

		default:
			break;
		}
	}
	private boolean check(){
		
		return true;
	}
	/**
	 * 获取验证码
	 */
	public void user_register_sms(String mobile) {
		// The flag is shared with registration, so a register tap is ignored until this SMS
		// request returns.
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "user_register_sms");
		User_register_smsReq p  = new User_register_smsReq();
		p.mobile = mobile;
		
		
		OkHttpNetUtil
				.getInstance(this)
				.doPostAsyn("user_register_sms",p.getAll(params), TAG,
						new ResultCall<User_register_smsRes>() {

							@Override
							public void onError(Res res, Exception e) {
								isLoading = false;
								loadingWindow.dismiss();
								MsgUtil.showException(RegistActivity.this, res, e);
							}

							@Override
							public void onResponse(User_register_smsRes response) {
								// The flag and dialog are cleared before the branch, so both
								// outcomes release them.
								isLoading = false;
								loadingWindow.dismiss();
								if (response.error.equals("0")) {

									MsgUtil.showToast(RegistActivity.this, "获取验证码成功，请查收");
								
								} else {
									MsgUtil.showToast(RegistActivity.this,
											response.message);
									
								}
							}
						});
	}
}
