/*
 * Shows one list of orders, for the OrderType given to the constructor, inside a swipe-to-refresh
 * layout. Loading is lazy: a refresh runs only once the views exist and the fragment is visible to
 * the user, whichever happens second, tracked by isInited and isVisible. Each refresh turns on the
 * spinner and asks CarModel for orders by the type's code. The reply, success or failure, stops
 * the spinner and dismisses the loading dialog; success also replaces the adapter.
 */
package com.garnotix.car.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garnotix.car.R;
import com.garnotix.car.adapter.OrderListAdapter;
import com.garnotix.car.entity.Order;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.OrderType;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class OrderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private OrderType curOrderType;

    /**
     * setUserVisibleHint can be called before onCreateView, while refreshLayout is still null.
     * These flags hold the first refresh back until both conditions are true.
     */
    private boolean isVisible;
    private boolean isInited;

    public OrderFragment(OrderType orderType) {
        curOrderType = orderType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_order_list, container, false);
        initWidget(view);
        return view;
    }

    private void initWidget(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        listView = (ListView) view.findViewById(R.id.listview);
        refreshLayout.setOnRefreshListener(this);
        isInited = true;
        if (isVisible)
            onRefresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisible = isVisibleToUser;
        if (isVisibleToUser && isInited)
            onRefresh();
    }

    private void initData() {
        new CarModel().getOrderListByStatus(curOrderType.getCode(), new CarModel.onGetOrderListCallback() {
            @Override
            public void onSuccess(List<Order> orders) {
                DialogUtils.dismissLoadingDialog();
                OrderFragment.this.listView.setAdapter(new OrderListAdapter(orders, OrderFragment.this));
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                DialogUtils.dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                ToastUtils.showMessage("加载失败 请检查网络连接");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Setting the spinner here also shows it when a refresh is started by code rather than by
        // a swipe.
        refreshLayout.setRefreshing(true);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from an activity started for result reloads the list, whatever the request
        // and result codes.
        onRefresh();
    }
}
