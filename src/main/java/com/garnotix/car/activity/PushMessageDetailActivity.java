/*
 * Displays one push message, passed whole as a serializable extra, in its date, title and content
 * views, and also uses its title as the action bar title.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.PushMessage;
import com.garnotix.car.utils.ActionbarUtils;

public class PushMessageDetailActivity extends Activity {

	private PushMessage message;

	private TextView pm_date;

	private TextView pm_title;

	private TextView pm_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushmessage_detail);
		// The message must be read before the action bar is set up, because its title becomes the
		// bar title; PushMessageListActivity puts it under the extra "message".
		message = (PushMessage) getIntent().getSerializableExtra("message");
		ActionbarUtils.initActionBar(this, message.getPm_title());

		initWidget();
		initData();
	}

	private void initWidget() {
		pm_date = (TextView) findViewById(R.id.pm_date);
		pm_title = (TextView) findViewById(R.id.pm_title);
		pm_content = (TextView) findViewById(R.id.pm_content);
	}

	private void initData() {
		pm_date.setText(message.getPm_date());
		pm_title.setText(message.getPm_title());
		pm_content.setText(message.getPm_content());
	}
}
