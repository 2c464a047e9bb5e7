/*
 * Replacement for the app's backend server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) that answers every CarModel call at /api/<method>. It reads
 * seed.json at start and keeps every change in memory. Replies are
 * {"status":..,"message":..,"data":..}. It also serves placeholder images (/img/...), the update
 * APK (/apk/...) and the violation-query web page (/wz.html). Run: server.CarServer [port].
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class CarServer {
	/** Membranes per page of getStyleType. */
	static final int PAGE_SIZE = 4;
	public final String base;
	public final JsonObject db;
	private final HttpServer http;
	private final Gson gson = new Gson();
	private final Random random = new Random();
	/** The last code sent to each phone, taken by the register or reset that it allows. */
	private final Map<String, Integer> codes = new LinkedHashMap<String, Integer>();

	public static void main(String[] args) throws IOException {
		CarServer server = new CarServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("backend stub at " + server.base);
	}

	/** Starts on the port (0: any free one) of the loopback address. */
	public CarServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		db = JsonParser.parseString(new String(resource("seed.json"), "UTF-8").replace("@/", base))
				.getAsJsonObject();
		http.createContext("/api/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				JsonObject reply;
				try {
					String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
					JsonObject p = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
					synchronized (CarServer.this) {
						reply = api(exchange.getRequestURI().getPath().substring(5), p);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
					return;
				}
				if (reply == null)
					send(exchange, 404, "text/plain", "no such call".getBytes("UTF-8"));
				else
					send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes("UTF-8"));
			}
		});
		http.createContext("/img/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "image/png", png(exchange.getRequestURI().getPath().hashCode()));
			}
		});
		http.createContext("/apk/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "application/vnd.android.package-archive", apk());
			}
		});
		http.createContext("/wz.html", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "text/html; charset=utf-8",
						"<html><body><h3>违章查询</h3><form>车牌号 <input name=plate></form></body></html>".getBytes("UTF-8"));
			}
		});
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The bytes of the current version's APK. */
	public byte[] apk() throws IOException {
		return resource(db.getAsJsonObject("version").get("apk").getAsString());
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = CarServer.class.getResourceAsStream(name);
		if (in == null)
			throw new IOException("missing " + name);
		return readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		in.close();
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A plain 64x48 PNG of one colour picked by the seed. */
	private static byte[] png(int seed) throws IOException {
		int w = 64, h = 48;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (0x40 + (seed & 0x7f));
				raw[i++] = (byte) (0x40 + ((seed >> 8) & 0x7f));
				raw[i++] = (byte) (0x40 + ((seed >> 16) & 0x7f));
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buffer = new byte[raw.length + 64];
		byte[] idat = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		out.write(int32(data.length));
		out.write(type.getBytes("US-ASCII"));
		out.write(data);
		out.write(int32((int) crc.getValue()));
	}

	private static byte[] int32(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	// ------------------------------------------------------------------ data helpers

	private JsonArray table(String name) {
		return db.getAsJsonArray(name);
	}

	private static int i(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
	}

	private static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private JsonObject find(String table, String key, int value) {
		for (JsonElement e : table(table))
			if (i(e.getAsJsonObject(), key) == value)
				return e.getAsJsonObject();
		return null;
	}

	private List<JsonObject> where(String table, String key, int value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement e : table(table))
			if (value == 0 && key == null || i(e.getAsJsonObject(), key) == value)
				found.add(e.getAsJsonObject());
		return found;
	}

	private int nextId(String table, String key) {
		int max = 0;
		for (JsonElement e : table(table))
			max = Math.max(max, i(e.getAsJsonObject(), key));
		return max + 1;
	}

	private static JsonObject reply(boolean status, String message, Object data) {
		JsonObject reply = new JsonObject();
		reply.addProperty("status", status);
		reply.addProperty("message", message);
		reply.add("data", new Gson().toJsonTree(data));
		return reply;
	}

	private static JsonObject ok(Object data) {
		return reply(true, null, data);
	}

	private static JsonObject refuse(String message) {
		return reply(false, message, null);
	}

	private JsonObject publicUser(JsonObject user) {
		JsonObject copy = user.deepCopy();
		copy.remove("user_password");
		copy.remove("last_share");
		return copy;
	}

	private JsonObject membrane(JsonObject m, int user, boolean detail) {
		JsonObject copy = m.deepCopy();
		int id = i(m, "membrane_id");
		copy.addProperty("membrane_collection", where("collections", "membrane_id", id).size());
		JsonArray recommend = new JsonArray();
		if (detail) {
			for (JsonElement r : m.getAsJsonArray("recommend"))
				recommend.add(membrane(find("membranes", "membrane_id", r.getAsInt()), user, false));
			copy.addProperty("isCollect", collection(user, id) != null);
		}
		copy.add("recommend", recommend);
		return copy;
	}

	private List<JsonObject> membranes(JsonArray ids, int user) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement id : ids)
			list.add(membrane(find("membranes", "membrane_id", id.getAsInt()), user, false));
		return list;
	}

	private JsonObject collection(int user, int membrane) {
		for (JsonObject c : where("collections", "user_id", user))
			if (i(c, "membrane_id") == membrane)
				return c;
		return null;
	}

	private JsonObject userByPhone(String phone) {
		for (JsonElement e : table("users"))
			if (s(e.getAsJsonObject(), "user_phone").equals(phone))
				return e.getAsJsonObject();
		return null;
	}

	private String carName(JsonObject car) {
		JsonObject model = find("models", "model_id", i(car, "model_id"));
		return s(find("brands", "brand_id", i(model, "brand_id")), "brand_name") + " " + s(model, "model_name");
	}

	/** Orders of a shop on a day and half-day slot reach the shop's capacity; shop 0 (home) never does. */
	private boolean full(int shop, String date, int slot) {
		if (shop == 0)
			return false;
		int count = 0;
		for (JsonObject o : where("orders", "order_shop", shop))
			if (s(o, "order_date").equals(date) && i(o, "order_timeslot") == slot)
				count++;
		return count >= i(find("shops", "shop_id", shop), "capacity");
	}

	private static Map<String, List<JsonObject>> group(List<JsonObject> items) {
		Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject item : items) {
			String name = s(item, "group");
			if (!groups.containsKey(name))
				groups.put(name, new ArrayList<JsonObject>());
			groups.get(name).add(item);
		}
		return groups;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	// ------------------------------------------------------------------ the calls

	private JsonObject api(String method, JsonObject p) {
		int uid = i(p, "user_id");
		JsonObject user = find("users", "user_id", uid);
		if ("login".equals(method)) {
			JsonObject u = userByPhone(s(p, "user_phone"));
			return u != null && s(u, "user_password").equals(s(p, "user_password")) ? ok(publicUser(u))
					: reply(false, "用户名或密码错误", null);
		} else if ("isPhoneRepeat".equals(method)) {
			return ok(userByPhone(s(p, "phone")) != null);
		} else if ("sendCode".equals(method)) {
			if (!s(p, "phone").matches("1\\d{10}"))
				return refuse("手机号格式错误");
			int code = 1000 + random.nextInt(9000);
			// The code is only printed to this server's console, not texted to the phone, and it
			// also goes back in the reply.
			System.out.println("[SMS] " + s(p, "phone") + " 验证码 " + code);
			codes.put(s(p, "phone"), code);
			return ok(code);
		} else if ("register".equals(method)) {
			if (!String.valueOf(codes.remove(s(p, "user_phone"))).equals(s(p, "code")))
				return ok(false);
			JsonObject u = new JsonObject();
			u.addProperty("user_id", nextId("users", "user_id"));
			u.addProperty("user_name", s(p, "user_phone"));
			u.addProperty("user_phone", s(p, "user_phone"));
			u.addProperty("user_nickname", s(p, "user_nickname"));
			u.addProperty("user_password", s(p, "user_password"));
			u.addProperty("user_integral", 0);
			table("users").add(u);
			return ok(true);
		} else if ("findPasswd".equals(method)) {
			JsonObject u = userByPhone(s(p, "phone"));
			if (!String.valueOf(codes.remove(s(p, "phone"))).equals(s(p, "code")))
				u = null;
			if (u != null)
				u.addProperty("user_password", s(p, "password"));
			return ok(u != null);
		} else if ("updateNickname".equals(method)) {
			if (user != null)
				user.addProperty("user_nickname", s(p, "nickname"));
			return ok(user != null);
		} else if ("updatePassword".equals(method)) {
			boolean right = user != null && s(user, "user_password").equals(s(p, "password"));
			if (right)
				user.addProperty("user_password", s(p, "newpassword"));
			return ok(right);
		} else if ("getBigType".equals(method)) {
			return ok(table("bigtypes"));
		} else if ("getType".equals(method)) {
			List<JsonObject> types = new ArrayList<JsonObject>();
			for (JsonObject t : where("types", "bigtype_id", i(p, "bigtype_id"))) {
				JsonObject copy = t.deepCopy();
				copy.addProperty("type_count", where("membranes", "membrane_type", i(t, "type_id")).size());
				types.add(copy);
			}
			return ok(types);
		} else if ("getStyle".equals(method)) {
			return ok(where("styles", "bigtype_id", i(p, "bigtype_id")));
		} else if ("getStyleType".equals(method)) {
			int style = i(p, "style_id"), type = i(p, "type_id"), from = i(p, "pageNum") * PAGE_SIZE;
			List<JsonObject> page = new ArrayList<JsonObject>();
			int n = 0;
			for (JsonElement e : table("membranes")) {
				JsonObject m = e.getAsJsonObject();
				if ((style == 0 || i(m, "membrane_style") == style) && (type == 0 || i(m, "membrane_type") == type)
						&& n++ >= from && page.size() < PAGE_SIZE)
					page.add(membrane(m, uid, false));
			}
			return ok(page);
		} else if ("getHot".equals(method)) {
			return ok(membranes(db.getAsJsonArray("hot"), uid));
		} else if ("getCarousels".equals(method)) {
			return ok(table("carousels"));
		} else if ("getSubject".equals(method) || "getSubjectDetail".equals(method)) {
			List<JsonObject> subjects = new ArrayList<JsonObject>();
			for (JsonElement e : table("subjects")) {
				JsonObject copy = e.getAsJsonObject().deepCopy();
				copy.add("subject_membrane", gson.toJsonTree(membranes(copy.getAsJsonArray("membranes"), uid)));
				copy.remove("membranes");
				if (i(copy, "subject_id") == i(p, "subject_id"))
					return ok(copy);
				subjects.add(copy);
			}
			return "getSubject".equals(method) ? ok(subjects) : refuse("专题不存在");
		} else if ("getMembraneDetail".equals(method)) {
			JsonObject m = find("membranes", "membrane_id", i(p, "membrane_id"));
			return m == null ? refuse("商品不存在") : ok(membrane(m, uid, true));
		} else if ("collect".equals(method)) {
			int id = i(p, "membrane_id");
			if (user == null)
				return ok(false);
			JsonObject c = collection(uid, id);
			if (p.get("collect").getAsBoolean() && c == null) {
				c = new JsonObject();
				c.addProperty("user_id", uid);
				c.addProperty("membrane_id", id);
				table("collections").add(c);
			} else if (!p.get("collect").getAsBoolean() && c != null) {
				table("collections").remove(c);
			}
			return ok(true);
		} else if ("getCollection".equals(method)) {
			JsonArray ids = new JsonArray();
			for (JsonObject c : where("collections", "user_id", uid))
				ids.add(i(c, "membrane_id"));
			return ok(membranes(ids, uid));
		} else if ("getBrands".equals(method) || "getSubBrands".equals(method)) {
			boolean brands = "getBrands".equals(method);
			List<JsonObject> groups = new ArrayList<JsonObject>();
			for (Map.Entry<String, List<JsonObject>> g : group(brands ? where("brands", null, 0)
					: where("models", "brand_id", i(p, "brand_id"))).entrySet()) {
				JsonObject group = new JsonObject();
				group.addProperty("group_name", g.getKey());
				group.add(brands ? "brands" : "models", gson.toJsonTree(g.getValue()));
				groups.add(group);
			}
			return ok(groups);
		} else if ("getColors".equals(method)) {
			return ok(table("colors"));
		} else if ("getUserBrands".equals(method)) {
			List<JsonObject> cars = new ArrayList<JsonObject>();
			for (JsonObject car : where("cars", "user_id", uid)) {
				JsonObject model = find("models", "model_id", i(car, "model_id"));
				JsonObject brand = find("brands", "brand_id", i(model, "brand_id"));
				JsonObject row = new JsonObject();
				row.addProperty("car_id", i(car, "car_id"));
				row.addProperty("brand_id", i(brand, "brand_id"));
				row.addProperty("brand_name", carName(car));
				row.addProperty("brand_img", s(brand, "brand_img"));
				row.addProperty("color_code", s(find("colors", "color_id", i(car, "color_id")), "color_code"));
				cars.add(row);
			}
			return ok(cars);
		} else if ("addBrand".equals(method)) {
			if (user == null)
				return ok(false);
			JsonObject car = new JsonObject();
			car.addProperty("car_id", nextId("cars", "car_id"));
			car.addProperty("user_id", uid);
			car.addProperty("model_id", i(p, "model_id"));
			car.addProperty("color_id", i(p, "color_id"));
			table("cars").add(car);
			return ok(true);
		} else if ("deleteBrand".equals(method)) {
			JsonObject car = find("cars", "car_id", i(p, "car_id"));
			boolean own = car != null && i(car, "user_id") == uid;
			if (own)
				table("cars").remove(car);
			return ok(own);
		} else if ("getUserIntegral".equals(method)) {
			return user == null ? refuse("请登录") : ok(i(user, "user_integral"));
		} else if ("share".equals(method)) {
			if (user == null)
				return refuse("请登录");
			if (!today().equals(s(user, "last_share"))) {
				user.addProperty("user_integral", i(user, "user_integral") + 100);
				user.addProperty("last_share", today());
			}
			return ok(i(user, "user_integral"));
		} else if ("convertIntegral".equals(method)) {
			for (JsonElement e : table("coupons")) {
				JsonObject coupon = e.getAsJsonObject();
				if (!s(coupon, "code").equals(s(p, "code")))
					continue;
				if (user == null || coupon.get("used").getAsBoolean())
					return reply(false, "该兑换码已使用", null);
				coupon.addProperty("used", true);
				user.addProperty("user_integral", i(user, "user_integral") + i(coupon, "integral"));
				return reply(true, "兑换成功 获得" + i(coupon, "integral") + "积分", null);
			}
			return reply(false, "兑换码无效", null);
		} else if ("getShopList".equals(method)) {
			return ok(table("shops"));
		} else if ("getShopStatus".equals(method)) {
			Calendar day = Calendar.getInstance();
			day.clear();
			day.set(i(p, "year"), i(p, "month") - 1, 1);
			int month = day.get(Calendar.MONTH);
			List<JsonObject> days = new ArrayList<JsonObject>();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			for (; day.get(Calendar.MONTH) == month; day.add(Calendar.DAY_OF_MONTH, 1)) {
				JsonObject status = new JsonObject();
				String date = format.format(day.getTime());
				status.addProperty("date", date);
				status.addProperty("am", full(i(p, "shop_id"), date, 0));
				status.addProperty("pm", full(i(p, "shop_id"), date, 1));
				days.add(status);
			}
			return ok(days);
		} else if ("addOrder".equals(method)) {
			return addOrder(p.getAsJsonObject("order"), user);
		} else if ("getOrderListByStatus".equals(method)) {
			List<JsonObject> orders = new ArrayList<JsonObject>();
			for (JsonObject o : where("orders", "order_user", uid))
				if (i(p, "status") < 0 || i(o, "order_status") == i(p, "status"))
					orders.add(0, o);
			return ok(orders);
		} else if ("getOrderDetail".equals(method)) {
			JsonObject o = find("orders", "order_id", i(p, "order_id"));
			return o != null && i(o, "order_user") == uid ? ok(o) : refuse("订单不存在");
		} else if ("deleteOrder".equals(method)) {
			JsonObject o = find("orders", "order_id", i(p, "order_id"));
			if (o == null || user == null || i(o, "order_user") != uid)
				return ok(false);
			table("orders").remove(o);
			user.addProperty("user_integral", i(user, "user_integral") + i(o, "order_integral"));
			return ok(true);
		} else if ("getPushMessages".equals(method)) {
			return ok(table("push"));
		} else if ("getVersionName".equals(method)) {
			JsonObject version = new JsonObject();
			version.addProperty("version", db.getAsJsonObject("version").get("version").getAsDouble());
			version.addProperty("url", base + "apk/" + s(db.getAsJsonObject("version"), "apk"));
			return ok(version);
		}
		return null;
	}

	/**
	 * Money = price x discount - points / 100, never below 0. The slot must be free and the points
	 * within the user's balance, which they are taken from.
	 */
	private JsonObject addOrder(JsonObject order, JsonObject user) {
		if (user == null)
			return refuse("请登录");
		JsonObject membrane = find("membranes", "membrane_id", i(order, "order_membrane"));
		JsonObject price = null;
		for (JsonElement e : membrane == null ? new JsonArray() : membrane.getAsJsonArray("membrane_price"))
			if (i(e.getAsJsonObject(), "price_id") == i(order, "order_price"))
				price = e.getAsJsonObject();
		JsonObject car = find("cars", "car_id", i(order, "order_brand"));
		int shop = i(order, "order_shop"), integral = i(order, "order_integral");
		if (price == null || car == null)
			return refuse("订单信息有误");
		if (full(shop, s(order, "order_date"), i(order, "order_timeslot")))
			return refuse("该时段预约已满");
		if (integral > i(user, "user_integral"))
			return refuse("积分不足");
		float money = price.get("price_price").getAsFloat() * price.get("price_discount").getAsFloat() - integral / 100f;
		JsonObject o = order.deepCopy();
		o.addProperty("order_id", nextId("orders", "order_id"));
		o.addProperty("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + i(o, "order_id"));
		o.addProperty("order_user", i(user, "user_id"));
		o.addProperty("order_money", Math.max(0, Math.round(money * 100) / 100f));
		o.addProperty("order_status", 0);
		o.addProperty("car_name", carName(car));
		o.addProperty("membrane_name", s(membrane, "membrane_name"));
		o.addProperty("membrane_mainimg", s(membrane, "membrane_mainimg"));
		o.addProperty("price_price", price.get("price_price").getAsFloat());
		if (shop != 0)
			o.addProperty("order_address", s(find("shops", "shop_id", shop), "shop_address"));
		user.addProperty("user_integral", i(user, "user_integral") - integral);
		table("orders").add(o);
		return ok(o);
	}
}
