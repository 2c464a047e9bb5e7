/*
 * Covers placing an order from a membrane's detail screen. The user picks a car, a shop, and a day
 * and time slot, spends points, submits, and lands on the pay screen with the amount the server
 * stored. Other cases check that a full slot cannot be picked and that submit needs every choice.
 * They also check that the pay screen stays unpaid, that the order list's status tabs split orders
 * and delete unpaid ones, and that the detail screen offers pay only for unpaid orders. Chooser
 * results are handed back by hand with receiveResult.
 */
package com.garnotix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotix.car.activity.AddOrderActivity;
import com.garnotix.car.activity.DateSelectActivity;
import com.garnotix.car.activity.MembraneDetailActivity;
import com.garnotix.car.activity.MyCarBrandActivity;
import com.garnotix.car.activity.OrderDetailActivity;
import com.garnotix.car.activity.OrderListActivity;
import com.garnotix.car.activity.ShopListActivity;
import com.garnotix.car.pay.WeiXinPayActivity;
import com.garnotix.car.pay.alipay.AlipayActivity;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Placing an order, paying, and the order list and detail. */
public class OrderTest extends AppTest {

	/**
	 * Depth-first search for the first TextView whose text equals the given string, used to find a
	 * calendar day by its number. Returns null when there is none.
	 */
	private static View cell(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = cell(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static ListView loaded(final Activity activity, int id) {
		final ListView list = (ListView) activity.findViewById(id);
		// Waits for at least one row, then lays out the list so that getChildAt has rows to click.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/** Picks day 15 of the shown month in a DateSelectActivity once its month is loaded. */
	private static DateSelectActivity pickDay(Intent intent) {
		final DateSelectActivity select = start(DateSelectActivity.class, intent);
		// the loading dialog closes once the shop's month is loaded
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Day 15 exists in every month, so the test works whatever the current date is.
		cell(select.findViewById(R.id.calendarView), "15").performClick();
		return select;
	}

	@Test
	public void orderFromDetailEndsOnPayScreenWithServerMoney() {
		loginDemoUser();
		final MembraneDetailActivity detail = start(MembraneDetailActivity.class, new Intent().putExtra("membrane_id", 1));
		waitFor(() -> text(detail, R.id.membrane_now).length() > 0);
		// A logged-in user's buy click opens the order form for membrane 1 instead of the login
		// screen.
		detail.findViewById(R.id.buy_now).performClick();
		AddOrderActivity order = next(detail, AddOrderActivity.class);

		order.findViewById(R.id.select_brand).performClick();
		MyCarBrandActivity cars = next(order, MyCarBrandActivity.class);
		ListView carList = loaded(cars, R.id.my_brand_list);
		// Picking the first car sets the chooser's result, and the order screen then receives it
		// as though the chooser had finished.
		carList.performItemClick(carList.getChildAt(0), 0, 0);
		shadowOf(order).receiveResult(cars.getIntent(), Activity.RESULT_OK, shadowOf(cars).getResultIntent());
		assertEquals("宝马 3系", text(order, R.id.brand_name));

		order.findViewById(R.id.mendian).performClick();
		ShopListActivity shops = next(order, ShopListActivity.class);
		ListView shopList = loaded(shops, R.id.shop_list);
		shopList.performItemClick(shopList.getChildAt(0), 0, 0);
		shadowOf(order).receiveResult(shops.getIntent(), Activity.RESULT_OK, shadowOf(shops).getResultIntent());
		assertEquals("天河旗舰店", text(order, R.id.mendian_text));

		order.findViewById(R.id.time).performClick();
		Intent dateIntent = shadowOf(order).getNextStartedActivity();
		// The date screen is told which shop's bookings to load, here shop 1, the one just chosen.
		assertEquals(1, dateIntent.getIntExtra("shop_id", 0));
		DateSelectActivity select = pickDay(dateIntent);
		select.findViewById(R.id.radio_pm).performClick();
		select.findViewById(R.id.submit).performClick();
		shadowOf(order).receiveResult(dateIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		// Only the day and the slot are checked, because the year and month follow the current
		// date.
		assertTrue(text(order, R.id.time_right).endsWith("-15 下午"));

		order.findViewById(R.id.integral_switch).performClick();
		// With points on, the total falls from 1040 to 1035.0. The checks below show all 500
		// points were spent, so they account for the 5 taken off.
		assertEquals("合计:￥1035.0", text(order, R.id.total_price));
		order.findViewById(R.id.submit).performClick();
		// The form finishes only after the server has answered the submit, so the test waits for
		// that.
		waitFor(() -> order.isFinishing());
		AlipayActivity pay = next(order, AlipayActivity.class);
		assertEquals("￥1035.0", text(pay, R.id.product_price));
		// The seed holds three orders, so the new order is at index 3.
		JsonObject created = server.db.getAsJsonArray("orders").get(3).getAsJsonObject();
		assertEquals(1035f, created.get("order_money").getAsFloat(), 0.001);
		// The points are spent both on the server and in the stored user.
		assertEquals(0, server.db.getAsJsonArray("users").get(0).getAsJsonObject().get("user_integral").getAsInt());
		assertEquals(0, SharedPreferencesUtils.getUser().getUser_integral());
	}

	@Test
	public void fullSlotCannotBeChosenAndSubmitNeedsEverything() {
		loginDemoUser();
		Calendar now = Calendar.getInstance();
		// Books shop 1's morning slot, slot 0, on day 15 of the current month, the day that
		// pickDay then opens.
		JsonObject booked = new JsonObject();
		booked.addProperty("order_id", 99);
		booked.addProperty("order_shop", 1);
		booked.addProperty("order_timeslot", 0);
		// Calendar months are zero-based, hence the +1, and %02d pads the month to two digits.
		booked.addProperty("order_date", String.format("%d-%02d-15", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1));
		server.db.getAsJsonArray("orders").add(booked);
		DateSelectActivity select = pickDay(new Intent().putExtra("shop_id", 1));
		assertEquals("09:00-12:00(预约已满)", text(select, R.id.radio_am));
		assertEquals("13:00-18:00", text(select, R.id.radio_pm));
		// The full slot cannot be clicked. With no slot chosen, submit only shows a toast and the
		// screen stays open.
		assertFalse(select.findViewById(R.id.radio_am).isClickable());
		select.findViewById(R.id.submit).performClick();
		assertEquals("请选择预约时间", toast());
		assertFalse(select.isFinishing());
		// An order form with a membrane id and a price but no car refuses to submit.
		AddOrderActivity order = start(AddOrderActivity.class, new Intent().putExtra("id", 1).putExtra("price", 100f));
		order.findViewById(R.id.submit).performClick();
		assertEquals("请选择爱车", toast());

		// the month could not be loaded: a day shows both slots open
		AppContext.server = "http://localhost:1/";
		DateSelectActivity offline = start(DateSelectActivity.class, new Intent().putExtra("shop_id", 1));
		waitFor(() -> "加载失败 请检查网络连接".equals(toast()));
		cell(offline.findViewById(R.id.calendarView), "15").performClick();
		assertEquals("09:00-12:00", text(offline, R.id.radio_am));
	}

	@Test
	public void payScreenShowsOrderAndStaysUnpaid() {
		Intent intent = new Intent().putExtra("order_membrane", "3M 晶锐隔热膜").putExtra("order_money", 12.5f)
				.putExtra("order_id", 3);
		final AlipayActivity pay = start(AlipayActivity.class, intent);
		assertEquals("3M 晶锐隔热膜", text(pay, R.id.product_subject));
		// After pay, the status shows payment not completed and the screen stays open.
		pay.findViewById(R.id.pay).performClick();
		waitFor(() -> "支付未完成".equals(text(pay, R.id.status)));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void statusTabsListTheirOrdersAndUnpaidOneIsDeleted() {
		loginDemoUser();
		// deepCopy leaves seed order 3 untouched. The copy becomes order 4 with 0 points, which
		// makes four orders in all.
		JsonObject second = server.db.getAsJsonArray("orders").get(2).getAsJsonObject().deepCopy();
		second.addProperty("order_id", 4);
		second.addProperty("order_integral", 0);
		server.db.getAsJsonArray("orders").add(second);
		OrderListActivity orders = start(OrderListActivity.class, null);
		final ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
		// Tab 0 lists all four orders, tab 1 the two unpaid ones (order 3 and its copy), and the
		// last two tabs one order each.
		int[] counts = { 4, 2, 1, 1 };
		for (int tab = 0; tab < 4; tab++) {
			pager.setCurrentItem(tab);
			final int page = tab, count = counts[tab];
			waitFor(() -> {
				ListView list = (ListView) pager.getChildAt(page).findViewById(R.id.listview);
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			});
		}
		pager.setCurrentItem(1);
		final SwipeRefreshLayout reload = (SwipeRefreshLayout) pager.getChildAt(1).findViewById(R.id.refresh_layout);
		// Waits for the unpaid tab's own reload to end, so its rows are not replaced during the
		// deletes.
		waitFor(() -> !reload.isRefreshing());
		final ListView unpaid = (ListView) pager.getChildAt(1).findViewById(R.id.listview);
		// both unpaid rows deleted before either reply arrives
		for (View row : new View[] { unpaid.getAdapter().getView(0, null, unpaid), unpaid.getAdapter().getView(1, null, unpaid) }) {
			assertEquals("未支付", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
			// Cancel opens a confirm dialog, and its negative button carries out the delete.
			row.findViewById(R.id.cancel).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		// Deleting order 3 returns its points, raising the demo user's 500 to 600. The copy holds
		// 0 points and returns none.
		waitFor(() -> unpaid.getAdapter().getCount() == 0 && AppContext.client.getUser_integral() == 600);
		// Four orders less the two deleted leaves two on the server.
		assertEquals(2, server.db.getAsJsonArray("orders").size());
	}

	@Test
	public void orderDetailShowsPayOnlyWhenUnpaid() {
		loginDemoUser();
		final OrderDetailActivity unpaid = start(OrderDetailActivity.class, new Intent().putExtra("order_id", 3));
		waitFor(() -> text(unpaid, R.id.detail_no).length() > 0);
		assertEquals("宝马 3系", text(unpaid, R.id.detail_car));
		assertEquals("2026-11-27 下午", text(unpaid, R.id.detail_time));
		// Order 3 is unpaid, so its pay button shows and opens the pay screen for that same order.
		// Order 1's detail hides the button.
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.go_to_pay).getVisibility());
		unpaid.findViewById(R.id.go_to_pay).performClick();
		assertEquals(3, next(unpaid, WeiXinPayActivity.class).getIntent().getIntExtra("order_id", 0));
		final OrderDetailActivity done = start(OrderDetailActivity.class, new Intent().putExtra("order_id", 1));
		waitFor(() -> text(done, R.id.detail_no).length() > 0);
		assertEquals(View.GONE, done.findViewById(R.id.go_to_pay).getVisibility());
	}
}
