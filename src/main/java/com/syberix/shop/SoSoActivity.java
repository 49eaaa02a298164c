/*
 * Search screen: the user types keywords and taps search, which opens GoodsListActivity with the
 * trimmed text under the extra "keywords". One click handler serves the back image, the search
 * button and the clear button, and tells them apart by view id.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.StringUtil;
import com.syberix.shop.view.SysApplication;

/**
 * 搜索：输入关键字，打开商品列表
 */
public class SoSoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left;
	private EditText auto;// 关键字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_soso);
		SysApplication.getInstance().addActivity(this);
		TAG = SoSoActivity.class.getName();
		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(this);
		auto = (EditText) findViewById(R.id.auto);
		findViewById(R.id.search).setOnClickListener(this);
		findViewById(R.id.clean_BT).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			onBackPressed();
			break;
		case R.id.search:
			// When StringUtil reports the field empty, a toast asks for keywords and no screen
			// opens.
			if (StringUtil.isEmpty(auto)) {
				MsgUtil.showToast(this, "请输入搜索关键字");
			} else {
				Intent i = new Intent(this, GoodsListActivity.class);
				// Trimming means "  milk " is sent as "milk".
				i.putExtra("keywords", auto.getText().toString().trim());
				startActivityWithAnim(i);
			}
			break;
		case R.id.clean_BT:
			// Only the text is cleared; the screen stays open and nothing is searched.
			auto.setText("");
			break;
		}
	}
}
