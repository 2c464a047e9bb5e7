/*
 * Drives the account screens end to end under Robolectric against a test server whose records are
 * read through server.db. After each step it checks toasts, screen text, the stored user and the
 * server data. Tests click real views and use waitFor wherever a reply arrives asynchronously. The
 * activity a click opened is fetched with next, and results between activities are delivered with
 * receiveResult.
 */
package com.garnotix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.garnotix.car.activity.AboutUsActivity;
import com.garnotix.car.activity.AlterNicknameActivity;
import com.garnotix.car.activity.AlterPasswordActivity;
import com.garnotix.car.activity.CouponsActivity;
import com.garnotix.car.activity.FindPasswdActivity;
import com.garnotix.car.activity.LoginActivity;
import com.garnotix.car.activity.MainActivity;
import com.garnotix.car.activity.MimeSettingActivity;
import com.garnotix.car.activity.PushMessageDetailActivity;
import com.garnotix.car.activity.PushMessageListActivity;
import com.garnotix.car.activity.RegisterActivity;
import com.garnotix.car.activity.WebViewActivity;
import com.garnotix.car.receiver.PushReceiver;
import com.garnotix.car.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Mine page, login, register, find password, settings, coupons, messages, push, about, call, 违章查询. */
public class AccountTest extends AppTest {

