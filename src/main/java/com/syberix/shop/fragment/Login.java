/*
 * Shows a sign-in form and checks that both fields are filled. It then posts the credentials
 * asynchronously. On a success code it stores the returned user and reopens MainActivity, carrying
 * the "type" argument this fragment was given. onCreateView inflates the layout once and reuses
 * it, initView wires the button and the two text links to onClick, and onClick runs the button
 * through check() before login(). The loading window is shown for the request and dismissed in
 * each callback branch.
 */
package com.syberix.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syberix.shop.FindPWDActivity;
import com.syberix.shop.MainActivity;
import com.syberix.shop.R;
import com.syberix.shop.RegistActivity;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.LoginReq;
import com.syberix.shop.response.LoginRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.util.StringUtil;
import com.syberix.shop.view.LoadingWindow;

public class Login extends BaseFragment implements View.OnClickListener {
	private EditText name_ET, pwd_ET;
	private Button login_BT;
	private TextView regist_TV, findPWD_TV;
	private LoadingWindow loadingWindow;
	private View rootView;
	private String type;
	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree and its widgets are built only on the first call; later calls reuse the
		// same tree, so text already typed is kept.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_login, null);
			loadingWindow = new LoadingWindow(mainActivity, rootView);
			initView(rootView);
		}
		if (rootView != null) {
			// A View can have only one parent, so the cached tree is detached from any previous
			// container before it is returned; adding it while still attached would throw.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Read again on every call and passed on unchanged as the "type" extra after a successful
		// login.
		type = getArguments().getString("type");
		return rootView;
	}

	private void initView(View v) {
		TAG = Login.class.getName();
		name_ET = (EditText) v.findViewById(R.id.name_ET);
		pwd_ET = (EditText) v.findViewById(R.id.pwd_ET);
		login_BT = (Button) v.findViewById(R.id.login_BT);
		login_BT.setOnClickListener(this);
		regist_TV = (TextView) v.findViewById(R.id.regist_TV);
		findPWD_TV = (TextView) v.findViewById(R.id.findPWD_TV);
		regist_TV.setOnClickListener(this);
		findPWD_TV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_BT:
			if (check()) {
				// Trimming happens only after check() has passed, so the request carries no
				// surrounding whitespace.
				String name = name_ET.getText().toString().trim();
				String pwd = pwd_ET.getText().toString().trim();
				login(name, pwd);
			}
			break;
		case R.id.regist_TV:
			startActivityWithAnim(RegistActivity.class);
			break;
		case R.id.findPWD_TV:
			startActivityWithAnim(FindPWDActivity.class);
			break;
		}
	}

	private void login(String name, String pwd) {
		isLoading = true;
		loadingWindow.show();
		// The params map, with model and action set, goes through getAll together with the
		// request's token, name and password to form the posted data.
		params = getParams();
		params.put("model", "user");
		params.put("action", "login");
		LoginReq req = new LoginReq();
		req.token = ShareUtils.getToken(mainActivity);
		req.user_name = name;
		req.password = pwd;
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("user_login",
				req.getAll(params), TAG, new ResultCall<LoginRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(LoginRes response) {
						// Only the error string "0" counts as success; any other value shows the
						// server's message and leaves the user on this form.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							ShareUtils.setUser(mainActivity, response
									.getContent().getUser_id(), response
									.getContent().getUser_name());
							Intent i = new Intent(mainActivity,
									MainActivity.class);
							i.putExtra("type", type);
							startActivityWithAnim(i);

						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	/**
	 * Returns true only when neither field is reported empty. Fields are checked name first, so
	 * only the first empty one gets a toast.
	 */
	private boolean check() {
		boolean result = false;
		if (StringUtil.isEmpty(name_ET)) {
			MsgUtil.showToast(mainActivity, "用户名不能为空");
		} else if (StringUtil.isEmpty(pwd_ET)) {
			MsgUtil.showToast(mainActivity, "密码不能为空");
		} else {
			result = true;
		}
		return result;
	}
}
