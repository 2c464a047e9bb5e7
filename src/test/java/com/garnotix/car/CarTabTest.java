/*
 * Drives the car tab from the big-type list through the type grid to the paged membrane list. It
 * also checks the style path, where a drawer option narrows that list. Expected counts come from
 * the server's seed data. The content list's counts include the pull-to-refresh header and footer
 * rows, hence every +2.
 */
package com.garnotix.car;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.garnotix.car.activity.CarActivity;
import com.garnotix.car.activity.MainActivity;
import com.garnotix.car.activity.StyleTypeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** Big types, the car screen's grids, and membranes by filter page by page. */
public class CarTabTest extends AppTest {

	private static ListView content(StyleTypeActivity activity) {
		// The refreshable view is the inner ListView. Its adapter count includes the header and
		// footer rows that the wrapper adds.
		return ((PullToRefreshListView) activity.findViewById(R.id.contentList)).getRefreshableView();
	}

	@Test
	public void bigTypeToTypeToMembranesPageByPage() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.car).performClick();
		final ListView bigTypes = (ListView) main.findViewById(R.id.bigtype_list);
		waitFor(() -> bigTypes.getAdapter() != null && bigTypes.getAdapter().getCount() == 2);
		// Clicking the row view the adapter builds fires that row's own listener, which starts
		// CarActivity.
		bigTypes.getAdapter().getView(0, null, bigTypes).performClick();
		final CarActivity car = next(main, CarActivity.class);
		final GridView types = (GridView) car.findViewById(R.id.car_grid_view);
		waitFor(() -> types.getAdapter().getCount() == 3 && ((GridView) car.findViewById(R.id.style_list)).getAdapter() != null);
		assertEquals("6款", text(types.getAdapter().getView(0, null, types), R.id.car_type_count));
		types.performItemClick(null, 0, 0);
		final StyleTypeActivity list = next(car, StyleTypeActivity.class);
		waitFor(() -> content(list).getAdapter().getCount() == 4 + 2); // a page of 4, plus header and footer
		((PullToRefreshListView) list.findViewById(R.id.contentList)).setRefreshing(false);
		// onRefresh is called directly instead of through a pull gesture. Each call asks for the
		// next page: 4 rows, then 6 in all, then nothing new.
		list.onRefresh(null);
		waitFor(() -> content(list).getAdapter().getCount() == 6 + 2);
		list.onRefresh(null);
		// The third request adds no rows and only shows the all-loaded toast. The list stays at 6
		// items plus header and footer, which makes 8.
		waitFor(() -> "数据全部加载完毕".equals(toast()));
		assertEquals(8, content(list).getAdapter().getCount());
	}

	@Test
	public void drawerChoiceReloadsFromFirstPageWithThatFilter() {
		// the style path: style 2 (豪华型) of big type 1, then the drawer's type 2 (改色膜)
		final StyleTypeActivity list = start(StyleTypeActivity.class,
				new Intent().putExtra("style_type", 1).putExtra("id", 2).putExtra("bigtype_id", 1));
		final ListView options = (ListView) list.findViewById(R.id.optionList);
		waitFor(() -> options.getAdapter() != null && content(list).getAdapter().getCount() == 4 + 2);
		assertEquals(3, options.getAdapter().getCount());
		options.performItemClick(null, 1, 1);
		// Straight after the choice, the list is cleared down to its header and footer before the
		// filtered first page arrives.
		assertEquals(2, content(list).getAdapter().getCount());
		waitFor(() -> content(list).getAdapter().getCount() == 1 + 2); // membrane 8 only: style 2, type 2
	}
}
