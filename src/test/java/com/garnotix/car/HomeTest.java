/*
 * Exercises the home screen, subject detail, membrane detail with its price dialog, the collect
 * and share buttons, and the web view, all against the CarServer. The home test also checks that
 * the carousel's auto-scroll runs in exactly one extra thread while the activity lives, and that
 * this thread ends when the activity is destroyed. Some cases point AppContext.server at an
 * unreachable address to check that a failed load leaves the screen usable and starts nothing.
 */
package com.garnotix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotix.car.activity.LoginActivity;
import com.garnotix.car.activity.MainActivity;
import com.garnotix.car.activity.MembraneDetailActivity;
import com.garnotix.car.activity.SubjectDetailActivity;
import com.garnotix.car.activity.WebViewActivity;
import com.garnotix.car.utils.ImageIndicatorView;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** The home page, subject detail, membrane detail, share and the web view. */
public class HomeTest extends AppTest {

	/**
	 * A non-empty current price marks that the membrane's details have loaded.
	 */
	private MembraneDetailActivity detail(int id) {
		final MembraneDetailActivity activity = start(MembraneDetailActivity.class,
				new Intent().putExtra("membrane_id", id));
		waitFor(() -> text(activity, R.id.membrane_now).length() > 0);
		return activity;
	}

	/** Threads now running the carousel's auto-scroll. */
	private static long carouselThreads() {
		// Counts live threads that have an ImageIndicatorView frame, or a frame of a nested class
		// by name prefix, anywhere in their stack.
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(ImageIndicatorView.class.getName()))).count();
	}

	@Test
	public void homePageOpensDetailSubjectAndWebPage() {
		// This baseline is taken before the activity exists, so the later checks count only the
		// threads it adds.
		final long threads = carouselThreads();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		final ListView list = (ListView) main.findViewById(R.id.index_list);
		final ImageIndicatorView carousel = (ImageIndicatorView) main.findViewById(R.id.carousel);
		// header + subject header + 2 subjects + hot header + 4 hot membranes
		waitFor(() -> list.getAdapter().getCount() == 9 && carousel.getTotalCount() == 2);
		assertEquals("隔热膜限时八折", text(carousel, R.id.title));
		list.layout(0, 0, 480, 8000);
		// a hot membrane card: seed's first hot membrane is id 1
		list.getAdapter().getView(5, null, list).performClick();
		// Row 5 is the first hot membrane. Rows 0 to 4 are the header, the subject header, the two
		// subjects and the hot header.
		assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("membrane_id", 0));
		// Row 2 is the first subject, which has subject_id 1.
		list.getAdapter().getView(2, null, list).performClick();
		Intent subject = shadowOf(main).getNextStartedActivity();
		assertEquals(SubjectDetailActivity.class.getName(), subject.getComponent().getClassName());
		assertEquals(1, subject.getIntExtra("subject_id", 0));
		// a subject image recycled for the header row no longer opens the subject
		View header = list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list);
		header.performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// The reused view loses the subject's background as well as its click handler.
		assertNull(header.getBackground());
		carousel.getViewPager().getChildAt(0).performClick();
		// The carousel starts its screens through the application context, so the intents are
		// recorded on the Application rather than on main.
		Intent first = shadowOf((Application) AppContext.context).getNextStartedActivity();
		assertEquals(MembraneDetailActivity.class.getName(), first.getComponent().getClassName());
		assertEquals(3, first.getIntExtra("membrane_id", 0));
		carousel.getViewPager().getChildAt(1).performClick();
		Intent web = shadowOf((Application) AppContext.context).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.base + "wz.html", web.getStringExtra("url"));
		// The auto-scroll thread starts asynchronously, so the count is polled. After destroy it
		// must drop back to the baseline.
		waitFor(() -> carouselThreads() == threads + 1);
		controller.pause().stop().destroy();
		waitFor(() -> carouselThreads() == threads);

		// Reuses the subject intent recorded earlier, so the detail opens subject 1.
		final SubjectDetailActivity subjectDetail = start(SubjectDetailActivity.class, subject);
		final ListView membranes = (ListView) subjectDetail.findViewById(R.id.subdetail_listview);
		waitFor(() -> membranes.getHeaderViewsCount() == 1);
		assertEquals("夏日隔热专题：告别暴晒", ((TextView) membranes.getAdapter().getView(0, null, membranes)
				.findViewById(R.id.subdetail_header_text)).getText().toString());
		// The count includes the one header view, which leaves three listed membranes.
		assertEquals(4, membranes.getAdapter().getCount());
	}

	@Test
	public void priceDialogChangesShownPrices() {
		MembraneDetailActivity activity = detail(1);
		// Membrane 1 costs 1300 at a factor of 8.0, which is shown as 1040 (1300 × 0.8).
		assertEquals("原价:1300.0", text(activity, R.id.membrane_before));
		assertEquals("8.0折", text(activity, R.id.membrane_discount));
		assertEquals("￥1040", text(activity, R.id.membrane_now));
		activity.findViewById(R.id.membrane_price).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 1 is the front-window package at 650 with no discount, so the current price equals
		// the original.
		shadowOf(dialog).clickOnItem(1);
		assertEquals("前挡套餐:仅前挡", text(activity, R.id.membrane_price));
		assertEquals("原价:650.0", text(activity, R.id.membrane_before));
		assertEquals("无折扣", text(activity, R.id.membrane_discount));
		assertEquals("￥650", text(activity, R.id.membrane_now));

		// Against an unreachable address the detail never loads. The clicks after this check that
		// a screen with no data, even with a logged-in user, neither crashes nor starts another
		// activity.
		AppContext.server = "http://localhost:1/";
		MembraneDetailActivity failed = start(MembraneDetailActivity.class, new Intent().putExtra("membrane_id", 1));
		waitFor(() -> "加载失败 请检查网络连接".equals(toast()));
		failed.findViewById(R.id.membrane_price).performClick();
		loginDemoUser();
		failed.findViewById(R.id.buy_now).performClick();
		failed.findViewById(R.id.add_connlection).performClick();
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void collectNeedsLoginThenToggles() {
		MembraneDetailActivity activity = detail(3);
		// While logged out, collect only shows a toast and buy opens the login screen.
		activity.findViewById(R.id.add_connlection).performClick();
		assertEquals("请登录后继续操作", toast());
		activity.findViewById(R.id.buy_now).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		loginDemoUser();
		final TextView collect = (TextView) activity.findViewById(R.id.add_connlection);
		collect.performClick();
		// The icon is polled because the toggle follows the server's reply. The seed holds two
		// collections, so collecting membrane 3 makes three and uncollecting brings it back to
		// two.
		waitFor(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.collected);
		assertEquals(3, server.db.getAsJsonArray("collections").size());
		collect.performClick();
		waitFor(() -> shadowOf(collect.getCompoundDrawables()[0]).getCreatedFromResId() == R.drawable.uncollect);
		assertEquals(2, server.db.getAsJsonArray("collections").size());
	}

	@Test
	public void momentsShareAddsPoints() {
		MembraneDetailActivity activity = detail(2);
		activity.findViewById(R.id.share).performClick();
		// Before setShareStatus(200) the share reports failure. The finally block restores 40000
		// so the static status does not leak into other tests.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("分享失败", toast());
		UMSocialService.setShareStatus(200);
		try {
			// logged out, the server refuses the share: the app goes on
			activity.findViewById(R.id.share).performClick();
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
			// Pumps the looper for half a second so the refused share's reply is handled before
			// the user logs in.
			final long until = System.currentTimeMillis() + 500;
			waitFor(() -> System.currentTimeMillis() > until);
			loginDemoUser();
			activity.findViewById(R.id.share).performClick();
			shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // 微信朋友圈
			// The logged-in share adds 100 to the demo user's 500 points.
			waitFor(() -> AppContext.client.getUser_integral() == 600);
		} finally {
			UMSocialService.setShareStatus(40000);
		}
	}

	@Test
	public void webViewLoadsItsUrl() {
		WebViewActivity activity = start(WebViewActivity.class, new Intent().putExtra("url", server.base + "wz.html"));
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
		assertEquals(server.base + "wz.html", web.getLastLoadedUrl());
		// Returning true means the client loads the URL itself in the same view, which is why the
		// last loaded URL changes.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, server.base + "next.html"));
		assertEquals(server.base + "next.html", web.getLastLoadedUrl());
	}
}