	/**
	 * Logged out, the mine page shows 请登录, hides exit and refuses my_order with a toast. Logging
	 * in fills the name and points, both on this page and on a new MainActivity, and logging out
	 * clears the client and the stored user.
	 */
	@Test
	public void minePageLoginStatesAndLogin() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		assertEquals("请登录", text(main, R.id.user_name));
		assertEquals(View.GONE, main.findViewById(R.id.exit).getVisibility());
		main.findViewById(R.id.my_order).performClick();
		assertEquals("请登录后继续操作", toast());
		main.findViewById(R.id.user_name).performClick();
		final LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.user_phone, "13800000000");
		type(login, R.id.password, "wrong");
		login.findViewById(R.id.submit).performClick();
		// A wrong password only toasts and keeps the login screen open, so the same screen is
		// reused for the right password.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		type(login, R.id.password, "123456");
		login.findViewById(R.id.submit).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals("车主小王", SharedPreferencesUtils.getUser().getUser_nickname());
		// Robolectric does not hand results back by itself, so the login result is delivered here
		// to make main refresh.
		shadowOf(main).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
		assertEquals("车主小王", text(main, R.id.user_name));
		// A fresh MainActivity reads the saved user, which shows the login persists beyond the
		// result handoff.
		MainActivity again = start(MainActivity.class, null);
		assertEquals("车主小王", text(again, R.id.user_name));
		assertEquals("积分:500", text(again, R.id.user_integral));
		assertEquals(View.VISIBLE, again.findViewById(R.id.exit).getVisibility());
		again.findViewById(R.id.wz_query).performClick();
		// 违章查询 opens a web page at the server's wz.html rather than a native screen.
		assertEquals(server.base + "wz.html", next(again, WebViewActivity.class).getIntent().getStringExtra("url"));

		main.findViewById(R.id.exit).performClick();
		assertNull(AppContext.client);
		assertNull(SharedPreferencesUtils.getUser());
		next(main, LoginActivity.class);
		// Pausing and resuming makes main show the logged-out state again, with the name clickable
		// to reach login.
		controller.pause().resume();
		assertEquals("请登录", text(main, R.id.user_name));
		assertTrue(main.findViewById(R.id.user_name).isClickable());
		main.findViewById(R.id.user_name).performClick();
		next(main, LoginActivity.class);
	}

	/**
	 * An empty number and a malformed number are rejected, and the server refuses a number already
	 * registered. After that, the sent code, a nickname and matching passwords create a second
	 * user.
	 */
	@Test
	public void registerInThreeSteps() {
		final RegisterActivity register = start(RegisterActivity.class, null);
		register.findViewById(R.id.step1_next).performClick();
		assertEquals("请填写手机号", toast());
		// No loading dialog means the empty number was rejected locally without a request.
		assertNull(ShadowDialog.getLatestDialog());
		type(register, R.id.phoneNumber, "12345");
		register.findViewById(R.id.step1_next).performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(register, R.id.phoneNumber, "13800000000");
		register.findViewById(R.id.step1_next).performClick();
		waitFor(() -> "该手机号已被注册".equals(toast()));
		type(register, R.id.phoneNumber, "13900000000");
		register.findViewById(R.id.step1_next).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		type(register, R.id.checkCode, "1");
		register.findViewById(R.id.step2_next).performClick();
		// The code is checked locally: the toast is asserted at once, without waitFor.
		assertEquals("验证码错误 请重新输入", toast());
		// The correct code is read from SharedPreferencesUtils.getCode, the same value the form
		// compares against.
		type(register, R.id.checkCode, String.valueOf(SharedPreferencesUtils.getCode()));
		register.findViewById(R.id.step2_next).performClick();
		assertEquals(View.VISIBLE, register.findViewById(R.id.step3).getVisibility());
		type(register, R.id.user_nickname, "新车主");
		type(register, R.id.password, "abc");
		type(register, R.id.password_confirm, "abc");
		register.findViewById(R.id.step3_next).performClick();
		waitFor(() -> register.isFinishing());
		assertEquals("注册成功", toast());
		// Two users: the seeded one plus the new registration.
		assertEquals(2, server.db.getAsJsonArray("users").size());
	}

	/**
	 * Recovery for an existing number ends with the server holding the new password.
	 */
	@Test
	public void findPassword() {
		final FindPasswdActivity find = start(FindPasswdActivity.class, null);
		type(find, R.id.phoneNumber, "12345");
		find.findViewById(R.id.step1_next).performClick();
		assertEquals("请输入正确的手机号码", toast());
		type(find, R.id.phoneNumber, "13800000000");
		find.findViewById(R.id.step1_next).performClick();
		waitFor(() -> "验证码已发送".equals(toast()));
		// the field takes as many digits as the server's codes have
		type(find, R.id.checkCode, SharedPreferencesUtils.getCode() + "0000000");
		find.findViewById(R.id.step2_next).performClick();
		type(find, R.id.password, "888888");
		type(find, R.id.password_confirm, "888888");
		find.findViewById(R.id.step3_next).performClick();
		waitFor(() -> find.isFinishing());
		// The server stores the password as typed, so the check compares plain text.
		assertEquals("888888", server.db.getAsJsonArray("users").get(0).getAsJsonObject().get("user_password").getAsString());
	}

	/**
	 * A nickname change is saved both locally and on the server. After the server record is
	 * removed, a second change is refused and the local nickname stays 老王.
	 */
	@Test
	public void nicknameFromSettings() {
		loginDemoUser();
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.settings).performClick();
		MimeSettingActivity settings = next(main, MimeSettingActivity.class);
		settings.findViewById(R.id.alter_nickname).performClick();
		final AlterNicknameActivity nickname = next(settings, AlterNicknameActivity.class);
		type(nickname, R.id.nickname, "老王");
		nickname.findViewById(R.id.submit).performClick();
		waitFor(() -> nickname.isFinishing());
		assertEquals("老王", SharedPreferencesUtils.getUser().getUser_nickname());
		assertEquals("老王", server.db.getAsJsonArray("users").get(0).getAsJsonObject().get("user_nickname").getAsString());

		// the account is gone on the server: the change is refused and not kept
		server.db.getAsJsonArray("users").remove(0);
		final AlterNicknameActivity refused = start(AlterNicknameActivity.class, null);
		type(refused, R.id.nickname, "小李");
		refused.findViewById(R.id.submit).performClick();
		waitFor(() -> "修改失败".equals(toast()));
		assertEquals("老王", SharedPreferencesUtils.getUser().getUser_nickname());
	}

	/**
	 * The old password must match before the new one is stored. The retry reuses the same screen
	 * and retypes only the old password.
	 */
	@Test
	public void passwordChangeNeedsTheOldOne() {
		loginDemoUser();
		final AlterPasswordActivity alter = start(AlterPasswordActivity.class, null);
		type(alter, R.id.password, "bad");
		type(alter, R.id.newpassword, "654321");
		type(alter, R.id.password_confirm, "654321");
		alter.findViewById(R.id.submit).performClick();
		waitFor(() -> "修改失败 原密码错误".equals(toast()));
		type(alter, R.id.password, "123456");
		alter.findViewById(R.id.submit).performClick();
		waitFor(() -> alter.isFinishing());
		assertEquals("654321", server.db.getAsJsonArray("users").get(0).getAsJsonObject().get("user_password").getAsString());
	}

	/**
	 * A coupon code adds 300 points once, taking 500 to 800. The mine page shows the new total
	 * after the result is handed back and on a fresh start. A second redemption is refused and the
	 * screen stays open.
	 */
	@Test
	public void couponRedeemedOnce() {
		loginDemoUser();
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.my_coupons).performClick();
		final CouponsActivity first = next(main, CouponsActivity.class);
		first.findViewById(R.id.convert).performClick();
		// An empty code is refused locally, so the toast is asserted without waiting.
		assertEquals("请输入优惠券兑换码", toast());
		type(first, R.id.coupons_code, "CAR2026");
		first.findViewById(R.id.convert).performClick();
		waitFor(() -> first.isFinishing());
		assertEquals("兑换成功 获得300积分", toast());
		shadowOf(main).receiveResult(first.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> "积分:800".equals(text(main, R.id.user_integral)));
		// A new MainActivity shows 800 too, so the total is saved and not only shown on the open
		// page.
		assertEquals("积分:800", text(start(MainActivity.class, null), R.id.user_integral));
		assertEquals(800, SharedPreferencesUtils.getUser().getUser_integral());
		final CouponsActivity second = start(CouponsActivity.class, null);
		type(second, R.id.coupons_code, "CAR2026");
		second.findViewById(R.id.convert).performClick();
		waitFor(() -> "该兑换码已使用".equals(toast()));
		// A refused code leaves CouponsActivity open so another code can be entered.
		assertFalse(second.isFinishing());
	}

	/**
	 * The message list loads asynchronously, and tapping an entry opens its detail. A push handed
	 * to PushReceiver posts notification 1, whose tap opens the detail screen.
	 */
	@Test
	public void messagesListDetailAndPushNotification() {
		final PushMessageListActivity list = start(PushMessageListActivity.class, null);
		final ListView listView = (ListView) list.findViewById(R.id.push_message_list);
		waitFor(() -> listView.getAdapter() != null);
		// Position 1 is the second message; its content is checked on the detail screen.
		listView.performItemClick(null, 1, 1);
		PushMessageDetailActivity detail = next(list, PushMessageDetailActivity.class);
		assertEquals("番禺店盛大开业，到店有礼。", text(detail, R.id.pm_content));

		// The payload is given as the bytes of a JSON message, and its pm_title becomes the
		// notification title.
		Intent push = new Intent("com.igexin.sdk.action.APP_ID").putExtra("action", 10001).putExtra("payload",
				"{\"pm_id\":3,\"pm_title\":\"到店提醒\",\"pm_content\":\"您的爱车已完工\",\"pm_date\":\"2026-12-16\"}".getBytes());
		new PushReceiver().onReceive(AppContext.context, push);
		Notification n = shadowOf((NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertEquals("到店提醒", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		// The notification's PendingIntent is unwrapped to check which screen it starts.
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(PushMessageDetailActivity.class.getName(), opens.getComponent().getClassName());
	}

	/**
	 * The about screen shows the version and the info text. The service item asks in a dialog, and
	 * its negative button places a call to AppContext.phone.
	 */
	@Test
	public void aboutUsAndServiceCall() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.my_about_us).performClick();
		AboutUsActivity about = next(main, AboutUsActivity.class);
		assertEquals("版本 1.0", text(about, R.id.app_version));
		assertTrue(text(about, R.id.info).startsWith("萌车改改"));
		main.findViewById(R.id.my_kefu).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		final Intent[] call = new Intent[1];
		// The call intent arrives asynchronously, so the test polls getNextStartedActivity and
		// keeps the first non-null intent in an array the lambda can write to.
		waitFor(() -> (call[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CALL, call[0].getAction());
		assertEquals(Uri.parse("tel:" + AppContext.phone), call[0].getData());
	}
}
