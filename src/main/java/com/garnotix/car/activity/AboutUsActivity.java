/*
 * Shows the about screen under an action bar titled 关于我们 and fills the version label from the
 * installed package's versionName.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.utils.ActionbarUtils;

/** 关于我们: the app's name, its version and the about text. */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, "关于我们");
		setContentView(R.layout.activity_about_us);
		// Looking up the app's own package name should not miss; if it does, the stack trace is
		// printed and the label keeps its layout text.
		try {
			((TextView) findViewById(R.id.app_version)).setText("版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
