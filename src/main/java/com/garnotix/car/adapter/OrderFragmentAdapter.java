/*
 * Supplies a pager with four order-list fragments, one per order type, and the tab title at the
 * same index.
 */
package com.garnotix.car.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.garnotix.car.fragment.OrderFragment;
import com.garnotix.car.utils.OrderType;

public class OrderFragmentAdapter extends FragmentPagerAdapter {
	/**
	 * Titles and fragments are matched by index, so both arrays must keep the same length and
	 * order.
	 */
	private String[] titles = { "全部", "未支付", "进行中", "已完成" };
	private Fragment[] data = { new OrderFragment(OrderType.ALL),
			new OrderFragment(OrderType.NOPAY), new OrderFragment(OrderType.DOING),
			new OrderFragment(OrderType.DOEN) };

	public OrderFragmentAdapter(FragmentManager fm) {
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

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
