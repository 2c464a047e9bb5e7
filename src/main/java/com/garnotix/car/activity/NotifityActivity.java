/*
 * Activity that only runs the base creation step and sets no layout or views.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 通知界面
 *
 */
public class NotifityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
