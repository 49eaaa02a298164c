/*
 * Tests the network, paging, adapter, cookie and payment-result classes directly instead of
 * through screens. post sends a request the way the app does and waits until a callback fills the
 * shared got array: slot 0 holds what reached onResponse and slot 1 what reached onError. Each
 * callback writes only its own slot, so a test reads whichever slot was set. The other tests build
 * their objects by hand and check their state after a few calls.
 */
package com.syberix.shop;

import android.content.Context;

import com.syberix.shop.adapter.MenuAdapter;
import com.syberix.shop.alipay.PayResult;
import com.syberix.shop.network.OkHttpNetUtil;
import com.syberix.shop.network.PageBean;
import com.syberix.shop.network.Param;
import com.syberix.shop.network.PersistentCookieStore;
import com.syberix.shop.network.ResultCall;
import com.syberix.shop.request.GoodsCommentReq;
import com.syberix.shop.request.LoginReq;
import com.syberix.shop.request.UseridReq;
import com.syberix.shop.response.CheckoutRes;
import com.syberix.shop.response.Menu_widgetRes;
import com.syberix.shop.response.PlRes;
import com.syberix.shop.response.Res;
import com.syberix.shop.response.TokenRes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {
	/**
	 * Shared by post and the anonymous callbacks; it is reused and cleared for every request.
	 */
	private final Object[] got = new Object[2];

	/**
	 * A sorted map holding the model and action of a request, passed to getAll as the common
	 * parameters.
	 */
	private TreeMap<String, Object> params(String model, String action) {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("model", model);
		params.put("action", action);
		return params;
	}

	/** Posts as the app does and returns what reached onResponse and onError. */
	private <T> Object[] post(Param req, String model, String action, ResultCall<T> call) throws Exception {
		// Both slots are cleared so that the wait below cannot be met by the previous request's
		// result.
		got[0] = got[1] = null;
		OkHttpNetUtil.getInstance(RuntimeEnvironment.getApplication()).doPostAsyn(action, req.getAll(params(model, action)),
				null, call);
		// Waits until either callback has run; nothing is returned before that.
		phone.waitFor(() -> got[0] != null || got[1] != null);
		return got;
	}

	@Test
	public void repliesReachTheCallbackAsItsTypeAsks() throws Exception {
		// With String as the type, the raw reply text reaches onResponse. With TokenRes, the same
		// reply arrives parsed, and its token is 32 characters long.
		post(new Param(), "config", "get_token", new ResultCall<String>() {
			public void onError(Res res, Exception e) {
				got[1] = e;
			}

			public void onResponse(String response) {
				got[0] = response;
			}
		});
		assertTrue(((String) got[0]).startsWith("{\"error\":\"0\""));

		post(new Param(), "config", "get_token", new ResultCall<TokenRes>() {
			public void onError(Res res, Exception e) {
				got[1] = e;
			}

			public void onResponse(TokenRes response) {
				got[0] = response;
			}
		});
		assertEquals(32, ((TokenRes) got[0]).getContent().getToken().length());

		// Page 2 at size 5 starts at comment (2 - 1) * 5 + 1 = 6 of the twelve.
		GoodsCommentReq comments = new GoodsCommentReq();
		comments.goods_id = "1";
		comments.size = "5";
		comments.page = "2";
		post(comments, "goods", "get_comment", new ResultCall<PlRes>() {
			public void onError(Res res, Exception e) {
				got[1] = e;
			}

			public void onResponse(PlRes response) {
				got[0] = response;
			}
		});
		PlRes pl = (PlRes) got[0];
		assertEquals("12", pl.content.total.record_count);
		assertEquals("第6次买了，很好用", pl.content.list.get(0).content);

		// no address: the reply doesn't fit CheckoutRes, and its error code reaches onError
		demo().addProperty("address_id", "");
		// With address_id cleared, checkout replies with error 413 and its message. These reach
		// onError as a Res, and onResponse is not called.
		UseridReq demo = new UseridReq();
		demo.user_id = "1";
		post(demo, "flow", "checkout", new ResultCall<CheckoutRes>() {
			public void onError(Res res, Exception e) {
				got[1] = res;
			}

			public void onResponse(CheckoutRes response) {
				got[0] = response;
			}
		});
		assertNull(got[0]);
		assertEquals("413", ((Res) got[1]).error);
		assertEquals("请先添加收货地址", ((Res) got[1]).getMessage());
	}

	@Test
	public void paramSendsTheCommonParametersAndTheRequestFields() {
		TreeMap<String, Object> params = params("user", "login");
		params.put("appid", "YOUR_APP_ID");
		LoginReq req = new LoginReq();
		req.user_name = "demo";
		req.password = "123456";
		// getAll returns a map holding the common parameters, the request's fields and a token
		// key. The passed map keeps only its three entries.
		HashMap<String, Object> all = req.getAll(params);
		assertEquals("YOUR_APP_ID", all.get("appid"));
		assertEquals("login", all.get("action"));
		assertEquals("demo", all.get("user_name"));
		assertEquals("123456", all.get("password"));
		assertTrue(all.containsKey("token"));
		assertEquals(3, params.size());
	}

	@Test
	public void commonAdapterFillsTheCallersOwnList() {
		List<Menu_widgetRes.Menu_widget> list = new ArrayList<Menu_widgetRes.Menu_widget>();
		MenuAdapter adapter = new MenuAdapter(RuntimeEnvironment.getApplication(), list, R.layout.item_selmenu_bg);
		Menu_widgetRes res = new Menu_widgetRes();
		Menu_widgetRes.Menu_widget a = res.new Menu_widget(), b = res.new Menu_widget();
		// The adapter writes into the list it was given: refreshDatas replaces that list's
		// contents and addDatas appends to them. The caller's list and getItem therefore see the
		// same rows.
		adapter.refreshDatas(Arrays.asList(a, b));
		adapter.refreshDatas(Arrays.asList(b));
		assertEquals(1, list.size());
		assertSame(b, list.get(0));
		adapter.addDatas(Arrays.asList(a));
		assertSame(a, list.get(1));
		assertSame(a, adapter.getItem(1));
	}

	@Test
	public void pageBeanStartsAtOneAndLoadMoreMovesOn() {
		PageBean bean = new PageBean();
		// restorePage gives page 1 and each setNextPage adds one, so two calls give 3.
		// setBeforPage right after a restore gives 1.
		bean.restorePage();
		assertEquals(1, bean.pageNum);
		bean.setNextPage();
		bean.setNextPage();
		assertEquals(3, bean.pageNum);
		bean.restorePage();
		bean.setBeforPage();
		assertEquals(1, bean.pageNum);
	}

	@Test
	public void cookiesOutliveTheStoreUntilRemoved() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		URI uri = new URI("http://127.0.0.1/api/app.php");
		HttpCookie cookie = new HttpCookie("ECS_ID", "abc");
		cookie.setPath("/");
		// Each step uses a new store on the same context. A cookie added through one store is read
		// through another, and after removeAll the next store has none.
		new PersistentCookieStore(context).add(uri, cookie);
		List<HttpCookie> kept = new PersistentCookieStore(context).get(uri);
		assertEquals(1, kept.size());
		assertEquals("abc", kept.get(0).getValue());
		new PersistentCookieStore(context).removeAll();
		assertEquals(0, new PersistentCookieStore(context).getCookies().size());
	}

	@Test
	public void payResultReadsStatusAndResult() {
		// The status and result are read from inside the braces that follow their keys.
		PayResult result = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"20261001\"&success=\"true\"}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("out_trade_no=\"20261001\"&success=\"true\"", result.getResult());
	}
}
