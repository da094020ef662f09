/*
 * Stand-in for the RunningMall shop server: the ".../cus" API behind the eight host names the app
 * calls (GlobalInterface and the screens). The real server can't be had. This one keeps its own
 * state in memory (users, captchas, tokens, addresses, carts, orders, coupons, messages, feedback),
 * reads what the shop's staff would enter from stubs/shop-seed.json (images in stubs/shop-img/) and
 * computes every answer from that state. The SMS with a captcha is a line in its log instead
 * (stdout and target/shop-server.log): "captcha mobile=13800000000 code=123456".
 * Every JSON answer is {"errno":0,"errmsg":"success","state":{"code":0,"msg":"success"},"result":...}
 * ("pageInfo":{"total":pages} beside a paged list); an error has errno and state.code not 0, and an
 * unknown token answers errno 1001. Order status as OrederStateAction: 0 待付款, 1 待接单 (not used:
 * the runners here take a paid order at once), 2 配送中, 3 已签收, 4 已评价, 5 已退款.
 * start() serves http on 127.0.0.1:80 and https on 127.0.0.1:443 (stubs/shop.jks) for every host
 * name; the run points the names at 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts.
 */
package stubserver.shop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer implements HttpHandler {
	static final String HOST = "http://app.shop.example/cus";
	static final String IMG = HOST + "/img/";
	static final String LOG = "target/shop-server.log";
	static final String[] STATUS = { "待付款", "待接单", "配送中", "已签收", "已评价", "已退款" };
	static final int UNPAID = 0, DELIVERING = 2, SIGNED = 3, RATED = 4, REFUNDED = 5;
	static final int PAGE_SIZE = 10;

	static class User {
		int id, gender;
		String mobile, passwd, token, name, code, nick = "", avatar = "", pushId = "", platform = "";
		final Map<Integer, Integer> cart = new LinkedHashMap<Integer, Integer>();
		final List<JSONObject> addresses = new ArrayList<JSONObject>(), coupons = new ArrayList<JSONObject>(),
				messages = new ArrayList<JSONObject>();
	}

	static class Order {
		int id, status;
		String sn, time, payment = "", note = "", reason = "", shipTime = "";
		User owner;
		JSONObject runner, to;
		long amount, ship, discount;
		float score;
		boolean deleted;
		final Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
	}

	static class Fail extends RuntimeException {
		final int errno;

		Fail(int errno, String msg) {
			super(msg);
			this.errno = errno;
		}
	}

	final JSONObject seed;
	final Map<Integer, JSONObject> goods = new LinkedHashMap<Integer, JSONObject>(),
			runners = new LinkedHashMap<Integer, JSONObject>();
	final Map<Integer, String> categories = new LinkedHashMap<Integer, String>();
	final Map<String, User> users = new HashMap<String, User>(), tokens = new HashMap<String, User>();
	final Map<String, String> captchas = new HashMap<String, String>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final List<Order> orders = new ArrayList<Order>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final Random random = new Random();
	int nextId = 1;
	Integer pages;

	ShopServer(JSONObject seed) {
		this.seed = seed;
		for (Object o : seed.getJSONArray("categories")) {
			categories.put(((JSONObject) o).getInteger("id"), ((JSONObject) o).getString("title"));
		}
		for (Object o : seed.getJSONArray("goods")) {
			goods.put(((JSONObject) o).getInteger("id"), (JSONObject) o);
		}
		for (Object o : seed.getJSONArray("runners")) {
			runners.put(((JSONObject) o).getInteger("id"), (JSONObject) o);
		}
		for (Object x : seed.getJSONArray("orders")) {
			JSONObject s = (JSONObject) x;
			Order o = new Order();
			for (Object g : s.getJSONArray("goods")) {
				o.items.put(((JSONObject) g).getInteger("goods_id"), ((JSONObject) g).getInteger("quantity"));
			}
			o.to = obj("name", s.getString("consignee_name"), "mobile", s.getString("consignee_mobile"), "address",
					s.getString("consignee_address"), "latitude", s.getString("latitude"), "longitude", s.getString("longitude"));
			o.runner = runners.get(s.getInteger("runner_id"));
			o.status = DELIVERING;
			o.payment = "alipay";
			add(o, 0);
		}
	}

	/** Starts the server once per JVM (every test class may call it). */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperty("stubserver.shop.started") != null) {
				return;
			}
			try {
				ShopServer server = new ShopServer(JSON.parseObject(new String(
						Files.readAllBytes(Paths.get("stubs/shop-seed.json")), StandardCharsets.UTF_8)));
				char[] pass = "runningmall".toCharArray();
				KeyStore keys = KeyStore.getInstance("JKS");
				keys.load(new FileInputStream("stubs/shop.jks"), pass);
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, pass);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				InetAddress local = InetAddress.getByName("127.0.0.1");
				HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
				HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				http.createContext("/", server);
				https.createContext("/", server);
				new File(LOG).delete();
				http.start();
				https.start();
				System.setProperty("stubserver.shop.started", "true");
				log("shop server on http://127.0.0.1:80 and https://127.0.0.1:443");
			} catch (Exception e) {
				throw new IllegalStateException("shop server: " + e, e);
			}
		}
	}

	public static void main(String[] args) {
		start();
	}

	static void log(String line) {
		String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + line;
		System.out.println("[shop] " + text);
		new File(LOG).getParentFile().mkdirs();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(LOG, true), StandardCharsets.UTF_8)) {
			w.write(text + "\n");
		} catch (IOException e) {
			System.out.println("[shop] log: " + e);
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/cus", "");
		String type = "application/json; charset=utf-8";
		int code = 200;
		byte[] out;
		try {
			Map<String, Object> p = params(ex);
			synchronized (this) {
				if (path.startsWith("/img/")) {
					out = image(path.substring(5));
					type = out.length > 1 && out[1] == 'P' ? "image/png" : "image/jpeg";
				} else if (path.equals("/article/special") || path.equals("/goods/page")) {
					out = html(path, p).getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=utf-8";
				} else {
					pages = null;
					out = envelope(0, "success", answer(path, p));
				}
			}
		} catch (Fail f) {
			code = f.errno == 404 ? 404 : 200;
			out = envelope(f.errno, f.getMessage(), new JSONArray());
		} catch (RuntimeException e) {
			log("error " + path + ": " + e);
			code = 500;
			out = envelope(500, String.valueOf(e), new JSONArray());
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	byte[] envelope(int errno, String msg, Object result) {
		JSONObject o = obj("errno", errno, "errmsg", msg, "state", obj("code", errno, "msg", msg), "result", result);
		if (pages != null && errno == 0) {
			o.put("pageInfo", obj("total", pages));
		}
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
	}

	Object answer(String path, Map<String, Object> p) {
		User u;
		Order o;
		switch (path) {
		// POST mobile -> []. Makes a 6-digit code for the mobile and logs "captcha mobile=M code=C".
		case "/captcha/send": {
			String mobile = mobile(p), c = String.valueOf(100000 + random.nextInt(900000));
			captchas.put(mobile, c);
			log("captcha mobile=" + mobile + " code=" + c);
			return new JSONArray();
		}
		// POST mobile, passwd, captcha, recode (optional: another user's promotion code) -> User
		// {token, name, nick, gender:int, mobile, avatar}. Grants the signup coupons; the referrer gets one too.
		case "/user/signup": {
			String mobile = mobile(p), passwd = need(p, "passwd", "请输入密码"), recode = str(p, "recode");
			if (users.containsKey(mobile)) {
				throw fail("该手机号已注册");
			}
			User by = null;
			for (User x : users.values()) {
				by = x.code.equalsIgnoreCase(recode) ? x : by;
			}
			if (!recode.isEmpty() && by == null) {
				throw fail("推荐码无效");
			}
			captcha(mobile, p);
			u = new User();
			u.id = nextId++;
			u.mobile = mobile;
			u.passwd = passwd;
			u.name = "用户" + mobile.substring(7);
			u.code = "RM" + (1000 + u.id);
			token(u);
			users.put(mobile, u);
			message(u, "欢迎加入RunningMall！");
			for (Object c : seed.getJSONArray("signup_coupons")) {
				coupon(u, (JSONObject) c);
			}
			if (by != null) {
				coupon(by, seed.getJSONObject("invite_coupon"));
			}
			return user(u);
		}
		// POST mobile, passwd -> User (its token goes with the later calls)
		case "/user/signin":
			u = users.get(str(p, "mobile"));
			if (u == null) {
				throw fail("该手机号未注册");
			}
			if (!u.passwd.equals(str(p, "passwd"))) {
				throw fail("密码错误");
			}
			return user(u);
		// POST mobile, passwd, captcha -> []. The new password gets a new token; the old one answers 1001.
		case "/user/reset": {
			u = users.get(mobile(p));
			if (u == null) {
				throw fail("该手机号未注册");
			}
			String passwd = need(p, "passwd", "请输入密码");
			captcha(u.mobile, p);
			u.passwd = passwd;
			token(u);
			return new JSONArray();
		}
		// GET/POST token -> User
		case "/user/info":
			return user(me(p));
		// POST multipart (or form) token, name, nick, gender (0/1/2), file "avatar" (optional) -> User; the
		// picture becomes the avatar, served at HOST/img/avatarN.jpg
		case "/user/modify_info":
			u = me(p);
			u.name = p.containsKey("name") ? str(p, "name") : u.name;
			u.nick = p.containsKey("nick") ? str(p, "nick") : u.nick;
			u.gender = num(p, "gender", u.gender);
			if (p.get("avatar") instanceof byte[]) {
				String name = "avatar" + nextId++ + ".jpg";
				uploads.put(name, (byte[]) p.get("avatar"));
				u.avatar = IMG + name;
			}
			return user(u);
		// GET token -> UserCenterBin {hotline}
		case "/user/center":
			me(p);
			return obj("hotline", seed.getString("hotline"));
		// POST token, push_user_id, platform -> []. Logs "bind mobile=M push_user_id=P platform=A".
		case "/user/bind":
			u = me(p);
			u.pushId = str(p, "push_user_id");
			u.platform = str(p, "platform");
			log("bind mobile=" + u.mobile + " push_user_id=" + u.pushId + " platform=" + u.platform);
			return new JSONArray();
		// POST token, push_user_id -> []
		case "/user/unbind":
			u = me(p);
			u.pushId = "";
			return new JSONArray();
		// GET token (not checked), latitude, longitude -> NearMsg {runners:[{id, name, avatar, latitude,
		// longitude, score}], orders:[NearOrders]}: the runners within nearby_km, nearest first, and the
		// orders they are delivering. NearOrders {order_id, order_sn, avatar, name, mobile, score (the
		// runner's), order_status:int, order_status_text, latitude, longitude (the runner's)}.
		case "/geographical/nearby": {
			final double lat = dbl(p, "latitude"), lng = dbl(p, "longitude");
			List<JSONObject> near = new ArrayList<JSONObject>();
			for (JSONObject r : runners.values()) {
				if (km(lat, lng, r) <= seed.getDoubleValue("nearby_km")) {
					near.add(r);
				}
			}
			near.sort(new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(km(lat, lng, a), km(lat, lng, b));
				}
			});
			JSONArray list = new JSONArray(), delivering = new JSONArray();
			for (JSONObject r : near) {
				list.add(obj("id", r.getInteger("id"), "name", r.getString("name"), "avatar", img(r.getString("avatar")),
						"latitude", r.getString("latitude"), "longitude", r.getString("longitude"), "score", score(r)));
			}
			for (Order x : orders) {
				if (!x.deleted && x.status == DELIVERING && near.contains(x.runner)) {
					JSONObject r = x.runner;
					delivering.add(obj("order_id", x.id, "order_sn", x.sn, "avatar", img(r.getString("avatar")), "name",
							r.getString("name"), "mobile", r.getString("mobile"), "score", score(r), "order_status", x.status,
							"order_status_text", STATUS[x.status], "latitude", r.getString("latitude"), "longitude",
							r.getString("longitude")));
				}
			}
			return obj("runners", list, "orders", delivering);
		}
		// GET token, latitude, longitude (none checked) -> [NearShopItemList {id:int, title}]
		case "/category/list": {
			JSONArray list = new JSONArray();
			for (Map.Entry<Integer, String> c : categories.entrySet()) {
				list.add(obj("id", c.getKey(), "title", c.getValue()));
			}
			return list;
		}
		// GET category_id (0 or none: all), keyword (optional), page (from 1) -> page of 10
		// [ShopGoodsBin {id:int, name, price, cover}]; goods/search takes token, keyword, latitude,
		// longitude, page and answers the same. The keyword matches the name or the category title.
		case "/goods/list":
		case "/goods/search": {
			int category = num(p, "category_id", 0);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject g : goods.values()) {
				if ((category == 0 || g.getIntValue("category_id") == category) && matches(g, str(p, "keyword"))) {
					found.add(item(g));
				}
			}
			return page(found, p);
		}
		// GET id -> GoodsBin {goods:{id, name, price, cover, album:[url], detail_url (an HTML page)},
		// recommend:[{id:int, name, cover}] (the other goods of its category)}
		case "/goods/detail": {
			JSONObject g = goods(num(p, "id", 0));
			JSONObject info = item(g);
			JSONArray album = new JSONArray(), recommend = new JSONArray();
			for (Object a : g.getJSONArray("album")) {
				album.add(img((String) a));
			}
			info.put("album", album);
			info.put("detail_url", HOST + "/goods/page?id=" + g.getInteger("id"));
			for (JSONObject r : goods.values()) {
				if (r != g && r.getIntValue("category_id") == g.getIntValue("category_id")) {
					recommend.add(obj("id", r.getInteger("id"), "name", r.getString("name"), "cover", img(r.getString("cover"))));
				}
			}
			return obj("goods", info, "recommend", recommend);
		}
		// GET token, latitude, longitude, keyword -> HdBin {slider:[{title, image, url}], ads:[{title,
		// image, url}], product:[{id:int, name, price, cover, is_recommend:bool}] (the goods matching the
		// keyword; none without one)}
		case "/ad/activity": {
			JSONArray product = new JSONArray();
			for (JSONObject g : goods.values()) {
				if (!str(p, "keyword").isEmpty() && matches(g, str(p, "keyword"))) {
					JSONObject x = item(g);
					x.put("is_recommend", g.getBooleanValue("recommend"));
					product.add(x);
				}
			}
			return obj("slider", banners("slider"), "ads", banners("ads"), "product", product);
		}
		// POST (no parameters) -> {image, url}: the launch cover
		case "/ad/cover": {
			JSONObject c = seed.getJSONObject("cover");
			return obj("image", img(c.getString("image")), "url", c.getString("url"));
		}
		// GET token -> PromotionBin {code (this user's promotion code, the recode of signup), text, qrcode_url, url}
		case "/promotion/list":
			u = me(p);
			return obj("code", u.code, "text", seed.getString("promotion").replace("{code}", u.code), "qrcode_url",
					img("qrcode.png"), "url", HOST + "/article/special?type=invite");
		// POST token, type (add|reduce|clear), goods_id, num (default 1), latitude, longitude -> the cart
		// as cart/list. add/reduce change the line by num (none left removes it); clear removes the line,
		// or the whole cart without goods_id.
		case "/cart/update": {
			u = me(p);
			String type = str(p, "type");
			int id = num(p, "goods_id", 0), n = Math.max(1, num(p, "num", 1));
			if (type.equals("clear") && id == 0) {
				u.cart.clear();
				return cart(u);
			}
			goods(id);
			int q = u.cart.containsKey(id) ? u.cart.get(id) : 0;
			if (type.equals("add")) {
				q += n;
			} else if (type.equals("reduce")) {
				q -= n;
			} else if (type.equals("clear")) {
				q = 0;
			} else {
				throw fail("参数错误：type");
			}
			if (q > 0) {
				u.cart.put(id, q);
			} else {
				u.cart.remove(id);
			}
			return cart(u);
		}
		// GET token, latitude, longitude -> [] when empty, else ShopCarBin {total:int (pieces), amount
		// (yuan), goods:[{goods_id:int, quantity:int, name, price, cover}]}
		case "/cart/list":
			return cart(me(p));
		// GET token -> [YhqBin {id:int, title, amount, min_amount (the least goods plus delivery fee it
		// applies to), end_time}]: the unused coupons
		case "/coupon/list":
			return new JSONArray(new ArrayList<Object>(me(p).coupons));
		// POST token, coupon_id (optional) -> OrderCalculateBin {amount, ship_fee, discount, pay_amount}
		// for the cart: ship_fee is 0 from free_ship_over on, discount the coupon's amount.
		case "/order/calculate": {
			u = me(p);
			long[] t = totals(u, coupon(u, str(p, "coupon_id"), amount(u.cart)));
			return obj("amount", yuan(t[0]), "ship_fee", yuan(t[1]), "discount", yuan(t[2]), "pay_amount",
					yuan(t[0] + t[1] - t[2]));
		}
		// POST token, address, ship_time, ship_name, ship_mobile, coupon_id (may be ""), payment_type
		// (alipay|wxpay), note, latitude, longitude -> the new order (as order/detail, status 0) and its order_id. Empties
		// the cart and uses up the coupon.
		case "/order/submit": {
			u = me(p);
			if (u.cart.isEmpty()) {
				throw fail("购物车为空");
			}
			String address = need(p, "address", "请选择收货地址"), name = need(p, "ship_name", "收货人不能为空");
			o = new Order();
			o.payment = str(p, "payment_type");
			if (!o.payment.equals("alipay") && !o.payment.equals("wxpay")) {
				throw fail("请选择支付方式");
			}
			JSONObject coupon = coupon(u, str(p, "coupon_id"), amount(u.cart));
			o.owner = u;
			o.items.putAll(u.cart);
			o.to = obj("name", name, "mobile", str(p, "ship_mobile"), "address", address, "latitude", str(p, "latitude"),
					"longitude", str(p, "longitude"));
			o.shipTime = str(p, "ship_time");
			o.note = str(p, "note");
			add(o, totals(u, coupon)[2]);
			u.cart.clear();
			u.coupons.remove(coupon);
			message(u, "订单" + o.sn + "已提交，请尽快付款。");
			JSONObject submitted = order(o);
			submitted.put("order_id", o.id);
			return submitted;
		}
		// POST out_trade_no (the order_sn) -> the order, paid and handed to the runner nearest to the
		// consignee, who takes it at once (status 2). The payment provider's notice: no screen calls it, a test that pays does.
		case "/pay/notify":
			o = null;
			for (Order x : orders) {
				o = x.sn.equals(str(p, "out_trade_no")) && x.status == UNPAID && !x.deleted ? x : o;
			}
			if (o == null) {
				throw fail("订单不存在或已付款");
			}
			for (JSONObject r : runners.values()) {
				double lat = dbl(o.to, "latitude"), lng = dbl(o.to, "longitude");
				o.runner = o.runner == null || km(lat, lng, r) < km(lat, lng, o.runner) ? r : o.runner;
			}
			o.status = DELIVERING;
			message(o.owner, "订单" + o.sn + "已付款，跑男" + o.runner.getString("name") + "正在配送。");
			return order(o);
		// GET token, page -> page of 10 [OrderBin] (this user's orders, newest first), each as order/detail
		case "/order/list": {
			u = me(p);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Order x : orders) {
				if (x.owner == u && !x.deleted) {
					list.add(order(x));
				}
			}
			return page(list, p);
		}
		// GET/POST token, order_id -> OrderBin {order_info:{order_id:int, order_sn, status:int, status_text,
		// amount, ship_fee, discount, pay_money, payment_type, note, refund_reason, score, add_time},
		// goods:[{goods_id:int, name, price, quantity:int, cover}], ship:{OrderShip's fields, "" and 0 until
		// a runner has it}, pay_info (AliPayInfo's: the payment request while unpaid, else "")}.
		// Any order the user can see: their own and those shown by geographical/nearby.
		case "/order/detail":
			me(p);
			o = find(num(p, "order_id", 0));
			if (o == null) {
				throw fail("订单不存在");
			}
			return order(o);
		// POST token, order_id -> the order, signed for (status 3); only while delivering
		case "/order/sign":
			o = own(me(p), p);
			if (o.status != DELIVERING) {
				throw fail("只有配送中的订单可以签收");
			}
			o.status = SIGNED;
			message(o.owner, "订单" + o.sn + "已签收，欢迎评价跑男的服务。");
			return order(o);
		// POST token, order_id, reason (optional) -> the order, refunded (status 5); only once paid and
		// before it is rated
		case "/order/refund":
			o = own(me(p), p);
			if (o.status != DELIVERING && o.status != SIGNED) {
				throw fail("该订单不能退货");
			}
			o.status = REFUNDED;
			o.reason = str(p, "reason");
			message(o.owner, "订单" + o.sn + "已退款" + yuan(o.amount + o.ship - o.discount) + "元。");
			return order(o);
		// POST token, order_id -> the deleted order; not while it is being delivered
		case "/order/delete":
			o = own(me(p), p);
			if (o.status == DELIVERING) {
				throw fail("配送中的订单不能删除");
			}
			o.deleted = true;
			return order(o);
		// POST token, order_id, score_service (0-5) -> the order, rated (status 4); only once signed for.
		// The runner's score is the mean of the seed's and the ratings.
		case "/order/rank": {
			o = own(me(p), p);
			float score = (float) dbl(p, "score_service");
			if (!(score >= 0 && score <= 5)) {
				throw fail("评分错误");
			}
			if (o.status != SIGNED) {
				throw fail("签收后才能评分");
			}
			o.status = RATED;
			o.score = score;
			return order(o);
		}
		// GET token, page -> page of 10 [{id:int, message, data (its time, "yyyy-MM-dd HH:mm")}], newest first
		case "/message/list":
			return page(me(p).messages, p);
		// GET token, latitude, longitude -> [AddressInfo {id:int, name, mobile, address, latitude, longitude}]
		case "/address/list":
			return new JSONArray(new ArrayList<Object>(me(p).addresses));
		// POST token, name, mobile, address, latitude, longitude -> the new AddressInfo
		case "/address/add": {
			u = me(p);
			JSONObject a = obj("id", nextId++);
			address(a, p);
			u.addresses.add(a);
			return a;
		}
		// POST token, id, name, mobile, address, latitude, longitude -> the changed AddressInfo
		case "/address/edit":
			return address(address(me(p), p), p);
		// POST token, id -> the deleted AddressInfo
		case "/address/delete": {
			JSONObject a = address(u = me(p), p);
			u.addresses.remove(a);
			return a;
		}
		// POST content, contact -> []
		case "/feedback":
			feedback.add(obj("content", need(p, "content", "请填写反馈内容"), "contact", str(p, "contact"), "time", now()));
			return new JSONArray();
		// GET/POST (any) -> {version, url, content}: the newest version of the app
		case "/version/check":
			return seed.getJSONObject("version");
		default:
			throw new Fail(404, "no such path: " + path);
		}
	}

	/** GET article/special?type=T (agreement, about, coupons, invite...) or goods/page?id=N -> an HTML page. */
	String html(String path, Map<String, Object> p) {
		String title, body;
		if (path.equals("/goods/page")) {
			JSONObject g = goods(num(p, "id", 0));
			title = g.getString("name");
			body = "<p>￥" + g.getString("price") + "</p><p>" + g.getString("detail") + "</p>";
			for (Object a : g.getJSONArray("album")) {
				body += "<img src=\"" + img((String) a) + "\">";
			}
		} else {
			JSONObject a = seed.getJSONObject("articles").getJSONObject(str(p, "type"));
			if (a == null) {
				throw new Fail(404, "no such article: " + str(p, "type"));
			}
			title = a.getString("title");
			body = "<p>" + a.getString("body") + "</p>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
	}

	byte[] image(String name) {
		try {
			return uploads.containsKey(name) ? uploads.get(name)
					: Files.readAllBytes(Paths.get("stubs/shop-img", new File(name).getName()));
		} catch (IOException e) {
			throw new Fail(404, "no such image: " + name);
		}
	}

	User me(Map<String, Object> p) {
		User u = tokens.get(str(p, "token"));
		if (u == null) {
			throw new Fail(1001, "登录已过期，请重新登录");
		}
		return u;
	}

	void token(User u) {
		tokens.remove(u.token);
		u.token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(u.token, u);
	}

	void captcha(String mobile, Map<String, Object> p) {
		if (!str(p, "captcha").equals(captchas.get(mobile))) {
			throw fail("验证码错误");
		}
		captchas.remove(mobile);
	}

	JSONObject user(User u) {
		return obj("token", u.token, "name", u.name, "nick", u.nick, "gender", u.gender, "mobile", u.mobile, "avatar",
				u.avatar);
	}

	void message(User u, String text) {
		u.messages.add(0, obj("id", nextId++, "message", text, "data", now()));
	}

	void coupon(User u, JSONObject c) {
		u.coupons.add(obj("id", nextId++, "title", c.getString("title"), "amount", c.getString("amount"), "min_amount",
				c.getString("min_amount"), "end_time", new SimpleDateFormat("yyyy-MM-dd").format(
						new Date(System.currentTimeMillis() + c.getLongValue("days") * 86400000L))));
		message(u, "您获得一张" + c.getString("amount") + "元" + c.getString("title") + "。");
	}

	/** The user's unused coupon with this id (null for ""), if goods plus delivery fee reach its minimum. */
	JSONObject coupon(User u, String id, long amount) {
		if (id.isEmpty()) {
			return null;
		}
		for (JSONObject c : u.coupons) {
			if (c.getString("id").equals(id)) {
				if (amount + shipFee(amount) < cents(c.getString("min_amount"))) {
					throw fail("未满" + c.getString("min_amount") + "元，不能使用该优惠券");
				}
				return c;
			}
		}
		throw fail("优惠券不可用");
	}

	/** {goods amount, ship fee, discount} of the cart, in cents. */
	long[] totals(User u, JSONObject coupon) {
		long amount = amount(u.cart), ship = shipFee(amount);
		return new long[] { amount, ship, coupon == null ? 0 : Math.min(amount + ship, cents(coupon.getString("amount"))) };
	}

	long amount(Map<Integer, Integer> items) {
		long sum = 0;
		for (Map.Entry<Integer, Integer> e : items.entrySet()) {
			sum += cents(goods.get(e.getKey()).getString("price")) * e.getValue();
		}
		return sum;
	}

	long shipFee(long amount) {
		return amount == 0 || amount >= cents(seed.getString("free_ship_over")) ? 0 : cents(seed.getString("ship_fee"));
	}

	Object cart(User u) {
		if (u.cart.isEmpty()) {
			return new JSONArray();
		}
		JSONArray list = new JSONArray();
		int total = 0;
		for (Map.Entry<Integer, Integer> e : u.cart.entrySet()) {
			JSONObject g = goods.get(e.getKey());
			list.add(obj("goods_id", e.getKey(), "quantity", e.getValue(), "name", g.getString("name"), "price",
					g.getString("price"), "cover", img(g.getString("cover"))));
			total += e.getValue();
		}
		return obj("total", total, "amount", yuan(amount(u.cart)), "goods", list);
	}

	void add(Order o, long discount) {
		o.id = nextId++;
		o.sn = "RM" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", o.id);
		o.time = now();
		o.amount = amount(o.items);
		o.ship = shipFee(o.amount);
		o.discount = discount;
		orders.add(0, o);
	}

	Order find(int id) {
		for (Order o : orders) {
			if (o.id == id && !o.deleted) {
				return o;
			}
		}
		return null;
	}

	Order own(User u, Map<String, Object> p) {
		Order o = find(num(p, "order_id", 0));
		if (o == null || o.owner != u) {
			throw fail("订单不存在");
		}
		return o;
	}

	JSONObject order(Order o) {
		JSONArray list = new JSONArray();
		for (Map.Entry<Integer, Integer> e : o.items.entrySet()) {
			JSONObject g = goods.get(e.getKey());
			list.add(obj("goods_id", e.getKey(), "name", g.getString("name"), "price", g.getString("price"), "quantity",
					e.getValue(), "cover", img(g.getString("cover"))));
		}
		String pay = yuan(o.amount + o.ship - o.discount);
		JSONObject r = o.runner == null ? new JSONObject() : o.runner;
		JSONObject ship = obj("runner_id", r.getIntValue("id"), "runner_name", s(r, "name"), "runner_mobile",
				s(r, "mobile"), "runner_avatar", o.runner == null ? "" : img(r.getString("avatar")), "runner_score",
				o.runner == null ? "" : score(r), "runner_status", o.runner == null ? 0 : 1, "runner_latitude",
				s(r, "latitude"), "runner_longitude", s(r, "longitude"), "consignee_name", s(o.to, "name"),
				"consignee_mobile", s(o.to, "mobile"), "consignee_address", s(o.to, "address"), "consignee_latitude",
				s(o.to, "latitude"), "consignee_longitude", s(o.to, "longitude"), "ship_time", o.shipTime);
		JSONObject info = obj("order_id", o.id, "order_sn", o.sn, "status", o.status, "status_text", STATUS[o.status],
				"amount", yuan(o.amount), "ship_fee", yuan(o.ship), "discount", yuan(o.discount), "pay_money", pay,
				"payment_type", o.payment, "note", o.note, "refund_reason", o.reason, "score",
				o.status == RATED ? String.valueOf(o.score) : "", "add_time", o.time);
		String payInfo = o.status != UNPAID ? "" : "partner=\"runningmall\"&out_trade_no=\"" + o.sn + "\"&subject=\"RunningMall订单"
				+ o.sn + "\"&total_fee=\"" + pay + "\"&payment_type=\"" + o.payment + "\"&notify_url=\"" + HOST + "/pay/notify\"";
		return obj("order_info", info, "goods", list, "ship", ship, "pay_info", payInfo);
	}

	String score(JSONObject runner) {
		double sum = runner.getDoubleValue("score");
		int n = 1;
		for (Order o : orders) {
			if (o.runner == runner && o.status == RATED) {
				sum += o.score;
				n++;
			}
		}
		return String.format("%.1f", sum / n);
	}

	/** The user's address with the parameter id. */
	JSONObject address(User u, Map<String, Object> p) {
		for (JSONObject a : u.addresses) {
			if (a.getString("id").equals(str(p, "id"))) {
				return a;
			}
		}
		throw fail("地址不存在");
	}

	/** Fills in an address from the parameters. */
	JSONObject address(JSONObject a, Map<String, Object> p) {
		a.put("name", need(p, "name", "请填写收货人"));
		a.put("mobile", need(p, "mobile", "请填写联系电话"));
		a.put("address", need(p, "address", "请填写收货地址"));
		a.put("latitude", str(p, "latitude"));
		a.put("longitude", str(p, "longitude"));
		return a;
	}

	JSONObject goods(int id) {
		if (!goods.containsKey(id)) {
			throw fail("商品不存在");
		}
		return goods.get(id);
	}

	JSONObject item(JSONObject g) {
		return obj("id", g.getInteger("id"), "name", g.getString("name"), "price", g.getString("price"), "cover",
				img(g.getString("cover")));
	}

	boolean matches(JSONObject g, String keyword) {
		String k = keyword.toLowerCase();
		return g.getString("name").toLowerCase().contains(k) || categories.get(g.getInteger("category_id")).contains(k);
	}

	JSONArray banners(String key) {
		JSONArray list = new JSONArray();
		for (Object o : seed.getJSONArray(key)) {
			JSONObject b = (JSONObject) o;
			list.add(obj("title", b.getString("title"), "image", img(b.getString("image")), "url", b.getString("url")));
		}
		return list;
	}

	JSONArray page(List<JSONObject> all, Map<String, Object> p) {
		int page = Math.max(1, num(p, "page", 1)), size = all.size();
		pages = (size + PAGE_SIZE - 1) / PAGE_SIZE;
		return new JSONArray(new ArrayList<Object>(all.subList(Math.min(size, (page - 1) * PAGE_SIZE),
				Math.min(size, page * PAGE_SIZE))));
	}

	static String mobile(Map<String, Object> p) {
		String m = str(p, "mobile");
		if (!m.matches("1\\d{10}")) {
			throw fail("请输入正确的手机号码");
		}
		return m;
	}

	static double km(double lat, double lng, JSONObject r) {
		double la = Math.toRadians(dbl(r, "latitude") - lat), lo = Math.toRadians(dbl(r, "longitude") - lng);
		double h = Math.pow(Math.sin(la / 2), 2) + Math.cos(Math.toRadians(lat))
				* Math.cos(Math.toRadians(dbl(r, "latitude"))) * Math.pow(Math.sin(lo / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	static long cents(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 100);
	}

	static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, cents % 100);
	}

	static String img(String name) {
		return IMG + name;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static Fail fail(String msg) {
		return new Fail(1, msg);
	}

	static String s(JSONObject o, String key) {
		return o.getString(key) == null ? "" : o.getString(key);
	}

	public static String str(Map<String, Object> p, String key) {
		return p.get(key) instanceof String ? ((String) p.get(key)).trim() : "";
	}

	static String need(Map<String, Object> p, String key, String msg) {
		if (str(p, key).isEmpty()) {
			throw fail(msg);
		}
		return str(p, key);
	}

	static int num(Map<String, Object> p, String key, int otherwise) {
		try {
			return str(p, key).isEmpty() ? otherwise : Integer.parseInt(str(p, key));
		} catch (NumberFormatException e) {
			throw fail("参数错误：" + key);
		}
	}

	static double dbl(Map<String, ?> p, String key) {
		try {
			return Double.parseDouble(String.valueOf(p.get(key)).trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public static JSONObject obj(Object... keysAndValues) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return o;
	}

	/**
	 * The query, and the body as a form or multipart (a file part becomes a byte[], its file name
	 * the value of "part.filename"). The chat server's stand-in reads its calls with it too.
	 */
	public static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> p = new HashMap<String, Object>();
		form(ex.getRequestURI().getRawQuery(), p);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/form-data")) {
			form(body.toString("UTF-8"), p);
			return p;
		}
		String boundary = type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
		Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
		for (String part : body.toString("ISO-8859-1").split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
			if (m.find()) {
				byte[] data = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes("ISO-8859-1");
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
				if (file.find()) {
					p.put(m.group(1) + ".filename", file.group(1));
				}
				p.put(m.group(1), part.substring(0, head).contains("filename=") ? data
						: new String(data, StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	static void form(String s, Map<String, Object> p) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}
}
