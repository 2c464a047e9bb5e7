/*
 * Lists the user's cars from the server in a swipe-menu list, where a swipe reveals a delete
 * button and a footer row opens BrandListActivity to add a car. The add flow returns model and
 * color ids to onActivityResult, which posts them with addBrand and then reloads the whole list
 * through initData. When launched with the selectMode extra, tapping a row returns that car's id
 * and name to the caller instead.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.garnotix.car.R;
import com.garnotix.car.adapter.UserBrandAdapter;
import com.garnotix.car.entity.Brand;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DensityUtil;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class MyCarBrandActivity extends Activity implements AdapterView.OnItemClickListener {
	private SwipeMenuListView listView;
	private UserBrandAdapter adapter;
	private View footer;
	/**
	 * From the "selectMode" extra, false by default; only when true do row taps return a result.
	 */
	private boolean isSelectable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_my_car_brand);
		initMenu();
		initData();
	}
	private void initMenu(){
		isSelectable = getIntent().getBooleanExtra("selectMode", false);
		listView = (SwipeMenuListView) findViewById(R.id.my_brand_list);
		footer = getLayoutInflater().inflate(R.layout.add_car, listView, false);
		// The footer is added before any adapter is set, which older ListView versions require.
		listView.addFooterView(footer);
		TextView textView = (TextView) footer.findViewById(R.id.add_brand);
		textView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(new Intent(MyCarBrandActivity.this, BrandListActivity.class), 1);				
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// Converts 90 dp to pixels so the delete button has the same physical width on
				// every screen density.
				deleteItem.setWidth(DensityUtil.dip2px(MyCarBrandActivity.this, 90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The row is removed locally only when the server confirms the delete, by the car
				// that was swiped, since earlier removals may have moved its position.
				final Brand brand = adapter.getDataSource().get(position);
				int car_id = brand.getCar_id();
				CarModel carModel = new CarModel();
				carModel.deleteBrand(car_id, new CarModel.onDeleteBrandCallback() {
					
					@Override
					public void onSuccess(boolean res) {
						if (res) {
							adapter.getDataSource().remove(brand);
							adapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onFailure() {
						DialogUtils.dismissLoadingDialog();
						ToastUtils.showMessage("加载失败 请检查网络连接");
					}
				});
				// Returning false lets the list close the swipe menu right after the tap.
				return false;
			}
		});
	}
	private void initData(){
		DialogUtils.showLoadingDialog(this, "加载中...");
		CarModel carModel = new CarModel();
		carModel.getUserBrands(new CarModel.onGetUserBrandsCallback() {
			
			@Override
			public void onSuccess(List<Brand> brands) {
				DialogUtils.dismissLoadingDialog();
				// A new adapter replaces any old one on every load, so a reload shows exactly the
				// server's list; the adapter is null until the first success.
				listView.setAdapter(adapter = new UserBrandAdapter(MyCarBrandActivity.this, brands));
				// Set only after the adapter exists, because onItemClick reads from it.
				listView.setOnItemClickListener(MyCarBrandActivity.this);		
				}
			
			@Override
			public void onFailure() {
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showMessage("加载失败 请检查网络连接");
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode==RESULT_OK) {
			// Both ids fall back to 0 if the picker leaves them out.
			int model_id = data.getIntExtra("model_id", 0);
			int color_id = data.getIntExtra("color_id", 0);
			CarModel carModel = new CarModel();
			carModel.addBrand(color_id, model_id, new CarModel.onAddBrandCallback() {
				
				@Override
				public void onSuccess(boolean res) {
					// Reloads whatever res is; initData shows and dismisses its own loading
					// dialog.
					initData();
				}
				
				@Override
				public void onFailure() {
					DialogUtils.dismissLoadingDialog();
					ToastUtils.showMessage("加载失败 请检查网络连接");
				}
			});
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer also reports item clicks, at a position past the data, so it is excluded
		// before indexing the data source.
		if (isSelectable && view!=footer) {
			Brand brand = adapter.getDataSource().get(position);
			Intent intent = new Intent();
			intent.putExtra("car_id", brand.getCar_id());
			intent.putExtra("car_name", brand.getBrand_name());
			setResult(RESULT_OK,intent);
			finish();
		}
	}
}
