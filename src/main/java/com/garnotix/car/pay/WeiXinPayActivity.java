/*
 * Shows the order passed in by the caller, builds a WeChat PayReq for it when the pay button is
 * tapped, and reports the provider's answer through onResp. The three extras read in onCreate are
 * the only state, and the click handler reuses them. A successful answer closes the screen; any
 * other answer leaves it open so the user can tap again.
 */
package com.garnotix.car.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnotix.car.AppContext;
import com.garnotix.car.R;
import com.garnotix.car.utils.ActionbarUtils;
import com.garnotix.car.utils.ToastUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Pays one order through WeChat pay: shows the subject (order_membrane) and the money
 * (order_money), hands the payment to the provider on 支付, shows its answer, and closes with
 * RESULT_OK once paid.
 */
public class WeiXinPayActivity extends Activity implements View.OnClickListener, IWXAPIEventHandler {
	private String subject;
	private float money;
	private int order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionbarUtils.initActionBar(this, "微信支付");
		setContentView(R.layout.pay_main);
		subject = getIntent().getStringExtra("order_membrane");
		// Missing extras fall back to 0, so the price then shows as ￥0.0; a float such as 25.5
		// shows as ￥25.5.
		money = getIntent().getFloatExtra("order_money", 0);
		order_id = getIntent().getIntExtra("order_id", 0);
		((TextView) findViewById(R.id.product_subject)).setText(subject);
		((TextView) findViewById(R.id.product_price)).setText("￥" + money);
		((ImageView) findViewById(R.id.pay_name)).setImageResource(R.drawable.ic_wxpay_icon);
		findViewById(R.id.pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		PayReq req = new PayReq();
		req.appId = AppContext.APP_ID;
		// The order id goes out as the prepay id in text form, so 42 becomes "42"; the amount is
		// only displayed on screen and is not put in the request.
		req.prepayId = String.valueOf(order_id);
		req.extData = subject;
		WXAPIFactory.createWXAPI(this, AppContext.APP_ID).sendReq(req, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only ERR_OK counts as paid; every other error code, including a cancel, shows 支付未完成 and
		// keeps the screen open.
		showResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
	}

	private void showResult(boolean paid) {
		((TextView) findViewById(R.id.status)).setText(paid ? "支付成功" : "支付未完成");
		ToastUtils.showMessage(paid ? "支付成功" : "支付未完成");
		if (paid)
			finish();
	}
}
