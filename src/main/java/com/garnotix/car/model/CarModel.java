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
	private static final Gson gson = new Gson();
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private static class Response {
		boolean status;
		String message;
		JsonElement data;
	}

	private static class Version {
		double version;
		String url;
	}

	private interface Success<T> {
		void on(Response r, T data);
	}

	public interface Callback {
		void onFailure();
	}

	private <T> void call(final String method, final Object[] params, final java.lang.reflect.Type type,
			final Success<T> success, final Callback callback) {
		final JsonObject body = new JsonObject();
		if (AppContext.client != null)
			body.addProperty("user_id", AppContext.client.getUser_id());
		for (int i = 0; i < params.length; i += 2)
			body.add((String) params[i], gson.toJsonTree(params[i + 1]));
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Response r = gson.fromJson(post(method, body.toString()), Response.class);
					final T data = gson.fromJson(r.data, type);
					handler.post(new Runnable() {
						@Override
						public void run() {
							success.on(r, data);
						}
					});
				} catch (Exception e) {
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

	private static String post(String method, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(AppContext.server + "api/" + method)
				.openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		if (connection.getResponseCode() != 200)
			throw new java.io.IOException("HTTP " + connection.getResponseCode());
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		in.close();
		return bytes.toString("UTF-8");
	}

	public void login(User user, final onLoginCallback callback) {
		call("login", new Object[] { "user_phone", user.getUser_phone(), "user_password", user.getUser_password() }, new TypeToken<User>() {
		}.getType(), new Success<User>() {
			@Override
			public void on(Response r, User data) {
				callback.onSuccess(r.status, data);
			}
		}, callback);
	}
	public void isPhoneRepeat(String phone, final onRepeatCallback callback) {
		call("isPhoneRepeat", new Object[] { "phone", phone }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void register(User user, final onRegisterCallback callback) {
		call("register", new Object[] { "user_nickname", user.getUser_nickname(), "user_phone", user.getUser_phone(), "user_password", user.getUser_password() }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void findPasswd(String phone, String password, final onFinaPasswdCallback callback) {
		call("findPasswd", new Object[] { "phone", phone, "password", password }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void updateNickname(String nickname, final onUpdateNicknameCallback callback) {
		call("updateNickname", new Object[] { "nickname", nickname }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void updatePassword(String password, String newPassword, final onUpdatePasswordCallback callback) {
		call("updatePassword", new Object[] { "password", password, "newpassword", newPassword }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getBigType(final onGetBigTypeCallback callback) {
		call("getBigType", new Object[] {  }, new TypeToken<List<BigType>>() {
		}.getType(), new Success<List<BigType>>() {
			@Override
			public void on(Response r, List<BigType> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getType(int bigtype_id, final onGetTypeCallback callback) {
		call("getType", new Object[] { "bigtype_id", bigtype_id }, new TypeToken<List<Type>>() {
		}.getType(), new Success<List<Type>>() {
			@Override
			public void on(Response r, List<Type> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getStyle(int bigtype_id, final onGetStyleCallback callback) {
		call("getStyle", new Object[] { "bigtype_id", bigtype_id }, new TypeToken<List<Style>>() {
		}.getType(), new Success<List<Style>>() {
			@Override
			public void on(Response r, List<Style> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getStyleType(int style_id, int type_id, int pageNum, final onGetStyleTypeCallback callback) {
		call("getStyleType", new Object[] { "style_id", style_id, "type_id", type_id, "pageNum", pageNum }, new TypeToken<List<Membrane>>() {
		}.getType(), new Success<List<Membrane>>() {
			@Override
			public void on(Response r, List<Membrane> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getCarousels(final getCarouselsCallback callback) {
		call("getCarousels", new Object[] {  }, new TypeToken<List<Carousel>>() {
		}.getType(), new Success<List<Carousel>>() {
			@Override
			public void on(Response r, List<Carousel> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getSubject(final onGetSubject callback) {
		call("getSubject", new Object[] {  }, new TypeToken<List<Subject>>() {
		}.getType(), new Success<List<Subject>>() {
			@Override
			public void on(Response r, List<Subject> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getHot(final onGetHotCallback callback) {
		call("getHot", new Object[] {  }, new TypeToken<List<Membrane>>() {
		}.getType(), new Success<List<Membrane>>() {
			@Override
			public void on(Response r, List<Membrane> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getSubjectDetail(int subject_id, final onGetSubjectDetailCallback callback) {
		call("getSubjectDetail", new Object[] { "subject_id", subject_id }, new TypeToken<Subject>() {
		}.getType(), new Success<Subject>() {
			@Override
			public void on(Response r, Subject data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getMembraneDetail(int membrane_id, final onGetMembraneDetailCallback callback) {
		call("getMembraneDetail", new Object[] { "membrane_id", membrane_id }, new TypeToken<Membrane>() {
		}.getType(), new Success<Membrane>() {
			@Override
			public void on(Response r, Membrane data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void collect(int membrane_id, boolean collect, final onCollectCallback callback) {
		call("collect", new Object[] { "membrane_id", membrane_id, "collect", collect }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getCollection(final onGetCollectionCallback callback) {
		call("getCollection", new Object[] {  }, new TypeToken<List<Membrane>>() {
		}.getType(), new Success<List<Membrane>>() {
			@Override
			public void on(Response r, List<Membrane> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getBrands(final onGetBrandsCallback callback) {
		call("getBrands", new Object[] {  }, new TypeToken<List<BrandList>>() {
		}.getType(), new Success<List<BrandList>>() {
			@Override
			public void on(Response r, List<BrandList> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getSubBrands(int brand_id, final onGetSubBrandsCallback callback) {
		call("getSubBrands", new Object[] { "brand_id", brand_id }, new TypeToken<List<SubBrandList>>() {
		}.getType(), new Success<List<SubBrandList>>() {
			@Override
			public void on(Response r, List<SubBrandList> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getColors(final onGetColorCallback callback) {
		call("getColors", new Object[] {  }, new TypeToken<List<Color>>() {
		}.getType(), new Success<List<Color>>() {
			@Override
			public void on(Response r, List<Color> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getUserBrands(final onGetUserBrandsCallback callback) {
		call("getUserBrands", new Object[] {  }, new TypeToken<List<Brand>>() {
		}.getType(), new Success<List<Brand>>() {
			@Override
			public void on(Response r, List<Brand> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void addBrand(int color_id, int model_id, final onAddBrandCallback callback) {
		call("addBrand", new Object[] { "color_id", color_id, "model_id", model_id }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void deleteBrand(int car_id, final onDeleteBrandCallback callback) {
		call("deleteBrand", new Object[] { "car_id", car_id }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getUserIntegral(final onGetUserIntegralCallback callback) {
		call("getUserIntegral", new Object[] {  }, new TypeToken<Integer>() {
		}.getType(), new Success<Integer>() {
			@Override
			public void on(Response r, Integer data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void share(final onGetUserIntegralCallback callback) {
		call("share", new Object[] {  }, new TypeToken<Integer>() {
		}.getType(), new Success<Integer>() {
			@Override
			public void on(Response r, Integer data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void convertIntegral(String code, final onConvertIntegralCallback callback) {
		call("convertIntegral", new Object[] { "code", code }, new TypeToken<Object>() {
		}.getType(), new Success<Object>() {
			@Override
			public void on(Response r, Object data) {
				callback.onSuccess(r.status, r.message);
			}
		}, callback);
	}
	public void getShopList(final onGetShopListCallback callback) {
		call("getShopList", new Object[] {  }, new TypeToken<List<Shop>>() {
		}.getType(), new Success<List<Shop>>() {
			@Override
			public void on(Response r, List<Shop> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getShopStatus(int shop_id, int year, int month, final onGetShopStatusCallback callback) {
		call("getShopStatus", new Object[] { "shop_id", shop_id, "year", year, "month", month }, new TypeToken<List<ShopStatus>>() {
		}.getType(), new Success<List<ShopStatus>>() {
			@Override
			public void on(Response r, List<ShopStatus> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void addOrder(Order order, final onAddOrderCallback callback) {
		call("addOrder", new Object[] { "order", order }, new TypeToken<Order>() {
		}.getType(), new Success<Order>() {
			@Override
			public void on(Response r, Order data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getOrderListByStatus(int status, final onGetOrderListCallback callback) {
		call("getOrderListByStatus", new Object[] { "status", status }, new TypeToken<List<Order>>() {
		}.getType(), new Success<List<Order>>() {
			@Override
			public void on(Response r, List<Order> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getOrderDetail(int order_id, final onGetOrderDetailCallback callback) {
		call("getOrderDetail", new Object[] { "order_id", order_id }, new TypeToken<Order>() {
		}.getType(), new Success<Order>() {
			@Override
			public void on(Response r, Order data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void deleteOrder(int order_id, final onDeleteOrderCallback callback) {
		call("deleteOrder", new Object[] { "order_id", order_id }, new TypeToken<Boolean>() {
		}.getType(), new Success<Boolean>() {
			@Override
			public void on(Response r, Boolean data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getPushMessages(final onGetPushMessageCallback callback) {
		call("getPushMessages", new Object[] {  }, new TypeToken<List<PushMessage>>() {
		}.getType(), new Success<List<PushMessage>>() {
			@Override
			public void on(Response r, List<PushMessage> data) {
				callback.onSuccess(data);
			}
		}, callback);
	}
	public void getVersionName(final onGetVersionNameCallback callback) {
		call("getVersionName", new Object[] {  }, new TypeToken<Version>() {
		}.getType(), new Success<Version>() {
			@Override
			public void on(Response r, Version data) {
				callback.onSuccess(data.version, data.url);
			}
		}, callback);
	}

	/** Stores the server's code for RegisterActivity and FindPasswdActivity to check. */
	public void sendCode(String phone, final onSendCodeCallback callback) {
		call("sendCode", new Object[] { "phone", phone }, new TypeToken<Integer>() {
		}.getType(), new Success<Integer>() {
			@Override
			public void on(Response r, Integer code) {
				if (r.status) {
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

	public interface onLoginCallback extends Callback {
		void onSuccess(boolean status, User user);
	}
	public interface onRepeatCallback extends Callback {
		void onSuccess(boolean isRepeat);
	}
	public interface onRegisterCallback extends Callback {
		void onSuccess(boolean status);
	}
	public interface onFinaPasswdCallback extends Callback {
		void onSuccess(boolean status);
	}
	public interface onUpdateNicknameCallback extends Callback {
		void onSuccess(boolean status);
	}
	public interface onUpdatePasswordCallback extends Callback {
		void onSuccess(boolean status);
	}
	public interface onGetBigTypeCallback extends Callback {
		void onSuccess(List<BigType> bigTypes);
	}
	public interface onGetTypeCallback extends Callback {
		void onSuccess(List<Type> types);
	}
	public interface onGetStyleCallback extends Callback {
		void onSuccess(List<Style> styles);
	}
	public interface onGetStyleTypeCallback extends Callback {
		void onSuccess(List<Membrane> membranes);
	}
	public interface getCarouselsCallback extends Callback {
		void onSuccess(List<Carousel> carousels);
	}
	public interface onGetSubject extends Callback {
		void onSuccess(List<Subject> subjects);
	}
	public interface onGetHotCallback extends Callback {
		void onSuccess(List<Membrane> membranes);
	}
	public interface onGetSubjectDetailCallback extends Callback {
		void onSuccess(Subject subject);
	}
	public interface onGetMembraneDetailCallback extends Callback {
		void onSuccess(Membrane membrane);
	}
	public interface onCollectCallback extends Callback {
		void onSuccess(boolean res);
	}
	public interface onGetCollectionCallback extends Callback {
		void onSuccess(List<Membrane> membranes);
	}
	public interface onGetBrandsCallback extends Callback {
		void onSuccess(List<BrandList> brandLists);
	}
	public interface onGetSubBrandsCallback extends Callback {
		void onSuccess(List<SubBrandList> subBrandLists);
	}
	public interface onGetColorCallback extends Callback {
		void onSuccess(List<Color> colors);
	}
	public interface onGetUserBrandsCallback extends Callback {
		void onSuccess(List<Brand> brands);
	}
	public interface onAddBrandCallback extends Callback {
		void onSuccess(boolean res);
	}
	public interface onDeleteBrandCallback extends Callback {
		void onSuccess(boolean res);
	}
	public interface onGetUserIntegralCallback extends Callback {
		void onSuccess(int integral);
	}
	public interface onConvertIntegralCallback extends Callback {
		void onSuccess(boolean res, String message);
	}
	public interface onGetShopListCallback extends Callback {
		void onSuccess(List<Shop> shops);
	}
	public interface onGetShopStatusCallback extends Callback {
		void onSuccess(List<ShopStatus> shopStatus);
	}
	public interface onAddOrderCallback extends Callback {
		void onSuccess(Order order);
	}
	public interface onGetOrderListCallback extends Callback {
		void onSuccess(List<Order> orders);
	}
	public interface onGetOrderDetailCallback extends Callback {
		void onSuccess(Order order);
	}
	public interface onDeleteOrderCallback extends Callback {
		void onSuccess(boolean statue);
	}
	public interface onGetPushMessageCallback extends Callback {
		void onSuccess(List<PushMessage> list);
	}
	public interface onGetVersionNameCallback extends Callback {
		void onSuccess(double serverVersion, String url);
	}
	public interface onSendCodeCallback {
		void onSuccess();

		void onFailure(String message);
	}
}
