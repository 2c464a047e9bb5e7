/*
 * Base class for the Robolectric screen tests. Before each test it builds a new CarServer and
 * points AppContext's server and wz page addresses at it, and it stops that server afterwards.
 * Tests drive activities synchronously: they build and set up an activity, follow the intent it
 * last started, and pump the main looper with waitFor until replies from network threads have
 * landed. They then read toasts and TextViews to check what the screen shows.
 */
package com.garnotix.car;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garnotix.car.entity.User;
import com.garnotix.car.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.CarServer;

/** Base of the screen tests: a fresh backend stub per test, and helpers to wait, type and look. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static so that helpers and subclasses can read its base and db. It is replaced before every
	 * test, so data one test changes does not carry into the next.
	 */
	protected static CarServer server;

	/** A fresh server with the seed data for each test; the app's address setting points at it. */
	@Before
	public void startServer() throws Exception {
		server = new CarServer(0);
		// Every test starts from the new server's address. Tests that set AppContext.server to an
		// unreachable address rely on this reset.
		AppContext.server = server.base;
		AppContext.wzurl = server.base + "wz.html";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds (replies come from background threads). */
	protected static void waitFor(Condition condition) {
		// Gives up after ten seconds and fails the test instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Runs everything queued on the main looper, so callbacks posted there by network
			// threads take effect before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds())
				return;
			try {
				// A short pause lets background threads make progress between passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait without failing, which leaves the decision to the
				// caller's next assertion.
				return;
			}
		}
		fail("condition not reached");
	}

	/** Logs the demo user in the way LoginActivity stores a user. */
	protected static User loginDemoUser() {
		User user = new User();
		user.setUser_id(1);
		user.setUser_phone("13800000000");
		user.setUser_nickname("车主小王");
		user.setUser_integral(500);
		AppContext.client = user;
		// Sets both the in-memory client and the stored user, so screens that read either one see
		// a logged-in user.
		SharedPreferencesUtils.putUser(user);
		return user;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric records started intents instead of launching them. This call takes the next
		// recorded intent, so a second call returns the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			fail("expected " + type.getSimpleName() + " to be started, got " + intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		// Null when no toast has been shown. Otherwise the toast's view is expected to be a
		// TextView.
		return toast == null ? null : ((TextView) toast.getView()).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The texts of all shown TextViews under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A hidden or gone view is skipped together with all its children, and empty texts are
		// left out.
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
