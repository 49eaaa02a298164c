/*
 * Shows a web page whose address comes in the intent extra "url", with JavaScript turned on.
 * Tapping the left image goes back.
 */
package com.syberix.shop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.syberix.shop.view.SysApplication;

/**
 * 显示网页，地址在extra "url"里
 */
public class HtmlActivity extends BaseActivity {
	private ImageView left;
	private WebView content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		// Registering the screen lets SysApplication.exit finish it along with the other screens.
		SysApplication.getInstance().addActivity(this);
		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		content = (WebView) findViewById(R.id.content);
		content.getSettings().setJavaScriptEnabled(true);
		// Links open in this WebView, not in a browser.
		content.setWebViewClient(new WebViewClient());
		content.loadUrl(getIntent().getStringExtra("url"));
	}
}
