/*
 * Lists province names from WeizhangClient; the first tap replaces the list with that province's
 * cities, and the second tap returns the chosen city and closes. The citys field is the only
 * state: null means the provinces are still showing. Pressing back leaves with no result set,
 * which gives RESULT_CANCELED.
 */
package com.garnotix.car.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.CityInfoJson;
import com.cheshouye.api.client.json.ProvinceInfoJson;
import com.garnotix.car.R;

import java.util.ArrayList;
import java.util.List;

/** Picks the query city: first a province, then one of its cities, returned as city_id (a String). */
public class ProvinceList extends Activity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private List<CityInfoJson> citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.csy_activity_citys);
		((TextView) findViewById(R.id.txtTitle)).setText("选择查询地");
		listView = (ListView) findViewById(R.id.lv_1ist);
		List<String> names = new ArrayList<String>();
		for (ProvinceInfoJson province : WeizhangClient.getAllProvince())
			names.add(province.getProvince_name());
		show(names);
		listView.setOnItemClickListener(this);
	}

	private void show(List<String> names) {
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.csy_listitem_citys, R.id.txt_name, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Once citys is set, positions index cities rather than provinces.
		if (citys == null) {
			// getAllProvince is called again and indexed by the tapped position, so it must return
			// provinces in the same order as when the names were listed.
			citys = WeizhangClient.getAllProvince().get(position).getCitys();
			List<String> names = new ArrayList<String>();
			for (CityInfoJson city : citys)
				names.add(city.getCity_name());
			show(names);
		} else {
			// The id is passed through String.valueOf, so city id 12 comes back as "12".
			setResult(RESULT_OK, new Intent().putExtra("city_id", String.valueOf(citys.get(position).getCity_id())));
			finish();
		}
	}
}
