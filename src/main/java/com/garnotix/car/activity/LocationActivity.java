/*
 * Lists the cities given by the layout. A tapped row's text is stored under the key city in the
 * private preferences file location, and the screen closes.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.utils.ActionbarUtils;

/** Lists the cities the service covers; a tapped city is saved as the location and the screen closes. */
public class LocationActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, getString(R.string.title_activity_location));
		setContentView(R.layout.activity_location);
		((ListView) findViewById(R.id.listView)).setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		getSharedPreferences("location", Context.MODE_PRIVATE).edit()
				.putString("city", parent.getItemAtPosition(position).toString()).commit();
		finish();
	}
}
