/*
 * Supplies the start screen's pager with three fragments that are created once, together with the
 * adapter. getItem returns the same instance for a position every time.
 */
package com.garnotix.car.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.garnotix.car.fragment.CarFragment;
import com.garnotix.car.fragment.IndexFragment;
import com.garnotix.car.fragment.MimeFragment;

/** The three pages of the start screen: 首页, 车辆, 我的. */
public class MainAdapter extends FragmentPagerAdapter {
	/**
	 * Order here sets the page order: position 0 is IndexFragment, 1 CarFragment, 2 MimeFragment.
	 */
	private Fragment[] data = { new IndexFragment(), new CarFragment(), new MimeFragment() };

	public MainAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return data[position];
	}

	@Override
	public int getCount() {
		return data.length;
	}
}
