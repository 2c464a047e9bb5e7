/*
 * Runs the violation-query screens end to end on the replacement client and its data.json. Picking
 * the plate prefix and picking the city follow the same steps: a click opens a picker, a choice is
 * made in it, and its result intent is handed back through receiveResult, since Robolectric
 * delivers no activity result on its own. One test queries a plate in 广州 and expects the result
 * screen's totals. The other checks how the 上海 input rules reject a short plate and an empty
 * engine number.
 */
package com.garnotix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garnotix.car.weizhang.activity.ProvinceList;
import com.garnotix.car.weizhang.activity.ShortNameList;
import com.garnotix.car.weizhang.activity.WZMainActivity;
import com.garnotix.car.weizhang.activity.WeizhangResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The traffic-violation query screen on the violation-query SDK's replacement. */
public class WeizhangTest extends AppTest {

	/** Picks the city through ProvinceList (province, then city) and hands the result back. */
	private static void pickCity(WZMainActivity main, int province, int city) {
		main.findViewById(R.id.cx_city).performClick();
		ProvinceList list = next(main, ProvinceList.class);
		ListView lv = (ListView) list.findViewById(R.id.lv_1ist);
		// The same ListView takes two clicks. The first picks the province, and the second picks
		// from what the list shows next, that province's cities.
		lv.performItemClick(null, province, province);
		lv.performItemClick(null, city, city);
		// getResultIntent holds what ProvinceList passed to setResult. ProvinceList's own start
		// intent stands in as the request.
		shadowOf(main).receiveResult(list.getIntent(), Activity.RESULT_OK, shadowOf(list).getResultIntent());
	}

	@Test
	public void queryShowsRecordsOfPlateInCity() {
		WZMainActivity main = Robolectric.buildActivity(WZMainActivity.class).setup().get();
		main.findViewById(R.id.btn_cpsz).performClick();
		ShortNameList names = next(main, ShortNameList.class);
		GridView grid = (GridView) names.findViewById(R.id.gv_1);
		grid.performItemClick(null, 0, 0);
		shadowOf(main).receiveResult(names.getIntent(), Activity.RESULT_OK, shadowOf(names).getResultIntent());
		assertEquals("粤", text(main, R.id.chepai_sz));
		pickCity(main, 0, 0); // 广东 广州: last 6 of chassis and engine numbers
		assertEquals("广州", text(main, R.id.cx_city));
		assertEquals("请输入车架号后6位", ((EditText) main.findViewById(R.id.chejia_number)).getHint().toString());
		type(main, R.id.chepai_number, "A12345");
		type(main, R.id.chejia_number, "123456");
		type(main, R.id.engine_number, "654321");
		main.findViewById(R.id.btn_query).performClick();
		WeizhangResult result = next(main, WeizhangResult.class);
		// The title sums every record of 粤A12345 in this city: 2 records, fines of 300 and 5
		// points.
		assertEquals("粤A12345 共2条违章 罚款300元 扣5分", text(result, R.id.result_title));
		assertEquals(2, ((ListView) result.findViewById(R.id.result_list)).getAdapter().getCount());
	}

	@Test
	public void inputRulesOfTheCity() {
		WZMainActivity main = Robolectric.buildActivity(WZMainActivity.class).setup().get();
		pickCity(main, 2, 0); // 上海: no chassis number, last 6 of the engine number
		assertEquals(View.GONE, main.findViewById(R.id.row_chejia).getVisibility());
		// This plate has five characters after the prefix, one fewer than A12345, so the query
		// stops on the plate error.
		type(main, R.id.chepai_number, "A1234");
		main.findViewById(R.id.btn_query).performClick();
		assertEquals("您输入的车牌号有误", ShadowToast.getTextOfLatestToast());
		type(main, R.id.chepai_number, "A12345");
		type(main, R.id.engine_number, "");
		main.findViewById(R.id.btn_query).performClick();
		assertEquals("输入发动机号不为空", ShadowToast.getTextOfLatestToast());
		// Neither rejected query may open a screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
