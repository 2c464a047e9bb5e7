/*
 * Shows car brands grouped in an expandable list and passes the user's pick back to the calling
 * screen. Brands load once through CarModel. On success the adapter is built, every group is
 * expanded, and only then is the child click listener attached. Tapping a brand opens
 * SubBrandListActivity with that brand's id, and a RESULT_OK from that screen also closes this
 * one.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.BrandAdapter;
import com.garnotix.car.entity.BrandList;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class BrandListActivity extends Activity implements ExpandableListView.OnChildClickListener {


    private ExpandableListView expandableListView;
    private BrandAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionbarUtils.initActionBar(this, null, true);
        setContentView(R.layout.activity_brand_list);
        initWidget();
    }

    private void initWidget() {
        expandableListView = (ExpandableListView) this.findViewById(R.id.expandableListView);
        initData();
    }

    private void initData() {
        DialogUtils.showLoadingDialog(this,"加载中...");
        CarModel model = new CarModel();
        model.getBrands(new CarModel.onGetBrandsCallback() {
            @Override
            public void onSuccess(List<BrandList> brandLists) {
                DialogUtils.dismissLoadingDialog();
                adapter = new BrandAdapter(brandLists,BrandListActivity.this);
                expandableListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Groups are expanded after setAdapter, since the group count comes from the
                // attached adapter. Opening all of them shows every brand without the user tapping
                // the headers.
                for (int i=0;i<adapter.getGroupCount();i++){
                    expandableListView.expandGroup(i);
                }
                // The listener is set only after the data arrives, so no tap reaches onChildClick
                // while adapter is still null.
                expandableListView.setOnChildClickListener(BrandListActivity.this);
            }

            @Override
            public void onFailure() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(this,SubBrandListActivity.class);
        // groupPosition selects the BrandList and childPosition selects the brand inside it, in
        // the same order the adapter was built from.
        intent.putExtra("brand_id",adapter.getDataSource().get(groupPosition).getBrands().get(childPosition).getBrand_id());
        // Request code 1 is the code that onActivityResult checks for.
        startActivityForResult(intent,1);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the sub-brand screen's result intent is passed unchanged to whoever started
        // this screen.
        if (requestCode==1&&resultCode==RESULT_OK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
