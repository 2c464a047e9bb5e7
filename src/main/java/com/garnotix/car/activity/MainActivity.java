/*
 * Hosts three main pages in a ViewPager and keeps a bottom bar of three tabs in step with it.
 * Tapping a tab and swiping a page both go through MenuSwitch, which resets every tab, highlights
 * the chosen one and moves the pager there. On creation it starts the push SDK, wires the action
 * bar location button to LocationActivity, selects the first tab and asks the server for the
 * newest version; onResume shows the city saved by LocationActivity.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.garnotix.car.R;
import com.garnotix.car.adapter.MainAdapter;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.services.UpdateService;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.AppVersionUtils;
import com.garnotix.car.utils.ToastUtils;

public class MainActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private LinearLayout mIndex, mCar, mMime;
	private ImageView mIndex_img, mCar_img, mMime_img;
	private TextView mIndex_text, mCar_text, mMime_text;
	private ViewPager mViewPager;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	long current = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		PushManager.getInstance().initialize(this);
		ActionbarUtils.initActionBar(this, new ActionbarUtils.onLocationClickListener() {

			@Override
			public void onClick() {
				startActivity(new Intent(MainActivity.this,
						LocationActivity.class));
			}
		});
		initWidget();
		// Goes through onClick to MenuSwitch(0), so the first tab is highlighted and the pager
		// starts on page 0.
		mIndex.performClick();
		updateVerify(); // 版本检测
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 首页的定位显示 LocationActivity 选择的城市
		String city = getSharedPreferences("location", MODE_PRIVATE).getString("city", null);
		if (city != null)
			((TextView) getActionBar().getCustomView().findViewById(R.id.location)).setText(city);
	}

	private void updateVerify() {
		new CarModel().getVersionName(new CarModel.onGetVersionNameCallback() {

			@Override
			public void onSuccess(double serverVersion, String url) {
				double version;
				try {
					version = AppVersionUtils.getVersionName();
					if (version < serverVersion) {
						showUpdateDialog(url);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	private void showUpdateDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("发现新版本 是否更新")
				.setNegativeButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MainActivity.this,
								UpdateService.class);
						intent.putExtra("url", url);
						startService(intent);
					}
				})
				.setPositiveButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void initWidget() {
		mIndex = (LinearLayout) findViewById(R.id.index);
		mCar = (LinearLayout) findViewById(R.id.car);
		mMime = (LinearLayout) findViewById(R.id.mime);

		mIndex_img = (ImageView) findViewById(R.id.index_img);
		mCar_img = (ImageView) findViewById(R.id.car_img);
		mMime_img = (ImageView) findViewById(R.id.mime_img);

		mIndex_text = (TextView) findViewById(R.id.index_text);
		mCar_text = (TextView) findViewById(R.id.car_text);
		mMime_text = (TextView) findViewById(R.id.mime_text);

		mIndex.setOnClickListener(this);
		mCar.setOnClickListener(this);
		mMime.setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(new MainAdapter(getFragmentManager()));
		// A limit of 3 exceeds the neighbours any of the three pages can have, so all pages stay
		// created once loaded.
		mViewPager.setOffscreenPageLimit(3);
	}

	/**
	 * 切换页面
	 * 
	 * @param index
	 *            0:首页 1:车辆 2:设置
	 */
	@SuppressWarnings("deprecation")
	private void MenuSwitch(int index) {
		// Every tab is reset to its normal icon and black text before the chosen one turns red, so
		// an index outside 0 to 2 leaves no tab highlighted.
		mIndex_img.setImageResource(R.drawable.btn_index_normal);
		mCar_img.setImageResource(R.drawable.ic_bottombar_carlorful_normal);
		mMime_img.setImageResource(R.drawable.ic_bottombar_mine_normal);

		mIndex_text.setTextColor(Color.BLACK);
		mCar_text.setTextColor(Color.BLACK);
		mMime_text.setTextColor(Color.BLACK);

		switch (index) {
		case 0: // 首页
			mIndex_img.setImageResource(R.drawable.btn_index_select);
			mIndex_text.setTextColor(Color.RED);
			break;
		case 1:
			mCar_img.setImageResource(R.drawable.ic_bottombar_carlorful_press);
			mCar_text.setTextColor(Color.RED);
			break;
		case 2:
			mMime_img.setImageResource(R.drawable.ic_bottombar_mine_pressed);
			mMime_text.setTextColor(Color.RED);
			break;
		}
		mViewPager.setCurrentItem(index);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index:
			MenuSwitch(0);
			break;
		case R.id.car:
			MenuSwitch(1);
			break;
		case R.id.mime:
			MenuSwitch(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		MenuSwitch(position);
	}

	@Override
	public void onBackPressed() {
		// Two presses within 2000 ms exit: a press at time t shows the hint and stores t, and a
		// second press before t+2000 falls through to the default back handling.
		if ((System.currentTimeMillis() - current) > 2000) {
			ToastUtils.showMessage("再按一次退出");
			current = System.currentTimeMillis();
		} else
			super.onBackPressed();
	}
}
