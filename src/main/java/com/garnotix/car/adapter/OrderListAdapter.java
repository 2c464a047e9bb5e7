/*
 * Shows the user's orders as rows whose buttons depend on order status. An unpaid order (status 0)
 * gets a pay button, which opens the payment screen for its pay type, and a cancel button. After a
 * confirmation dialog, cancel deletes the order on the server, removes it from the list and
 * refreshes the user's stored points. Orders in progress or finished hide both buttons, and
 * tapping any row opens the order detail screen. The fragment supplies the activity for inflating,
 * dialogs and starting screens, and receives the payment result.
 */
package com.garnotix.car.adapter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.activity.OrderDetailActivity;
import com.garnotix.car.entity.Order;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.pay.WeiXinPayActivity;
import com.garnotix.car.pay.alipay.AlipayActivity;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * The list is held by reference, not copied; getDataSource returns the same list, so changes
	 * made through it show after notifyDataSetChanged.
	 */
	private List<Order> dataSource;

	public List<Order> getDataSource() {
		return dataSource;
	}

	private Fragment fragment;

	/**
	 * The fragment must be attached to an activity whenever rows are built or tapped, since those
	 * paths go through getActivity().
	 */
	public OrderListAdapter(List<Order> dataSource, Fragment fragment) {
		this.dataSource = dataSource;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return dataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.item_order, parent, false);
			holder = new ViewHolder();
			// Tagging the holder before filling it is fine because the tag keeps the same object
			// that the lines below fill.
			convertView.setTag(holder);
			holder.membrane_name = (TextView) convertView
					.findViewById(R.id.membrane_name);
			holder.order_status = (TextView) convertView
					.findViewById(R.id.order_status);
			holder.membrane_img = (ImageView) convertView
					.findViewById(R.id.order_membrane_img);
			holder.order_money = (TextView) convertView
					.findViewById(R.id.order_money);
			holder.submit = (Button) convertView.findViewById(R.id.submit);
			holder.cancel = (Button) convertView.findViewById(R.id.cancel);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.membrane_name.setText(dataSource.get(position)
				.getMembrane_name());
		AppContext.imageLoader.displayImage(dataSource.get(position)
				.getMembrane_mainimg(), holder.membrane_img,
				AppContext.displayImageOptions);
		holder.order_money.setText("￥" + dataSource.get(position).getOrder_money());
		String text = null;
		// Buttons are set per status because the row may be recycled from an order in another
		// status; any status other than 0, 1 or 2 leaves text null, which clears the status label.
		switch (dataSource.get(position).getOrder_status()) {
		case 0:
			text = "未支付";
			holder.submit.setText("去支付");
			holder.submit.setVisibility(View.VISIBLE);
			holder.submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// Pay type 0 opens the Alipay screen; any other value opens the WeChat Pay
					// screen.
					if (dataSource.get(position).getOrder_paytype() == 0) {
						intent.setClass(fragment.getActivity(),
								AlipayActivity.class);
					} else {
						intent.setClass(fragment.getActivity(),
								WeiXinPayActivity.class);
					}
					intent.putExtra("order_membrane", dataSource.get(position)
							.getMembrane_name());
					intent.putExtra("order_money", dataSource.get(position)
							.getOrder_money());
					intent.putExtra("order_id", dataSource.get(position)
							.getOrder_id());
					// Started from the fragment with request code 1, so the payment result is
					// delivered to the fragment's onActivityResult.
					fragment.startActivityForResult(intent, 1);
				}
			});
			holder.cancel.setVisibility(View.VISIBLE);
			holder.cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							fragment.getActivity());
					// The button in the negative slot carries the confirming label and runs the
					// deletion; the positive slot only closes the dialog.
					builder.setTitle("确定删除该订单?")
							.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
											// The order object is taken when the deletion is
											// confirmed, so the later removal targets it even if
											// positions change while the request runs.
											final Order order = dataSource.get(position);
											new CarModel().deleteOrder(
													order.getOrder_id(),
													new CarModel.onDeleteOrderCallback() {
														
														@Override
														public void onSuccess(boolean status) {
															ToastUtils.showMessage("订单删除成功");
															// Refetches the user's points after a deletion; that
															// request runs on its own, and its result only
															// updates the stored client.
															getIntegral();
															// Removes the deleted order itself, wherever the
															// list has moved it, then redraws.
															dataSource.remove(order);
															notifyDataSetChanged();
														}
														
														@Override
														public void onFailure() {
															ToastUtils.showMessage("删除失败");
														}
													});
										}
									})
							.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int which) {
										}
									});
					builder.create().show();
				}
			});
			break;
		case 1:
			text = "正在进行";
			holder.submit.setVisibility(View.GONE);
			holder.cancel.setVisibility(View.GONE);
			break;
		case 2:
			text = "已完成";
			holder.submit.setVisibility(View.GONE);
			holder.cancel.setVisibility(View.GONE);
			break;
		}
		holder.order_status.setText(text);
		// Row taps open the detail screen; the buttons handle their own clicks, so tapping them
		// does not also open it.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(fragment.getActivity(),
						OrderDetailActivity.class);
				intent.putExtra("order_id", dataSource.get(position)
						.getOrder_id());
				fragment.getActivity().startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		protected TextView membrane_name;
		protected ImageView membrane_img;
		protected TextView order_money;
		protected TextView order_status;
		protected Button submit;
		protected Button cancel;
	}
	
	/**
	 * Asks the server for the user's current points and, when AppContext.client is set, stores the
	 * value on it and persists it to shared preferences; a failure leaves both untouched.
	 */
	private void getIntegral() {
		new CarModel().getUserIntegral(new CarModel.onGetUserIntegralCallback() {
			
			@Override
			public void onSuccess(int integral) {
				if (AppContext.client != null) {
					AppContext.client.setUser_integral(integral);
					SharedPreferencesUtils.putUser(AppContext.client);
				}
			}
			
			@Override
			public void onFailure() {
				
			}
		});
	}
}
