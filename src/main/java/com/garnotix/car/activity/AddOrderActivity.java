/*
 * Collects a film booking and submits it as an Order. Price and discount arrive as extras, and
 * name and phone are prefilled from AppContext.client. Three child screens return the car, the
 * shop and the day with its slot through onActivityResult, told apart by CAR, SHOP and TIME.
 * showTotal recomputes the amount due whenever the points balance, the points switch or the
 * service place changes. submit validates the choices, sends the order, deducts the points used
 * from the local balance and opens the pay screen.
 */
package com.garnotix.car.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.entity.Order;
import com.garnotix.car.model.CarModel;
import com.garnotix.car.pay.WeiXinPayActivity;
import com.garnotix.car.pay.alipay.AlipayActivity;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.DialogUtils;
import com.garnotix.car.utils.SharedPreferencesUtils;
import com.garnotix.car.utils.ToastUtils;

/**
 * 下单: the membrane and price package come from MembraneDetailActivity's extras (img, name, id,
 * price_id, price, discount). The car comes from MyCarBrandActivity in select mode, the shop from
 * ShopListActivity (or a home address), the day and slot from DateSelectActivity. The created
 * order opens the pay screen of its pay type.
 */
public class AddOrderActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Request codes that tell onActivityResult which child screen has returned.
	 */
	private static final int CAR = 1, SHOP = 2, TIME = 3;
	private TextView brand_name, mendian_text, time, integral, total_price;
	private EditText user_name, user_phone, shangmen_address, info;
	private RadioButton radio_mendian, radio_alipy;
	private CheckBox integral_switch;
	private float price, discount;
	/**
	 * car_id and shop_id at 0, and timeslot at -1, mean nothing has been chosen yet; submit checks
	 * exactly these values.
	 */
	private int car_id, shop_id, timeslot = -1, userIntegral;
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, "确认订单");
		setContentView(R.layout.activity_addorder);
		Intent intent = getIntent();
		price = intent.getFloatExtra("price", 0);
		// A missing discount defaults to 1, which charges the full price; a missing price defaults
		// to 0.
		discount = intent.getFloatExtra("discount", 1);
		AppContext.imageLoader.displayImage(intent.getStringExtra("img"),
				(ImageView) findViewById(R.id.membrand_img), AppContext.displayImageOptions);
		((TextView) findViewById(R.id.membrane_name)).setText(intent.getStringExtra("name"));
		((TextView) findViewById(R.id.membrane_now)).setText("￥" + price * discount);
		user_name = (EditText) findViewById(R.id.user_name);
		user_phone = (EditText) findViewById(R.id.user_phone);
		user_name.setText(AppContext.client.getUser_nickname());
		user_phone.setText(AppContext.client.getUser_phone());
		brand_name = (TextView) findViewById(R.id.brand_name);
		mendian_text = (TextView) findViewById(R.id.mendian_text);
		shangmen_address = (EditText) findViewById(R.id.shangmen_address);
		time = (TextView) findViewById(R.id.time_right);
		info = (EditText) findViewById(R.id.info);
		integral = (TextView) findViewById(R.id.integral);
		total_price = (TextView) findViewById(R.id.total_price);
		radio_mendian = (RadioButton) findViewById(R.id.radio_mendian);
		radio_alipy = (RadioButton) findViewById(R.id.radio_alipy);
		integral_switch = (CheckBox) findViewById(R.id.integral_switch);
		radio_mendian.setOnCheckedChangeListener(this);
		integral_switch.setOnCheckedChangeListener(this);
		findViewById(R.id.select_brand).setOnClickListener(this);
		findViewById(R.id.mendian).setOnClickListener(this);
		findViewById(R.id.time).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		// The cached balance is shown at once and then replaced by the server's value; if that
		// request fails, the cached value stays.
		userIntegral = AppContext.client.getUser_integral();
		showTotal();
		new CarModel().getUserIntegral(new CarModel.onGetUserIntegralCallback() {
			@Override
			public void onSuccess(int value) {
				userIntegral = value;
				// The fresh balance is saved back into the stored user, so other screens read the
				// same number.
				AppContext.client.setUser_integral(value);
				SharedPreferencesUtils.putUser(AppContext.client);
				showTotal();
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/** Points used: all the user has, but no more than the price allows (100 points = 1 元). */
	private int usedIntegral() {
		// Example: price 120 and discount 0.8 cap the points at (int)(96*100) = 9600. With 5000
		// points all 5000 are used; with 20000 points only 9600 are used, so the total can't go
		// below zero.
		return integral_switch.isChecked() ? Math.min(userIntegral, (int) (price * discount * 100)) : 0;
	}

	private void showTotal() {
		// The label always shows the deduction that is possible, even with the switch off; the
		// total subtracts only usedIntegral().
		integral.setText("可用积分" + userIntegral + " 抵扣￥" + Math.min(userIntegral, (int) (price * discount * 100)) / 100f);
		// Rounds to cents. Example: 96 - 5000/100 = 46.0, so the label shows 合计:￥46.0.
		total_price.setText("合计:￥" + (Math.round((price * discount - usedIntegral() / 100f) * 100) / 100f));
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The points switch also calls this method and only recomputes the total; only the shop
		// radio swaps the shop picker and the address field.
		if (button == radio_mendian) {
			findViewById(R.id.mendian).setVisibility(isChecked ? View.VISIBLE : View.GONE);
			shangmen_address.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			// the booked day and slot belong to the shop (or to home service): choose again
			date = null;
			timeslot = -1;
			time.setText(null);
		}
		showTotal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_brand:
			startActivityForResult(new Intent(this, MyCarBrandActivity.class).putExtra("selectMode", true), CAR);
			break;
		case R.id.mendian:
			startActivityForResult(new Intent(this, ShopListActivity.class), SHOP);
			break;
		case R.id.time:
			startActivityForResult(new Intent(this, DateSelectActivity.class)
					.putExtra("shop_id", radio_mendian.isChecked() ? shop_id : 0), TIME);
			break;
		case R.id.submit:
			submit();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen leaves the earlier choices as they were, and data is read only
		// after RESULT_OK.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == CAR) {
			car_id = data.getIntExtra("car_id", 0);
			brand_name.setText(data.getStringExtra("car_name"));
		} else if (requestCode == SHOP) {
			shop_id = data.getIntExtra("id", 0);
			mendian_text.setText(data.getStringExtra("name"));
			// A different shop makes the booked day and slot invalid, just as switching the place
			// does.
			date = null;
			timeslot = -1;
			time.setText(null);
		} else if (requestCode == TIME) {
			date = data.getStringExtra("date");
			timeslot = data.getIntExtra("timeslot", -1);
			// timeslot 0 is shown as morning; any other value is shown as afternoon.
			time.setText(date + (timeslot == 0 ? " 上午" : " 下午"));
		}
	}

	private void submit() {
		// Checks run in the order car, place, address, time, and only the first failure is shown.
		boolean atShop = radio_mendian.isChecked();
		if (car_id == 0) {
			ToastUtils.showMessage("请选择爱车");
		} else if (atShop && shop_id == 0) {
			ToastUtils.showMessage("请选择门店");
		} else if (!atShop && shangmen_address.getText().toString().trim().isEmpty()) {
			ToastUtils.showMessage("请填写上门地址");
		} else if (date == null || timeslot == -1) {
			ToastUtils.showMessage("请选择预约时间");
		} else {
			Order order = new Order();
			// order_membrane and order_price carry the membrane id and the price package id from
			// the launching extras, not amounts; the sum to pay is read back from the created
			// order.
			order.setOrder_membrane(getIntent().getIntExtra("id", 0));
			order.setOrder_price(getIntent().getIntExtra("price_id", 0));
			order.setOrder_username(user_name.getText().toString());
			order.setOrder_phone(user_phone.getText().toString());
			order.setOrder_brand(car_id);
			// Address type 0 means at a shop, and the address sent is the shop name shown; 1 means
			// home service with the typed address.
			order.setOrder_address_type(atShop ? 0 : 1);
			order.setOrder_shop(atShop ? shop_id : 0);
			order.setOrder_address(atShop ? mendian_text.getText().toString() : shangmen_address.getText().toString());
			order.setOrder_date(date);
			order.setOrder_timeslot(timeslot);
			// Pay type 0 is Alipay and 1 is WeChat; the created order's pay type later picks the
			// pay screen with the same codes.
			order.setOrder_paytype(radio_alipy.isChecked() ? 0 : 1);
			order.setOrder_integral(usedIntegral());
			order.setOrder_introduction(info.getText().toString());
			// Both callbacks dismiss this dialog before doing anything else.
			DialogUtils.showLoadingDialog(this, "提交中...");
			new CarModel().addOrder(order, new CarModel.onAddOrderCallback() {
				@Override
				public void onSuccess(Order created) {
					DialogUtils.dismissLoadingDialog();
					// CarModel passes null through for an Order when the reply has no data, so a
					// refusal arrives here as success with null.
					if (created == null) {
						ToastUtils.showMessage("下单失败 该时段已约满或积分不足");
						return;
					}
					// Subtracts the points the server recorded on the order from the balance
					// loaded on this screen, so the saved user matches without another request.
					AppContext.client.setUser_integral(userIntegral - created.getOrder_integral());
					SharedPreferencesUtils.putUser(AppContext.client);
					Intent intent = new Intent(AddOrderActivity.this,
							created.getOrder_paytype() == 0 ? AlipayActivity.class : WeiXinPayActivity.class);
					intent.putExtra("order_membrane", created.getMembrane_name());
					intent.putExtra("order_money", created.getOrder_money());
					intent.putExtra("order_id", created.getOrder_id());
					startActivity(intent);
					// Finishing means that going back from the pay screen does not return to the
					// filled-in form.
					finish();
				}

				@Override
				public void onFailure() {
					DialogUtils.dismissLoadingDialog();
					ToastUtils.showMessage("加载失败 请检查网络连接");
				}
			});
		}
	}
}
