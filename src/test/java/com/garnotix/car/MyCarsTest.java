/*
 * Tests the logged-in user's car list and collection. A car is added through the brand, model and
 * colour choosers, a car is deleted after a left swipe, and a collected membrane opens its detail.
 * Each chooser returns its choice as an activity result. The test hands these results back with
 * receiveResult, from the innermost screen outward, before it checks the server-backed list again.
 */
package com.garnotix.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnotix.car.activity.BrandListActivity;
import com.garnotix.car.activity.ColorListActivity;
import com.garnotix.car.activity.MembraneDetailActivity;
import com.garnotix.car.activity.MyCarBrandActivity;
import com.garnotix.car.activity.MyCollectionActivity;
import com.garnotix.car.activity.SubBrandListActivity;

import org.junit.Test;

/** My cars (add through brand, model and colour; swipe to delete) and my collection. */
public class MyCarsTest extends AppTest {

	/**
	 * The list has one extra row after the cars, the one holding the add button at index count.
	 * Measuring and laying out the list makes getChildAt return real rows.
	 */
	private static ListView cars(final MyCarBrandActivity activity, final int count) {
		final ListView list = (ListView) activity.findViewById(R.id.my_brand_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	@Test
	public void addChainEndsWithNewCarInList() {
		loginDemoUser();
		MyCarBrandActivity mine = start(MyCarBrandActivity.class, null);
		ListView list = cars(mine, 1);
		// With one car, child 1 is the extra row that holds the add button.
		list.getChildAt(1).findViewById(R.id.add_brand).performClick();
		final BrandListActivity brands = next(mine, BrandListActivity.class);
		final ExpandableListView brandList = (ExpandableListView) brands.findViewById(R.id.expandableListView);
		waitFor(() -> brandList.getExpandableListAdapter() != null);
		assertEquals(3, brandList.getExpandableListAdapter().getGroupCount()); // A, B, D
		// The flat position turns group 1, child 1 into a list index that allows for the group
		// rows above it.
		brandList.performItemClick(null, brandList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0); // 奔驰
		final SubBrandListActivity models = next(brands, SubBrandListActivity.class);
		final ExpandableListView modelList = (ExpandableListView) models.findViewById(R.id.subbrand_list);
		waitFor(() -> modelList.getExpandableListAdapter() != null);
		modelList.performItemClick(null, 1, 0); // C级
		ColorListActivity colors = next(models, ColorListActivity.class);
		final ListView colorList = (ListView) colors.findViewById(R.id.color_list);
		waitFor(() -> colorList.getAdapter() != null);
		colorList.performItemClick(null, 2, 2); // 宝石蓝
		// Results are delivered innermost first: colour to models, models to brands, then brands
		// to the car list.
		shadowOf(models).receiveResult(colors.getIntent(), Activity.RESULT_OK, shadowOf(colors).getResultIntent());
		shadowOf(brands).receiveResult(models.getIntent(), Activity.RESULT_OK, shadowOf(models).getResultIntent());
		shadowOf(mine).receiveResult(brands.getIntent(), Activity.RESULT_OK, shadowOf(brands).getResultIntent());
		// Two cars now, and the new one sits at row 1, after the seed car.
		list = cars(mine, 2);
		assertEquals("奔驰 C级", ((TextView) list.getChildAt(1).findViewById(R.id.brand_text)).getText().toString());
	}

	@Test
	public void swipeLeftShowsDeleteWhichRemovesTheCar() {
		loginDemoUser();
		MyCarBrandActivity mine = start(MyCarBrandActivity.class, null);
		ListView list = cars(mine, 1);
		View row = list.getChildAt(0);
		// The touches cross the vertical middle of the first row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x 400, move to 250, up at 100: a 300-pixel leftward drag across the 480-wide
		// list, which the assertion shows is enough to open the row's menu.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
		// The row's second child is the menu the swipe reveals, and its first child is the delete
		// button.
		ViewGroup menu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		menu.getChildAt(0).performClick();
		// Waits until only the extra row is left, then checks that the car is gone from the server
		// as well.
		cars(mine, 0);
		assertEquals(0, server.db.getAsJsonArray("cars").size());
	}

	@Test
	public void collectionListOpensDetail() {
		loginDemoUser();
		MyCollectionActivity mine = start(MyCollectionActivity.class, null);
		final ListView list = (ListView) mine.findViewById(R.id.collection_list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		list.getAdapter().getView(1, null, list).performClick();
		// Row 1 is the second collected item, which is membrane 9.
		assertEquals(9, next(mine, MembraneDetailActivity.class).getIntent().getIntExtra("membrane_id", 0));
	}
}
