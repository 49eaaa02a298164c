/*
 * Shows one product's details, chosen by the goods_id intent extra, and lets the user switch
 * between a web description and a short comment list, post a rated comment, favorite the item, and
 * add it to the cart. onCreate binds the views and ends by calling goods_info. Each network method
 * sets isLoading before its asynchronous POST. Its response and error callbacks clear isLoading
 * and dismiss loadingWindow. The params map carries model and action keys, and each request object
 * merges its own fields into it through getAll before the post. The two tab handlers in onClick
 * swap the WebView and the comment panel, and they scroll the page using the dp_LL height measured
 * after layout.
 */
package com.syberix.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syberix.shop.adapter.PlAdapter;
import com.syberix.shop.adapter.VpAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.AddCommentReq;
import com.syberix.shop.request.AddtoCartReq;
import com.syberix.shop.request.CollectAddReq;
import com.syberix.shop.request.GoodsCommentReq;
import com.syberix.shop.request.GoodsInfoReq;
import com.syberix.shop.response.AddtoCartRes;
import com.syberix.shop.response.GoodsInfoRes;
import com.syberix.shop.response.PlRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ScreenDetail;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.util.StringUtil;
import com.syberix.shop.view.GwcPopWindow;
import com.syberix.shop.view.ListViewForScrollView;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.MyScrollview;
import com.syberix.shop.view.SysApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 * 
 */
