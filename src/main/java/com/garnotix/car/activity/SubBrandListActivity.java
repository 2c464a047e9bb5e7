/*
 * Loads the sub-brand groups for the brand id passed in the intent and shows them as an expandable
 * list with every group expanded. Tapping a model opens ColorListActivity for it. When that screen
 * returns RESULT_OK, its data is handed back to this screen's caller and this screen closes.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.SubBrandAdapter;
import com.garnotix.car.entity.Model;
import com.garnotix.car.entity.SubBrandList;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

/** 二级品牌页 */
public class SubBrandListActivity extends Activity implements
		ExpandableListView.OnChildClickListener {

	private ExpandableListView expandableListView;
	private SubBrandAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_subbrandlist);

		initWidget();

	}

	/** 初始化控件 */
	private void initWidget() {
		expandableListView = (ExpandableListView) findViewById(R.id.subbrand_list);
		
		// A missing extra requests brand 0.
		int brand_id = getIntent().getIntExtra("brand_id", 0);
		
		//展示加载对话框
		DialogUtils.showLoadingDialog(this, "加载中...");
		
		//加载子品牌数据
		new CarModel().getSubBrands(brand_id, new CarModel.onGetSubBrandsCallback() {
			@Override
			public void onSuccess(List<SubBrandList> datasource) {
				DialogUtils.dismissLoadingDialog();
				adapter = new SubBrandAdapter(datasource,  SubBrandListActivity.this);
				expandableListView.setAdapter(adapter);
				
				// Each group is expanded once the adapter is set, so all models show without
				// tapping the group headers.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
				    expandableListView.expandGroup(i);
				}
				
				// The click listener is attached only after the adapter exists, because
				// onChildClick reads from adapter and it is null until this reply.
				expandableListView.setOnChildClickListener(SubBrandListActivity.this);
			}
			
			@Override
			public void onFailure() {
				DialogUtils.dismissLoadingDialog();
				
				ToastUtils.showMessage("加载失败 请检查网络连接");
			}
		});
		
	}

	/** 展开listview项目后点击的回调方法 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		
		//获取到当前点击的车型数据
		Model model = adapter.getDataSource().get(groupPosition).getModels().get(childPosition);
		
		//跳转到下一页
		Intent intent = new Intent(this,ColorListActivity.class);
		intent.putExtra("model_id", model.getModel_id());
		// Request code 1 is the one onActivityResult checks for.
		startActivityForResult(intent, 1);
		
		// Returning false reports the click as not consumed.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1 && resultCode == RESULT_OK){
			// The color screen's result data is forwarded unchanged, so the selection passes
			// straight through this screen to its caller.
			setResult(RESULT_OK,data);
			finish();
		} 
	}
}
