/*
 * Shows orders in a tabbed pager whose pages and titles come from OrderFragmentAdapter, with the
 * tab strip bound to that pager.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.garnotix.car.R;
import com.garnotix.car.adapter.OrderFragmentAdapter;
import com.garnotix.car.utils.ActionbarUtils;

public class OrderListActivity extends Activity{
	
	private PagerSlidingTabStrip pagerTabStrip;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_order_list);
		
		pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabStrip);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// Keeps up to four pages on each side of the current one alive, so swiping between tabs
		// does not rebuild their fragments.
		viewPager.setOffscreenPageLimit(4);
		OrderFragmentAdapter adapter = new OrderFragmentAdapter(getFragmentManager());
		viewPager.setAdapter(adapter);
		pagerTabStrip.setViewPager(viewPager);
		
	}
}
