/*
 * Loads the shop list through CarModel behind a loading dialog and acts as a picker: tapping a
 * shop returns its id and name to the caller as an OK result and closes the screen.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.ShopListAdapter;
import com.garnotix.car.entity.Shop;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class ShopListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Created only in the success callback; item clicks read shops by position from its data
	 * source.
	 */
	private ShopListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_shoplist);
		listView = (ListView) findViewById(R.id.shop_list);

		initData();
	}

	private void initData() {
		DialogUtils.showLoadingDialog(this, "加载中...");
		CarModel model = new CarModel();
		model.getShopList(new CarModel.onGetShopListCallback() {
			
			@Override
			public void onSuccess(List<Shop> shops) {
				DialogUtils.dismissLoadingDialog();
				adapter = new ShopListAdapter(ShopListActivity.this, shops);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(ShopListActivity.this);
			}
			
			@Override
			public void onFailure() {
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showMessage("加载失败 请检查网络连接");
			}
		});
		
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent();
		Shop shop = adapter.getDataSource().get(position);
		i.putExtra("id", shop.getShop_id());
		i.putExtra("name", shop.getShop_name());
		// The result intent carries the extras "id" and "name"; leaving by the back key instead
		// gives the caller the default canceled result with no data.
		setResult(RESULT_OK, i);
		finish();
	}

}
