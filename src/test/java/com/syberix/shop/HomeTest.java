/*
 * Covers the home tab and the screens it leads to. After each click, opened checks which activity
 * came up and the extra it carried, then goes back so that the next click starts from home again.
 * Further tests cover a failing banner request, the web page screen, the category tab, search, the
 * sortable paged goods list and the brand list, all filled from the server's data.
 */
package com.syberix.shop;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

	/** The screen on top, with the extra it was opened with; then back. */
	private String opened(Class<?> cls, String extra) throws Exception {
		// The extra is read before back(), because back() takes the checked screen off the top and
		// top() then returns the screen below it.
		assertEquals(cls, top().getClass());
		String value = top().getIntent().getStringExtra(extra);
		phone.back();
		return value;
	}

	@Test
	public void homeTabFillsAndItsEntriesOpenTheirScreens() throws Exception {
		open(MainActivity.class);
		AdapterView<?> nav = view(R.id.horizon_listview);
		// Row 0 of the horizontal nav opens a brand list by id, while row 2 opens a goods list by
		// cat_id.
		assertEquals("爆款", rowText(nav, 2, R.id.name_T));
		click(nav.getChildAt(0));
		assertEquals("1", opened(BrandListActivity.class, "id"));
		click(nav.getChildAt(2));
		assertEquals("69", opened(GoodsListActivity.class, "cat_id"));

		// The left button shows a menu popup with four rows; row 1 opens a goods list and row 2 a
		// web page given by url.
		click(R.id.left);
		PopupWindow menu = popup();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.listView);
		assertEquals(4, items.getAdapter().getCount());
		clickItem(items, 1);
		assertEquals("2", opened(GoodsListActivity.class, "cat_id"));
		// The menu is opened again before the second pick, and the list taken from the first popup
		// is used for it.
		click(R.id.left);
		clickItem(items, 2);
		assertEquals(server.base + "mobile/best_select.php", opened(HtmlActivity.class, "url"));

		// Two banners give two indicator dots; banner 0 opens a goods list and banner 1, clicked
		// after the pager moves to it, opens a web page.
		ViewPager banner = view(R.id.ad_GV);
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) view(R.id.oval_LL)).getChildCount());
		click(banner.getChildAt(0));
		assertEquals("1", opened(GoodsListActivity.class, "cat_id"));
		banner.setCurrentItem(1);
		click(banner.getChildAt(1));
		assertEquals(server.base + "mobile/goods.php?id=1", opened(HtmlActivity.class, "url"));

		click(view(R.id.four_IMG));
		assertEquals("3", opened(BrandListActivity.class, "id"));

		LinearLayout floors = view(R.id.brad_LL);
		// Four floors are added as child views; the last one is checked for its title, its more
		// link and its brand rows.
		assertEquals(4, floors.getChildCount());
		View floor = floors.getChildAt(3);
		assertEquals("美妆专区", ((android.widget.TextView) floor.findViewById(R.id.floor_TV)).getText().toString());
		click(floor.findViewById(R.id.more_LL));
		assertEquals("2", opened(GoodsListActivity.class, "cat_id"));
		ListView brands = (ListView) floor.findViewById(R.id.bd_LV);
		assertEquals("兰芝", rowText(brands, 2, R.id.brand_name_TV));
		// the floor's picture comes from the site root
		ImageView picture = (ImageView) brands.getChildAt(0).findViewById(R.id.brand_mid_pic_IMG);
		// The picture arrives later, so the phone's clock is moved on by 200 on each try until the
		// image view has a drawable.
		phone.waitFor(() -> {
			phone.clock(200);
			return picture.getDrawable() != null;
		});
		clickItem(brands, 2);
		// Clicking a brand row of a floor opens the goods list filtered by brand_id.
		assertEquals("8", opened(GoodsListActivity.class, "brand_id"));
	}

	@Test
	public void aBannerErrorShowsItsMessageAndTheRestOfHomeLoads() throws Exception {
		// Removing the banner entry makes the banner request fail. The app shows the reply's
		// message as a toast and still builds all four floors.
		server.data.getAsJsonObject("ads").remove("app_index_banner");
		open(MainActivity.class);
		assertEquals("没有广告", toast());
		assertEquals(4, ((LinearLayout) view(R.id.brad_LL)).getChildCount());
	}

	@Test
	public void theWebPageShowsItsUrlAndGoesBack() throws Exception {
		open(HtmlActivity.class, "url", server.base + "mobile/offline_shop.php");
		WebView page = view(R.id.content);
		assertEquals(server.base + "mobile/offline_shop.php", shadowOf(page).getLastLoadedUrl());
		// The back button finishes the only screen, so nothing is left on top.
		click(R.id.left);
		assertTrue(top() == null);
	}

	@Test
	public void categoryTabShowsTheBrandsOfTheChosenCategory() throws Exception {
		open(MainActivity.class);
		click(R.id.fenlei_LL);
		ListView cats = view(R.id.all_LV);
		GridView brands = view(R.id.child_GV);
		assertEquals("母婴", rowText(cats, 0, R.id.fenlei_TV));
		assertEquals("贝亲", rowText(brands, 0, R.id.xs_TV));
		// Picking a category reloads the brand grid; a brand opens goods by brand_id, while
		// category row 2 opens its goods list directly by cat_id.
		clickItem(cats, 1);
		assertEquals("雅漾", rowText(brands, 0, R.id.xs_TV));
		clickItem(brands, 1);
		assertEquals("4", opened(GoodsListActivity.class, "brand_id"));
		clickItem(cats, 2);
		assertEquals("69", opened(GoodsListActivity.class, "cat_id"));
	}

	@Test
	public void searchFindsTheGoodsOfTheKeyword() throws Exception {
		open(MainActivity.class);
		click(R.id.right);
		click(R.id.search);
		// An empty keyword is refused with a toast; with a keyword, the results screen opens with
		// it as the keywords extra and lists three goods.
		assertEquals("请输入搜索关键字", toast());
		type(R.id.auto, "奶粉");
		click(R.id.search);
		assertEquals("奶粉", top().getIntent().getStringExtra("keywords"));
		GridView goods = view(R.id.all_GV);
		assertEquals(3, goods.getAdapter().getCount());
		assertEquals("爱他美奶粉 1段", rowText(goods, 0, R.id.goods_name_TV));
	}

	@Test
	public void goodsListSortsLoadsMoreAndOpensTheDetail() throws Exception {
		open(GoodsListActivity.class, "cat_id", "1");
		GridView goods = view(R.id.all_GV);
		// The first page holds ten goods. The price sort is clicked twice, and the first row
		// changes between the two clicks.
		assertEquals(10, goods.getAdapter().getCount());
		click(R.id.jiage_LL);
		assertEquals("爱他美奶粉 1段", rowText(goods, 0, R.id.goods_name_TV));
		click(R.id.jiage_LL);
		assertEquals("贝亲婴儿湿巾 80抽", rowText(goods, 0, R.id.goods_name_TV));
		// Scrolling to the end loads the remaining two of twelve goods; a second scroll only shows
		// the no-more toast and leaves the count at 12.
		scrollToEnd(goods);
		assertEquals(12, goods.getAdapter().getCount());
		assertEquals("219.00", rowText(goods, 11, R.id.shop_price_TV));
		scrollToEnd(goods);
		assertEquals("没有更多数据了", toast());
		assertEquals(12, goods.getAdapter().getCount());
		// Row 11 under the current sort opens the detail of that goods.
		clickItem(goods, 11);
		assertEquals(GoodsdetailActivity.class, top().getClass());
		assertEquals("爱他美奶粉 1段", text(R.id.goods_name_TV));
	}

	@Test
	public void brandListOpensTheGoodsOfABrand() throws Exception {
		open(BrandListActivity.class, "id", "1");
		ListView brands = view(R.id.all_LV);
		assertEquals(2, brands.getAdapter().getCount());
		assertEquals("7.8折起售", rowText(brands, 1, R.id.brand_discount_TV));
		// Clicking a brand opens the grid of that brand's four goods.
		clickItem(brands, 1);
		GridView goods = view(R.id.all_GV);
		assertEquals(4, goods.getAdapter().getCount());
		assertEquals("花王纸尿裤 M码", rowText(goods, 0, R.id.goods_name_TV));
	}
}
