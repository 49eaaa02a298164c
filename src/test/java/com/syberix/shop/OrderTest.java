/*
 * Drives the cart, checkout, coupon, payment and order screens as the demo user, checking the
 * screens and the server's JSON after the steps. The cart tests start from cartWith, which leaves
 * one goods in the cart tab. One checkout test first removes the user's address so that checkout
 * has to add one. unpaidOrder finds an order for the payment and detail tests, and concat builds
 * the extras of two payment screens that differ only in sel_payment.
 */
package com.syberix.shop;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderTest extends AppTest {

	@Test
	public void cartChangesItsNumbersAndTotal() throws Exception {
		cartWith("1");
		ListView rows = view(R.id.gwc_LV);
		// One goods at 89.00: plus makes 2 and a total of 178.00. Two minus presses then end at 1:
		// the first gives 1, and the second leaves 1.
		assertEquals("合计:￥89.00", text(R.id.total_TV));
		click(row(rows, 0).findViewById(R.id.a_TV));
		assertEquals("2", rowText(rows, 0, R.id.goods_number_ET));
		assertEquals("合计:￥178.00", text(R.id.total_TV));
		click(row(rows, 0).findViewById(R.id.j_TV));
		click(row(rows, 0).findViewById(R.id.j_TV));
		assertEquals("1", rowText(rows, 0, R.id.goods_number_ET));
		click(R.id.topay_TV);
		assertEquals(FillOrderActivity.class, top().getClass());
		phone.back();
		// Deleting the only row empties the cart, shows the empty view and hides the pay bar.
		click(row(rows, 0).findViewById(R.id.del_IMG));
		assertEquals(0, rows.getAdapter().getCount());
		assertEquals(View.VISIBLE, view(R.id.empty_LL).getVisibility());
		assertEquals(View.GONE, view(R.id.topay_RL).getVisibility());
		// a checkout that fails leaves nothing to submit
		open(FillOrderActivity.class);
		assertEquals("购物车中没有商品", toast());
		// With checkout failed, save_BT leaves the order screen on top.
		click(R.id.save_BT);
		assertEquals(FillOrderActivity.class, top().getClass());
	}

	@Test
	public void checkoutAddsTheMissingAddressThenSubmitsTheOrder() throws Exception {
		// Removing the demo user's only address and clearing address_id sends checkout to the
		// address editor first. Saving there returns to the order screen with the new address.
		demo().getAsJsonArray("addresses").remove(0);
		demo().addProperty("address_id", "");
		cartWith("9");
		click(R.id.topay_TV);
		assertEquals(AdressEditActivity.class, top().getClass());
		type(R.id.consignee_ET, "李四");
		type(R.id.mobile_ET, "13700000000");
		type(R.id.address_ET, "人民路2号");
		click(R.id.save_BT);
		assertEquals(FillOrderActivity.class, top().getClass());
		assertEquals("李四", text(R.id.name_TV));
		assertEquals("北京北京东城区人民路2号", text(R.id.address_TV));
		assertEquals("￥229.00", text(R.id.total_TV));
		click(R.id.pay_points_LL);
		assertEquals(View.VISIBLE, view(R.id.jifen_LL).getVisibility());
		assertEquals("-￥5.00元", text(R.id.jifenmoney_TV));
		// Goods 9 gives a total of 229.00; turning points on shows 5.00 off and a total of 224.00.
		assertEquals("￥224.00", text(R.id.total_TV));
		click(R.id.selpei_TV);
		pick(1);
		assertEquals("圆通快递", text(R.id.selpei_TV));
		click(R.id.selpay_TV);
		pick(1);
		assertEquals("银联支付", text(R.id.selpay_TV));
		// points off and on again: a new checkout keeps both choices
		click(R.id.pay_points_LL);
		click(R.id.pay_points_LL);
		assertEquals("圆通快递", text(R.id.selpei_TV));
		assertEquals("银联支付", text(R.id.selpay_TV));
		type(R.id.postscript_ET, "请尽快发货");
		click(R.id.save_BT);
		assertEquals(PaySureOrderActivity.class, top().getClass());
		assertEquals("圆通快递", text(R.id.shipping_name_TV));
		assertEquals("214.00", text(R.id.order_amount_TV));
		assertEquals("银联支付", top().getIntent().getStringExtra("sel_payment"));
		// After the order is submitted, the server data shows the user's pay_points at 0.
		assertEquals("0", demo().get("pay_points").getAsString());
	}

	@Test
	public void theCouponScreenPicksAndVerifiesACouponOrNone() throws Exception {
		cartWith("9");
		click(R.id.topay_TV);
		// Picking the first coupon and verifying it returns with 30.00 off, so 229.00 becomes
		// 199.00. nouser_BT returns with the coupon row hidden and the full total.
		click(R.id.uu_TV);
		assertEquals(YHQActivity.class, top().getClass());
		click(R.id.sel_BT);
		pick(0);
		assertEquals("满200减30", text(R.id.yhq_ET));
		click(R.id.yz_BT);
		assertEquals(FillOrderActivity.class, top().getClass());
		assertEquals(View.VISIBLE, view(R.id.yhq_LL).getVisibility());
		assertEquals("-￥30.00元", text(R.id.yhqmoney_TV));
		assertEquals("￥199.00", text(R.id.total_TV));
		click(R.id.uu_TV);
		click(R.id.nouser_BT);
		assertEquals(View.GONE, view(R.id.yhq_LL).getVisibility());
		assertEquals("￥229.00", text(R.id.total_TV));
	}

	/**
	 * Returns the first order in the demo user's data whose pay_status is 0, and fails the test if
	 * there is none.
	 */
	private JsonObject unpaidOrder() {
		for (com.google.gson.JsonElement o : demo().getAsJsonArray("orders")) {
			if (o.getAsJsonObject().get("pay_status").getAsString().equals("0")) {
				return o.getAsJsonObject();
			}
		}
		throw new AssertionError();
	}

	@Test
	public void paymentStandInsAnswerUnpaidAndTheOrderStaysUnpaid() throws Exception {
		loginDemo();
		JsonObject order = unpaidOrder();
		// Both payment screens share these extras; concat adds a different sel_payment to each.
		String[] extras = {"order_id", order.get("order_id").getAsString(), "order_sn", order.get("order_sn").getAsString(),
				"pay_name", "支付宝", "shipping_name", "圆通快递", "order_amount", order.get("order_amount").getAsString()};
		open(PaySureOrderActivity.class, concat(extras, "sel_payment", "支付宝"));
		click(R.id.pay_TV);
		// The failure toast for this payment method arrives later, so the test waits for it
		// instead of asserting at once.
		phone.waitFor(() -> "支付失败".equals(toast()));
		phone.back();
		open(PaySureOrderActivity.class, concat(extras, "sel_payment", "银联支付"));
		click(R.id.pay_TV);
		// The other payment method stays on the confirmation screen. The order detail still shows
		// unpaid, and the server's order keeps pay_status 0.
		assertEquals(PaySureOrderActivity.class, top().getClass());
		click(R.id.chakan_TV);
		assertEquals(OrderDetailActivity.class, top().getClass());
		assertEquals("未付款", text(R.id.status_name_TV));
		assertEquals("0", order.get("pay_status").getAsString());
	}

	/**
	 * Returns a new array with b's entries after a's; neither input array is changed.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	@Test
	public void ordersLoadMoreCancelAndOpenTheDetail() throws Exception {
		loginDemo();
		open(OrderListActivity.class);
		ListView orders = view(R.id.all_LV);
		// Eleven orders: ten on the first page, one more after a scroll, and then the no-more
		// toast.
		assertEquals(10, orders.getAdapter().getCount());
		scrollToEnd(orders);
		assertEquals(11, orders.getAdapter().getCount());
		scrollToEnd(orders);
		assertEquals("没有更多数据了", toast());
		assertEquals("未付款", rowText(orders, 1, R.id.status_name_TV));
		// Cancelling row 1 changes its status in the list without leaving the screen.
		click(row(orders, 1).findViewById(R.id.cancel_TV));
		assertEquals("已取消", rowText(orders, 1, R.id.status_name_TV));
		String sn = rowText(orders, 2, R.id.order_sn_TV);
		clickItem(orders, 2);
		assertEquals(OrderDetailActivity.class, top().getClass());
		assertEquals(sn, text(R.id.order_sn_TV));
	}

	@Test
	public void orderDetailShowsTheOrderAndPaysUnpaidOnes() throws Exception {
		loginDemo();
		JsonObject order = unpaidOrder();
		// Order 1 gives a not-found toast for the demo user; the unpaid order found above opens
		// with its fields.
		open(OrderDetailActivity.class, "order_id", "1");
		assertEquals("订单不存在", toast());
		phone.back();
		open(OrderDetailActivity.class, "order_id", order.get("order_id").getAsString());
		assertEquals(order.get("order_sn").getAsString(), text(R.id.order_sn_TV));
		assertEquals("张三", text(R.id.consignee_TV));
		assertEquals("北京北京东城区", text(R.id.pcr_TV));
		assertEquals("x1", rowText((ListView) view(R.id.goods_LV), 0, R.id.goods_number_TV));
		// An unpaid order shows the pay button; paying fails and the status stays unpaid.
		assertEquals(View.VISIBLE, view(R.id.pay_TV).getVisibility());
		click(R.id.pay_TV);
		phone.waitFor(() -> "支付失败".equals(toast()));
		assertEquals("未付款", text(R.id.status_name_TV));
	}
}
