/*
 * Shows two grids for one top-level category, passed in as the bigtype_id extra: types from
 * getType and styles from getStyle. initData starts both requests one after the other. A tap in
 * either grid opens StyleTypeActivity with the tapped entry's id, the bigtype_id and a style_type
 * flag: 0 for a type and 1 for a style, so that screen can tell which kind of id it received. The
 * shared loading dialog is dismissed by both callbacks of the style request and by the failure
 * callback of the type request.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.StyleAdapter;
import com.garnotix.car.adapter.TypeAdapter;
import com.garnotix.car.entity.Style;
import com.garnotix.car.entity.Type;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class CarActivity extends Activity {

    private GridView gridView;
    private GridView styleList;
    private TypeAdapter typeAdapter;
    private StyleAdapter styleAdapter;
    /**
     * Read from the launching intent in initData, defaulting to 0, and passed along with every
     * StyleTypeActivity launch.
     */
    private int bigtype_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionbarUtils.initActionBar(this, null, true);
        setContentView(R.layout.activity_car);
        initWidget();
    }


    private void initWidget() {
        gridView = (GridView) this.findViewById(R.id.car_grid_view);
        // The type adapter is attached empty and filled later. The style grid gets its adapter
        // only when the styles arrive.
        typeAdapter = new TypeAdapter(this);
        gridView.setAdapter(typeAdapter);

        styleList = (GridView) this.findViewById(R.id.style_list);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarActivity.this, StyleTypeActivity.class);
                // The type is looked up by the row id cast to int, not by position.
                intent.putExtra("id", typeAdapter.getDataSource().get((int) id).getType_id());
                intent.putExtra("style_type", 0);
                intent.putExtra("bigtype_id",bigtype_id);
                startActivity(intent);
            }
        });

        styleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarActivity.this, StyleTypeActivity.class);
                intent.putExtra("style_type", 1);
                intent.putExtra("id", styleAdapter.getDataSource().get(position).getStyle_id());
                intent.putExtra("bigtype_id",bigtype_id);
                startActivity(intent);
            }
        });


        initData();
    }

    private void initData() {
        DialogUtils.showLoadingDialog(this,"加载中...");
        // bigtype_id is set before either request starts, since both requests and both click
        // handlers read it.
        bigtype_id = getIntent().getIntExtra("bigtype_id",0);
        CarModel model = new CarModel();
        model.getType(bigtype_id, new CarModel.onGetTypeCallback() {
            @Override
            public void onSuccess(List<Type> types) {
                // The received types go into the adapter that was attached empty in initWidget,
                // and notifyDataSetChanged redraws the grid.
                typeAdapter.addDataSource(types);
                typeAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });

        new CarModel().getStyle(bigtype_id, new CarModel.onGetStyleCallback() {
            @Override
            public void onSuccess(List<Style> styles) {
                DialogUtils.dismissLoadingDialog();
                styleAdapter = new StyleAdapter(CarActivity.this, styles);
                styleList.setAdapter(styleAdapter);
            }

            @Override
            public void onFailure() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });

    }
}
