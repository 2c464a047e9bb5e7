/*
 * Fetches push messages through CarModel behind a loading dialog, lists them, and opens
 * PushMessageDetailActivity with the tapped message. The adapter built on success is kept in a
 * field, because item clicks look up the message by position in its data source.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.PushMessageAdapter;
import com.garnotix.car.entity.PushMessage;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class PushMessageListActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * Stays null if the fetch fails; it is created only in the success callback.
	 */
	private PushMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, "推送消息");
		setContentView(R.layout.acivity_push_message_list);

		listView = (ListView) findViewById(R.id.push_message_list);
		getData();
	}

	private void getData() {
		DialogUtils.showLoadingDialog(this, "加载中");
		CarModel model = new CarModel();
		model.getPushMessages(new CarModel.onGetPushMessageCallback() {

			@Override
			public void onSuccess(List<PushMessage> list) {
				DialogUtils.dismissLoadingDialog();
				listView.setAdapter(adapter = new PushMessageAdapter(list,
						PushMessageListActivity.this));
				// The click listener is attached only after the adapter exists, so onItemClick
				// always finds it set.
				listView.setOnItemClickListener(PushMessageListActivity.this);
			}

			@Override
			public void onFailure() {
				ToastUtils.showMessage("数据加载失败 请检查网络连接");
				DialogUtils.dismissLoadingDialog();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PushMessage message = adapter.getDataSource().get(position);

		Intent intent = new Intent(this, PushMessageDetailActivity.class);
		// The whole message travels as the extra "message", and the detail screen reads it back
		// without fetching it again.
		intent.putExtra("message", message);
		startActivity(intent);

	}

}
