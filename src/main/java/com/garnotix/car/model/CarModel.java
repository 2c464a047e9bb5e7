/*
 * Wraps every backend request behind typed callbacks. A public method names an endpoint and packs
 * its arguments as name/value pairs. The generic call adds the user's id, turns the pairs into one
 * JSON body and runs post on a shared thread pool. The reply envelope is parsed and its data
 * converted to the requested type. Then either a Success adapter or onFailure is posted to the
 * main looper, so callers may touch views directly. A Success adapter lets an endpoint pass the
 * envelope's status or message along with the data, or instead of it.
 */
package com.garnotix.car.model;

import android.os.Handler;
import android.os.Looper;

import com.garnotix.car.AppContext;
import com.garnotix.car.entity.BigType;
import com.garnotix.car.entity.Brand;
import com.garnotix.car.entity.BrandList;
import com.garnotix.car.entity.Carousel;
import com.garnotix.car.entity.Color;
import com.garnotix.car.entity.Membrane;
import com.garnotix.car.entity.Order;
import com.garnotix.car.entity.PushMessage;
import com.garnotix.car.entity.Shop;
import com.garnotix.car.entity.ShopStatus;
import com.garnotix.car.entity.Style;
import com.garnotix.car.entity.SubBrandList;
import com.garnotix.car.entity.Subject;
import com.garnotix.car.entity.Type;
import com.garnotix.car.entity.User;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's link to its backend. Each call posts its parameters as a JSON object to
 * AppContext.server + "api/" + the method name, adding the logged-in client's user_id. The reply
 * is {"status":..,"message":..,"data":..}; data is read with Gson and the callback runs on the
 * main thread. A network, HTTP or parse error calls onFailure.
 */
public class CarModel {
	/**
	 * One Gson instance is shared by all pool threads; Gson is thread-safe.
	 */
	private static final Gson gson = new Gson();
	/**
	 * Bound to the main looper; every callback, success or failure, runs through it.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * A cached pool reuses idle threads and starts new ones on demand, so requests run in parallel
	 * and their callbacks can arrive in any order.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * The reply envelope, matched to the JSON keys. Only login, convertIntegral and sendCode look
	 * at status or message; the other endpoints use only data, which can be absent.
	 */
	private static class Response {
		boolean status;
		String message;
		JsonElement data;
	}

	/**
	 * Payload of getVersionName: a number compared as a version, and an address for it.
	 */
	private static class Version {
		double version;
		String url;
	}

	/**
	 * Turns the envelope and the converted data into a call on the caller's own callback; it sees
	 * the whole Response, so it can use status or message.
	 */
	private interface Success<T> {
		void on(Response r, T data);
	}

	/**
	 * Base of every callback except onSendCodeCallback; onFailure carries no reason, so the cause
	 * of a failure is dropped.
	 */
	public interface Callback {
		void onFailure();
	}

	/** A callback that takes the reply's data as it is. */
	public interface DataCallback<T> extends Callback {
		void onSuccess(T data);
	}

