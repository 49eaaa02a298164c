/*
 * Lets the signed-in user change their password. A click on update_BT first runs check, which
 * requires both fields to be non-empty. It then calls edit_password, which posts the user id with
 * the trimmed old and new passwords. isLoading blocks further submissions until either callback
 * clears it, and each result is shown as a toast.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.EditPasswordReq;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.util.StringUtil;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

/** 
* @ClassName: UpdatePWDActivity 
* @Description: 修改密码
*/
public class UpdatePWDActivity extends BaseActivity implements View.OnClickListener{

	private TextView center, right;

	private ImageView left;
	
	private TextView name_TV;
	
	private EditText old_ET,new1_ET;
	
	private Button update_BT;
	
	private String name,phone,email;
	
	/**
	 * Set when a request starts and cleared in every callback; onClick reads it to block duplicate
	 * submissions.
	 */
	private boolean isLoading = false;

	public LoadingWindow loadingWindow;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);
		SysApplication.getInstance().addActivity(this);
		name_TV=(TextView)findViewById(R.id.name_TV);
		old_ET=(EditText)findViewById(R.id.old_ET);
		new1_ET=(EditText)findViewById(R.id.new1_ET);
		update_BT=(Button)findViewById(R.id.update_BT);
		update_BT.setOnClickListener(this);
		TAG=UpdatePWDActivity.class.getName();
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Anchored to the back arrow; both callbacks dismiss it.
		loadingWindow = new LoadingWindow(this, left);
	}

	
	public void edit_password() {
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "edit_password");
		EditPasswordReq p = new EditPasswordReq();	
		p.user_id=ShareUtils.getUserId(this);
		// Both passwords are trimmed, so leading or trailing spaces are never sent.
		p.password=old_ET.getText().toString().trim();
		p.new_password=new1_ET.getText().toString().trim();
		OkHttpNetUtil.getInstance(this).doPostAsyn("edit_password",
				p.getAll(params), TAG, new ResultCall<Res>() {

					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(UpdatePWDActivity.this, res, e);
					}

					@Override
					public void onResponse(Res response) {
						// The server reports success with the string "0" in error; any other value
						// shows the server's message instead.
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							MsgUtil.showToast(UpdatePWDActivity.this,"恭喜您,修改成功!");
						} else {
							MsgUtil.showToast(UpdatePWDActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_BT:
			// Validation runs before the loading check, so an empty field shows its toast even
			// while a request is in flight.
			if(check()){
				if (!isLoading) {
					edit_password();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reports only the first empty field. It returns true only when old_ET and new1_ET both have
	 * text.
	 */
	private boolean check(){
		boolean is = false;
		if (StringUtil.isEmpty(old_ET)) {
			MsgUtil.showToast(this, "密码不能为空");
		} else if(StringUtil.isEmpty(new1_ET)){
			MsgUtil.showToast(this, "确认密码不能为空");
		}else{
			is = true;
		}
		return is;
	}
}
