/*
 * Builds the shop's home tab: a horizontal navigation strip, a side menu popup, an auto-playing
 * banner, a fixed two-row brand grid, and one "floor" of brands per server category. Data arrives
 * through a strict chain of asynchronous requests: an optional token request, then menu, nav,
 * banner ad, brand ad and finally index_brandcat, each started from the previous success callback.
 * The isLoading flag and the loading window span the whole chain. Both are cleared only by the
 * final success, by any error callback, or by a non-"0" error code, except in the two ad steps,
 * which never stop the chain. The cached root view, the adapters and the shared params map are
 * reused by every step and by each restart from setUserVisibleHint.
 */
package com.syberix.shop.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syberix.shop.BrandListActivity;
import com.syberix.shop.GoodsListActivity;
import com.syberix.shop.HtmlActivity;
import com.syberix.shop.MainActivity;
import com.syberix.shop.R;
import com.syberix.shop.adapter.AdBeanAdapter;
import com.syberix.shop.adapter.IndexBrandCatAdapter;
import com.syberix.shop.adapter.MenuAdapter;
import com.syberix.shop.adapter.NavAdapter;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.Param;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.AdInfoReq;
import com.syberix.shop.response.AdInfoRes;
import com.syberix.shop.response.AdInfoRes.AdBean;
import com.syberix.shop.response.IndexbrandRes;
import com.syberix.shop.response.Menu_widgetRes;
import com.syberix.shop.response.NavBean;
import com.syberix.shop.response.NavRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.response.TokenRes;
import com.syberix.shop.util.AppConfig;
import com.syberix.shop.util.MsgUtil;
import com.syberix.shop.util.ScreenDetail;
import com.syberix.shop.util.ShareUtils;
import com.syberix.shop.view.GridViewforScrollview;
import com.syberix.shop.view.HorizontalListView;
import com.syberix.shop.view.ListViewForScrollView;
import com.syberix.shop.view.LoadingWindow;
import com.syberix.shop.view.MenuPopWindow;
import com.syberix.shop.view.PagerGalleryView;
import com.syberix.shop.view.PagerGalleryView.MyOnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every click target here takes its id from the text after the last '=' in a link, so
 * "category.php?id=12" yields "12". A link with no '=' makes lastIndexOf return -1, and the whole
 * link is passed.
 */
public class Home extends BaseFragment {
	private View rootView;
	private HorizontalListView horizon_listview;
	private ArrayList<NavBean> navList;
	private NavAdapter hAdapter;
	private PagerGalleryView ad_GV;
	private GridViewforScrollview brand_GV;
	private AdBeanAdapter adapter;
	private List<AdInfoRes.AdBean> list;
	private ListViewForScrollView bd_LV;
	private List<IndexbrandRes.Brands> bd_list;
	private IndexBrandCatAdapter bd_adapter;
	private LayoutInflater inflater;
	private LoadingWindow loadingWindow; // 加载时的提示框
	private LinearLayout oval_LL;
	private int imageId[] = { R.drawable.back };
	private String[] urlImageList, url;
	private IndexbrandRes result_IndexbrandcatRes; // indexbrandcat服务器返回结果
	private LinearLayout brad_LL;
	private View home_lv;
	private TextView floor_TV;
	private LinearLayout more_LL;
	private int screenwidth, width, height;
	/**
	 * True from the start of any request until the chain finishes or fails; it decides whether the
	 * loading window is shown and blocks a second chain from starting.
	 */
	private boolean isLoading = false;
	private String token;
	/**
	 * Parallel to images: slot i of the brand grid shows images[i] and opens ids[i]; both arrays
	 * need the same length, which must be eight to fill the two rows.
	 */
	private String[] ids = { "1", "2", "27", "3", "59", "57", "4", "69" };
	private int[] images = { R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f,
			R.drawable.g, R.drawable.h, };
	private MenuAdapter menuAdapter;
	private List<Menu_widgetRes.Menu_widget> menulist;
	private MenuPopWindow menuPopWindow;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and initView runs only on the first call; later calls reuse the
		// cached tree and adapters.
		if (rootView == null) {
			this.inflater = inflater;
			rootView = inflater.inflate(R.layout.fragment_home, null);
			loadingWindow = new LoadingWindow(mainActivity, rootView);
			initView(rootView);
		}

