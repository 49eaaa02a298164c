/*
 * Lists the user's saved addresses and makes a tapped one the default on the server. If an
 * address_id extra came with the launching intent, a successful change returns the chosen Address
 * to the caller with RESULT_OK and closes. Without that extra, it reloads the list. The add button
 * opens AdressEditActivity with request code 0, and a RESULT_OK reply reloads the list. isLoading
 * and loadingWindow are shared by both requests, and every callback path clears the flag and
 * dismisses the window.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syberix.shop.adapter.AddressAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.Address_defaultReq;
import com.syberix.shop.request.UseridReq;
import com.syberix.shop.response.AddressRes;
import com.syberix.shop.response.AddressRes.Address;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.CommonPopWindow;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;

public class AddressListActivity extends BaseActivity {

	private TextView center;

	private TextView right;

	private ImageView left;

	public LoadingWindow loadingWindow;

	/**
	 * A confirmation popup; only the btn_1 listener is set here.
	 */
	public CommonPopWindow delpopWindow;

	/**
	 * Raised at the start of each request and cleared in each callback; onWindowFocusChanged reads
	 * it for the first-load loading window.
	 */
	public boolean isLoading = false;

	private ListView all_LV;

	private ArrayList<Address> list;

	private AddressAdapter adapter;

	/**
	 * Read from the launching intent; only a null check on it is used, choosing between returning
	 * the picked address and reloading the list.
	 */
	private String address_id;

	private Button add_BT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);
		SysApplication.getInstance().addActivity(this);
		TAG = AddressListActivity.class.getName();

		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		loadingWindow = new LoadingWindow(this, left);
		delpopWindow = new CommonPopWindow(this, left, false);
		delpopWindow.tv_1.setText("确定要删除收获地址吗?");
		// The cancel button (btn_1) only closes the popup and sends no request.
		delpopWindow.setSureClickLinstener1(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				delpopWindow.dismiss();
			}
		});
		address_id = getIntent().getStringExtra("address_id");

		all_LV = (ListView) findViewById(R.id.all_LV);
		list = new ArrayList<Address>();
		adapter = new AddressAdapter(this, list, R.layout.item_address);
		all_LV.setAdapter(adapter);
		all_LV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
					long arg3) {
				// The tapped position indexes the same list given to the adapter; the loading
				// window is shown before the default request starts.
				Address adress = list.get(postion);
				loadingWindow.show();
				address_default(adress);
			}
		});

		add_BT = (Button) findViewById(R.id.add_BT);
		add_BT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(AddressListActivity.this,
						AdressEditActivity.class);
				// Request code 0 is the one onActivityResult checks before reloading.
				startActivityForResult(i, 0);
			}
		});
		get_address();
	}

	private boolean isFirst = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Shows the loading window for the initial get_address call if it is still running when
		// the window first gains focus.
		if (hasFocus && isFirst && isLoading) {
			isFirst = false;
			loadingWindow.show();
		}
	}

	/**
	 * Posts the user id and replaces all adapter rows with the returned list; on failure the
	 * current rows stay as they are.
	 */
	public void get_address() {
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "address");
		UseridReq p = new UseridReq();
		p.user_id = ShareUtils.getUserId(this);
		OkHttpNetUtil.getInstance(this).doPostAsyn("get_address",
				p.getAll(params), TAG, new ResultCall<AddressRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(AddressListActivity.this, res, e);
					}

					@Override
					public void onResponse(AddressRes response) {
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							adapter.refreshDatas(response.getContent().getList());
						} else {
							MsgUtil.showToast(AddressListActivity.this,
									response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}
	
	/**
	 * Sends the user id and the tapped address's address_id; the whole Address object is kept
	 * final so the success path can return it to the caller.
	 */
	public void address_default(final Address address) {
		isLoading = true;
		params = getRequestParams();
		params.put("model", "user");
		params.put("action", "address_default");
		Address_defaultReq p = new Address_defaultReq();
		p.user_id = ShareUtils.getUserId(this);
		p.address_id = address.address_id;
		OkHttpNetUtil.getInstance(this).doPostAsyn("address_default",
				p.getAll(params), TAG, new ResultCall<Res>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(AddressListActivity.this, res, e);
					}

					@Override
					public void onResponse(Res response) {
						if (response.error.equals("0")) {
							isLoading = false;
							loadingWindow.dismiss();
							// A non-null extra means the caller is waiting for a choice, so the
							// picked Address goes back in the result intent before closing.
							if(address_id!=null){
								Intent i = new Intent();
								i.putExtra("address", address);
								setResult(RESULT_OK, i);
								onBackPressed();
							}else{
								// The window was just dismissed, so it is shown again while the
								// list reloads to reflect the new default.
								loadingWindow.show();
								get_address();
							}
						} else {
							MsgUtil.showToast(AddressListActivity.this,
									response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the edit screen, started with code 0, reports RESULT_OK; a cancelled
		// edit leaves the list as it is.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			loadingWindow.show();
			get_address();
		}
	}
}
