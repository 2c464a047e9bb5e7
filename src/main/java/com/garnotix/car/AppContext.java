/*
 * Holds process-wide static state that onCreate sets once: the application context, the backend
 * base address and a page under it, the logged-in user restored from SharedPreferencesUtils, and
 * the image loader that every list and detail screen shares. Other classes read these statics
 * directly, so they are valid only after onCreate has run.
 */
package com.garnotix.car;

import android.app.Application;
import android.content.Context;

import com.garnotix.car.entity.User;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application: holds the app-wide context, the logged-in client (null = logged out) and the
 * settings every screen reads.
 */
public class AppContext extends Application {
	public static Context context;
	public static User client;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions displayImageOptions;
	/** Backend address: the system property car.server, else localhost:8080 (the stub's default). */
	public static String server;
	public static String wzurl;
	public static String phone = "4008001234";
	public static String APP_ID = "wx_app_id";
	public static String APPSECRET = "wx_app_secret";

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// The address must end in a slash, because CarModel appends "api/" and wzurl appends
		// "wz.html" directly.
		server = System.getProperty("car.server", "http://localhost:8080/");
		wzurl = server + "wz.html";
		client = SharedPreferencesUtils.getUser();
		// Images still loading and images that failed both show R.drawable.loading, and
		// cacheInMemory(true) keeps decoded bitmaps in memory between displays.
		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory(true)
				.build();
		// ImageLoader is a singleton, and init must run before any displayImage call, which is why
		// it happens at application start and not in a screen.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(displayImageOptions).build());
	}
}