public class GoodsdetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView left;
	private TextView center;
	private TextView right;
	/**
	 * True from the start of a request until its callback runs. It stops the cart buttons from
	 * sending a second request and decides whether the first focus change shows the loading
	 * window.
	 */
	private boolean isLoading = false;
	private MyScrollview my_SV;
	/**
	 * Read once from the intent. It is sent with every request and passed on to CommentActivity by
	 * the footer.
	 */
	private String goods_id;// 商品id
	
	/**
	 * The same list instance is handed to vpAdapter, so goods_info fills the pager by appending
	 * here and then calling notifyDataSetChanged.
	 */
	private List<GoodsInfoRes.Goods_gallery> good_galleryList;
	private ViewPager pic_VP;
	private VpAdapter vpAdapter;
	
	
	private TextView goods_name_TV;
	private TextView shop_price_TV;
	private TextView market_price_TV;
	private TextView goods_sn_TV;
	private TextView click_count_TV;
	
	private EditText pl_ET;
	private RatingBar pl_RB;
	/**
	 * Package-private and kept current by the rating listener. check rejects any value of zero or
	 * below.
	 */
	float comment_rank;
	private Button pl_BT;
	private LinearLayout pl_LL;
	private TextView detail_TV;
	private TextView pinglun_TV;
	private WebView goods_desc_url_WV;
	private WebSettings webSettings;
	private PlAdapter adapter;
	private ArrayList<PlRes.PlBean> list;
	private ListViewForScrollView all_LV;
	private TextView pay_TV;
	private TextView addshop_TV;
	private TextView collect_add_TV;
	private LinearLayout dp_LL;
	/**
	 * getLocationOnScreen writes x into index 0 and y into index 1. Only the y value is used, to
	 * compute scroll distances.
	 */
	int[] location = new int[2];// 存储坐标的数组
	/**
	 * Set by the runnable posted in onCreate after the first layout pass. It stays 0 if a tab is
	 * tapped before that pass.
	 */
	int dpheight;
	/**
	 * record_count from the latest get_comment response. When it is zero, the footer and the
	 * scroll are skipped.
	 */
	private int total;// 评论总数
	public LoadingWindow loadingWindow;
	private GwcPopWindow gwcPopWindow;
	/**
	 * Limits the focus-driven display of the loading window to the first time the window gains
	 * focus.
	 */
	private boolean isFirst = true;
	
	/**
	 * Inflated once and reused. It is added below the comment list only when the server reports
	 * pages, and a tap opens CommentActivity for this goods_id.
	 */
	private	View footer_TV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsdetail);
		// Inflated without a parent so the same view can be added to and removed from the list
		// footer repeatedly.
		footer_TV = LayoutInflater.from(this).inflate(R.layout.footer, null);
		footer_TV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GoodsdetailActivity.this, CommentActivity.class);
				i.putExtra("goods_id", goods_id);
				startActivityWithAnim(i);
			}
		});
		SysApplication.getInstance().addActivity(this);
		TAG = GoodsdetailActivity.class.getName();
		left = (ImageView) findViewById(R.id.left);
		center = (TextView) findViewById(R.id.center);
		right = (TextView) findViewById(R.id.right);
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadingWindow = new LoadingWindow(GoodsdetailActivity.this, left);
		my_SV = (MyScrollview) findViewById(R.id.my_SV);
		
		goods_id = getIntent().getStringExtra("goods_id");
		
		pic_VP = (ViewPager) findViewById(R.id.pic_VP);
		good_galleryList = new ArrayList<GoodsInfoRes.Goods_gallery>();
		vpAdapter = new VpAdapter(this, good_galleryList);
		pic_VP.setAdapter(vpAdapter);
		ViewGroup.LayoutParams lp = pic_VP.getLayoutParams();
		// Makes the pager square, with height equal to the screen width. For example, a
		// 1080-pixel-wide screen gives a 1080-pixel-tall pager. The adapter starts with an empty
		// list and shows images only after goods_info notifies it.
		lp.height = ScreenDetail.getScreenDetail(this).widthPixels * 1;
		lp.width = ViewGroup.LayoutParams.FILL_PARENT;
		
		
		goods_name_TV = (TextView) findViewById(R.id.goods_name_TV);
		shop_price_TV = (TextView) findViewById(R.id.shop_price_TV);
		market_price_TV = (TextView) findViewById(R.id.market_price_TV);
		goods_sn_TV = (TextView) findViewById(R.id.goods_sn_TV);
		click_count_TV = (TextView) findViewById(R.id.click_count_TV);
		
		pl_LL = (LinearLayout) findViewById(R.id.pl_LL);
		pl_ET = (EditText) findViewById(R.id.pl_ET);
		pl_BT = (Button) findViewById(R.id.pl_BT);
		pl_BT.setOnClickListener(this);
		pl_RB = (RatingBar) findViewById(R.id.pl_RB);
		pl_RB.setRating(5f);
		// keep the rank in step with the rating shown before the user touches the bar
		comment_rank = pl_RB.getRating();
		pl_RB.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				MsgUtil.showLog("=================================");
				comment_rank = rating;
			}
		});
		
		detail_TV = (TextView) findViewById(R.id.detail_TV);
		dp_LL = (LinearLayout) findViewById(R.id.dp_LL);
		// Posted so it runs after measurement, because getHeight returns 0 before layout. For
		// example, a height of 120 plus padding of 8 and 8 gives dpheight 136.
		dp_LL.post(new Runnable() {
			
			@Override
			public void run() {
				dpheight = dp_LL.getHeight() + dp_LL.getPaddingTop() + dp_LL.getPaddingBottom();
			}
		});
		pinglun_TV = (TextView) findViewById(R.id.pinglun_TV);
		detail_TV.setOnClickListener(this);
		pinglun_TV.setOnClickListener(this);
		
		
		goods_desc_url_WV = (WebView) findViewById(R.id.goods_desc_url_WV);
		webSettings = goods_desc_url_WV.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		goods_desc_url_WV.requestFocusFromTouch();
		
		all_LV = (ListViewForScrollView) findViewById(R.id.all_LV);
		list = new ArrayList<PlRes.PlBean>();
		adapter = new PlAdapter(this, list, R.layout.item_pllist);
		all_LV.setAdapter(adapter);
		
		collect_add_TV = (TextView) findViewById(R.id.collect_add_TV);
		pay_TV = (TextView) findViewById(R.id.pay_TV);
		addshop_TV = (TextView) findViewById(R.id.addshop_TV);
		collect_add_TV.setOnClickListener(this);
		pay_TV.setOnClickListener(this);
		addshop_TV.setOnClickListener(this);
		
		// After the list has been laid out, focus is moved to the image pager at the top of the
		// page.
		all_LV.post(new Runnable() {
			
			@Override
			public void run() {
				pic_VP.setFocusable(true);
				pic_VP.setFocusableInTouchMode(true);
				pic_VP.requestFocus();
			}
		});
		// Popup shown after a successful add with type "1". Its first button only dismisses it.
		// Its second button opens MainActivity with type "2", the same target the buy-now path
		// uses.
		gwcPopWindow = new GwcPopWindow(GoodsdetailActivity.this, left, false);
		gwcPopWindow.setSureClickLinstener1(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gwcPopWindow.dismiss();
			}
		});
		gwcPopWindow.setSureClickLinstener2(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(GoodsdetailActivity.this, MainActivity.class);
				i.putExtra("type", "2");
				startActivityWithAnim(i);
				
			}
		});
		// Called last so every view the callback writes to already exists.
		goods_info();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus && isFirst && isLoading){
			isFirst = false;
			loadingWindow.show();
		}
	}
	/**
	 * Fetches the product with model goods and action get_info, then fills the gallery, the text
	 * fields and the description WebView. An error value of "0" means success; any other value
	 * shows the server message. A transport failure goes to onError. Every path clears isLoading
	 * and dismisses the loading window.
	 */
	public void goods_info(){
		isLoading = true;
		params = getRequestParams();
		params.put("model", "goods");
		params.put("action", "get_info");
		GoodsInfoReq p = new GoodsInfoReq();
		p.goods_id = goods_id;
		
		OkHttpNetUtil.getInstance(this).doPostAsyn("goods_info",
				p.getAll(params), TAG, new ResultCall<GoodsInfoRes>() {
					
					@Override
					public void onResponse(GoodsInfoRes response) {
						if(response.error.equals("0")){
							isLoading = false;
							loadingWindow.dismiss();
							// Appends rather than replaces, so a second successful call would add
							// the images again.
							good_galleryList.addAll(response.content.goods_gallery);
							MsgUtil.showLog("====good_galleryList.size()==" + good_galleryList.size());
							vpAdapter.notifyDataSetChanged();
							goods_name_TV.setText(response.content.goods_name);
							// For example, a shop_price of "99.00" is shown as "￥99.00元".
							// market_price is shown exactly as received.
							shop_price_TV.setText("￥" + response.content.shop_price + "元");
							market_price_TV.setText(response.content.market_price);
							goods_sn_TV.setText("商品编号:" + response.content.goods_sn);
							click_count_TV.setText("销      量:" + response.content.sales_num);
							String url = response.content.goods_desc_url;
							
							// The description page starts loading first. The client set next
							// handles navigation from that page onward.
							goods_desc_url_WV.loadUrl(url);
							goods_desc_url_WV.setWebViewClient(new WebViewClient()
							{
								@Override
								public boolean shouldOverrideUrlLoading(WebView view, String url)
								{
									// Loads a tapped link inside this same WebView. Returning true
									// tells the WebView the navigation has been handled here.
									goods_desc_url_WV.loadUrl(url);
									return true;
								}

								@Override
								public void onPageStarted(WebView view, String url, Bitmap favicon)
								{
									super.onPageStarted(view, url, favicon);
								}

								@Override
								public void onPageFinished(WebView view, String url)
								{
									// Turns automatic image loading on once a page finishes, if it
									// was off.
									if (!webSettings.getLoadsImagesAutomatically())
									{
										webSettings.setLoadsImagesAutomatically(true);
									}
								}

								@Override
								public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
								{
									super.onReceivedError(view, errorCode, description, failingUrl);
								}

							});
							MsgUtil.showLog("===" + response.content.goods_desc);
						}else{
							MsgUtil.showToast(GoodsdetailActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
					
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(GoodsdetailActivity.this, res, e);
					}
				});
	}
	
	/**
	 * Loads the first page of five comments into the list. The footer is removed first so it is
	 * re-added only if the new response has pages. On success with a positive total, the method
	 * scrolls the page so the comment panel comes into view.
	 */
	public void get_comment(){
		if(all_LV.getFooterViewsCount() >= 1){
			all_LV.removeFooterView(footer_TV);
		}
		isLoading = true;
		params = getRequestParams();
		params.put("model", "goods");
		params.put("action", "get_comment");
		GoodsCommentReq p = new GoodsCommentReq();
		p.goods_id = goods_id;
		p.size = "5";
		p.page = "1";
		
		OkHttpNetUtil.getInstance(this).doPostAsyn("get_comment",
				p.getAll(params), TAG, new ResultCall<PlRes>() {
					
					@Override
					public void onResponse(PlRes response) {
						if(response.error.equals("0")){
							isLoading = false;
							loadingWindow.dismiss();
							// record_count and page_count arrive as strings. A non-numeric value
							// throws NumberFormatException inside this callback.
							total = Integer.parseInt(response.content.total.record_count);
							// The list is refreshed even when total is 0, so an empty response
							// clears any earlier comments.
							adapter.refreshDatas(response.content.list);
							if(total > 0){
								// Adds the footer only if the server reports at least one page and
								// the footer is not already attached, which prevents duplicate
								// footers.
								if(Integer.parseInt(response.content.total.page_count) > 0 && all_LV.getFooterViewsCount() < 1){
									all_LV.addFooterView(footer_TV);
								}
								all_LV.smoothScrollToPosition(0);
								dp_LL.getLocationOnScreen(location);
								MsgUtil.showLog("location[1]=" +
										location[1]);
								MsgUtil.showLog("dpheight==" + dpheight);
								// Scrolls by the tab bar's screen y minus its measured height. For
								// example, y 900 and dpheight 136 scroll the page down 764 pixels.
								my_SV.smoothScrollBy(0, location[1] - dpheight);
							}
						}else{
							MsgUtil.showToast(GoodsdetailActivity.this, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
					
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(GoodsdetailActivity.this, res, e);
					}
				});
	}
	
	/**
	 * Posts the current star rating and the trimmed text with model goods and action add_comment.
	 * Success only shows a toast and does not reload the comment list.
	 */
	public void add_comment(){
		isLoading = true;
		params = getRequestParams();
		params.put("model", "goods");
		params.put("action", "add_comment");
		AddCommentReq p = new AddCommentReq();
		p.goods_id = goods_id;
		p.user_id = ShareUtils.getUserId(this);
		p.user_name = "";
		p.email = "user@mail.example";
		// The float rating is concatenated into a string; for example, 4.5 becomes "4.5" and 5
		// becomes "5.0".
		p.comment_rank = comment_rank + "";
		p.content = pl_ET.getText().toString().trim();
		p.ip_address = "";
		
		OkHttpNetUtil.getInstance(this).doPostAsyn("goods_add_comment",
				p.getAll(params), TAG, new ResultCall<Res>() {
					
					@Override
					public void onResponse(Res response) {
						isLoading = false;
						loadingWindow.dismiss();
						if(response.error.equals("0")){
							MsgUtil.showToast(GoodsdetailActivity.this, "评论成功！");
						}else{
							MsgUtil.showToast(GoodsdetailActivity.this, response.message);
						}
					}
					
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(GoodsdetailActivity.this, res, e);
					}
				});
	}
	/**
	 * Adds this product to the user's favorites with model user and action collect_add, and shows
	 * the server's result as a toast.
	 */
	public void collect_add(){
		isLoading = true;
		params.put("model", "user");
		params.put("action", "collect_add");
		CollectAddReq p = new CollectAddReq();
		p.user_id = ShareUtils.getUserId(this);
		p.goods_id = goods_id;
		
		OkHttpNetUtil.getInstance(this).doPostAsyn("collect_add",
				p.getAll(params), TAG, new ResultCall<Res>() {
					
					@Override
					public void onResponse(Res response) {
						isLoading = false;
						loadingWindow.dismiss();
						if(response.error.equals("0")){
							MsgUtil.showToast(GoodsdetailActivity.this, "收藏成功！");
						}else{
							MsgUtil.showToast(GoodsdetailActivity.this, response.message);
						}
					}
					
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(GoodsdetailActivity.this, res, e);
					}
				});
	}
	
	/**
	 * Adds one unit with no attributes. type "1" shows the cart popup on success, and any other
	 * value opens MainActivity with type "2". Success needs both the outer error and content.error
	 * to be "0". An inner failure shows content.message, and an outer failure shows message.
	 */
	public void add_to_cart(final String type){
		isLoading = true;
		params.put("model", "flow");
		params.put("action", "add_to_cart");
		AddtoCartReq p = new AddtoCartReq();
		p.token = ShareUtils.getToken(this);
		p.user_id = ShareUtils.getUserId(this);
		p.goods_id = goods_id;
		p.number = "1";
		p.attr = "";
		p.parent_id = "";
		
		OkHttpNetUtil.getInstance(this).doPostAsyn("add_to_cart",
				p.getAll(params), TAG, new ResultCall<AddtoCartRes>() {
					
					@Override
					public void onResponse(AddtoCartRes response) {
						isLoading = false;
						loadingWindow.dismiss();
						if(response.error.equals("0")){
							if(response.content.error.equals("0")){
								if(type.equals("1")){
									gwcPopWindow.show();
								}else{
									Intent i = new Intent(GoodsdetailActivity.this, MainActivity.class);
									i.putExtra("type", "2");
									startActivityWithAnim(i);
								}
							}else{
								MsgUtil.showToast(GoodsdetailActivity.this, response.content.message);
							}
						}else{
							MsgUtil.showToast(GoodsdetailActivity.this, response.message);
						}
					}
					
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(GoodsdetailActivity.this, res, e);
					}
				});
	}
	@Override
	public void onClick(View v) {
		// All clickable views with this activity as their listener route through this switch by
		// view id.
		switch (v.getId()) {
		case R.id.pay_TV:
			// Only starts a cart request when none is pending, which keeps rapid taps from queuing
			// several adds.
			if(!isLoading){
				loadingWindow.show();
				add_to_cart("2");
			}
			
			break;
		case R.id.detail_TV:
			// Scrolls by the same distance get_comment uses, then marks the detail tab as selected
			// and shows the WebView in place of the comment panel.
			dp_LL.getLocationOnScreen(location);
			MsgUtil.showLog("location[1]=" +
					location[1]);
			MsgUtil.showLog("dpheight==" + dpheight);
			my_SV.smoothScrollBy(0, location[1] - dpheight);
			
			detail_TV.setBackgroundResource(R.drawable.button_qhlefton);
			detail_TV.setTextColor(getResources().getColor(android.R.color.white));
			pinglun_TV.setBackgroundResource(R.drawable.button_qhrightup);
			pinglun_TV.setTextColor(getResources().getColor(R.color.gray5));
			goods_desc_url_WV.setVisibility(View.VISIBLE);
			pl_LL.setVisibility(View.GONE);
			break;
		case R.id.pinglun_TV:
			// Marks the comment tab as selected and shows the comment panel. Comments are fetched
			// again each time this tab is tapped.
			detail_TV.setBackgroundResource(R.drawable.button_qhleftup);
			pinglun_TV.setBackgroundResource(R.drawable.button_qhrighton);
			detail_TV.setTextColor(getResources().getColor(R.color.gray5));
			pinglun_TV.setTextColor(getResources().getColor(android.R.color.white));
			goods_desc_url_WV.setVisibility(View.GONE);
			pl_LL.setVisibility(View.VISIBLE);
			loadingWindow.show();
			get_comment();
			break;
			
		case R.id.pl_BT:
			// Sends the comment only when check passes. check shows its own toast when it fails.
			if(check()){
				add_comment();
			}
			break;
		case R.id.collect_add_TV:
			loadingWindow.show();
			collect_add();
			break;
		case R.id.addshop_TV:
			if(!isLoading){
				loadingWindow.show();
				add_to_cart("1");
			}
			break;
		}
	}
	
	/**
	 * Returns true only when the rating is above zero and the comment box is not empty. Otherwise
	 * it returns false after a toast for the first rule that failed. The rank starts at 5, so it
	 * falls to 0 only if the user clears the stars.
	 */
	private boolean check(){
		boolean flag = false;
		if(comment_rank <= 0){
			MsgUtil.showToast(this, "請選擇星級評論");
		}else if(StringUtil.isEmpty(pl_ET)){
			MsgUtil.showToast(this, "請輸入商品評論信息");
		}else{
			flag = true;
		}
		
		return flag;
	}
}