		// A cached view may still be attached to the container of an earlier call; it must be
		// detached before being returned, or adding it again would fail.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		// An empty stored token sends the chain through getToken first; otherwise it starts
		// directly at the menu step.
		token = ShareUtils.getToken(mainActivity);
		if (!token.equals("")) {
			get_menu_widget(); // 拿数据
		} else {
			getToken();
		}
		// Posted so the window is shown after the view is attached; by then isLoading tells
		// whether a chain was started above.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				if (isLoading)
					loadingWindow.show();// 要延迟加载的代码
			}
		});
		// Rebuilt on every call, so the popup, menulist and menuAdapter fields always refer to the
		// newest instances.
		menuPopWindow = new MenuPopWindow(mainActivity,
								     ((MainActivity) mainActivity).left, horizon_listview);
		menulist = new ArrayList<Menu_widgetRes.Menu_widget>();
		menuAdapter = new MenuAdapter(mainActivity, menulist, R.layout.item_selmenu_bg);
		menuPopWindow.listView.setAdapter(menuAdapter);
		// 按menu_url区分跳转的页面

		menuPopWindow.listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				menuPopWindow.dismiss();
				Menu_widgetRes.Menu_widget menu = menulist.get(postion);
				Toast.makeText(mainActivity, menu.url, Toast.LENGTH_LONG).show();
				// Checks run in this order and only the first match acts; a url matching none of
				// the three branches only shows the toast.
				if (menu.url.contains("brand_cat_list.php?id")) {//BrandListActivity
					Intent i = new Intent(mainActivity, BrandListActivity.class);
					i.putExtra("id", menu.url.substring(menu.url.lastIndexOf('=') + 1, menu.url.length()));
					startActivityWithAnim(i);
				} else if (menu.url.contains("category.php")) {// GoodsListActivity
					Intent g = new Intent(mainActivity, GoodsListActivity.class);
					g.putExtra("cat_id", menu.url.substring(menu.url.lastIndexOf('=') + 1, menu.url.length()));
					startActivityWithAnim(g);
				} else if (menu.url.contains("one_brand") || menu.url.contains("best_select") || menu.url.contains("offline_shop")) {// HTMLActivity
					Intent intent = new Intent(mainActivity, HtmlActivity.class);
					// Menu links are relative, so the host and "mobile/" are prefixed.
					intent.putExtra("url", AppConfig.HOST1 + "mobile/" + menu.url);
					startActivity(intent);
				}
			}
		});
		((MainActivity) mainActivity).left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuPopWindow.show();
			}
		});
		return rootView;
	}

	private void initView(View v) {
		screenwidth = ScreenDetail.getScreenDetail(mainActivity).widthPixels; // 得到屏幕像素

		horizon_listview = (HorizontalListView) v.findViewById(R.id.horizon_listview);
		navList = new ArrayList<NavBean>();
		hAdapter = new NavAdapter(mainActivity, navList, R.layout.item_nav);
		horizon_listview.setAdapter(hAdapter);
		horizon_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NavBean navBean = navList.get(position);
				// Entries are matched by their exact wap_name; any other name does nothing when
				// tapped. The first two names both open the brand list.
				if (navBean.wap_name.equals("母婴")) {
					String s = navBean.url.substring(navBean.url.lastIndexOf('=') + 1, navBean.url.length());
					Intent i = new Intent(mainActivity, BrandListActivity.class);
					i.putExtra("id", s);
					startActivityWithAnim(i);
				} else if (navBean.wap_name.equals("新品")) {
					String s = navBean.url.substring(navBean.url.lastIndexOf('=') + 1, navBean.url.length());
					Intent i = new Intent(mainActivity, BrandListActivity.class);
					i.putExtra("id", s);
					startActivityWithAnim(i);
				} else if (navBean.wap_name.equals("爆款")) {
					String cat_id = navBean.url.substring(navBean.url.lastIndexOf('=') + 1, navBean.url.length());
					Intent i = new Intent(mainActivity, GoodsListActivity.class);
					i.putExtra("cat_id", cat_id);
					startActivityWithAnim(i);
				} else if (navBean.wap_name.equals("连锁店")) {
					Intent intent = new Intent(getActivity(), HtmlActivity.class);
					// File.separator is "/" on Android, so this builds the same form of link as
					// the menu popup.
					intent.putExtra("url", AppConfig.HOST1 + "mobile" + File.separator + navBean.url);
					startActivity(intent);
				}
			}
		});
		// Every request in this class passes this tag, and onDestroy cancels by it, so it must be
		// set before the first request is sent.
		TAG = Home.class.getName();
		ad_GV = (PagerGalleryView) v.findViewById(R.id.ad_GV); // 自定义banner
		oval_LL = (LinearLayout) v.findViewById(R.id.oval_LL);
		// 调整banner高度
		FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) ad_GV.getLayoutParams();
		// The banner height follows the screen width; for a 1080-pixel screen, 1080 *
		// 0.3472222222222222 gives 375.
		linearParams.height = (int) (screenwidth * 0.3472222222222222);
		linearParams.width = screenwidth;

		list = new ArrayList<AdInfoRes.AdBean>();
		brand_GV = (GridViewforScrollview) v.findViewById(R.id.brand_GV);
		adapter = new AdBeanAdapter(mainActivity, list, R.layout.item_brand);
		brand_GV.setAdapter(adapter);

		brad_LL = (LinearLayout) v.findViewById(R.id.brad_LL);

		// Half the screen minus 4 dp; for example with a 1080-pixel screen and dip2px returning
		// 12, width is 528 and height is (int)(528 * 0.5878962) = 310.
		width = screenwidth / 2 - ScreenDetail.dip2px(mainActivity, 4); // 要调整高度
		height = (int) (width * 0.5878962f); // 按比例得到的高度
	}

	/**
	 * First link of the chain; on success the new token is saved through ShareUtils and the menu
	 * step follows. The token field keeps the value read in onCreateView.
	 */
	private void getToken() {
		isLoading = true;
		// params comes from getParams() afresh for each request, and only model and action are
		// added here.
		params = getParams();
		params.put("model", "config");
		params.put("action", "get_token");

		Param p = new Param();
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("get_token", p.getAll(params), TAG,
				new ResultCall<TokenRes>() {

					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(TokenRes response) {
						// Throughout the chain, an error value of "0" is the only one treated as
						// success.
						if (response.error.equals("0")) {
							ShareUtils.setToken(mainActivity, response.getContent().getToken());
							get_menu_widget();
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	/**
	 * Second link: fills the side menu popup's adapter, then requests the navigation strip.
	 */
	public void get_menu_widget() {
		isLoading = true;
		params = getParams();
		params.put("model", "category");
		params.put("action", "get_menu_widget");
		Param p = new Param();
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("get_menu_widget", p.getAll(params), TAG,
				new ResultCall<Menu_widgetRes>() {

					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(Menu_widgetRes response) {
						if (response.error.equals("0")) {
							// The adapter's data changes; the menulist field read by the menu
							// click handler is the list the adapter was built with.
							menuAdapter.refreshDatas(response.content);
							get_nav();
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});

	}

	/**
	 * Third link: fills the horizontal nav strip, then starts the two-step ad request.
	 */
	public void get_nav() {
		isLoading = true;
		params = getParams();
		params.put("model", "goods");
		params.put("action", "get_nav");
		Param p = new Param();
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("get_nav", p.getAll(params), TAG,
				new ResultCall<NavRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(NavRes response) {
						if (response.error.equals("0")) {
							hAdapter.refreshDatas(response.content);
							//获取广告栏
							getAdInfo("app_index_banner"); // 1.获取banner
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});
	}

	/**
	 * One callback serves two ad codes. The banner response always goes on to request
	 * "index_brandcat_ad", and the brand response goes on to index_brandcat(). A banner error
	 * shows its message and counts as no banner.
	 */
	private void getAdInfo(final String ad_code) {
		isLoading = true;
		params = getParams();
		params.put("model", "ad");
		params.put("action", "info");
		AdInfoReq req = new AdInfoReq();
		req.ad_code = ad_code;

		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("ad_info", req.getAll(params), TAG,
				new ResultCall<AdInfoRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);
					}

					@Override
					public void onResponse(AdInfoRes response) {
						if (ad_code.equals("app_index_banner")) { // 处理banner数据和显示界面
							if (!response.error.equals("0")) {
								MsgUtil.showToast(mainActivity, response.message);
							}
							// This local list hides the list field; the banner is built only from
							// this response.
							List<AdInfoRes.AdBean> list = response.error.equals("0") ? response.content.list
									: new ArrayList<AdInfoRes.AdBean>();

							// urlImageList and url are parallel arrays, so the gallery's click
							// index curIndex selects the link of the picture shown.
							urlImageList = new String[list.size()];
							url = new String[list.size()];
							for (int i = 0; i < list.size(); i++) { // urlImageList用来存放真实的图片图片路径,url用来存放点击跳转的url
								AdBean bean = list.get(i);
								urlImageList[i] = bean.pic;
								url[i] = bean.link;
							}
							// With no pictures the gallery is not started and gets no click
							// listener, but the chain still moves on below.
							if (urlImageList.length > 0) {
								ad_GV.start(mainActivity, urlImageList, imageId, 3000, oval_LL,
										R.drawable.page_indicator_focused, R.drawable.page_indicator_unfocused);
								ad_GV.setMyOnItemClickListener(new MyOnItemClickListener() {
									@Override
									public void onItemClick(int curIndex) {
										String str = url[curIndex];
										if (str.contains("category.php")) {
											Intent g = new Intent(mainActivity, GoodsListActivity.class);
											// Banner category links pass the id as "cat_id",
											// as the menu and nav do.
											g.putExtra("cat_id",
													str.substring(str.lastIndexOf('=') + 1, str.length()));
											startActivityWithAnim(g);
										} else if (str.contains("goods.php")) { // 网页显示
											Intent intent = new Intent(getActivity(), HtmlActivity.class);
											intent.putExtra("url", str);
											startActivity(intent);
										}
									}
								});
							}
							// The same method runs again with the second code, so the brand ad
							// step runs inside a nested callback.
							getAdInfo("index_brandcat_ad"); // 用来做2.获取品牌（显示是很多品牌图片的那块）
						}

						else if (ad_code.equals("index_brandcat_ad")) {// 2.获取品牌（显示是很多品牌图片的那块）

							// A new brand_item row is inflated at i = 0 and i = 4. Slots 1–3 and
							// 5–7 fill the row left in head_LL by the previous iteration, so the
							// loop must start at a multiple of four. A restarted chain builds the
							// grid and the floors again, so the old ones go first.
							brad_LL.removeAllViews();
							View head_LL = null;
							// The content of the index_brandcat_ad response is not read; the grid
							// comes entirely from the local ids and images arrays.
							for (int i = 0; i < ids.length; i++) {
								if (i == 0 || i == 4) {
									head_LL = inflater.inflate(R.layout.brand_item, null);
									brad_LL.addView(head_LL);
									final ImageView one_IMG = (ImageView) head_LL.findViewById(R.id.one_IMG);
									// Each ImageView carries its id as a tag, so one listener
									// shape can read the id from the clicked view.
									one_IMG.setTag(ids[i]);
									one_IMG.setImageBitmap(
											BitmapFactory.decodeResource(getResources(), images[i]));
									one_IMG.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											String s = (String) v.getTag();
											Intent i = new Intent(mainActivity, BrandListActivity.class);
											i.putExtra("id", s);
											startActivityWithAnim(i);
										}
									});

								} else if (i == 1 || i == 5) {
									final ImageView one_IMG = (ImageView) head_LL.findViewById(R.id.two_IMG);

									one_IMG.setTag(ids[i]);
									one_IMG.setImageBitmap(
											BitmapFactory.decodeResource(getResources(), images[i]));
									one_IMG.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											String s = (String) v.getTag();
											Intent i = new Intent(mainActivity, BrandListActivity.class);
											i.putExtra("id", s);
											startActivityWithAnim(i);

										}
									});

								} else if (i == 2 || i == 6) {
									final ImageView one_IMG = (ImageView) head_LL.findViewById(R.id.three_IMG);
									one_IMG.setTag(ids[i]);
									one_IMG.setImageBitmap(
											BitmapFactory.decodeResource(getResources(), images[i]));
									one_IMG.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											String s = (String) v.getTag();
											Intent i = new Intent(mainActivity, BrandListActivity.class);
											i.putExtra("id", s);
											startActivityWithAnim(i);

										}
									});

								} else if (i == 3 || i == 7) {
									// index is copied into a final local so the listener can tell
									// slot 7 apart from slot 3.
									final int index = i;
									final ImageView one_IMG = (ImageView) head_LL.findViewById(R.id.four_IMG);
									one_IMG.setTag(ids[i]);
									one_IMG.setImageBitmap(
											BitmapFactory.decodeResource(getResources(), images[i]));
									one_IMG.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Slot 7 opens the goods list with cat_id "69" instead
											// of the brand list; ids[7] is also "69".
											if (index == 7) {
												Intent g = new Intent(mainActivity, GoodsListActivity.class);
												g.putExtra("cat_id", "69");
												startActivityWithAnim(g);
											} else {
												String s = (String) v.getTag();
												Intent i = new Intent(mainActivity, BrandListActivity.class);
												i.putExtra("id", s);
												startActivityWithAnim(i);

											}
										}
									});
								}

							}
							// Floors are appended to brad_LL after the two grid rows, so the grid
							// always appears above them.
							index_brandcat(); // 3.获取品牌模块
						}
					}
				});
	}

	/**
	 * Last link of the chain; the request is sent under the name "ad_info" with action
	 * index_brandcat.
	 */
	private void index_brandcat() {
		isLoading = true;
		params = getParams();
		params.put("model", "goods");
		params.put("action", "index_brandcat");
		Param p = new Param();
		OkHttpNetUtil.getInstance(mainActivity).doPostAsyn("ad_info", p.getAll(params), TAG,
				new ResultCall<IndexbrandRes>() {
					@Override
					public void onError(Res res, Exception e) {
						isLoading = false;
						loadingWindow.dismiss();
						MsgUtil.showException(mainActivity, res, e);

					}

					@Override
					public void onResponse(IndexbrandRes response) {
						if (response.error.equals("0")) {
							// 品牌模块
							if (response.all.size() > 0) {

								// One floor view is inflated per map entry and appended in the
								// map's iteration order; an empty map adds nothing but still ends
								// the loading state.
								for (Map.Entry<String, IndexbrandRes.Bd> entry : response.all.entrySet()) {
									IndexbrandRes.Bd bd = entry.getValue();
									home_lv = inflater.inflate(R.layout.home_lv, null);
									floor_TV = (TextView) home_lv.findViewById(R.id.floor_TV);
									floor_TV.setText(bd.name);
									more_LL = (LinearLayout) home_lv.findViewById(R.id.more_LL);
									// home_lv, floor_TV and more_LL are fields overwritten on each
									// pass, so the floor's url is kept in the tag for its own
									// listener.
									more_LL.setTag(bd.url);
									brad_LL.addView(home_lv);
									more_LL.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											String url = (String) v.getTag();
											Intent i = new Intent(mainActivity, GoodsListActivity.class);
											i.putExtra("cat_id",
													url.substring(url.lastIndexOf('=') + 1, url.length()));
											startActivityWithAnim(i);
										}
									});

									bd_LV = (ListViewForScrollView) home_lv.findViewById(R.id.bd_LV);

									// bd_list and bd_adapter are replaced on every pass, so the
									// item listener reads the brand from the clicked list's
									// adapter rather than from these fields.
									bd_list = new ArrayList<IndexbrandRes.Brands>();
									bd_list.addAll(bd.data);
									bd_adapter = new IndexBrandCatAdapter(mainActivity, bd_list,
											R.layout.item_indexbrandcat);
									bd_LV.setAdapter(bd_adapter);
									bd_LV.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int postion,
												long id) {
											Intent i = new Intent(mainActivity, GoodsListActivity.class);
											i.putExtra("brand_id", ((IndexbrandRes.Brands) parent.getAdapter()
													.getItem(postion)).brand_id);
											startActivityWithAnim(i);
										}
									});

								}

							}
							// Only here does a full chain end successfully and clear the loading
							// state.
							isLoading = false;
							loadingWindow.dismiss();
						} else {
							MsgUtil.showToast(mainActivity, response.message);
							isLoading = false;
							loadingWindow.dismiss();
						}
					}
				});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the tab becomes visible, the whole chain is restarted from the stored token,
		// once the view exists and no chain is running.
		if (getUserVisibleHint() && rootView != null && !isLoading) {
			// The window is shown here because the chain is started directly, without the posted
			// check used in onCreateView.
			loadingWindow.show();
			// This is the token read in onCreateView, so a token saved later by getToken is not
			// seen here, and the restart goes through getToken again.
			if (!token.equals("")) {
				get_menu_widget(); // 拿数据
			} else {
				getToken();
			}

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending callbacks would otherwise still reference this fragment; the cancel below stops
		// requests tagged with TAG.
		loadingWindow.dismiss();
		navList = null;
		list = null;
		urlImageList = null;
		url = null;
		result_IndexbrandcatRes = null;
		OkHttpNetUtil.getInstance(mainActivity).cancel(TAG); // 取消本页的网络请求

	}

}
