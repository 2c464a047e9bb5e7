/*
 * Builds the home screen: a ListView with an ImageIndicatorView carousel as its header and an
 * IndexAdapter for its rows. One CarModel sends three requests in a row, for carousels, subjects
 * and hot items, without waiting on each other. Each success callback fills only its own part of
 * the screen, and each failure shows the same network-error toast.
 */
package com.garnotix.car.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.IndexAdapter;
import com.garnotix.car.entity.Carousel;
import com.garnotix.car.entity.Membrane;
import com.garnotix.car.entity.Subject;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.ImageIndicatorView;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class IndexFragment extends Fragment {

    private ListView listView;
    private ImageIndicatorView imageIndicatorView;
    private IndexAdapter adapter;

    private CarModel indexModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.index_list);
        // The carousel is inflated with the list as parent but is not attached to it, so it gets
        // the list's layout params and can then be added as a header.
        imageIndicatorView = (ImageIndicatorView) getActivity().getLayoutInflater().inflate(R.layout.carousel, listView, false);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(imageIndicatorView);
        adapter = new IndexAdapter(getActivity());
        listView.setAdapter(adapter);
        initData();
    }

    private void initData() {
        indexModel = new CarModel();
        indexModel.getCarousels(new CarModel.getCarouselsCallback() {
            @Override
            public void onSuccess(List<Carousel> carousels) {
                // The slides are handed over before show, so the indicator has its data when it
                // starts.
                imageIndicatorView.setDataSource(carousels);
                imageIndicatorView.show();
            }

            @Override
            public void onFailure() {
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });

        indexModel.getSubject(new CarModel.onGetSubject() {
            @Override
            public void onSuccess(List<Subject> subjects) {
                // Subjects and membranes enter the same adapter through separate methods, so
                // either callback may arrive first. notifyDataSetChanged redraws the list with
                // whatever has arrived so far.
                adapter.addSubjectDataSource(subjects);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });
        indexModel.getHot(new CarModel.onGetHotCallback() {
            @Override
            public void onSuccess(List<Membrane> membranes) {
                adapter.addMembraneDataSource(membranes);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });
    }
}
