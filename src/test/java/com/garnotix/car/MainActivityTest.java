/*
 * Checks that the bottom bar and page changes keep the pager and the tab label colours in step. It
 * also checks that leaving takes a second back press after the first one shows a toast.
 */
package com.garnotix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garnotix.car.activity.MainActivity;

import org.junit.Test;

/** The main screen's pages, and back twice to leave. */
public class MainActivityTest extends AppTest {
	@Test
	public void bottomBarAndSwipeSwitchPages() {
		MainActivity activity = start(MainActivity.class, null);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		activity.findViewById(R.id.mime).performClick();
		// The mime tab is page 2. Its label turns red while the other labels turn black.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.mime_text)).getCurrentTextColor());
		// Changing the page in code, as a swipe does, must recolour the labels too.
		pager.setCurrentItem(1);
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.car_text)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.mime_text)).getCurrentTextColor());
	}

	@Test
	public void backTwiceLeaves() {
		MainActivity activity = start(MainActivity.class, null);
		// The first press only warns, and the activity keeps running.
		activity.onBackPressed();
		assertEquals("再按一次退出", toast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
