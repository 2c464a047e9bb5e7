/*
 * Shows every province's plate short name in a grid and highlights the one the caller passed in.
 * The tapped name is returned as the result and the screen closes. The names list, built once in
 * onCreate, is shared by the adapter and the click listener, and grid positions index it directly.
 */
package com.garnotix.car.weizhang.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.ProvinceInfoJson;
import com.garnotix.car.R;

import java.util.ArrayList;
import java.util.List;

/** The provinces' plate short names; the one received as select_short_name is marked, the tapped one is returned as short_name. */
public class ShortNameList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.csy_activity_shortname);
		((TextView) findViewById(R.id.txtTitle)).setText("选择车牌所在地");
		// String.valueOf turns a missing extra into the text "null", which matches no short name,
		// so nothing is highlighted.
		final String selected = String.valueOf(getIntent().getCharSequenceExtra("select_short_name"));
		final List<String> names = new ArrayList<String>();
		for (ProvinceInfoJson province : WeizhangClient.getAllProvince())
			names.add(province.getProvince_short_name());
		GridView grid = (GridView) findViewById(R.id.gv_1);
		grid.setAdapter(new ArrayAdapter<String>(this, R.layout.csy_listitem_shortname, R.id.txt_name, names) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The background is set on every call, not only for the match, because a recycled
				// view would otherwise keep the light pink highlight from another position.
				view.setBackgroundColor(names.get(position).equals(selected) ? Color.rgb(0xFF, 0xCD, 0xD2) : Color.TRANSPARENT);
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The returned text is exactly the grid entry, so the caller gets the same form it
				// can send back as select_short_name.
				setResult(RESULT_OK, new Intent().putExtra("short_name", names.get(position)));
				finish();
			}
		});
	}
}
