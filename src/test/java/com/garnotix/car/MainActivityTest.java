package com.garnotix.car;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.garnotix.car.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void bottomBarAndSwipeSwitchPages() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		activity.findViewById(R.id.mime).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.mime_text)).getCurrentTextColor());
		pager.setCurrentItem(1);
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.car_text)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.mime_text)).getCurrentTextColor());
	}
}
