/*
 * Stand-in for the shop server, which can't be had here: a small working replacement. It answers
 * the app's POSTs to api/app.php, routed by the body's model and action, in the shapes that the
 * client reads (see ../shared/api.md), and keeps its state in memory, seeded from shop.json beside
 * this file. It also serves the pictures (the app's own placeholder PNGs), the web pages and the
 * update .apk. Started in-process on 127.0.0.1 by the tests and by Launch.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ShopServer {
	private static ShopServer instance;

	/** http://127.0.0.1:port/ */
	public final String base;
	/** The whole state; tests may change it, e.g. the config's app_version_android. */
	public JsonObject data;
	/** The last SMS code "sent" to each mobile. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();

	private final KeyPair keys;
	private final Random random = new Random();
	private Map<String, JsonArray> carts;
	private int nextId;

	/**
	 * Starts the server once per class loader, or resets its state to the seed, and points the app
	 * at it through the shop.host and shop.host1 settings.
	 */
	public static synchronized ShopServer start() throws Exception {
		if (instance == null) {
			instance = new ShopServer();
		}
		instance.reset();
		System.setProperty("shop.host", instance.base + "api/app.php?act=");
		System.setProperty("shop.host1", instance.base);
		return instance;
	}

	private ShopServer() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
	}

	/** Back to the seed: the data file, empty carts, no codes. */
	public void reset() throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/stub/shop.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		carts = new HashMap<String, JsonArray>();
		smsCodes.clear();
		nextId = 1000;
		int n = 1;
		for (JsonElement c : arr(data, "comments")) {
			c.getAsJsonObject().addProperty("comment_id", String.valueOf(n++));
		}
		for (JsonElement u : arr(data, "users")) {
			JsonObject user = u.getAsJsonObject();
			n = 1;
			for (JsonElement log : arr(user, "account_log")) {
				log.getAsJsonObject().addProperty("log_id", String.valueOf(n++));
			}
			// seeded orders: priced from the catalogue, shipped to the user's first address
			JsonArray orders = new JsonArray();
			for (JsonElement o : arr(user, "orders")) {
				JsonObject seed = o.getAsJsonObject();
				JsonArray rows = new JsonArray();
				for (JsonElement r : arr(seed, "goods")) {
					rows.add(cartRow(r.getAsJsonArray().get(0).getAsString(), num(r.getAsJsonArray().get(1).getAsString())));
				}
				JsonObject order = newOrder(user, rows, find(arr(data, "shipping"), "shipping_id", s(seed, "shipping_id")),
						find(arr(data, "payment"), "pay_id", s(seed, "pay_id")), arr(user, "addresses").get(0).getAsJsonObject(),
						0, null, "");
				order.addProperty("pay_status", s(seed, "pay_status"));
				order.addProperty("add_time", s(seed, "add_time"));
				orders.add(order);
			}
			user.add("orders", orders);
		}
	}

	// ---------------------------------------------------------------- http

	private void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			File file = new File("src/main/res/drawable", path.substring(5));
			if (file.isFile()) {
				send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} else if (path.equals("/ttyz.apk")) {
			// the update package: its bytes only need to arrive whole
			byte[] apk = new byte[40 * 1024];
			new Random(1).nextBytes(apk);
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if (path.startsWith("/mobile/")) {
			String page = "<html><body><h3>天天一族</h3><p>" + path.substring(8) + " " + ex.getRequestURI().getQuery()
					+ "</p><img src=\"" + pic("back") + "\"/></body></html>";
			send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		} else {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			JsonObject req = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
			JsonObject reply;
			synchronized (this) {
				reply = answer(s(req, "model").toLowerCase() + "/" + s(req, "action"), req);
			}
			send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---------------------------------------------------------------- routes

	private JsonObject answer(String route, JsonObject req) throws Exception {
		JsonObject user = find(arr(data, "users"), "user_id", s(req, "user_id"));
		switch (route) {
		case "config/get_token":
			return ok(obj("token", UUID.randomUUID().toString().replace("-", "")));
		case "config/get_config":
			JsonObject config = data.getAsJsonObject("config");
			return ok(obj("app_version_android", s(config, "app_version_android"), "app_url_android", base + "ttyz.apk",
					"app_desc_android", s(config, "app_desc_android")));
		case "category/get_menu_widget":
			return ok(arr(data, "menu"));
		case "goods/get_nav":
			return ok(arr(data, "nav"));
		case "ad/info":
			return adInfo(s(req, "ad_code"));
		case "goods/index_brandcat":
			return indexBrandcat();
		case "category/cat_brand_list":
			return catBrandList();
		case "goods/get_list":
			return goodsList(req);
		case "goods/get_brand_list":
			return brandList(req);
		case "goods/get_info":
			return goodsInfo(s(req, "goods_id"));
		case "goods/get_comment":
			return comments(req);
		case "goods/add_comment":
			return addComment(req, user);
		case "user/login":
			return login(req);
		case "user/user_register_sms":
			return registerSms(s(req, "mobile"));
		case "user/register":
			return register(req);
		case "user/get_password_sms":
			return passwordSms(s(req, "mobile"));
		case "flow/add_to_cart":
			return addToCart(req);
		case "flow/get_list":
			return cartList(cart(req));
		case "flow/edit_cart":
			return editCart(req);
		case "flow/del_cart":
			JsonArray rows = cart(req);
			return rows.remove(find(rows, "rec_id", s(req, "rec_id"))) ? ok(null) : fail("购物车中没有该商品");
		case "flow/alipay_client_sign":
			if (s(req, "order_info").isEmpty()) {
				return fail("订单信息为空");
			}
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(keys.getPrivate());
			signature.update(s(req, "order_info").getBytes(StandardCharsets.UTF_8));
			return ok(obj("rsasign", Base64.getEncoder().encodeToString(signature.sign())));
		case "user/regions":
			JsonArray regions = new JsonArray();
			for (JsonElement r : arr(data, "regions")) {
				if (s(r, "region_type").equals(s(req, "region_type")) && s(r, "parent_id").equals(s(req, "parent_id"))) {
					regions.add(obj("region_name", s(r, "region_name"), "region_id", s(r, "region_id")));
				}
			}
			return ok(regions);
		}
		// the rest are the user's own
		if (user == null) {
			return fail("请先登录");
		}
		switch (route) {
		case "user/post_password_sms":
			return resetPassword(req, user);
		case "user/collect_add":
			return collectAdd(s(req, "goods_id"), user);
		case "user/info":
			return ok(obj("user_money", s(user, "user_money"), "pay_points", s(user, "pay_points"), "bonus_number",
					String.valueOf(unusedBonus(user, -1).size()), "user_name", s(user, "user_name"), "mobile_phone",
					s(user, "mobile_phone"), "email", s(user, "email")));
		case "user/edit_info":
			if (s(req, "mobile_phone").isEmpty() || s(req, "email").isEmpty()) {
				return fail("手机号和邮箱不能为空");
			}
			user.addProperty("mobile_phone", s(req, "mobile_phone"));
			user.addProperty("email", s(req, "email"));
			return ok(null);
		case "user/edit_password":
			if (!s(user, "password").equals(s(req, "password"))) {
				return fail("原密码错误");
			}
			if (s(req, "new_password").isEmpty()) {
				return fail("新密码不能为空");
			}
			user.addProperty("password", s(req, "new_password"));
			return ok(null);
		case "user/account_log":
			return accountLog(req, user);
		case "user/bonus_list":
			return bonusList(req, user);
		case "user/collect_list":
			return collectList(req, user);
		case "user/get_user_comments":
			return userComments(req, user);
		case "user/address":
			JsonArray list = new JsonArray();
			for (JsonElement a : arr(user, "addresses")) {
				list.add(address(a.getAsJsonObject()));
			}
			return ok(obj("list", list));
		case "user/address_add":
		case "user/address_edit":
			return saveAddress(req, user, route.endsWith("add"));
		case "user/address_default":
			if (find(arr(user, "addresses"), "address_id", s(req, "address_id")) == null) {
				return fail("收货地址不存在");
			}
			user.addProperty("address_id", s(req, "address_id"));
			return ok(null);
		case "user/address_del":
			JsonArray addresses = arr(user, "addresses");
			if (!addresses.remove(find(addresses, "address_id", s(req, "address_id")))) {
				return fail("收货地址不存在");
			}
			if (s(user, "address_id").equals(s(req, "address_id"))) {
				user.addProperty("address_id", addresses.size() > 0 ? s(addresses.get(0), "address_id") : "");
			}
			return ok(null);
		case "flow/checkout":
			return checkout(req, user);
		case "flow/change_integral":
			return changeIntegral(req, user);
		case "flow/change_bonus":
			if (!s(req, "bonus_id").isEmpty() && find(unusedBonus(user, -1), "bonus_id", s(req, "bonus_id")) == null) {
				return fail("优惠券不可用");
			}
			user.addProperty("sel_bonus_id", s(req, "bonus_id"));
			return ok(null);
		case "flow/order_post":
			return orderPost(req, user);
		case "user/new_order_list":
			return orderList(req, user);
		case "user/order_info":
			return orderInfo(order(user, req));
		case "user/cannel_order":
			JsonObject order = order(user, req);
			if (order == null) {
				return fail("订单不存在");
			}
			if (s(order, "pay_status").equals("2")) {
				return fail("已付款的订单不能取消");
			}
			if (s(order, "order_status").equals("2")) {
				return fail("订单已经取消");
			}
			order.addProperty("order_status", "2");
			return ok(null);
		case "flow/order_pay":
			return orderPay(order(user, req));
		}
		return fail("未知的请求: " + route);
	}

	// ---------------------------------------------------------------- home, catalogue

	private JsonObject adInfo(String code) {
		JsonArray ads = data.getAsJsonObject("ads").getAsJsonArray(code);
		if (ads == null) {
			return fail("没有广告");
		}
		JsonArray list = new JsonArray();
		for (JsonElement ad : ads) {
			list.add(obj("text", s(ad, "text"), "pic", pic(s(ad, "pic")), "link",
					s(ad, "link").isEmpty() ? "" : base + s(ad, "link")));
		}
		if (code.equals("app_start_ad")) {
			// the start page reads one ad, not a list
			if (list.size() == 0) {
				return fail("没有广告");
			}
			return ok(obj("type", "1", "list", list.get(0)));
		}
		return ok(obj("list", list));
	}

	private JsonObject indexBrandcat() {
		JsonObject floors = new JsonObject();
		int n = 1;
		for (JsonElement f : arr(data, "floors")) {
			JsonArray list = new JsonArray();
			for (JsonElement id : arr(f.getAsJsonObject(), "brands")) {
				JsonObject b = brand(find(arr(data, "brands"), "brand_id", id.getAsString()));
				for (String key : new String[] {"site_url", "sort_order", "is_show", "brand_banner", "brand_long_desc", "is_uping",
						"is_one", "is_best_sel", "url"}) {
					b.remove(key);
				}
				list.add(b);
			}
			floors.add("floor" + n++, obj("name", s(f, "name"), "url", "category.php?id=" + s(f, "cat_id"), "data", list));
		}
		return ok(floors);
	}

	/** A brand with every key that the brand list reads; picture paths are relative to the site. */
	private JsonObject brand(JsonObject b) {
		return obj("brand_id", s(b, "brand_id"), "brand_name", s(b, "brand_name"), "brand_logo", "img/" + s(b, "pic") + ".png",
				"brand_desc", s(b, "brand_name"), "site_url", "", "sort_order", "50", "is_show", "1", "brand_banner", "",
				"brand_long_desc", "", "brand_cat_id", s(b, "brand_cat_id"), "brand_discount", s(b, "brand_discount"),
				"brand_pic", "img/" + s(b, "pic") + ".png", "brand_mid_pic", "img/" + s(b, "pic") + ".png", "show_index", "1",
				"specail_sale", "", "is_uping", "0", "is_one", "0", "is_best_sel", "0", "promote_begin_time", "",
				"promote_end_time", "", "is_promoting", "0", "url", "brand.php?id=" + s(b, "brand_id"));
	}

	private JsonObject catBrandList() {
		JsonObject cats = new JsonObject();
		JsonObject brands = new JsonObject();
		for (JsonElement c : arr(data, "categories")) {
			String key = s(c, "key");
			cats.add(key, obj("brand_name", s(c, "name"), "en_name", s(c, "en_name"), "url", "category.php?id=" + s(c, "cat_id")));
			JsonArray list = new JsonArray();
			for (JsonElement b : arr(data, "brands")) {
				if (s(b, "cat").equals(key)) {
					list.add(obj("brand_id", s(b, "brand_id"), "brand_name", s(b, "brand_name"), "url", "brand.php?id="
							+ s(b, "brand_id")));
				}
			}
			brands.add(key, list);
		}
		return ok(obj("all_brands", brands, "all_cats", cats, "mo_catlist_ad", "<html><body><img src=\"" + pic("back")
				+ "\" width=\"100%\"/></body></html>"));
	}

	private JsonObject goodsList(JsonObject req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : arr(data, "goods")) {
			JsonObject g = e.getAsJsonObject();
			if ((s(req, "cat_id").isEmpty() || s(g, "cat_id").equals(s(req, "cat_id")))
					&& (s(req, "brand_id").isEmpty() || s(g, "brand_id").equals(s(req, "brand_id")))
					&& s(g, "goods_name").contains(s(req, "keywords"))) {
				found.add(g);
			}
		}
		final String sort = s(req, "sort");
		if (sort.equals("sales_num") || sort.equals("click_count") || sort.equals("shop_price")) {
			Comparator<JsonObject> by = Comparator.comparingDouble(g -> num(s(g, sort)));
			found.sort(s(req, "order").equals("DESC") ? by.reversed() : by);
		}
		JsonArray list = new JsonArray();
		for (JsonObject g : page(found, req)) {
			list.add(obj("goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"), "goods_thumb", pic(s(g, "pic")),
					"goods_img", pic(s(g, "pic")), "shop_price", s(g, "shop_price"), "market_price", s(g, "market_price"),
					"is_best", "0", "is_hot", "0", "is_new", "0"));
		}
		return ok(obj("list", list, "total", total(found.size(), req)));
	}

	private JsonObject brandList(JsonObject req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement b : arr(data, "brands")) {
			if (s(b, "brand_cat_id").equals(s(req, "id"))) {
				found.add(b.getAsJsonObject());
			}
		}
		JsonObject list = new JsonObject();
		for (JsonObject b : page(found, req)) {
			list.add(s(b, "brand_id"), brand(b));
		}
		return ok(obj("brand_banner", pic("back"), "brand_list", list));
	}

	private JsonObject goodsInfo(String id) {
		JsonObject g = find(arr(data, "goods"), "goods_id", id);
		if (g == null) {
			return fail("商品不存在");
		}
		g.addProperty("click_count", String.valueOf((int) num(s(g, "click_count")) + 1));
		JsonArray gallery = new JsonArray();
		for (String p : new String[] {s(g, "pic"), "back"}) {
			gallery.add(obj("img_id", p, "img_url", pic(p), "thumb_url", pic(p), "img_desc", s(g, "goods_name")));
		}
		return ok(obj("goods_id", id, "goods_sn", s(g, "goods_sn"), "goods_name", s(g, "goods_name"), "shop_price",
				s(g, "shop_price"), "market_price", s(g, "market_price"), "sales_num", s(g, "sales_num"), "click_count",
				s(g, "click_count"), "goods_thumb", pic(s(g, "pic")), "goods_desc", s(g, "goods_name"), "goods_desc_url",
				base + "mobile/goods_desc.php?id=" + id, "cat_id", s(g, "cat_id"), "brand_id", s(g, "brand_id"),
				"goods_gallery", gallery));
	}

	private JsonObject comments(JsonObject req) {
		if (s(req, "goods_id").isEmpty()) {
			return fail("请选择商品");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement c : arr(data, "comments")) {
			if (s(c, "goods_id").equals(s(req, "goods_id"))) {
				found.add(c.getAsJsonObject());
			}
		}
		JsonObject list = new JsonObject();
		for (JsonObject c : page(found, req)) {
			list.add(s(c, "comment_id"), obj("email", "", "username", s(c, "username"), "content", s(c, "content"), "rank",
					s(c, "rank"), "add_time", s(c, "add_time")));
		}
		return ok(obj("list", list, "total", total(found.size(), req)));
	}

	private JsonObject addComment(JsonObject req, JsonObject user) {
		if (s(req, "content").isEmpty()) {
			return fail("请输入评论内容");
		}
		if (find(arr(data, "goods"), "goods_id", s(req, "goods_id")) == null) {
			return fail("商品不存在");
		}
		JsonArray comments = arr(data, "comments");
		comments.add(obj("comment_id", String.valueOf(comments.size() + 1), "goods_id", s(req, "goods_id"), "user_id",
				s(req, "user_id"), "username", user == null ? "匿名用户" : s(user, "user_name"), "content", s(req, "content"),
				"rank", String.valueOf(Math.round(num(s(req, "comment_rank")))), "add_time", today()));
		return ok(null);
	}

	// ---------------------------------------------------------------- account

	private JsonObject login(JsonObject req) {
		for (JsonElement u : arr(data, "users")) {
			if ((s(u, "user_name").equals(s(req, "user_name")) || s(u, "mobile_phone").equals(s(req, "user_name")))
					&& s(u, "password").equals(s(req, "password"))) {
				// the visitor's cart goes with them into the user's
				JsonArray guest = carts.remove("token:" + s(req, "token"));
				if (guest != null) {
					cart(obj("user_id", s(u, "user_id"))).addAll(guest);
				}
				return ok(obj("user_id", s(u, "user_id"), "user_name", s(u, "user_name")));
			}
		}
		return fail("用户名或密码错误");
	}

	/** "Sends" a new six-digit code: keeps it and prints it. */
	private String sendCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[stub] SMS to " + mobile + ": 验证码 " + code);
		return code;
	}

	private JsonObject registerSms(String mobile) {
		if (!mobile.matches("1\\d{10}")) {
			return fail("请输入正确的手机号");
		}
		if (find(arr(data, "users"), "mobile_phone", mobile) != null) {
			return fail("该手机号已注册");
		}
		sendCode(mobile);
		JsonObject reply = ok(null);
		reply.addProperty("mobile", mobile);
		return reply;
	}

	private JsonObject register(JsonObject req) {
		String mobile = s(req, "mobile_phone");
		if (find(arr(data, "users"), "mobile_phone", mobile) != null) {
			return fail("该手机号已注册");
		}
		if (s(req, "sms_code").isEmpty() || !s(req, "sms_code").equals(smsCodes.get(mobile))) {
			return fail("验证码错误");
		}
		if (s(req, "password").isEmpty()) {
			return fail("请输入密码");
		}
		smsCodes.remove(mobile);
		JsonObject user = obj("user_id", String.valueOf(nextId++), "user_name", s(req, "user_name"), "mobile_phone", mobile,
				"email", s(req, "email"), "password", s(req, "password"), "user_money", "0.00", "pay_points", "0", "address_id", "");
		for (String key : new String[] {"bonus", "collect", "account_log", "orders", "addresses"}) {
			user.add(key, new JsonArray());
		}
		arr(data, "users").add(user);
		return ok(obj("user_id", s(user, "user_id"), "user_name", s(user, "user_name")));
	}

	private JsonObject passwordSms(String mobile) {
		JsonObject user = find(arr(data, "users"), "mobile_phone", mobile);
		if (user == null) {
			return fail("该手机号未注册");
		}
		sendCode(mobile);
		return ok(obj("user_id", s(user, "user_id"), "user_name", s(user, "user_name")));
	}

	private JsonObject resetPassword(JsonObject req, JsonObject user) {
		String mobile = s(user, "mobile_phone");
		if (s(req, "sms_code").isEmpty() || !s(req, "sms_code").equals(smsCodes.get(mobile))) {
			return fail("验证码错误");
		}
		if (s(req, "password").isEmpty()) {
			return fail("请输入新密码");
		}
		smsCodes.remove(mobile);
		user.addProperty("password", s(req, "password"));
		return ok(null);
	}

	private JsonObject collectAdd(String goodsId, JsonObject user) {
		if (find(arr(data, "goods"), "goods_id", goodsId) == null) {
			return fail("商品不存在");
		}
		JsonArray collect = arr(user, "collect");
		for (JsonElement id : collect) {
			if (id.getAsString().equals(goodsId)) {
				return fail("该商品已经在收藏夹中");
			}
		}
		collect.add(goodsId);
		return ok(null);
	}

	private JsonObject collectList(JsonObject req, JsonObject user) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		int n = 1;
		for (JsonElement id : arr(user, "collect")) {
			JsonObject g = find(arr(data, "goods"), "goods_id", id.getAsString());
			found.add(obj("rec_id", String.valueOf(n++), "goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"),
					"goods_thumb", pic(s(g, "pic")), "shop_price", s(g, "shop_price"), "market_price", s(g, "market_price")));
		}
		return ok(obj("list", array(page(found, req)), "total", total(found.size(), req)));
	}

	private JsonObject bonusList(JsonObject req, JsonObject user) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement b : arr(user, "bonus")) {
			JsonObject type = find(arr(data, "bonus_types"), "type_id", s(b, "type_id"));
			found.add(obj("bonus_sn", "B" + s(b, "bonus_id"), "type_name", s(type, "type_name"), "type_money",
					s(type, "type_money"), "formated_type_money", "￥" + s(type, "type_money"), "min_goods_amount",
					"满" + s(type, "min_goods_amount") + "可用", "use_start_date", "2026-01-01", "formated_use_start_date",
					"2026-01-01", "use_end_date", "2027-12-31", "formated_use_end_date", "2027-12-31", "status",
					b.getAsJsonObject().get("used").getAsBoolean() ? "已使用" : "未使用"));
		}
		return ok(obj("list", array(page(found, req)), "total", total(found.size(), req)));
	}

	private JsonObject accountLog(JsonObject req, JsonObject user) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement log : arr(user, "account_log")) {
			found.add(obj("log_id", s(log, "log_id"), "formated_change_time", s(log, "change_time"), "change_desc",
					s(log, "change_desc"), "user_money", s(log, "user_money")));
		}
		JsonObject total = total(found.size(), req);
		total.addProperty("formated_user_money", "￥" + s(user, "user_money"));
		return ok(obj("list", array(page(found, req)), "total", total));
	}

	private JsonObject userComments(JsonObject req, JsonObject user) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement c : arr(data, "comments")) {
			if (s(c, "user_id").equals(s(user, "user_id"))) {
				JsonObject g = find(arr(data, "goods"), "goods_id", s(c, "goods_id"));
				found.add(obj("comment_id", s(c, "comment_id"), "id_value", s(c, "goods_id"), "user_name", s(c, "username"),
						"content", s(c, "content"), "comment_rank", s(c, "rank"), "add_time", s(c, "add_time"),
						"formated_add_time", s(c, "add_time"), "goods_thumb", pic(s(g, "pic")), "cmt_name", s(g, "goods_name")));
			}
		}
		JsonObject reply = ok(array(page(found, req)));
		reply.addProperty("count", String.valueOf(found.size()));
		reply.addProperty("page_size", String.valueOf(size(req)));
		return reply;
	}

	// ---------------------------------------------------------------- addresses

	/** An address with its region names. */
	private JsonObject address(JsonObject a) {
		JsonObject out = a.deepCopy();
		for (String level : new String[] {"province", "city", "district"}) {
			out.addProperty(level + "_name", s(find(arr(data, "regions"), "region_id", s(a, level)), "region_name"));
		}
		return out;
	}

	private JsonObject saveAddress(JsonObject req, JsonObject user, boolean add) {
		JsonObject a = add ? new JsonObject() : find(arr(user, "addresses"), "address_id", s(req, "address_id"));
		if (a == null) {
			return fail("收货地址不存在");
		}
		if (s(req, "consignee").isEmpty() || s(req, "mobile").isEmpty() || s(req, "address").isEmpty()) {
			return fail("请填写收货人、手机号码和详细地址");
		}
		for (String level : new String[] {"province", "city", "district"}) {
			if (find(arr(data, "regions"), "region_id", s(req, level)) == null) {
				return fail("请选择省市区");
			}
		}
		for (String key : new String[] {"consignee", "mobile", "province", "city", "district", "address", "id_card_no", "email"}) {
			a.addProperty(key, s(req, key));
		}
		if (add) {
			a.addProperty("address_id", String.valueOf(nextId++));
			arr(user, "addresses").add(a);
			// the first address becomes the default one
			if (s(user, "address_id").isEmpty()) {
				user.addProperty("address_id", s(a, "address_id"));
			}
		}
		return ok(null);
	}

	// ---------------------------------------------------------------- cart

	/** The cart of the user, or of the token before login. */
	private JsonArray cart(JsonObject req) {
		String owner = s(req, "user_id").isEmpty() ? "token:" + s(req, "token") : s(req, "user_id");
		JsonArray rows = carts.get(owner);
		if (rows == null) {
			rows = new JsonArray();
			carts.put(owner, rows);
		}
		return rows;
	}

	private JsonObject cartRow(String goodsId, double number) {
		JsonObject g = find(arr(data, "goods"), "goods_id", goodsId);
		return obj("rec_id", String.valueOf(nextId++), "goods_id", goodsId, "goods_name", s(g, "goods_name"), "goods_sn",
				s(g, "goods_sn"), "goods_thumb", pic(s(g, "pic")), "goods_price", s(g, "shop_price"), "market_price",
				s(g, "market_price"), "goods_number", String.valueOf((int) number));
	}

	private JsonObject addToCart(JsonObject req) {
		if (s(req, "user_id").isEmpty() && s(req, "token").isEmpty()) {
			return fail("请先登录");
		}
		if (find(arr(data, "goods"), "goods_id", s(req, "goods_id")) == null) {
			return ok(obj("error", "1", "message", "商品不存在"));
		}
		int number = (int) num(s(req, "number"));
		if (number < 1) {
			return ok(obj("error", "1", "message", "商品数量不能小于1"));
		}
		JsonArray rows = cart(req);
		JsonObject row = find(rows, "goods_id", s(req, "goods_id"));
		if (row == null) {
			rows.add(cartRow(s(req, "goods_id"), number));
		} else {
			row.addProperty("goods_number", String.valueOf((int) num(s(row, "goods_number")) + number));
		}
		return ok(obj("error", "0", "message", "商品已成功加入购物车"));
	}

	private JsonObject cartList(JsonArray rows) {
		int count = 0;
		double price = 0, market = 0;
		JsonArray list = new JsonArray();
		for (JsonElement r : rows) {
			JsonObject row = r.getAsJsonObject().deepCopy();
			int n = (int) num(s(row, "goods_number"));
			count += n;
			price += n * num(s(row, "goods_price"));
			market += n * num(s(row, "market_price"));
			row.addProperty("subtotal", money(n * num(s(row, "goods_price"))));
			list.add(row);
		}
		return ok(obj("list", list, "total", obj("goods_total", String.valueOf(count), "goods_price", "￥" + money(price),
				"market_price", "￥" + money(market), "goods_amount", money(price))));
	}

	private JsonObject editCart(JsonObject req) {
		JsonObject row = find(cart(req), "rec_id", s(req, "rec_id"));
		if (row == null) {
			return fail("购物车中没有该商品");
		}
		// the app sends the number as text such as "3.0"
		int number = (int) num(s(req, "goods_number"));
		if (number < 1) {
			return fail("商品数量不能小于1");
		}
		row.addProperty("goods_number", String.valueOf(number));
		return ok(null);
	}

	// ---------------------------------------------------------------- checkout, orders

	/** The user's unused coupons whose minimum the goods amount reaches; -1 for all of them. */
	private JsonArray unusedBonus(JsonObject user, double amount) {
		JsonArray list = new JsonArray();
		for (JsonElement b : arr(user, "bonus")) {
			JsonObject type = find(arr(data, "bonus_types"), "type_id", s(b, "type_id"));
			if (!b.getAsJsonObject().get("used").getAsBoolean() && (amount < 0 || amount >= num(s(type, "min_goods_amount")))) {
				list.add(obj("bonus_id", s(b, "bonus_id"), "type_id", s(type, "type_id"), "type_name", s(type, "type_name"),
						"type_money", s(type, "type_money"), "bonus_money_formated", "￥" + s(type, "type_money")));
			}
		}
		return list;
	}

	private double goodsAmount(JsonArray rows) {
		double amount = 0;
		for (JsonElement r : rows) {
			amount += num(s(r, "goods_number")) * num(s(r, "goods_price"));
		}
		return amount;
	}

	/**
	 * What checkout and the change_* calls answer: the amounts for the cart, the first shipping,
	 * points (100 points are 1 yuan) and a coupon; null with a message in error when the choice
	 * can't be used.
	 */
	private JsonObject price(JsonObject user, JsonArray rows, JsonObject shipping, int integral, String bonusId, String[] error) {
		double goods = goodsAmount(rows);
		if (integral > num(s(user, "pay_points"))) {
			error[0] = "积分不足";
			return null;
		}
		double bonus = 0;
		if (bonusId != null && !bonusId.isEmpty()) {
			JsonObject b = find(unusedBonus(user, goods), "bonus_id", bonusId);
			if (b == null) {
				error[0] = "优惠券不可用";
				return null;
			}
			bonus = num(s(b, "type_money"));
		}
		double fee = num(s(shipping, "fee"));
		double amount = Math.max(0, goods + fee - integral / 100.0 - bonus);
		return obj("goods_price", money(goods), "goods_price_formated", "￥" + money(goods), "shipping_fee", money(fee),
				"shipping_fee_formated", "￥" + money(fee), "integral", String.valueOf(integral), "integral_money",
				money(integral / 100.0), "bonus", money(bonus), "bonus_formated", "￥" + money(bonus), "amount", money(amount),
				"amount_formated", "￥" + money(amount), "will_get_integral", String.valueOf((int) goods),
				"import_tax_formated", "￥0.00");
	}

	private JsonObject checkout(JsonObject req, JsonObject user) {
		JsonObject address = find(arr(user, "addresses"), "address_id", s(user, "address_id"));
		if (address == null) {
			// no address: content that CheckoutRes can't be read from, so the app opens the form
			JsonObject reply = fail("请先添加收货地址");
			reply.addProperty("error", "413");
			reply.add("content", new JsonArray());
			return reply;
		}
		JsonArray rows = cart(req);
		if (rows.size() == 0) {
			return fail("购物车中没有商品");
		}
		String[] error = new String[1];
		int integral = (int) num(s(req, "integral"));
		JsonObject total = price(user, rows, arr(data, "shipping").get(0).getAsJsonObject(), integral, s(req, "bonus_id"), error);
		if (total == null) {
			return fail(error[0]);
		}
		user.addProperty("sel_bonus_id", s(req, "bonus_id"));
		JsonArray goods = new JsonArray();
		for (JsonElement r : rows) {
			JsonObject row = r.getAsJsonObject().deepCopy();
			row.addProperty("formated_goods_price", "￥" + s(row, "goods_price"));
			goods.add(row);
		}
		JsonArray shipping = new JsonArray();
		for (JsonElement sh : arr(data, "shipping")) {
			shipping.add(obj("shipping_id", s(sh, "shipping_id"), "shipping_name", s(sh, "shipping_name"), "shipping_code",
					s(sh, "shipping_code")));
		}
		JsonArray payment = new JsonArray();
		for (JsonElement p : arr(data, "payment")) {
			payment.add(obj("pay_id", s(p, "pay_id"), "pay_name", s(p, "pay_name"), "pay_code", s(p, "pay_code"), "pay_fee", "0",
					"format_pay_fee", "￥0.00", "is_bank", "0"));
		}
		return ok(obj("user_info", obj("pay_points", s(user, "pay_points"), "user_money", s(user, "user_money"),
				"formated_user_money", "￥" + s(user, "user_money")), "consignee", address(address), "shipping_list", shipping,
				"payment_list", payment, "cart_goods", goods, "total", total, "bonus_list", unusedBonus(user, goodsAmount(rows))));
	}

	private JsonObject changeIntegral(JsonObject req, JsonObject user) {
		JsonArray rows = cart(req);
		if (rows.size() == 0) {
			return fail("购物车中没有商品");
		}
		String[] error = new String[1];
		int integral = (int) num(s(req, "integral"));
		JsonObject total = price(user, rows, arr(data, "shipping").get(0).getAsJsonObject(), integral,
				s(user, "sel_bonus_id"), error);
		if (total == null) {
			return fail(error[0]);
		}
		return ok(obj("order", obj("integral", String.valueOf(integral), "bonus_id", s(user, "sel_bonus_id")), "total", total));
	}

	private JsonObject newOrder(JsonObject user, JsonArray rows, JsonObject shipping, JsonObject payment, JsonObject address,
			int integral, JsonObject bonus, String postscript) {
		String id = String.valueOf(nextId++);
		double goods = goodsAmount(rows);
		double amount = Math.max(0, goods + num(s(shipping, "fee")) - integral / 100.0
				- (bonus == null ? 0 : num(s(bonus, "type_money"))));
		JsonObject order = address(address);
		order.add("goods", rows);
		String[] fields = {"order_id", id, "order_sn", "2026" + id, "user_id", s(user, "user_id"), "order_status", "0",
				"pay_status", "0", "shipping_id", s(shipping, "shipping_id"), "shipping_name", s(shipping, "shipping_name"),
				"shipping_fee", s(shipping, "fee"), "pay_id", s(payment, "pay_id"), "pay_name", s(payment, "pay_name"),
				"pay_code", s(payment, "pay_code"), "goods_amount", money(goods), "order_amount", money(amount), "integral",
				String.valueOf(integral), "bonus_id", bonus == null ? "" : s(bonus, "bonus_id"), "postscript", postscript,
				"add_time", today()};
		for (int i = 0; i < fields.length; i += 2) {
			order.addProperty(fields[i], fields[i + 1]);
		}
		return order;
	}

	private JsonObject orderPost(JsonObject req, JsonObject user) {
		JsonArray rows = cart(req);
		if (rows.size() == 0) {
			return fail("购物车中没有商品");
		}
		JsonObject address = find(arr(user, "addresses"), "address_id", s(user, "address_id"));
		if (address == null) {
			return fail("请先添加收货地址");
		}
		JsonObject shipping = find(arr(data, "shipping"), "shipping_id", s(req, "shipping_id"));
		JsonObject payment = find(arr(data, "payment"), "pay_id", s(req, "pay_id"));
		if (shipping == null || payment == null) {
			return fail("请选择配送方式和支付方式");
		}
		// points and coupon come with the order, as the checkout priced them
		String[] error = new String[1];
		int integral = (int) num(s(req, "integral"));
		if (price(user, rows, shipping, integral, s(req, "bonus_id"), error) == null) {
			return fail(error[0]);
		}
		JsonObject bonus = find(arr(user, "bonus"), "bonus_id", s(req, "bonus_id"));
		JsonObject order = newOrder(user, rows, shipping, payment, address, integral,
				bonus == null ? null : find(arr(data, "bonus_types"), "type_id", s(bonus, "type_id")), s(req, "postscript"));
		if (bonus != null) {
			order.addProperty("bonus_id", s(bonus, "bonus_id"));
			bonus.addProperty("used", true);
		}
		user.addProperty("pay_points", String.valueOf((int) num(s(user, "pay_points")) - integral));
		user.remove("sel_bonus_id");
		arr(user, "orders").add(order);
		carts.remove(s(user, "user_id"));
		return ok(obj("order", obj("order_id", s(order, "order_id"), "order_sn", s(order, "order_sn"), "pay_name",
				s(order, "pay_name"), "shipping_name", s(order, "shipping_name"), "order_amount", s(order, "order_amount")),
				"total", obj("goods_price", s(order, "goods_amount"))));
	}

	private JsonObject order(JsonObject user, JsonObject req) {
		return find(arr(user, "orders"), "order_id", s(req, "order_id"));
	}

	private static String status(JsonObject order) {
		if (s(order, "order_status").equals("2")) {
			return "已取消";
		}
		return s(order, "pay_status").equals("2") ? "已付款" : "未付款";
	}

	private JsonObject orderList(JsonObject req, JsonObject user) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		JsonArray orders = arr(user, "orders");
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i).getAsJsonObject();
			JsonArray goods = new JsonArray();
			for (JsonElement r : arr(o, "goods")) {
				JsonObject g = find(arr(data, "goods"), "goods_id", s(r, "goods_id"));
				goods.add(obj("goods_id", s(r, "goods_id"), "goods_name", s(r, "goods_name"), "goods_price", "￥"
						+ s(r, "goods_price"), "goods_thumb", "img/" + s(g, "pic") + ".png"));
			}
			found.add(obj("order_id", s(o, "order_id"), "order_sn", s(o, "order_sn"), "add_time", s(o, "add_time"),
					"order_status", s(o, "order_status"), "order_status_format", status(o), "pay_status", s(o, "pay_status"),
					"total_fee", s(o, "order_amount"), "goods", goods));
		}
		JsonObject content = total(found.size(), req);
		content.add("list", array(page(found, req)));
		content.addProperty("page_size", String.valueOf(size(req)));
		return ok(content);
	}

	private JsonObject orderInfo(JsonObject order) {
		if (order == null) {
			return fail("订单不存在");
		}
		JsonObject content = order.deepCopy();
		JsonArray list = new JsonArray();
		for (JsonElement r : arr(order, "goods")) {
			list.add(obj("goods_thumb", s(r, "goods_thumb"), "goods_name", s(r, "goods_name"), "goods_number",
					s(r, "goods_number"), "fotmated_goods_price", "￥" + s(r, "goods_price")));
		}
		content.remove("goods");
		content.add("list", list);
		content.addProperty("order_status_format", status(order));
		content.addProperty("formated_goods_amount", "￥" + s(order, "goods_amount"));
		content.addProperty("formated_order_amount", "￥" + s(order, "order_amount"));
		return ok(content);
	}

	private JsonObject orderPay(JsonObject order) {
		if (order == null) {
			return fail("订单不存在");
		}
		if (s(order, "order_status").equals("2")) {
			return fail("订单已取消");
		}
		if (s(order, "pay_status").equals("2")) {
			return fail("订单已付款");
		}
		StringBuilder body = new StringBuilder();
		for (JsonElement r : arr(order, "goods")) {
			body.append(body.length() > 0 ? "," : "").append(s(r, "goods_name"));
		}
		return ok(obj("pay_code", s(order, "pay_code"), "notify_url", base + "notify", "total_fee", s(order, "order_amount"), "tn",
				s(order, "order_sn") + String.format("%06d", random.nextInt(1000000)), "subject", "天天一族订单" + s(order, "order_sn"),
				"body", body.toString()));
	}

	// ---------------------------------------------------------------- helpers

	/** The picture at /img/, one of the app's own drawables. */
	private String pic(String name) {
		return base + "img/" + name + ".png";
	}

	private static JsonObject ok(JsonElement content) {
		JsonObject reply = obj("error", "0", "message", "");
		if (content != null) {
			reply.add("content", content);
		}
		return reply;
	}

	private static JsonObject fail(String message) {
		return obj("error", "1", "message", message);
	}

	/** An object from key, value pairs; values are Strings or JsonElements. */
	private static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] instanceof JsonElement) {
				o.add((String) pairs[i], (JsonElement) pairs[i + 1]);
			} else {
				o.addProperty((String) pairs[i], (String) pairs[i + 1]);
			}
		}
		return o;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	/** A missing or null value reads as "". */
	private static String s(JsonElement o, String key) {
		JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonArray arr(JsonObject o, String key) {
		return o.getAsJsonArray(key);
	}

	private static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			if (s(e, key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static double num(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static int size(JsonObject req) {
		int size = (int) num(s(req, "size"));
		return size > 0 ? size : 10;
	}

	/** The request's page; page and size are text, size 10 where none is sent. */
	private static List<JsonObject> page(List<JsonObject> all, JsonObject req) {
		int page = Math.max(1, (int) num(s(req, "page")));
		int from = Math.min(all.size(), (page - 1) * size(req));
		return all.subList(from, Math.min(all.size(), from + size(req)));
	}

	private static JsonObject total(int count, JsonObject req) {
		return obj("record_count", String.valueOf(count), "page_count", String.valueOf((count + size(req) - 1) / size(req)),
				"page", String.valueOf(Math.max(1, (int) num(s(req, "page")))));
	}
}
