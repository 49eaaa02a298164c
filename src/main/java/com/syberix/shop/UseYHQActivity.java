/*
 * Lets the user edit their mobile phone and email. Both fields are filled in from the intent
 * extras "name", "phone" and "email". Tapping save_BT runs check, which requires both fields to be
 * non-empty. It then calls edit_info, which posts the user id with the trimmed email and phone.
 * isLoading blocks further submissions until either callback clears it, and the result is shown as
 * a toast. The name is shown but never sent.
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

/** 
 * @ClassName: UseYHQActivity 
 * @Description: 修改用户信息
 */
public class UseYHQActivity extends BaseActivity implements View.OnClickListener{

    private TextView center, right;

    private ImageView left;

    private TextView name_TV;

    private EditText phone_ET,email_ET;

    private Button save_BT;

    /**
     * Copies of the intent extras, used only to prefill the views in onCreate.
     */
    private String name,phone,email;

    /**
     * Set when edit_info starts and cleared in both callbacks; onClick checks it to avoid a second
     * concurrent post.
     */
    private boolean isLoading = false;

    public LoadingWindow loadingWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        SysApplication.getInstance().addActivity(this);
        TAG=UseYHQActivity.class.getName();
        Intent i=getIntent();
        // getStringExtra returns null for a missing extra; TextView.setText treats null as empty
        // text, so the field just starts blank.
        name=i.getStringExtra("name");
        phone=i.getStringExtra("phone");
        email=i.getStringExtra("email");
        name_TV=(TextView)findViewById(R.id.name_TV);
        phone_ET=(EditText)findViewById(R.id.phone_ET);
        email_ET=(EditText)findViewById(R.id.email_ET);
        // The name is shown read-only; edit_info sends only the phone and email.
        name_TV.setText(name);
        phone_ET.setText(phone);
        email_ET.setText(email);
        save_BT=(Button)findViewById(R.id.save_BT);
        save_BT.setOnClickListener(this);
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


    /**
     * Sends the current field contents rather than the values that came from the intent, so a
     * field the user cleared can never get here, because check rejects it.
     */
    public void edit_info() {
        isLoading = true;
        params = getRequestParams();
        params.put("model", "user");
        params.put("action", "edit_info");
        EditUserInfoReq p = new EditUserInfoReq();
        p.user_id=ShareUtils.getUserId(this);
        p.email=email_ET.getText().toString().trim();
        // The phone goes under mobile_phone and the email under email, both trimmed of surrounding
        // spaces.
        p.mobile_phone=phone_ET.getText().toString().trim();
        OkHttpNetUtil.getInstance(this).doPostAsyn("edit_user_info",
                p.getAll(params), TAG, new ResultCall<Res>() {

                    @Override
                    public void onError(Res res, Exception e) {
                        isLoading = false;
                        loadingWindow.dismiss();
                        MsgUtil.showException(UseYHQActivity.this, res, e);
                    }

                    @Override
                    public void onResponse(Res response) {
                        // The string "0" in error means success; any other value shows the
                        // server's message. isLoading is cleared on both paths.
                        if (response.error.equals("0")) {
                            isLoading = false;
                            loadingWindow.dismiss();
                            MsgUtil.showToast(UseYHQActivity.this,"恭喜您,修改成功!");
                        } else {
                            MsgUtil.showToast(UseYHQActivity.this, response.message);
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
                // Validation comes before the loading check, so an empty field is reported even
                // while a save is pending.
                if(check()){
                    if (!isLoading) {
                        edit_info();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reports only the first empty field, checking the phone before the email. It returns true
     * only when both have text.
     */
    private boolean check(){
        boolean is = false;
        if (StringUtil.isEmpty(phone_ET)) {
            MsgUtil.showToast(this, "手机号");
        } else if(StringUtil.isEmpty(email_ET)){
            MsgUtil.showToast(this, "邮箱不能为空");
        }else{
            is = true;
        }
        return is;
    }
}
