/*
 * Stand-in for the Alipay SDK's PayTask (a payment provider, not rebuilt): pay() hands nothing to
 * any provider and answers unpaid (resultStatus 6001, cancelled).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		// orderInfo and isShowPayLoading are ignored.
		return "resultStatus={6001};memo={操作已经取消。};result={}";
	}
}
