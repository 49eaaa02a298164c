/*
 * Checks that the user's favourites, coupons, comments and account log each load a first page of
 * ten and the rest when scrolled to the end. pages opens a screen and asserts both counts. Coupons
 * are paged by hand instead, so that a next page that fails can be shown to come on a later
 * scroll.
 */
package com.syberix.shop;

import android.widget.AbsListView;

import com.syberix.shop.util.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ListsTest extends AppTest {

	/** The list's first page, then the rest when scrolled to the end. */
	private AbsListView pages(Class<? extends android.app.Activity> screen, int list, int all) throws Exception {
		// Expects a page size of ten, so a total above ten proves that a second page was loaded.
		open(screen);
		AbsListView rows = view(list);
		assertEquals(10, rows.getAdapter().getCount());
		scrollToEnd(rows);
		assertEquals(all, rows.getAdapter().getCount());
		return rows;
	}

	@Test
	public void favouritesCouponsCommentsAndAccountLogLoadPageByPage() throws Exception {
		loginDemo();
		AbsListView rows = pages(CollectListActivity.class, R.id.all_GV, 11);
		assertEquals("25.00", rowText(rows, 0, R.id.shop_price_TV));
		phone.back();
		open(BonusListActivity.class);
		rows = view(R.id.all_LV);
		assertEquals(10, rows.getAdapter().getCount());
		// the next page fails while logged out, and comes when scrolled to again
		ShareUtils.setUser(RuntimeEnvironment.getApplication(), "", "");
		// Scrolling while logged out brings the login message and no new rows. After logging in
		// again, the same scroll loads the eleventh row.
		scrollToEnd(rows);
		assertEquals("请先登录", toast());
		loginDemo();
		scrollToEnd(rows);
		assertEquals(11, rows.getAdapter().getCount());
		assertEquals("满200减30", rowText(rows, 0, R.id.type_name_TV));
		assertEquals("未使用", rowText(rows, 0, R.id.status_TV));
		phone.back();
		rows = pages(UserCommentListActivity.class, R.id.all_LV, 12);
		assertEquals("贝亲奶瓶 240ml", rowText(rows, 11, R.id.cmt_name_TV));
		phone.back();
		rows = pages(AccountLogActivity.class, R.id.all_LV, 12);
		// The account log screen also shows the user's balance above its list.
		assertEquals("￥100.00", text(R.id.formated_user_money_TV));
		assertEquals("订单消费", rowText(rows, 0, R.id.change_desc_TV));
	}
}
