/*
 * Shows a list of BigType entries. The layout is inflated, the ListView is found, and CarModel is
 * asked for the data straight away. On success the callback installs a BigTypeAdapter over the
 * returned list; on failure it dismisses the loading dialog and shows a network-error toast.
 */
package com.garnotix.car.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.BigTypeAdapter;
import com.garnotix.car.entity.BigType;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class CarFragment extends Fragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        initWidget(view);
        return view;
    }

    /**
     * The ListView must be assigned before initData runs, because the success callback reads this
     * field when it sets the adapter.
     */
    private void initWidget(View view) {
        listView = (ListView) view.findViewById(R.id.bigtype_list);
        initData();
    }

    private void initData() {
        new CarModel().getBigType(new CarModel.onGetBigTypeCallback() {
            @Override
            public void onSuccess(List<BigType> bigTypes) {
                listView.setAdapter(new BigTypeAdapter(getActivity(), bigTypes));
            }

            @Override
            public void onFailure() {
                DialogUtils.dismissLoadingDialog();
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });
    }
}
