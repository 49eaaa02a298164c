/*
 * Exercises the goods detail screen and the full comment screen against the server's data. The
 * first test checks the shown fields, the comment preview and posting, adding to favourites, the
 * cart popup and the jump to the cart tab. The second test follows the preview's last row into the
 * comment screen and pages through it by scrolling.
 */
package com.syberix.shop;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.syberix.shop.fragment.Shop;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends AppTest {

	@Test
	public void goodsDetailShowsTheGoodsAndItsActionsAnswer() throws Exception {
		loginDemo();
		open(MainActivity.class);
		open(GoodsdetailActivity.class, "goods_id", "1");
		assertEquals("贝亲奶瓶 240ml", text(R.id.goods_name_TV));
		assertEquals("￥89.00元", text(R.id.shop_price_TV));
		assertEquals("商品编号:TT0001", text(R.id.goods_sn_TV));
		assertEquals(2, ((ViewPager) view(R.id.pic_VP)).getAdapter().getCount());
		assertEquals(server.base + "mobile/goods_desc.php?id=1",
				shadowOf((WebView) view(R.id.goods_desc_url_WV)).getLastLoadedUrl());

		click(R.id.pinglun_TV);
		assertEquals(View.VISIBLE, view(R.id.pl_LL).getVisibility());
		ListView comments = view(R.id.all_LV);
		// The preview shows five comments; the footer rows are taken out of the adapter's count.
		assertEquals(5, comments.getAdapter().getCount() - comments.getFooterViewsCount());
		assertEquals("第1次买了，很好用", rowText(comments, 0, R.id.content_TV));
		click(R.id.pl_BT);
		// An empty comment is refused with a toast; the text typed next is accepted.
		assertEquals("請輸入商品評論信息", toast());
		type(R.id.pl_ET, "宝宝很喜欢");
		click(R.id.pl_BT);
		assertEquals("评论成功！", toast());

		click(R.id.collect_add_TV);
		assertEquals("收藏成功！", toast());
		// A second add of the same goods is refused, which shows the favourite was stored on the
		// server.
		click(R.id.collect_add_TV);
		assertEquals("该商品已经在收藏夹中", toast());

		click(R.id.addshop_TV);
		assertTrue(popup().isShowing());
		// btn_1 closes the quantity popup.
		click(popup().getContentView().findViewById(R.id.btn_1));
		assertTrue(!popup().isShowing());

		click(R.id.pay_TV);
		assertEquals(MainActivity.class, top().getClass());
		Fragment cart = ((MainActivity) top()).getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(cart instanceof Shop);
		// The cart tab is reached through pay_TV, and its first row shows a quantity of 2.
		assertEquals("2", rowText((ListView) view(R.id.gwc_LV), 0, R.id.goods_number_ET));
	}

	@Test
	public void allCommentsOfAGoodsLoadPageByPage() throws Exception {
		open(GoodsdetailActivity.class, "goods_id", "1");
		click(R.id.pinglun_TV);
		ListView preview = view(R.id.all_LV);
		// The last child of the preview list is clicked to open the full comment screen.
		click(preview.getChildAt(preview.getChildCount() - 1));
		assertEquals(CommentActivity.class, top().getClass());
		ListView comments = view(R.id.all_LV);
		// Pages hold ten rows, so scrolling to the end loads the last two of the twelve comments;
		// a further scroll finds none and only shows a toast.
		assertEquals(10, comments.getAdapter().getCount());
		scrollToEnd(comments);
		assertEquals(12, comments.getAdapter().getCount());
		assertEquals("第12次买了，很好用", rowText(comments, 11, R.id.content_TV));
		scrollToEnd(comments);
		assertEquals("没有更多数据了", toast());
	}
}
