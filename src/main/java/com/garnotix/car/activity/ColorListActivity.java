/*
 * Lets the user pick a color from a list loaded through CarModel and returns its color_id to the
 * caller with RESULT_OK. The item click listener is attached only after the list has loaded, so
 * onItemClick always has an adapter to read from. A load failure leaves the list empty and shows a
 * message.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.ColorAdapter;
import com.garnotix.car.entity.Color;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class ColorListActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ColorAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionbarUtils.initActionBar(this, null, true);
        setContentView(R.layout.activity_colorlist);
        initWidget();
    }

    private void initWidget() {
        listView = (ListView) this.findViewById(R.id.color_list);
        // Loading starts as soon as the list view is found, right after the layout is set.
        DialogUtils.showLoadingDialog(this,"加载中...");
        CarModel carModel = new CarModel();
        carModel.getColors(new CarModel.onGetColorCallback() {
            @Override
            public void onSuccess(List<Color> colors) {
                DialogUtils.dismissLoadingDialog();
                adapter = new ColorAdapter(ColorListActivity.this,colors);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(ColorListActivity.this);
            }

            @Override
            public void onFailure() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result reuses the intent that started this screen, so any extras it carried go back
        // to the caller along with color_id.
        Intent intent = getIntent();
        intent.putExtra("color_id",adapter.getDataSource().get(position).getColor_id());
        setResult(RESULT_OK,intent);
        finish();
    }
}
