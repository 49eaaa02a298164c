/*
 * Hosts the shop's four-tab main screen. A tap on a bottom tab goes through onClick to
 * switchToFragment, which repaints the tab bar via showstatus, shows or hides the header buttons
 * and swaps a newly built fragment into the container. The cart and member tabs show a Login
 * fragment instead when no user id is stored, and pass the tab's number as a "type" argument. When
 * the activity receives a new intent, its "type" extra picks the tab. The back key exits only on a
 * second press within two seconds.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syberix.shop.fragment.BaseFragment;
import com.syberix.shop.fragment.FenLei;
import com.syberix.shop.fragment.Home;
import com.syberix.shop.fragment.Login;
import com.syberix.shop.fragment.Shop;
import com.syberix.shop.fragment.User;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.SysApplication;

public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Header buttons. left and right are visible only on the home tab, and a tap on right opens
	 * SoSoActivity.
	 */
	public ImageView left, right, center; // 头部控件

	// 定义底部标签图片和文本
	public TextView shouye_tv, fenlei_tv, gouwuche_tv, huiyuan_tv;
	public ImageView shouye_iv, fenlei_iv, gouwuche_iv, huiyuan_iv;

	private LinearLayout shouye_LL, fenlei_LL, gouwuche_LL, huiyuan_LL;// 四个Tab按钮布局

	/**
	 * The fragment currently in the container. switchToFragment replaces it with a new instance on
	 * every tab tap, even when the same tab is tapped again.
	 */
	private BaseFragment fragment;

	public String type;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		setContentView(R.layout.activity_main);
		// Registering here places this activity with the SysApplication instance whose exit() the
		// back-key handler calls.
		SysApplication.getInstance().addActivity(this);

		left = (ImageView) findViewById(R.id.left);
		center = (ImageView) findViewById(R.id.center);
		right = (ImageView) findViewById(R.id.right);

		right.setOnClickListener(this);
		right.setBackgroundResource(R.drawable.soso);
		left.setOnClickListener(this);
		left.setBackgroundResource(R.drawable.ico_1);

		shouye_LL = (LinearLayout) findViewById(R.id.shouye_LL);
		fenlei_LL = (LinearLayout) findViewById(R.id.fenlei_LL);
		gouwuche_LL = (LinearLayout) findViewById(R.id.gouwuche_LL);
		huiyuan_LL = (LinearLayout) findViewById(R.id.huiyuan_LL);

		shouye_iv = (ImageView) findViewById(R.id.shouye_iv);
		fenlei_iv = (ImageView) findViewById(R.id.fenlei_iv);
		gouwuche_iv = (ImageView) findViewById(R.id.gouwuche_iv);
		huiyuan_iv = (ImageView) findViewById(R.id.huiyuan_iv);

		shouye_tv = (TextView) findViewById(R.id.shouye_tv);
		fenlei_tv = (TextView) findViewById(R.id.fenlei_tv);
		gouwuche_tv = (TextView) findViewById(R.id.gouwuche_tv);
		huiyuan_tv = (TextView) findViewById(R.id.huiyuan_tv);

		// The listeners must be attached before the default performClick below. Otherwise that
		// click would not reach onClick and the container would stay empty.
		shouye_LL.setOnClickListener(this);
		fenlei_LL.setOnClickListener(this);
		gouwuche_LL.setOnClickListener(this);
		huiyuan_LL.setOnClickListener(this);

		// 默认选中首页Tab
		shouye_LL.performClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean getResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press, or any press more than 2000 ms after the last warning, only shows
			// the toast and records the time. Because lastBackTime starts at 0, the very first
			// press always warns. Example: a warning at 10000 ms followed by a press at 11500
			// gives 1500 and exits, while a press at 12500 gives 2500 and warns again.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次返回以退出程序", Toast.LENGTH_SHORT)
						.show();
				lastBackTime = System.currentTimeMillis();
			} else {
				SysApplication.getInstance().exit();
			}

			// Returning true consumes the back key, so the default finish does not run.
			getResult = true;
		} else {
			getResult = super.onKeyDown(keyCode, event);
		}
		return getResult;
	}

	long lastBackTime = 0;

	// Activity已存在时收到新的Intent，按type切换到对应Tab
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the intent that first created the
		// activity, and the new type would be ignored.
		setIntent(intent);
		type = getIntent().getStringExtra("type");
		// A missing type selects home. "2", "0" and "3" select cart, home and member, and any
		// other value leaves the current tab as it is.
		if(type!=null){
		if (type.equals("2")) {
			gouwuche_LL.performClick();
		} else if (type.equals("0")) {
			shouye_LL.performClick();
		} else if (type.equals("3")) {
			huiyuan_LL.performClick();
		} 
		}else{
			shouye_LL.performClick();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			startActivityWithAnim(SoSoActivity.class);
			break;

		case R.id.shouye_LL:
			switchToFragment(0);
			break;

		case R.id.fenlei_LL:
			switchToFragment(1);
			break;

		case R.id.gouwuche_LL:
			switchToFragment(2);
			break;

		case R.id.huiyuan_LL:
			switchToFragment(3);
			break;
		}
	}

	// 更改下方Tab按钮的状态
	private void showstatus(int index) {
		// All four tabs are first reset to their plain icon and gray text, and then only the
		// chosen one is highlighted. An index outside 0 to 3 leaves every tab gray.
		shouye_iv.setBackgroundResource(R.drawable.main_shouye);
		fenlei_iv.setBackgroundResource(R.drawable.main_fenlei);
		gouwuche_iv.setBackgroundResource(R.drawable.main_gouwuche);
		huiyuan_iv.setBackgroundResource(R.drawable.main_huiyuan);

		shouye_tv.setTextColor(getResources().getColor(R.color.gray));
		fenlei_tv.setTextColor(getResources().getColor(R.color.gray));
		gouwuche_tv.setTextColor(getResources().getColor(R.color.gray));
		huiyuan_tv.setTextColor(getResources().getColor(R.color.gray));

		switch (index) {
		case 0:
			shouye_iv.setBackgroundResource(R.drawable.main_shouye1);
			shouye_tv.setTextColor(getResources().getColor(R.color.common_color));
			break;
		case 1:
			fenlei_iv.setBackgroundResource(R.drawable.main_fenlei1);
			fenlei_tv.setTextColor(getResources().getColor(R.color.common_color));
			break;
		case 2:
			gouwuche_tv.setTextColor(getResources().getColor(R.color.common_color));
			gouwuche_iv.setBackgroundResource(R.drawable.main_gouwuche1);
			break;
		case 3:
			huiyuan_iv.setBackgroundResource(R.drawable.main_huiyuan1);
			huiyuan_tv.setTextColor(getResources().getColor(R.color.common_color));
			break;
		}
	}

	public void switchToFragment(int position) {
		showstatus(position);
		switch (position) {
		case 0:// 首页
			right.setVisibility(View.VISIBLE);
			left.setVisibility(View.VISIBLE);
			fragment = new Home();

			break;
		case 1:// 分类
			right.setVisibility(View.INVISIBLE);
			left.setVisibility(View.INVISIBLE);
			fragment = new FenLei();

			break;

		case 2:// 购物车
			right.setVisibility(View.INVISIBLE);

			left.setVisibility(View.INVISIBLE);
			
			// The cart tab needs a signed-in user. A null or empty stored id shows Login with type
			// "2", the same value onNewIntent maps back to the cart tab.
			if (ShareUtils.getUserId(this) == null
					|| ShareUtils.getUserId(this).equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "2");
				fragment = new Login();
				fragment.setArguments(bundle);
			} else {
				fragment = new Shop();

			}
			break;
		case 3:// 会员中心
			right.setVisibility(View.INVISIBLE);
			left.setVisibility(View.INVISIBLE);
			// The member tab uses the same check, with type "3" matching the member tab in
			// onNewIntent.
			if (ShareUtils.getUserId(this) == null
					|| ShareUtils.getUserId(this).equals("")) {
				Bundle bundle = new Bundle();
				bundle.putString("type", "3");
				fragment = new Login();
				fragment.setArguments(bundle);
			} else {
				fragment = new User();
			}

			break;
		}
		// commitAllowingStateLoss lets the replace go through instead of throwing when the
		// activity's state was already saved, for example when onNewIntent arrives while the
		// activity is in the background.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commitAllowingStateLoss();
	}

}
