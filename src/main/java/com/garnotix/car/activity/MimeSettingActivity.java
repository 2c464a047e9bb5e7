/*
 * Settings screen with two entries, one opening the nickname editor and one opening the password
 * editor. onCreate wires both TextViews to this activity, and onClick starts the matching screen
 * by the clicked view's id.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.utils.ActionbarUtils;

public class MimeSettingActivity extends Activity implements View.OnClickListener {
	private TextView mAlter_nickname;
	private TextView mAlter_password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_mime_setting);
		mAlter_nickname = (TextView) findViewById(R.id.alter_nickname);
		mAlter_nickname.setOnClickListener(this);
		mAlter_password = (TextView) findViewById(R.id.alter_password);
		mAlter_password.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alter_nickname:
			startActivity(new Intent(this, AlterNicknameActivity.class));
			break;
		case R.id.alter_password:
			startActivity(new Intent(this, AlterPasswordActivity.class));
			break;
		}
	}
}
