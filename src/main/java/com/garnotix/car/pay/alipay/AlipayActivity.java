/*
 * Shows the order passed in, and on the pay button builds an Alipay order string from the id,
 * subject and amount and hands it to PayTask. The call runs on a new thread and its result is
 * handed back to the main thread. There a status starting with resultStatus={9000} counts as paid
 * and closes the screen.
 */
package com.garnotix.car.pay.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.R;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.ToastUtils;

import com.alipay.sdk.app.PayTask;

/**
 * Pays one order through Alipay: shows the subject (order_membrane) and the money
 * (order_money), hands the payment to the provider on 支付, shows its answer, and closes with
 * RESULT_OK once paid.
 */
public class AlipayActivity extends Activity implements View.OnClickListener {
	private String subject;
	private float money;
	private int order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, "支付宝支付");
		setContentView(R.layout.pay_main);
		subject = getIntent().getStringExtra("order_membrane");
		money = getIntent().getFloatExtra("order_money", 0);
		order_id = getIntent().getIntExtra("order_id", 0);
		((TextView) findViewById(R.id.product_subject)).setText(subject);
		((TextView) findViewById(R.id.product_price)).setText("￥" + money);
		((ImageView) findViewById(R.id.pay_name)).setImageResource(R.drawable.ic_alipay_icon);
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each value is quoted inside key="value" pairs joined by &: order 12, subject 洗车 and 30.0
		// give out_trade_no="12"&subject="洗车"&total_fee="30.0".
		final String orderInfo = "out_trade_no=\"" + order_id + "\"&subject=\"" + subject
				+ "\"&total_fee=\"" + money + "\"";
		new Thread() {
			@Override
			public void run() {
				final String result = new PayTask(AlipayActivity.this).pay(orderInfo, true);
				// Views may only be changed on the main thread, so the result is posted back
				// before showResult reads it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResult(result.startsWith("resultStatus={9000}"));
					}
				});
			}
		}.start();
	}

	private void showResult(boolean paid) {
		((TextView) findViewById(R.id.status)).setText(paid ? "支付成功" : "支付未完成");
		ToastUtils.showMessage(paid ? "支付成功" : "支付未完成");
		if (paid)
			finish();
	}
}
