/*
 * Drives the address screens through the base class's helpers as the demo user, then checks both
 * what the screens show and the server's stored JSON. One test adds, edits, makes default and
 * deletes addresses in the list. It then copies a further address straight into the server data
 * and picks that address during checkout. The other test walks the province, city and district
 * pickers and checks the region ids that the save stores.
 */
package com.syberix.shop;

import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AddressTest extends AppTest {

	/**
	 * Fills the three text fields a save needs; only the consignee varies, so that rows can be
	 * told apart by it.
	 */
	private void fill(String consignee) {
		type(R.id.consignee_ET, consignee);
		type(R.id.mobile_ET, "13600000000");
		type(R.id.address_ET, "解放路3号");
	}

	/**
	 * Opens a row's delete confirmation, checks its message and presses the given button. The row
	 * counts after each call show that btn_1 leaves the row in place and btn_2 removes it.
	 */
	private void confirmDelete(ListView rows, int position, int button) throws Exception {
		click(row(rows, position).findViewById(R.id.del_TV));
		PopupWindow confirm = popup();
		assertEquals("确定要删除收获地址吗?", ((android.widget.TextView) confirm.getContentView().findViewById(R.id.tv_1))
				.getText().toString());
		click(confirm.getContentView().findViewById(button));
	}

	@Test
	public void addressesAreAddedEditedMadeDefaultDeletedAndPicked() throws Exception {
		loginDemo();
		open(AddressListActivity.class);
		ListView rows = view(R.id.all_LV);
		// The demo data starts with one address, whose shown text joins province, city, district
		// and street.
		assertEquals("北京北京东城区长安街1号", rowText(rows, 0, R.id.address_TV));
		click(R.id.add_BT);
		fill("王五");
		click(R.id.save_BT);
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("王五", rowText(rows, 1, R.id.consignee_TV));
		// Clicking the new row makes it the server's address_id for the user. That id is kept to
		// show later that deleting the other row leaves it the default.
		clickItem(rows, 1);
		assertEquals(rowText(rows, 1, R.id.consignee_TV), "王五");
		String wang = demo().get("address_id").getAsString();
		click(row(rows, 0).findViewById(R.id.edit_TV));
		assertEquals("张三", text(R.id.consignee_ET));
		type(R.id.consignee_ET, "张三丰");
		click(R.id.save_BT);
		assertEquals("张三丰", rowText(rows, 0, R.id.consignee_TV));
		// Cancelling keeps two rows; confirming then removes row 0, and address_id still names the
		// added address.
		confirmDelete(rows, 0, R.id.btn_1);
		assertEquals(2, rows.getAdapter().getCount());
		confirmDelete(rows, 0, R.id.btn_2);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals(wang, demo().get("address_id").getAsString());
		phone.back();

		// Copies the remaining address with a new id, consignee and street straight into the
		// server data, so the checkout's address list has a second row without going through the
		// UI.
		JsonObject zhao = demo().getAsJsonArray("addresses").get(0).getAsJsonObject().deepCopy();
		zhao.addProperty("address_id", "99");
		zhao.addProperty("consignee", "赵六");
		zhao.addProperty("address", "解放路4号");
		demo().getAsJsonArray("addresses").add(zhao);
		cartWith("1");
		click(R.id.topay_TV);
		// Checkout first shows the default address; picking row 1 of the address list returns to
		// the order screen with that row's address.
		assertEquals("王五", text(R.id.name_TV));
		click(R.id.address_LL);
		clickItem((ListView) view(R.id.all_LV), 1);
		assertEquals(FillOrderActivity.class, top().getClass());
		assertEquals("赵六", text(R.id.name_TV));
		assertEquals("北京北京东城区解放路4号", text(R.id.address_TV));
	}

	@Test
	public void provinceCityAndDistrictCascade() throws Exception {
		loginDemo();
		open(AdressEditActivity.class);
		assertEquals("东城区", text(R.id.district_TV));
		click(R.id.province_TV);
		// Picking a province also resets the city and district to values under it, and picking a
		// city resets the district.
		pick(2);
		assertEquals("广东", text(R.id.province_TV));
		assertEquals("广州", text(R.id.city_TV));
		assertEquals("天河区", text(R.id.district_TV));
		click(R.id.city_TV);
		pick(1);
		assertEquals("南山区", text(R.id.district_TV));
		click(R.id.district_TV);
		pick(0);
		fill("赵六");
		click(R.id.save_BT);
		JsonObject saved = demo().getAsJsonArray("addresses").get(1).getAsJsonObject();
		// The server stores the ids of the three picked regions, not their names.
		assertEquals("4 55 505", saved.get("province").getAsString() + " " + saved.get("city").getAsString() + " "
				+ saved.get("district").getAsString());
	}
}
