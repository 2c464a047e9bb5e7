/*
 * Shows the user's collected membranes in a list. initWidget attaches an empty MembraneAdapter
 * first, then initData requests the collection and, on success, passes the items to addData and
 * refreshes the list; on failure the list stays empty and a network error toast appears.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.MembraneAdapter;
import com.garnotix.car.entity.Membrane;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class MyCollectionActivity extends Activity{
	private ListView listView;
	private MembraneAdapter membraneAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_mycollection);
		initWidget();
		initData();
	}
	private void initWidget(){
		listView = (ListView) findViewById(R.id.collection_list);
		// The adapter is attached before any data arrives, so the success callback only has to
		// fill it and notify.
		listView.setAdapter(membraneAdapter = new MembraneAdapter(this));
	}
	private void initData(){
		DialogUtils.showLoadingDialog(this, "加载中...");
		CarModel carModel = new CarModel();
		carModel.getCollection(new CarModel.onGetCollectionCallback() {
			
			@Override
			public void onSuccess(List<Membrane> membranes) {
				DialogUtils.dismissLoadingDialog();
				// Nothing is cleared first, so the items are added to whatever the adapter already
				// holds.
				membraneAdapter.addData(membranes);
				membraneAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onFailure() {
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showMessage("加载失败 请检查网络连接");
			}
		});
	}
}
