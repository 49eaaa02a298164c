/*
 * Robolectric tests that drive the account screens of MainActivity. They cover login, registration
 * and password reset using SMS codes read from the test server, the member tab's figures and
 * links, and editing the profile and password. Helpers look up the fragment in R.id.container to
 * tell the Login tab from the User tab, and fill form fields by id.
 */
package com.syberix.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.syberix.shop.fragment.Login;
import com.syberix.shop.fragment.User;
import com.syberix.shop.util.ShareUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {

	private Fragment tab() {
		// The member tab swaps Login and User fragments in this container, so the fragment's class
		// shows the login state.
		return ((MainActivity) top()).getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private void memberTab() throws Exception {
		open(MainActivity.class);
		// Opens the main screen and switches to the member tab; logged out, this shows the Login
		// fragment.
		click(R.id.huiyuan_LL);
	}

	private void login(String name, String password) throws Exception {
		type(R.id.name_ET, name);
		type(R.id.pwd_ET, password);
		click(R.id.login_BT);
	}

	@Test
	public void loginChecksTheFormAndOpensTheTabItCameFrom() throws Exception {
		memberTab();
		assertTrue(tab() instanceof Login);
		// Adds goods 1 to the cart as a visitor through the popup. The cart check at the end then
		// proves the cart survives login.
		open(GoodsdetailActivity.class, "goods_id", "1");
		click(R.id.addshop_TV);
		click(popup().getContentView().findViewById(R.id.btn_1));
		phone.back();
		// Submitting the empty form must give the empty-user-name toast.
		click(R.id.login_BT);
		assertEquals("用户名不能为空", toast());
		login("demo", "654321");
		assertEquals("用户名或密码错误", toast());
		// A phone number works as the login name; this account has user id 1 and a balance of
		// 100.00.
		login("13800000000", "123456");
		assertTrue(tab() instanceof User);
		assertEquals("1", ShareUtils.getUserId(top()));
		assertEquals("100.00", text(R.id.user_money_TV));
		// the visitor's cart is the user's now
		click(R.id.gouwuche_LL);
		// Row 0 of the cart list must be the goods added before login.
		assertEquals("贝亲奶瓶 240ml", rowText((ListView) view(R.id.gwc_LV), 0, R.id.goods_name_TV));
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		memberTab();
		click(R.id.regist_TV);
		type(R.id.name_ET, "13900000001");
		click(R.id.getyzm_TV);
		assertEquals("获取验证码成功，请查收", toast());
		String code = server.smsCodes.get("13900000001");
		type(R.id.pwd_ET, "abc123");
		// Types a code that must differ from the one sent: if the sent code is 000000, it types
		// 111111; otherwise it types 000000.
		type(R.id.yzm_ET, code.equals("000000") ? "111111" : "000000");
		click(R.id.reg_BT);
		assertEquals("验证码错误", toast());
		// The real code from the server's map must then pass, and the new account opens on the
		// User tab with a zero balance.
		type(R.id.yzm_ET, code);
		click(R.id.reg_BT);
		assertEquals("恭喜你，注册成功了！", toast());
		assertTrue(tab() instanceof User);
		assertEquals("0.00", text(R.id.user_money_TV));
	}

	@Test
	public void resetThePasswordWithTheSmsCodeThenLogIn() throws Exception {
		memberTab();
		click(R.id.findPWD_TV);
		// The reset screen reuses the registration field ids, so its button text is checked to
		// confirm reset mode.
		assertEquals("找回密码", text(R.id.reg_BT));
		type(R.id.name_ET, "13800000000");
		click(R.id.getyzm_TV);
		assertEquals("获取验证码成功，请查收", toast());
		type(R.id.yzm_ET, server.smsCodes.get("13800000000"));
		type(R.id.pwd_ET, "newpass");
		click(R.id.reg_BT);
		// A successful reset leaves the user logged in on the User tab.
		assertTrue(tab() instanceof User);
		click(R.id.quit_BT);
		assertTrue(tab() instanceof Login);
		// The reset was done for 13800000000 but the login uses demo, so the new password must
		// work for the same account under either name.
		login("demo", "newpass");
		assertTrue(tab() instanceof User);
	}

	@Test
	public void memberTabShowsTheFiguresAndItsLinks() throws Exception {
		loginDemo();
		memberTab();
		// With the demo account logged in, the tab must show balance 100.00, 500 points and 2
		// bonuses.
		assertEquals("100.00", text(R.id.yue_TV));
		assertEquals("500", text(R.id.pay_points_TV));
		assertEquals("2", text(R.id.bonus_number_TV));
		// links[i] must open screens[i], so the two arrays have to stay in the same order.
		int[] links = {R.id.order_LL, R.id.collect_list_LL, R.id.bonusList_LL, R.id.user_comments_LL, R.id.accountlog_LL,
				R.id.address_LL, R.id.updatepwd_LL, R.id.edit_LL};
		Class<?>[] screens = {OrderListActivity.class, CollectListActivity.class, BonusListActivity.class,
				UserCommentListActivity.class, AccountLogActivity.class, AddressListActivity.class, UpdatePWDActivity.class,
				EdituserinfoActivity.class};
		for (int i = 0; i < links.length; i++) {
			click(links[i]);
			assertEquals(screens[i], top().getClass());
			// The last screen, profile editing, stays open for the name and email checks that
			// follow.
			if (i < links.length - 1) {
				phone.back();
			}
		}
		assertEquals("demo", text(R.id.name_TV));
		assertEquals("demo@mail.example", text(R.id.email_ET));
		phone.back();
		click(R.id.kefu_LL);
		// Customer service opens no screen; it sends a dial intent, the first one recorded in
		// phone.outside.
		Intent dial = phone.outside.get(0);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		click(R.id.quit_BT);
		// Quitting must store the empty user id, which is the logged-out value, and bring back the
		// Login tab.
		assertEquals("", ShareUtils.getUserId(RuntimeEnvironment.getApplication()));
		assertTrue(tab() instanceof Login);
	}

	@Test
	public void editThePhoneAndEmailAndChangeThePassword() throws Exception {
		loginDemo();
		memberTab();
		click(R.id.edit_LL);
		// A blank phone number must be refused with a toast before anything is saved.
		type(R.id.phone_ET, "");
		click(R.id.save_BT);
		assertEquals("手机号", toast());
		type(R.id.phone_ET, "13800000002");
		type(R.id.email_ET, "new@mail.example");
		click(R.id.save_BT);
		assertEquals("恭喜您,修改成功!", toast());
		phone.back();
		click(R.id.updatepwd_LL);
		// A wrong old password must be rejected; new1_ET keeps "secret" for the retry below.
		type(R.id.old_ET, "wrong");
		type(R.id.new1_ET, "secret");
		click(R.id.update_BT);
		assertEquals("原密码错误", toast());
		type(R.id.old_ET, "123456");
		click(R.id.update_BT);
		assertEquals("恭喜您,修改成功!", toast());
		phone.back();
		click(R.id.quit_BT);
		// Logging in with the new phone number and the new password proves both edits were saved.
		login("13800000002", "secret");
		assertTrue(tab() instanceof User);
		// The server's record for demo must hold the new email as well.
		assertEquals("new@mail.example", demo().get("email").getAsString());
	}
}
