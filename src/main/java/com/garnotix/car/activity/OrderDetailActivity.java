/*
 * Loads one order by the id passed in the launching intent, fills a read-only detail screen from
 * it, and offers a pay button for unpaid orders. The model request starts in onCreate, and the
 * returned Order is cached in a field. A pay click reads that cached order to choose between the
 * Alipay and WeChat pay screens, and passes them the membrane name, amount and id.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.entity.Order;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.pay.WeiXinPayActivity;
import com.garnotix.car.pay.alipay.AlipayActivity;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.ToastUtils;

public class OrderDetailActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Null until getOrderDetail succeeds; onClick relies on the click listener being attached only
	 * inside that success callback.
	 */
	private Order order;
	
	private TextView introduction;
	private TextView membrane_name;
	private TextView username;
	private TextView phone;
	private TextView time;
	private TextView address_type;
	private TextView address;
	private TextView car;
	private TextView paytype;
	private TextView integral;
	private TextView price;
	private TextView total;
	private TextView no;
	
	/**
	 * Hidden unless the loaded order has status 0, and it gets its click listener only in that
	 * case.
	 */
	private Button pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionbarUtils.initActionBar(this, null, true);
		setContentView(R.layout.activity_order_detail);

		initWidget();
		initData();
	}

	private void initWidget() {
		
		introduction = (TextView) findViewById(R.id.detail_introduction);
		membrane_name = (TextView) findViewById(R.id.detail_membrane_name);
		username = (TextView) findViewById(R.id.detail_name);
		phone = (TextView) findViewById(R.id.detail_phone);
		time = (TextView) findViewById(R.id.detail_time);
		address_type = (TextView) findViewById(R.id.detail_address_type);
		address = (TextView) findViewById(R.id.detail_address);
		car = (TextView) findViewById(R.id.detail_car);
		paytype = (TextView) findViewById(R.id.detail_paytype);
		integral = (TextView) findViewById(R.id.detail_integral);
		price = (TextView) findViewById(R.id.detail_price);
		total = (TextView) findViewById(R.id.detail_total);
		no = (TextView) findViewById(R.id.detail_no);
		pay = (Button) findViewById(R.id.go_to_pay);
		
	}

	private void initData() {
		DialogUtils.showLoadingDialog(this, "加载中...");
		CarModel model = new CarModel();
		// An intent without an order_id extra requests order 0.
		int order_id = getIntent().getIntExtra("order_id", 0);
		model.getOrderDetail(order_id, new CarModel.onGetOrderDetailCallback() {
			
			@Override
			public void onSuccess(Order o) {
				order = o;
				membrane_name.setText(o.getMembrane_name());
				username.setText(o.getOrder_username());
				phone.setText(o.getOrder_phone());
				// Only the first ten characters of the order date are shown; the timeslot then
				// adds a morning label for 0 and an afternoon label for any other value.
				String date = o.getOrder_date().substring(0,10);
				time.setText(date + (o.getOrder_timeslot()==0 ? " 上午":" 下午"));
				address_type.setText(o.getOrder_address_type()==0 ? "门店":"上门");
				address.setText(o.getOrder_address());
				car.setText(o.getCar_name());
				// Pay type 0 is shown as Alipay and any other value as WeChat, matching the branch
				// taken in onClick.
				paytype.setText(o.getOrder_paytype()==0 ? "支付宝":"微信");
				integral.setText(o.getOrder_integral()+"");
				price.setText("￥"+o.getPrice_price());
				total.setText("￥"+o.getOrder_money());
				introduction.setText(o.getOrder_introduction());
				no.setText("订单号:"+o.getOrder_no());
				if(o.getOrder_status() == 0){
					pay.setVisibility(View.VISIBLE);
					pay.setOnClickListener(OrderDetailActivity.this);
				}
				// The loading dialog stays up until every view has been filled.
				DialogUtils.dismissLoadingDialog();
			}
			
			@Override
			public void onFailure() {
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showMessage("加载失败 请检查网络连接");
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// Routes by the cached pay type: 0 opens the Alipay screen and anything else the WeChat
		// one, and both receive the same three extras.
		if(order.getOrder_paytype() == 0){
			i.setClass(this, AlipayActivity.class);
		}else{
			i.setClass(this, WeiXinPayActivity.class);
		}
		i.putExtra("order_membrane", order.getMembrane_name());
		i.putExtra("order_money", order.getOrder_money());
		i.putExtra("order_id", order.getOrder_id());
		startActivity(i);
		// Finishing removes this screen from the back stack, so leaving the pay screen does not
		// come back here.
		finish();
	}
}