	/**
	 * Shortcut for endpoints whose callback takes the parsed data as it is; the same object also
	 * receives onFailure.
	 */
	private <T> void call(String method, Object[] params, java.lang.reflect.Type type,
			final DataCallback<T> callback) {
		call(method, params, type, new Success<T>() {
			@Override
			public void on(Response r, T data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * params must alternate String names at even indexes and values at odd ones; an odd length
	 * throws ArrayIndexOutOfBoundsException on the caller's thread before anything is sent. A
	 * repeated name, or the name user_id, overwrites the earlier property.
	 */
	private <T> void call(final String method, final Object[] params, final java.lang.reflect.Type type,
			final Success<T> success, final Callback callback) {
		// The body is built on the calling thread, so AppContext.client is read when the method is
		// called, not when the request runs.
		final JsonObject body = new JsonObject();
		if (AppContext.client != null)
			body.addProperty("user_id", AppContext.client.getUser_id());
		// Example: a client with id 7 calling getOrderListByStatus(2) sends
		// {"user_id":7,"status":2}; logged out, it sends {"status":2}.
		for (int i = 0; i < params.length; i += 2)
			body.add((String) params[i], gson.toJsonTree(params[i + 1]));
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Non-JSON text and a null envelope both throw here or on the next line, and
					// the catch below turns them into onFailure.
					final Response r = gson.fromJson(post(method, body.toString()), Response.class);
					// Missing or JSON-null data gives null. For boolean or int types the check
					// below turns that into a failure; for list and object types null reaches
					// onSuccess, so those callbacks must accept null.
					final T data = gson.fromJson(r.data, type);
					// A refusal carries no data, which a callback taking primitives can't take.
					if (data == null && (type == Version.class
							|| type instanceof Class && ((Class<?>) type).isPrimitive()))
						throw new IllegalStateException(r.message);
					// Success runs later on the main thread, outside this try, so an exception it
					// throws is not turned into onFailure.
					handler.post(new Runnable() {
						@Override
						public void run() {
							success.on(r, data);
						}
					});
				} catch (Exception e) {
					// Every failure, from connection to parsing to the null check, ends here with
					// no detail passed on.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onFailure();
						}
					});
				}
			}
		});
	}

	/**
	 * Blocking. In this class it is called only from pool threads, never on the main thread.
	 */
	private static String post(String method, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(AppContext.server + "api/" + method)
				.openConnection();
		// setDoOutput makes HttpURLConnection send the request as a POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		// The body is written as UTF-8 to match the charset declared in the header.
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Any status other than 200 fails, including other 2xx codes such as 204.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads to the end of the stream in 4 KB chunks and decodes the whole reply at once, so a
		// multi-byte character split between chunks stays intact.
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}

	/**
	 * Passes status along with the user; User is not primitive, so a refusal without data arrives
	 * as status false with a null user, not as onFailure.
	 */
	public void login(User user, final onLoginCallback callback) {
		call("login", new Object[] { "user_phone", user.getUser_phone(), "user_password", user.getUser_password() }, new TypeToken<User>() {
		}.getType(), new Success<User>() {
			@Override
			public void on(Response r, User data) {
				callback.onSuccess(r.status, data);
			}
		}, callback);
	}

	/**
	 * The data must be a JSON boolean; a reply without data goes to onFailure instead of reporting
	 * false.
	 */
	public void isPhoneRepeat(String phone, final onRepeatCallback callback) {
		call("isPhoneRepeat", new Object[] { "phone", phone }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * code is the verification code the user typed, sent with the form fields.
	 */
	public void register(User user, String code, final onRegisterCallback callback) {
		call("register", new Object[] { "user_nickname", user.getUser_nickname(), "user_phone", user.getUser_phone(), "user_password", user.getUser_password(), "code", code }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * Sends the phone, the typed code and the new password; status is the server's boolean.
	 */
	public void findPasswd(String phone, String code, String password, final onFindPasswdCallback callback) {
		call("findPasswd", new Object[] { "phone", phone, "code", code, "password", password }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * The nickname is sent as given; a missing boolean in the reply goes to onFailure.
	 */
	public void updateNickname(String nickname, final onUpdateNicknameCallback callback) {
		call("updateNickname", new Object[] { "nickname", nickname }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * The new password goes under the key newpassword, all in lower case.
	 */
	public void updatePassword(String password, String newPassword, final onUpdatePasswordCallback callback) {
		call("updatePassword", new Object[] { "password", password, "newpassword", newPassword }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * Sends no parameters besides user_id when logged in.
	 */
	public void getBigType(onGetBigTypeCallback callback) {
		call("getBigType", new Object[] {}, new TypeToken<List<BigType>>() {
		}.getType(), callback);
	}

	public void getType(int bigtype_id, onGetTypeCallback callback) {
		call("getType", new Object[] { "bigtype_id", bigtype_id }, new TypeToken<List<Type>>() {
		}.getType(), callback);
	}

	public void getStyle(int bigtype_id, onGetStyleCallback callback) {
		call("getStyle", new Object[] { "bigtype_id", bigtype_id }, new TypeToken<List<Style>>() {
		}.getType(), callback);
	}

	/**
	 * Filters membranes by style and type and pages them by pageNum; no page size is sent.
	 */
	public void getStyleType(int style_id, int type_id, int pageNum, onGetStyleTypeCallback callback) {
		call("getStyleType", new Object[] { "style_id", style_id, "type_id", type_id, "pageNum", pageNum }, new TypeToken<List<Membrane>>() {
		}.getType(), callback);
	}

	public void getCarousels(getCarouselsCallback callback) {
		call("getCarousels", new Object[] {}, new TypeToken<List<Carousel>>() {
		}.getType(), callback);
	}

	public void getSubject(onGetSubject callback) {
		call("getSubject", new Object[] {}, new TypeToken<List<Subject>>() {
		}.getType(), callback);
	}

	public void getHot(onGetHotCallback callback) {
		call("getHot", new Object[] {}, new TypeToken<List<Membrane>>() {
		}.getType(), callback);
	}

	/**
	 * A reply without data reaches onSuccess as a null Subject.
	 */
	public void getSubjectDetail(int subject_id, onGetSubjectDetailCallback callback) {
		call("getSubjectDetail", new Object[] { "subject_id", subject_id }, new TypeToken<Subject>() {
		}.getType(), callback);
	}

	/**
	 * A reply without data reaches onSuccess as a null Membrane.
	 */
	public void getMembraneDetail(int membrane_id, onGetMembraneDetailCallback callback) {
		call("getMembraneDetail", new Object[] { "membrane_id", membrane_id }, new TypeToken<Membrane>() {
		}.getType(), callback);
	}

	/**
	 * The wanted state goes as a JSON boolean under collect, and res is the server's boolean.
	 */
	public void collect(int membrane_id, boolean collect, final onCollectCallback callback) {
		call("collect", new Object[] { "membrane_id", membrane_id, "collect", collect }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * Lists the logged-in user's collection; it depends on the user_id that call adds.
	 */
	public void getCollection(onGetCollectionCallback callback) {
		call("getCollection", new Object[] {}, new TypeToken<List<Membrane>>() {
		}.getType(), callback);
	}

	/**
	 * Grouped brands for BrandAdapter; each BrandList carries its own brands.
	 */
	public void getBrands(onGetBrandsCallback callback) {
		call("getBrands", new Object[] {}, new TypeToken<List<BrandList>>() {
		}.getType(), callback);
	}

	/**
	 * Grouped models of one brand, fed to SubBrandAdapter.
	 */
	public void getSubBrands(int brand_id, onGetSubBrandsCallback callback) {
		call("getSubBrands", new Object[] { "brand_id", brand_id }, new TypeToken<List<SubBrandList>>() {
		}.getType(), callback);
	}

	public void getColors(onGetColorCallback callback) {
		call("getColors", new Object[] {}, new TypeToken<List<Color>>() {
		}.getType(), callback);
	}

	/**
	 * The user's own cars as Brand objects with car_id filled; deleteBrand takes that car_id.
	 */
	public void getUserBrands(onGetUserBrandsCallback callback) {
		call("getUserBrands", new Object[] {}, new TypeToken<List<Brand>>() {
		}.getType(), callback);
	}

	/**
	 * Registers a car from a Color's color_id and a Model's model_id.
	 */
	public void addBrand(int color_id, int model_id, final onAddBrandCallback callback) {
		call("addBrand", new Object[] { "color_id", color_id, "model_id", model_id }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * Deletes by car_id from getUserBrands; res is the server's boolean.
	 */
	public void deleteBrand(int car_id, final onDeleteBrandCallback callback) {
		call("deleteBrand", new Object[] { "car_id", car_id }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * int.class makes a reply without data a failure, so callers never get a made-up 0.
	 */
	public void getUserIntegral(final onGetUserIntegralCallback callback) {
		call("getUserIntegral", new Object[] {}, int.class, new Success<Integer>() {
			@Override
			public void on(Response r, Integer data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * Reuses onGetUserIntegralCallback, so the int in the reply is handed over through
	 * onSuccess(int).
	 */
	public void share(final onGetUserIntegralCallback callback) {
		call("share", new Object[] {}, int.class, new Success<Integer>() {
			@Override
			public void on(Response r, Integer data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * Data is parsed as Object, so any data or none passes; the callback gets status and message,
	 * so the screen can show the server's text when it refuses.
	 */
	public void convertIntegral(String code, final onConvertIntegralCallback callback) {
		call("convertIntegral", new Object[] { "code", code }, new TypeToken<Object>() {
		}.getType(), new Success<Object>() {
			@Override
			public void on(Response r, Object data) {
				callback.onSuccess(r.status, r.message);
			}
		}, callback);
	}

	/**
	 * Shops for the picker; a reply without data gives a null list.
	 */
	public void getShopList(onGetShopListCallback callback) {
		call("getShopList", new Object[] {}, new TypeToken<List<Shop>>() {
		}.getType(), callback);
	}

	/**
	 * year and month are sent as given; each returned ShopStatus is one day with its am and pm
	 * flags.
	 */
	public void getShopStatus(int shop_id, int year, int month, onGetShopStatusCallback callback) {
		call("getShopStatus", new Object[] { "shop_id", shop_id, "year", year, "month", month }, new TypeToken<List<ShopStatus>>() {
		}.getType(), callback);
	}

	/**
	 * Gson nests the whole Order under the key order and leaves out null fields; the reply is the
	 * stored order, or null when the server refuses.
	 */
	public void addOrder(Order order, onAddOrderCallback callback) {
		call("addOrder", new Object[] { "order", order }, new TypeToken<Order>() {
		}.getType(), callback);
	}

	/**
	 * Status is sent as a number, and the orders come back as a list.
	 */
	public void getOrderListByStatus(int status, onGetOrderListCallback callback) {
		call("getOrderListByStatus", new Object[] { "status", status }, new TypeToken<List<Order>>() {
		}.getType(), callback);
	}

	/**
	 * A reply without data reaches onSuccess as a null Order.
	 */
	public void getOrderDetail(int order_id, onGetOrderDetailCallback callback) {
		call("getOrderDetail", new Object[] { "order_id", order_id }, new TypeToken<Order>() {
		}.getType(), callback);
	}

	/**
	 * Deletes by order_id; status is the server's boolean.
	 */
	public void deleteOrder(int order_id, final onDeleteOrderCallback callback) {
		call("deleteOrder", new Object[] { "order_id", order_id }, boolean.class, new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}

	/**
	 * Messages for the logged-in user; a reply without data gives a null list.
	 */
	public void getPushMessages(onGetPushMessageCallback callback) {
		call("getPushMessages", new Object[] {}, new TypeToken<List<PushMessage>>() {
		}.getType(), callback);
	}

	/**
	 * Version.class is in call's null check, so a reply without data fails before data.version is
	 * read.
	 */
	public void getVersionName(final onGetVersionNameCallback callback) {
		call("getVersionName", new Object[] {}, Version.class, new Success<Version>() {
			@Override
			public void on(Response r, Version data) {
				callback.onSuccess(data.version, data.url);
			}
		}, callback);
	}

	/** Stores the server's code for RegisterActivity and FindPasswdActivity to check. */
	public void sendCode(String phone, final onSendCodeCallback callback) {
		// Integer.class is not primitive, so a refusal without a code still reaches the adapter,
		// which then splits on status.
		call("sendCode", new Object[] { "phone", phone }, Integer.class, new Success<Integer>() {
			@Override
			public void on(Response r, Integer code) {
				if (r.status) {
					// The code is stored before onSuccess, so the screen can check it as soon as
					// it is told.
					SharedPreferencesUtils.putCode(code);
					callback.onSuccess();
				} else
					callback.onFailure(r.message);
			}
		}, new Callback() {
			@Override
			public void onFailure() {
				callback.onFailure("加载失败 请检查网络连接");
			}
		});
	}

	/**
	 * Receives the envelope's status and the user, which can be null when login is refused.
	 */
	public interface onLoginCallback extends Callback {
		void onSuccess(boolean status, User user);
	}

	public interface onRepeatCallback extends Callback {
		void onSuccess(boolean isRepeat);
	}

	public interface onRegisterCallback extends Callback {
		void onSuccess(boolean status);
	}

	public interface onFindPasswdCallback extends Callback {
		void onSuccess(boolean status);
	}

	public interface onUpdateNicknameCallback extends Callback {
		void onSuccess(boolean status);
	}

	public interface onUpdatePasswordCallback extends Callback {
		void onSuccess(boolean status);
	}

	/**
	 * Like every DataCallback subtype, this one fixes the data type of its endpoint; a reply
	 * without data reaches onSuccess as null.
	 */
	public interface onGetBigTypeCallback extends DataCallback<List<BigType>> {
	}

	public interface onGetTypeCallback extends DataCallback<List<Type>> {
	}

	public interface onGetStyleCallback extends DataCallback<List<Style>> {
	}

	public interface onGetStyleTypeCallback extends DataCallback<List<Membrane>> {
	}

	public interface getCarouselsCallback extends DataCallback<List<Carousel>> {
	}

	public interface onGetSubject extends DataCallback<List<Subject>> {
	}

	public interface onGetHotCallback extends DataCallback<List<Membrane>> {
	}

	public interface onGetSubjectDetailCallback extends DataCallback<Subject> {
	}

	public interface onGetMembraneDetailCallback extends DataCallback<Membrane> {
	}

	public interface onCollectCallback extends Callback {
		void onSuccess(boolean res);
	}

	public interface onGetCollectionCallback extends DataCallback<List<Membrane>> {
	}

	public interface onGetBrandsCallback extends DataCallback<List<BrandList>> {
	}

	public interface onGetSubBrandsCallback extends DataCallback<List<SubBrandList>> {
	}

	public interface onGetColorCallback extends DataCallback<List<Color>> {
	}

	public interface onGetUserBrandsCallback extends DataCallback<List<Brand>> {
	}

	public interface onAddBrandCallback extends Callback {
		void onSuccess(boolean res);
	}

	public interface onDeleteBrandCallback extends Callback {
		void onSuccess(boolean res);
	}

	/**
	 * Shared by getUserIntegral and share; both deliver the int from the reply.
	 */
	public interface onGetUserIntegralCallback extends Callback {
		void onSuccess(int integral);
	}

	/**
	 * res is the envelope's status and message its text, whatever the data holds.
	 */
	public interface onConvertIntegralCallback extends Callback {
		void onSuccess(boolean res, String message);
	}

	public interface onGetShopListCallback extends DataCallback<List<Shop>> {
	}

	public interface onGetShopStatusCallback extends DataCallback<List<ShopStatus>> {
	}

	/**
	 * onSuccess with null means the order was refused; AddOrderActivity reports a full slot or too
	 * few points.
	 */
	public interface onAddOrderCallback extends DataCallback<Order> {
	}

	public interface onGetOrderListCallback extends DataCallback<List<Order>> {
	}

	public interface onGetOrderDetailCallback extends DataCallback<Order> {
	}

	public interface onDeleteOrderCallback extends Callback {
		void onSuccess(boolean status);
	}

	public interface onGetPushMessageCallback extends DataCallback<List<PushMessage>> {
	}

	/**
	 * Gets the version number and the address from the Version payload.
	 */
	public interface onGetVersionNameCallback extends Callback {
		void onSuccess(double serverVersion, String url);
	}

	/**
	 * Stands apart from Callback because its onFailure carries a message, so sendCode adapts
	 * failures itself.
	 */
	public interface onSendCodeCallback {
		void onSuccess();

		void onFailure(String message);
	}
}
