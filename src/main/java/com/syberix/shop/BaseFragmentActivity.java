/*
 * Fragment-capable counterpart of BaseActivity's start helpers: every activity start, with or
 * without a result, plays the slide-in-from-right transition, and the support FragmentManager is
 * cached for subclasses.
 */
package com.syberix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class BaseFragmentActivity extends FragmentActivity {
	protected String TAG="";
	protected FragmentManager fragmentManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set here, so subclasses can use fragmentManager only after calling super.onCreate.
		fragmentManager=getSupportFragmentManager();
	}
	
	public void startActivityWithAnim(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivityWithAnim(intent);
	}
	
	public void startActivityWithAnim(Intent intent)  {
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_from_left);
	}

	public void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
