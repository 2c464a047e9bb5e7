/*
 * Checks MainActivity's update prompt and its city label against the server field inherited from
 * AppTest. Confirming the version dialog must start a service whose intent carries the apk url.
 * Running UpdateService on that intent must then post notification 1 and save the server's apk
 * bytes as mcgg.apk. With version 1.0 in the served data, no dialog may appear. A city picked in
 * LocationActivity must show on the action bar once MainActivity resumes.
 */
package com.garnotix.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.garnotix.car.activity.LocationActivity;
import com.garnotix.car.activity.MainActivity;
import com.garnotix.car.services.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The version check with the update download, and the location screen. */
public class VersionLocationTest extends AppTest {

	@Test
	public void newerVersionAsksAndDownloadsTheApk() throws Exception {
		final MainActivity main = start(MainActivity.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 是
		final Intent[] started = new Intent[1];
		// The intent is caught inside the lambda through a one-element array, because a lambda
		// can't assign a local variable. getNextStartedService removes each intent it returns, so
		// the one found has to be kept.
		waitFor(() -> (started[0] = shadowOf(main).getNextStartedService()) != null);
		Intent intent = started[0];
		assertEquals(server.base + "apk/update.apk", intent.getStringExtra("url"));
		// Robolectric does not run a started service by itself, so the service is built from the
		// caught intent and given one start command, with flags 0 and startId 1.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		final NotificationManager manager = (NotificationManager) AppContext.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> {
			Notification n = shadowOf(manager).getNotification(1);
			// String.valueOf turns the CharSequence text into a String so that equals compares
			// characters. A missing text becomes "null", and the wait goes on.
			return n != null && "更新完成".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
		});
		File apk = new File(AppContext.context.getFilesDir(), "mcgg.apk");
		assertArrayEquals(server.apk(), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void sameVersionGivesNoDialog() throws Exception {
		server.db.getAsJsonObject("version").addProperty("version", 1.0);
		final MainActivity main = start(MainActivity.class, null);
		// the version is asked together with the home page's data: wait for that, then a little more
		final ListView home = (ListView) main.findViewById(R.id.index_list);
		waitFor(() -> home.getAdapter().getCount() == 9);
		// A dialog that never comes can't be waited for, so a fixed 300 ms pause gives a late
		// version answer the chance to show one. An answer slower than that would go unnoticed.
		Thread.sleep(300);
		waitFor(() -> true);
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void pickedCityShowsOnHomeLabel() {
		// The activity is built through an ActivityController so that the same activity can be
		// paused and resumed later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.getActionBar().getCustomView().findViewById(R.id.location).performClick();
		LocationActivity location = next(main, LocationActivity.class);
		ListView cities = (ListView) location.findViewById(R.id.listView);
		assertEquals("广州", text(main.getActionBar().getCustomView(), R.id.location));
		cities.performItemClick(null, 1, 1);
		// The new city is only expected on the label after MainActivity goes through pause and
		// resume.
		controller.pause().resume();
		assertEquals("深圳", text(main.getActionBar().getCustomView(), R.id.location));
	}

}
